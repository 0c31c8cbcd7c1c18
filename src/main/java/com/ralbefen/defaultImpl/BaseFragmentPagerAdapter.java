/*
 * FragmentPagerAdapter over a replaceable list of fragments. It also records each fragment that
 * instantiateItem produces, keyed by position, so getCurrentFragment can look it up. setItems
 * swaps the list and notifies the pager. getItemPosition then reports POSITION_NONE for fragments
 * no longer in the list, so the pager drops them. setPrimaryItem catches and logs exceptions from
 * the base class instead of letting them propagate.
 */
package com.ralbefen.defaultImpl;

import android.util.Log;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseFragmentPagerAdapter extends FragmentPagerAdapter
{
    private static final String TAG = "UI.PagerAdapter";
    private FragmentManager mFragmentManager;
    private List<Fragment> mFragments;
    /**
     * Filled by instantiateItem and never cleared, so entries stay after setItems or destroyItem.
     */
    private Map<Integer, Fragment> map;

    public BaseFragmentPagerAdapter(final FragmentManager fragmentManager) {
        super(fragmentManager);
        this.mFragments = new ArrayList<Fragment>();
        this.map = new HashMap<Integer, Fragment>();
        this.mFragmentManager = fragmentManager;
    }

    public BaseFragmentPagerAdapter(final FragmentManager mFragmentManager, final List<? extends Fragment> list) {
        super(mFragmentManager);
        this.mFragments = new ArrayList<Fragment>();
        this.map = new HashMap<Integer, Fragment>();
        this.mFragmentManager = mFragmentManager;
        this.mFragments.addAll(list);
    }

    /**
     * Builds a tag of the form "android:switcher:<i>:<j>"; for example, fragmentName(5, 2) returns
     * "android:switcher:5:2".
     */
    public static String fragmentName(final int i, final long j) {
        return "android:switcher:" + i + ":" + j;
    }

    @Override
    public void destroyItem(final ViewGroup container, final int n, final Object object) {
        // Acts only when the position equals the current count, one past the last index. With 3
        // fragments, only n == 3 qualifies. For any other position neither the removal nor the
        // super call runs.
        if (object != null && n == this.mFragments.size()) {
            try {
                final FragmentTransaction transaction = this.mFragmentManager.beginTransaction();
                transaction.remove((Fragment)object);
                transaction.commitAllowingStateLoss();
            }
            catch (Exception ex) {
                Log.e("UI.PagerAdapter", "catch Exception about destroyItem", ex);
            }
            // The base class detaches the fragment after the explicit removal transaction has been
            // committed.
            super.destroyItem(container, n, object);
        }
    }

    @Override
    public int getCount() {
        return this.mFragments.size();
    }

    public Fragment getCurrentFragment(final int i) {
        return this.map.get(i);
    }

    @Override
    public Fragment getItem(final int index) {
        return this.mFragments.get(index);
    }

    @Override
    public int getItemPosition(final Object object) {
        // For a fragment still in the list, the base PagerAdapter answer is POSITION_UNCHANGED, so
        // the pager keeps that page.
        if (this.mFragments.contains(object)) {
            return super.getItemPosition(object);
        }
        // the fragment is no longer part of the list
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // The base class reuses an existing fragment found by its tag, or else calls getItem.
        // Either result is recorded under its position.
        final Fragment fragment = (Fragment)super.instantiateItem(container, position);
        this.map.put(position, fragment);
        return fragment;
    }

    public void setItems(final List<? extends Fragment> list) {
        this.mFragments.clear();
        this.mFragments.addAll(list);
        // notifyDataSetChanged makes the pager call getItemPosition for each live page, which
        // removes pages dropped from the list.
        this.notifyDataSetChanged();
    }

    @Override
    public void setPrimaryItem(final ViewGroup container, final int position, final Object object) {
        // Any exception from the base call is logged and swallowed, so the primary page may not be
        // updated.
        try {
            super.setPrimaryItem(container, position, object);
        }
        catch (Exception ex) {
            Log.e("UI.PagerAdapter", "catch NullPointerException about performPendingDeferredStart", ex);
        }
    }
}

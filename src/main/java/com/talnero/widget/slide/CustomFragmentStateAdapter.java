/*
 * Adapts fragments to a ViewPager by keeping one FragmentItem per page tag, so a page's saved
 * state outlives the removal of its fragment. instantiateItem and destroyItem queue add and remove
 * operations on one shared transaction, which finishUpdate commits and runs. setPrimaryItem
 * toggles the menu visibility and user-visible hint so that only the current page reports itself
 * as shown. saveState writes each FragmentItem and its live fragment reference into one Bundle,
 * and restoreState rebuilds the map from it. Subclasses supply the fragment and tag for a
 * position; tags must be stable and unique per page, because every lookup goes through them.
 */
package com.talnero.widget.slide;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import java.util.HashMap;

public abstract class CustomFragmentStateAdapter extends PagerAdapter {
    /**
     * Created by the first instantiateItem or destroyItem of an update pass and cleared in
     * finishUpdate, so all changes of one pass land in one commit.
     */
    private FragmentTransaction mCurTransaction = null;
    private final FragmentManager mFragmentManager;

    /**
     * Keyed by page tag, not by position. Entries stay after their fragment is destroyed, so the
     * saved state is reused when the page comes back; only restoreState drops them.
     */
    private HashMap<String, FragmentItem> mSavedFragmentItems = new HashMap<>();
    /**
     * The item last made primary, so the previous page's menu and hint can be turned off when
     * another page becomes current.
     */
    private FragmentItem mCurrentPrimaryItem = null;

    public abstract Fragment getFragment(int i);

    public abstract String getTag(int i);

    /**
     * Hook called from restoreState for each fragment recovered from the FragmentManager; it does
     * nothing by default.
     */
    public void onFragmentRestored(Fragment fragment) {
    }

    public CustomFragmentStateAdapter(FragmentManager fm) {
        this.mFragmentManager = fm;
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public void startUpdate(ViewGroup container) {
        super.startUpdate(container);
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public Object instantiateItem(ViewGroup container, int position) {
        String tag = getTag(position);
        // The lookup is by tag, so a page whose position has changed still finds its earlier
        // state.
        FragmentItem fragmentItem = this.mSavedFragmentItems.get(tag);
        if (fragmentItem == null) {
            fragmentItem = new FragmentItem(tag);
            this.mSavedFragmentItems.put(tag, fragmentItem);
        }
        // A fragment is already attached when restoreState recovered the page or the page was
        // never destroyed; then nothing is added and the existing item is returned.
        if (FragmentItem.getFragment(fragmentItem) == null) {
            Fragment fragment = getFragment(position);
            FragmentItem.setFragment(fragmentItem,fragment);
            if (this.mCurTransaction == null) {
                this.mCurTransaction = this.mFragmentManager.beginTransaction();
            }
            // State saved by destroyItem is applied before the fragment is added, so the page
            // restarts from where it was removed.
            if (FragmentItem.getSavedState(fragmentItem) != null) {
                FragmentItem.getFragment(fragmentItem).setInitialSavedState(FragmentItem.getSavedState(fragmentItem));
            }
            // New pages start hidden; setPrimaryItem makes the current one visible.
            FragmentItem.getFragment(fragmentItem).setMenuVisibility(false);
            FragmentItem.getFragment(fragmentItem).setUserVisibleHint(false);
            this.mCurTransaction.add(container.getId(), fragment);
        }
        // The FragmentItem, not the fragment, is the key object that ViewPager passes back to
        // destroyItem, setPrimaryItem and isViewFromObject.
        return fragmentItem;
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public void destroyItem(ViewGroup container, int position, Object object) {
        FragmentItem fragmentItem = (FragmentItem) object;
        if (this.mCurTransaction == null) {
            this.mCurTransaction = this.mFragmentManager.beginTransaction();
        }
        // State is captured while the fragment is still attached, before the remove is queued. The
        // item then keeps this state and drops the fragment reference, so the next instantiateItem
        // for this tag builds a fresh fragment.
        FragmentItem.setSavedState(fragmentItem,this.mFragmentManager.saveFragmentInstanceState(FragmentItem.getFragment(fragmentItem)));
        this.mCurTransaction.remove(FragmentItem.getFragment(fragmentItem));
        FragmentItem.setFragment(fragmentItem,null);
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        FragmentItem fragmentItem = (FragmentItem) object;
        FragmentItem fragmentItem2 = this.mCurrentPrimaryItem;
        // The same item again means nothing changes; otherwise the old page is hidden before the
        // new one is shown.
        if (fragmentItem != fragmentItem2) {
            if (fragmentItem2 != null && FragmentItem.getFragment(fragmentItem2) != null) {
                FragmentItem.getFragment(this.mCurrentPrimaryItem).setMenuVisibility(false);
                FragmentItem.getFragment(this.mCurrentPrimaryItem).setUserVisibleHint(false);
            }
            if (fragmentItem != null && FragmentItem.getFragment(fragmentItem) != null) {
                FragmentItem.getFragment(fragmentItem).setMenuVisibility(true);
                FragmentItem.getFragment(fragmentItem).setUserVisibleHint(true);
            }
            this.mCurrentPrimaryItem = fragmentItem;
        }
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public void finishUpdate(ViewGroup container) {
        FragmentTransaction fragmentTransaction = this.mCurTransaction;
        if (fragmentTransaction != null) {
            // Commits even after the host's state was saved, then runs the queued operations at
            // once so fragment views exist before ViewPager matches them in isViewFromObject.
            fragmentTransaction.commitAllowingStateLoss();
            this.mCurTransaction = null;
            this.mFragmentManager.executePendingTransactions();
        }
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public boolean isViewFromObject(View view, Object object) {
        // A page owns a view only when that view is the root view of the item's fragment.
        return FragmentItem.getFragment(((FragmentItem) object)).getView() == view;
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public void restoreState(Parcelable state, ClassLoader loader) {
        if (state == null) {
            return;
        }
        Bundle bundle = (Bundle) state;
        bundle.setClassLoader(loader);
        // Clearing first means tags absent from the saved bundle are forgotten.
        this.mSavedFragmentItems.clear();
        for (String key : bundle.keySet()) {
            // Only keys starting with "item" hold FragmentItems; keys starting with "f" hold
            // fragment references, which restoreFragment reads. For tag "home", key "itemhome"
            // gives substring(4) = "home".
            if (key.startsWith("item")) {
                String substring = key.substring(4);
                FragmentItem fragmentItem = (FragmentItem) bundle.getParcelable(key);
                fragmentItem.restoreFragment(this.mFragmentManager, bundle);
                if (FragmentItem.getFragment(fragmentItem) != null) {
                    onFragmentRestored(FragmentItem.getFragment(fragmentItem));
                    // Restored fragments start hidden until setPrimaryItem picks the current page.
                    FragmentItem.getFragment(fragmentItem).setMenuVisibility(false);
                    FragmentItem.getFragment(fragmentItem).setUserVisibleHint(false);
                }
                this.mSavedFragmentItems.put(substring, fragmentItem);
            }
        }
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public Parcelable saveState() {
        // If no page was ever instantiated there is nothing to keep, and null is returned.
        if (this.mSavedFragmentItems.size() > 0) {
            Bundle bundle = new Bundle();
            for (FragmentItem fragmentItem : this.mSavedFragmentItems.values()) {
                bundle.putParcelable("item" + fragmentItem.getTag(fragmentItem), fragmentItem);
                // The item itself parcels only its saved state and tag; the live fragment is
                // stored separately through the FragmentManager under "f" plus the tag.
                fragmentItem.saveFragment(this.mFragmentManager, bundle);
            }
            return bundle;
        }
        return null;
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /* Holds a page's fragment together with its saved state, keyed by the page tag. */
    public static class FragmentItem implements Parcelable {
        public static final Parcelable.Creator<FragmentItem> CREATOR = new Parcelable.Creator<FragmentItem>() {
            @Override // android.os.Parcelable.Creator
            public final FragmentItem createFromParcel(Parcel in) {
                return new FragmentItem(in, null);
            }

            @Override // android.os.Parcelable.Creator
            public final FragmentItem[] newArray(int size) {
                return new FragmentItem[size];
            }
        };
        /**
         * Not written to the parcel; instantiateItem or restoreFragment sets it and destroyItem
         * clears it.
         */
        public Fragment fragment;
        public Fragment.SavedState savedState;
        public String tag;

        @Override // android.os.Parcelable
        public int describeContents() {
            return 0;
        }

        public static Fragment setFragment(FragmentItem instance,Fragment fragment) {
            instance.fragment = fragment;
            return fragment;
        }

        public static Fragment getFragment(FragmentItem instance) {
            return instance.fragment;
        }

        public static Fragment.SavedState setSavedState(FragmentItem instance,Fragment.SavedState state){
            instance.savedState = state;
            return state;
        }

        public static Fragment.SavedState getSavedState(FragmentItem instance){
            return instance.savedState;
        }

        public static String getTag(FragmentItem instance) {
            return instance.tag;
        }

        public FragmentItem(String tag) {
            this.tag = tag;
        }

        public FragmentItem(Parcel parcel, ClassLoader classLoader) {
            // The classLoader argument is not used; Fragment.SavedState is read with its own
            // class's loader. The read order, savedState then tag, must match writeToParcel.
            this.savedState = (Fragment.SavedState) parcel.readParcelable(Fragment.SavedState.class.getClassLoader());
            this.tag = parcel.readString();
        }

        @Override // android.os.Parcelable
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(this.savedState, flags);
            dest.writeString(this.tag);
        }

        public void saveFragment(FragmentManager fragmentManager, Bundle bundle) {
            if (this.fragment != null) {
                // Skipped for pages whose fragment was destroyed, so after a restore there is no
                // reference under that tag and instantiateItem creates a new fragment.
                fragmentManager.putFragment(bundle, "f" + this.tag, this.fragment);
            }
        }

        public void restoreFragment(FragmentManager fragmentManager, Bundle bundle) {
            this.fragment = fragmentManager.getFragment(bundle, "f" + this.tag);
        }
    }
}

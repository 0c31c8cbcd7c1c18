/*
 * Bottom-sheet share dialog with two tabs, APK sharing and URL sharing, each backed by a
 * ShareTabFragment in a ViewPager. The content view is built in onCreateView at full screen
 * height, wiring tabs and pager so each follows the other. onStart then collapses the sheet
 * through its BottomSheetBehavior. Both tab fragments share one callback, so picking any target in
 * either tab dismisses the dialog.
 */
package evsarix;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import app.share.ShareTargetListener;
import app.share.target.ShareTarget;

import com.ralbefen.defaultImpl.BaseFragmentPagerAdapter;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.tabs.TabLayout;
import com.ralbefen.R;
import com.talnero.core.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ShareSelfDialog extends BottomSheetDialogFragment {
    /**
     * Obtained in onStart from the content view's parent, which only exists once the view is
     * attached to the sheet.
     */
    private BottomSheetBehavior mBehavior;
    private View mContentView;
    private TabLayout mTabLayout;

    private ViewPager mViewPager;
    /**
     * Order must match tab order: index 0 is the APK tab, index 1 the URL tab.
     */
    private List<BaseFragment> mFragments = new ArrayList<>();

    /**
     * Passed to both tab fragments, which call it after their own handling of a tap.
     */
    private final ShareTargetListener callback =
            (target, position) -> onItemSelected(target, position);

    private void onItemSelected(ShareTarget target, int position) {
        // Allows dismissal even after state has been saved, where plain dismiss would throw.
        dismissAllowingStateLoss();
    }


    /**
     * Custom tab view whose tab_title TextView the tab listener recolors on selection changes.
     */
    private View createTabView(String tabName) {
        View tab = View.inflate(getContext(), R.layout.share_tab_item, null);
        TextView tv = tab.findViewById(R.id.
                tab_title);
        tv.setText(tabName);

        return tab;

    }

    private View getContentView() {
        View contentView = View.inflate(getContext(), R.layout.
                dialog_share_self, null);
        ConstraintLayout.LayoutParams layoutParams =
                new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
        // Height comes from Utils.getScreenHeight, making the sheet content as tall as the screen
        // while width matches the parent.
        layoutParams.height = Utils.getScreenHeight(getContext());
        contentView.setLayoutParams(layoutParams);
        // Runs before the view is returned, so the tab layout and pager are ready before onStart.
        initView(contentView);

        return contentView;
    }


    /**
     * Uses the child fragment manager so the tab fragments belong to this dialog rather than the
     * host activity.
     */
    private void initPager() {
        ShareTabFragment fragment = new ShareTabFragment();
        fragment.setCallback(callback);
        Bundle apk = new Bundle();
        // "share_type" is read by ShareTabFragment.onViewCreated; without these arguments that
        // fragment skips setup and shows nothing.
        apk.putInt("share_type", ShareTabFragment.SHARE_APK);
        fragment.setArguments(apk);
        mFragments.add(fragment);

        ShareTabFragment inviteFragment = new ShareTabFragment();
        Bundle invite = new Bundle();
        invite.putInt("share_type", ShareTabFragment.SHARE_URL);
        inviteFragment.setCallback(callback);
        inviteFragment.setArguments(invite);
        mFragments.add(inviteFragment);


        BaseFragmentPagerAdapter tabAdapter = new
                BaseFragmentPagerAdapter(getChildFragmentManager(), mFragments);
        mViewPager.setAdapter(tabAdapter);
    }

    private void initTabs() {

        mTabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.tab_indicator));
        // Pager swipes drive the tabs here, and the listener below makes tab taps drive the pager,
        // keeping the two in step.
        mViewPager.addOnPageChangeListener(new
                TabLayout.TabLayoutOnPageChangeListener(mTabLayout));

        // Registered before the tabs are added, so selecting the first tab in addTab already
        // triggers this listener and colors its title.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int curInx = tab.getPosition();

                ((TextView) mTabLayout.getTabAt(curInx).getCustomView().findViewById(R.id.
                        tab_title))
                        .setTextColor(getResources().getColor(R.color.tab_text_selected));
                // false jumps straight to the page instead of animating the scroll.
                mViewPager.setCurrentItem(curInx, false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                int curInx = tab.getPosition();
                ((TextView) mTabLayout.getTabAt(curInx).getCustomView().findViewById(R.id.
                        tab_title))
                        .setTextColor(getResources().getColor(
                                R.color.
                                        tab_text_normal));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Tabs are added in the same order as mFragments so tab positions map to pager pages.
        TabLayout.Tab installTab = mTabLayout.newTab();
        installTab.setCustomView(createTabView(getResources().
                getString(R.string.
                        share_tab_apk)));
        mTabLayout.addTab(installTab, true);

        TabLayout.Tab inviteTab = mTabLayout.newTab();
        inviteTab.setCustomView(createTabView(getResources().
                getString(R.string.
                        share_tab_url)));
        mTabLayout.addTab(inviteTab, false);
    }

    private void initView(View contentView) {
        mTabLayout = contentView.findViewById(R.id.
                tab_layout);
        mViewPager = contentView.findViewById(R.id.
                view_pager);
        initTabs();
        initPager();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The cast holds because BottomSheetDialogFragment creates a BottomSheetDialog.
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null) {
            // The window can be null, so the animation style is set only when it exists.
            dialog.getWindow().setWindowAnimations(R.style.
                    share_dialog_animation);
        }
        return dialog;
    }


    @Override
    public @Nullable View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = getContentView();
        return mContentView;
    }


    @Override
    public void onStart() {
        super.onStart();
        // BottomSheetBehavior.from needs a view whose layout params carry that behavior; the
        // parent here is the sheet container. Collapsed shows only the peek height of the
        // screen-tall content.
        mBehavior = BottomSheetBehavior.from((View) mContentView.getParent());
        mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        Log.d("shareDialog", "onStart: ");
    }
}

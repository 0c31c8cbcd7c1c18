/*
 * Bottom sheet dialog that shows share targets in one or two tabs. onCreateDialog builds the sheet
 * and reads "pve_cur". onCreateView inflates the content, wires the views, tabs, pager and
 * LiveData observers, and then passes the arguments to ShareDialogViewModel. The file-path and
 * invite-url observers queue tab fragments in mFragments. The IsShareSelf observer builds the tab
 * strip and hands the queued fragments to the adapter. Every tab gets the same listener, which
 * dismisses the dialog after a target is picked.
 */
package com.ralbefen.defaultImpl;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.ralbefen.R;
import com.ralbefen.defaultImpl.viewmodel.ShareDialogViewModel;

import app.common.AppContext;
import app.share.listener.ItemCallback;

import java.util.ArrayList;
import java.util.List;

public class DefaultShareDialog extends ViewPagerBottomSheetDialogFragment
{
    /**
     * Created in initPager. It must exist before the IsShareSelf observer fires, because that
     * observer calls setItems on it.
     */
    private BaseFragmentPagerAdapter mBaseFragmentPagerAdapter;
    private BottomSheetBehavior mBehavior;
    private View mContentView;
    /**
     * Tab fragments queued by the observers. The adapter copies this list in setItems, so
     * fragments added later appear only after another setItems call.
     */
    private List<Fragment> mFragments;
    private ItemCallback<Object> mListener;
    private ShareDialogViewModel mShareDialogViewModel;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * Set from the "pve_cur" argument in onCreateDialog, which the dialog runs before
     * onCreateView, so it is ready when the tabs are created.
     */
    private String prvCur;
    /**
     * Copied into each tab fragment when it is created; changing it later does not affect existing
     * tabs.
     */
    private boolean shareWithChannel;

    public DefaultShareDialog() {
        this.mFragments = new ArrayList<Fragment>();
        // Dismisses the dialog once an entry was picked in a tab
        this.mListener = o -> dismissDialog(o);
    }

    public DefaultShareDialog(final boolean shareWithChannel) {
        this();
        this.shareWithChannel = shareWithChannel;
    }

    private void dismissDialog(final Object o) {
        this.dismiss();
    }

    /**
     * DefaultShareTabFragment shares a file for share type 1 and text for any other value.
     */
    private void addTabFragment(final int shareType, final String content) {
        final DefaultShareTabFragment defaultShareTabFragment = new DefaultShareTabFragment();
        defaultShareTabFragment.setShareWithChannel(this.shareWithChannel);
        final Bundle arguments = new Bundle();
        arguments.putInt("share_type", shareType);
        arguments.putString("key_string", content);
        arguments.putString("pve_cur", this.prvCur);
        defaultShareTabFragment.setArguments(arguments);
        defaultShareTabFragment.setListener(this.mListener);
        this.mFragments.add(defaultShareTabFragment);
    }

    private void addFileTab(final String filePath) {
        this.addTabFragment(1, filePath);
    }

    private void addInviteTab(final String inviteText) {
        this.addTabFragment(2, inviteText);
    }

    private View createTabView(final String text) {
        // Inflated with no parent. The tab listeners later find tab_title inside this view to
        // change its text color.
        final View inflate = View.inflate(this.getContext(), R.layout.item_share_tab, null);
        ((TextView)inflate.findViewById(R.id.tab_title)).setText(text);
        return inflate;
    }

    private View getContentView() {
        final View inflate = View.inflate(this.getContext(), R.layout.dialog_share, null);
        // The height is then replaced by the full screen height in pixels.
        final ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
        // The height comes from the application's display metrics. On a display 2340 pixels tall,
        // the content view is 2340 pixels high.
        layoutParams.height = getScreenHeight(AppContext.getContext());
        inflate.setLayoutParams(layoutParams);
        this.initView(this.mContentView = inflate);
        this.loadData();
        return inflate;
    }

    public static int getScreenHeight(final Context context) {
        return context.getApplicationContext().getResources().getDisplayMetrics().heightPixels;
    }

    private void initPager() {
        // The child fragment manager ties the tab fragments to this dialog fragment's lifecycle.
        this.mBaseFragmentPagerAdapter = new BaseFragmentPagerAdapter(this.getChildFragmentManager());
        this.mViewPager.setAdapter(this.mBaseFragmentPagerAdapter);
    }

    /**
     * With twoTabs there are two tabs and the strip is VISIBLE. Otherwise there is a single tab
     * and the strip is GONE.
     */
    private void initTabLayout(final boolean twoTabs) {
        // The first tab is always added and selected. initTabs has already registered the tab
        // listener, so selecting the tab here runs onTabSelected and gives its title the selected
        // color.
        this.mTabLayout.addTab(this.mTabLayout.newTab().setCustomView(this.createTabView(this.getResources().getString(R.string.share_tab_primary))), true);
        if (twoTabs) {
            this.mTabLayout.addTab(this.mTabLayout.newTab().setCustomView(this.createTabView(this.getResources().getString(R.string.share_tab_secondary))), false);
        }
        TabLayout tabLayout;
        int visibility;
        if (twoTabs) {
            tabLayout = this.mTabLayout;
            visibility = View.VISIBLE;
        }
        else {
            tabLayout = this.mTabLayout;
            visibility = View.GONE;
        }
        tabLayout.setVisibility(visibility);
    }

    private void initTabs() {
        this.mTabLayout.setSelectedTabIndicatorColor(this.getResources().getColor(R.color.tab_indicator));
        // Keeps the selected tab and indicator in step when the user swipes pages.
        this.mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(this.mTabLayout));
        this.mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(final int n) {
            }

            @Override
            public void onPageScrolled(final int n, final float n2, final int n3) {
            }

            @Override
            public void onPageSelected(final int n) {
                // The call is posted so it runs after the page change, when the newly selected
                // page is current.
                if (DefaultShareDialog.this.mViewPager != null && DefaultShareDialog.this.behavior != null) {
                    DefaultShareDialog.this.mViewPager.post(new Runnable() {
                        @Override
                        public void run() {
                            DefaultShareDialog.this.behavior.updateScrollingChild();
                        }
                    });
                }
            }
        });
        this.mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(final TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(final TabLayout.Tab tab) {
                final int position = tab.getPosition();
                ((TextView)DefaultShareDialog.this.mTabLayout.getTabAt(position).getCustomView().findViewById(R.id.tab_title)).setTextColor(DefaultShareDialog.this.getResources().getColor(R.color.tab_text_selected));
                DefaultShareDialog.this.mViewPager.setCurrentItem(position, false);
            }

            @Override
            public void onTabUnselected(final TabLayout.Tab tab) {
                final int position = tab.getPosition();
                ((TextView)DefaultShareDialog.this.mTabLayout.getTabAt(position).getCustomView().findViewById(R.id.tab_title)).setTextColor(DefaultShareDialog.this.getResources().getColor(R.color.tab_text_normal));
            }
        });
    }

    private void initTitle(final View view) {
        final ImageView imageView = (ImageView)view.findViewById(R.id.app_icon);
        // The icon and label come from this app's own ApplicationInfo.
        if (this.getContext() != null && this.getContext().getApplicationInfo() != null) {
            imageView.setImageResource(this.getContext().getApplicationInfo().icon);
        }
        final TextView textView = (TextView)view.findViewById(R.id.app_name);
        if (this.getContext() != null && this.getContext().getApplicationInfo() != null) {
            textView.setText(this.getContext().getApplicationInfo().loadLabel(this.getContext().getPackageManager()));
        }
        final TextView subtitleView = (TextView)view.findViewById(R.id.share_subtitle);
        // Assigns the tab layout and pager, which initTabs and initPager need; this is why
        // initView calls initTitle before them.
        this.mTabLayout = (TabLayout)view.findViewById(R.id.tab_layout);
        this.mViewPager = (ViewPager)view.findViewById(R.id.view_pager);
    }

    private void initView(final View view) {
        // Order matters: the view model is needed by registerObserver, and initTitle finds the
        // views used by initTabs and initPager. The adapter must also exist before the observers
        // can call setItems.
        this.initViewModel();
        this.initTitle(view);
        this.initTabs();
        this.initPager();
        this.registerObserver();
    }

    private void initViewModel() {
        // Scoped to this fragment, so the view model outlives a configuration change of the
        // dialog.
        this.mShareDialogViewModel = new ViewModelProvider(this).get(ShareDialogViewModel.class);
    }

    private void loadData() {
        // Called after registerObserver, so the observers are already attached when the view model
        // receives the arguments.
        this.mShareDialogViewModel.setData(this.getArguments());
    }

    private void registerObserver() {
        this.mShareDialogViewModel.getFilePath().observe(this.getViewLifecycleOwner(), s -> this.addFileTab(s));
        this.mShareDialogViewModel.getInviteUrl().observe(this.getViewLifecycleOwner(), s2 -> this.addInviteTab(s2));
        this.mShareDialogViewModel.IsShareSelf().observe(this.getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(final Boolean b) {
                DefaultShareDialog.this.initTabLayout(b);
                // Hands over whatever tabs are queued at this point. With shareSelf set, two tabs
                // are expected and the strip is shown.
                DefaultShareDialog.this.mBaseFragmentPagerAdapter.setItems(DefaultShareDialog.this.mFragments);
            }
        });
    }

    @Override
    public Dialog onCreateDialog(final Bundle bundle) {
        // The window animation is set only when the dialog has a window.
        final ViewPagerBottomSheetDialog viewPagerBottomSheetDialog = new ViewPagerBottomSheetDialog(this.getContext(), this.getTheme());
        if (viewPagerBottomSheetDialog.getWindow() != null) {
            viewPagerBottomSheetDialog.getWindow().setWindowAnimations(R.style.share_dialog_animation);
        }
        // getArguments must be non-null; both SocialShare.share overloads set it. A missing key
        // gives "", so prvCur is never null.
        this.prvCur = this.getArguments().getString("pve_cur","");
        return viewPagerBottomSheetDialog;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, @Nullable final Bundle bundle) {
        // getContentView also stores mContentView and runs loadData after the observers are
        // attached.
        return this.getContentView();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void setShareWithChannel(final boolean shareWithChannel) {
        this.shareWithChannel = shareWithChannel;
    }

    @Override
    public int setLayoutId() {
        // Returns 0; the content is built in onCreateView.
        return 0;
    }
}

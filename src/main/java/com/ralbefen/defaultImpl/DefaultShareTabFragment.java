/*
 * Tab page that shows share targets in a four-column grid and acts on taps. onViewCreated creates
 * the view model, the adapter and the list observer, then passes the arguments to
 * ShareTabViewModel and loads the items. Each emitted list replaces the adapter's items. A tap
 * reports a stat, then either copies a link or shares a file or text through SocialShare. It then
 * notifies the listener and collects a click event with pve_cur, the item type and the package
 * name.
 */
package com.ralbefen.defaultImpl;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralbefen.R;
import com.ralbefen.SocialShare;
import com.ralbefen.defaultImpl.view.DefaultShareEntryAdapter;
import com.ralbefen.defaultImpl.viewmodel.ShareTabViewModel;

import framework.base.utils.stats.StatsUtil;
import app.share2.PlayItStatusHelper;
import app.share.listener.ItemCallback;
import app.share.model.ShareTarget;

import java.util.List;

public class DefaultShareTabFragment extends Fragment
{
    private DefaultShareEntryAdapter mAdapter;
    private ItemCallback<Object> mListener;
    private ShareTabViewModel mViewModel;
    private boolean shareWithChannel;

    /**
     * shareTarget must be non-null: the first check guards only the stats call, and the lines
     * below read its package name directly.
     */
    private void clickItem(final ShareTarget shareTarget) {
        if (shareTarget != null && !TextUtils.isEmpty(shareTarget.getPackageName())) {
            StatsUtil.reportEvent(this.getContext(), "click_ve", "/H5/invite_popup/" + shareTarget.getPackageName());
        }
        // A target whose package name is "copy.link" copies the text to the clipboard instead of
        // starting another app.
        if (TextUtils.equals("copy.link", shareTarget.getPackageName())) {
            // With shareWithChannel set, the text "abc?id=1" becomes "abc?id=1&_shre=copy.link".
            SocialShare.INSTANCE.copyLink(this.getContext(), this.mViewModel.getShareText() + (this.shareWithChannel ? ("&_shre=" + shareTarget.getPackageName()) : ""));
        }
        else {
            // A null type returns early, before the listener call and the event, so the dialog
            // stays open.
            if (this.mViewModel.getType().getValue() == null) {
                return;
            }
            // Type 1 shares the file path as a stream; any other type shares the text, with the
            // same channel suffix as above.
            if ((int)this.mViewModel.getType().getValue() == 1) {
                SocialShare.INSTANCE.shareFile(this.getContext(), shareTarget, this.mViewModel.getShareFilePath());
            }
            else {
                SocialShare.INSTANCE.shareString(this.getContext(), shareTarget, this.mViewModel.getShareText() + (this.shareWithChannel ? ("&_shre=" + shareTarget.getPackageName()) : ""));
            }
        }
        if (this.mListener != null) {
            // The dialog sets this listener, and it dismisses the dialog.
            this.mListener.onSelected(null);
        }
        final Bundle arguments = this.getArguments();
        String pve_CUR = "";
        if (arguments != null) {
            // The dialog always puts a non-null "pve_cur" string, so toString is safe for
            // arguments built by addTabFragment.
            pve_CUR = arguments.get("pve_cur").toString();
        }
        final PlayItStatusHelper.Builder builder = PlayItStatusHelper.builder(this.requireContext());
        builder.setEvent("click_ve");
        builder.setPveCur(pve_CUR);
        // "apk" for file type 1; any other or null type is reported as "url".
        builder.addParam("item_type", (this.mViewModel.getType().getValue() != null && (int)this.mViewModel.getType().getValue() == 1) ? "apk" : "url");
        builder.addParam("item_app", shareTarget.getPackageName());
        builder.build().collect();
    }

    private void initView(final View view) {
        final RecyclerView recyclerView = (RecyclerView)view.findViewById(R.id.share_list);
        this.mAdapter = new DefaultShareEntryAdapter(shareTarget -> this.clickItem(shareTarget));
        // Four columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this.getContext(), 4));
        recyclerView.setAdapter(this.mAdapter);
    }

    private void initViewModel() {
        this.mViewModel = new ViewModelProvider(this).get(ShareTabViewModel.class);
    }

    private void loadData() {
        this.mViewModel.setData(this.getArguments());
        this.mViewModel.loadItems();
    }

    private void registerObserver() {
        this.mViewModel.getData().observe(this.getViewLifecycleOwner(), list -> this.updateItems(list));
    }

    private void updateItems(final List<ShareTarget> items) {
        this.mAdapter.setItems(items);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, @Nullable final Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_share_tab, viewGroup, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The observer is registered before loadData, so items emitted by loadItems reach an
        // adapter that already exists.
        this.initViewModel();
        this.initView(view);
        this.registerObserver();
        this.loadData();
    }

    public void setListener(final ItemCallback<Object> mListener) {
        this.mListener = mListener;
    }

    public void setShareWithChannel(final boolean shareWithChannel) {
        this.shareWithChannel = shareWithChannel;
    }
}

/*
 * One tab of share targets shown in a four-column grid. The "share_type" argument picks either an
 * APK-share or a text-share intent, and a background task queries all matching targets (URL mode
 * puts copy-link first) and hands them to the adapter. A tapped app target pins that app's package
 * on the shared intent and launches it; copy-link copies a fixed URL. Every tap is then forwarded
 * to the owner's callback. The intent is created by the load task, and the grid only fills once
 * that task completes.
 */
package evsarix;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.share.ShareHelper;
import app.share.ShareTargetListener;
import app.share.target.CopyLinkTarget;
import app.share.target.ResolvedShareTarget;
import app.share.target.ShareTarget;

import framework.base.utils.env.thread.ThreadUtil;

import evsarix.view.CellAdapter;

import com.ralbefen.R;

import java.util.ArrayList;
import java.util.List;

public class ShareTabFragment extends BaseFragment {
    /**
     * Stored under "share_type" by ShareSelfDialog; other values create no intent.
     */
    public static final int SHARE_APK = 1;
    public static final int SHARE_URL = 2;

    private CellAdapter mAdapter;
    private int mMode;
    /**
     * Optional listener from the owner; ShareSelfDialog sets it before the fragment is shown.
     */
    private ShareTargetListener mCallback;


    /**
     * One intent instance reused for every tap; setPackage overwrites the previous package, so
     * each launch targets the last app tapped.
     */
    private Intent mShareIntent;
    private final ShareTargetListener itemClickListener = new ShareTargetListener() {
        @Override
        public void onTargetSelected(ShareTarget target, int position) {
            if (target instanceof ResolvedShareTarget) {
                startShare(target);
                if (mMode == SHARE_APK) {
                } else if (mMode == SHARE_URL) {
                }
            } else if (target instanceof CopyLinkTarget) {
                ShareHelper.copyLink("https://www.appsite.example");
            }
            // Forwarded only after local handling, so an owner that dismisses sees the share
            // already started.
            if (mCallback != null) {
                mCallback.onTargetSelected(target, position);
            }
        }
    };


    private void initView(View contentView) {
        RecyclerView recyclerView = contentView.findViewById(R.id.
                recycler_view);
        // Four columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        mAdapter = new CellAdapter();
        mAdapter.setListener(itemClickListener);
        recyclerView.setAdapter(mAdapter);

    }

    private void loadData(int shareType) {
        ThreadUtil.execute(new ThreadUtil.Task() {
            public List<ShareTarget> items = new ArrayList<>();

            @Override
            public void callback(Exception e) {
                mAdapter.setData(items);
            }

            @Override
            public void execute() {
                switch (shareType) {
                    case SHARE_APK:
                        mShareIntent = ShareHelper.apkShareIntent();
                        break;
                    case SHARE_URL:
                        mShareIntent = ShareHelper.textShareIntent();
                        break;
                    default:
                }
                // Added before the queried targets so copy-link appears first in the grid.
                if (shareType == SHARE_URL) {
                    items.add(ShareHelper.copyLinkTarget());
                }
                items.addAll(ShareHelper.queryAllShareTargets(mShareIntent));
            }
        });

    }

    /**
     * An empty package leaves the intent unrestricted. Any exception from starting it is caught
     * and ignored, so a tap that cannot launch does nothing.
     */
    private void startShare(ShareTarget target) {
        try {
            if (!TextUtils.isEmpty(target.packageName)) {
                mShareIntent.setPackage(target.packageName);
            }
            // Routed through BaseFragment.startActivity, so the page transition animation plays.
            startActivity(mShareIntent);
        } catch (Exception e) {
        }
    }

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_share_tab, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments neither the adapter nor the load is set up, so the grid stays empty.
        if (getArguments() == null) {
            return;
        }
        int shareType = arguments.getInt("share_type");

        // Kept so the click handler knows which tab mode it is serving.
        mMode = shareType;
        initView(view);
        loadData(shareType);
    }

    public void setCallback(ShareTargetListener callback) {
        this.mCallback = callback;
    }

    @Override
    public String getPage() {
        return "ShareTabFragment";
    }
}

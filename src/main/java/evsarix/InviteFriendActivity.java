/*
 * Full-screen share page that shows a three-column grid of share targets supplied by
 * InviteFriendViewModel, using JSON share content passed in the "key_data" extra. Tapping an app
 * target hands the content to the view model on a background thread; the view model later emits a
 * (target, Uri) pair, and its observer builds and launches the share intent, then closes the page.
 * Tapping copy-link copies the parsed share URL and closes. Every tap is also reported to
 * ShareActions.openLink with the target's label.
 */
package evsarix;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.core.util.Pair;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.share.ShareActions;
import app.share.ShareHelper;
import app.share.ShareTargetListener;
import app.share.target.CopyLinkTarget;
import app.share.target.ResolvedShareTarget;
import app.share.target.ShareTarget;

import framework.base.utils.env.thread.ThreadUtil;

import evsarix.model.JsShareData;
import evsarix.view.CellAdapter;
import evsarix.viewmodel.InviteFriendViewModel;

import com.ralbefen.R;

import java.util.List;

public class InviteFriendActivity extends BaseFragmentActivity {

    /**
     * Raw share content from the "key_data" extra; it stays null when the extra is absent and is
     * passed unparsed to the view model.
     */
    private String shareContent;
    private InviteFriendViewModel viewModel;
    private CellAdapter adapter;

    /**
     * Grid tap handler: it runs type-specific handling first, then calls openLink for every target
     * type, including ones matching neither branch.
     */
    private final ShareTargetListener callback = new ShareTargetListener() {
        @Override
        public void onTargetSelected(ShareTarget target, int position) {
            if (target instanceof ResolvedShareTarget) {
                clickAppEntry((ResolvedShareTarget) target);
            } else if (target instanceof CopyLinkTarget) {
                clickCopyLinkEntry();
            }
            ShareActions.openLink(target.label);
        }
    };

    private void clickAppEntry(ResolvedShareTarget target) {
        // Runs off the main thread; the outcome comes back through the getUri observer, not a
        // return value.
        ThreadUtil.execute(() -> downloadImage(target));
    }

    private void clickCopyLinkEntry() {
        // Parses the content again on every tap; if no data results, nothing is copied and the
        // page stays open.
        viewModel.parseJsonData(shareContent);
        JsShareData data = viewModel.getShareData();
        if (data == null) {
            return;
        }
        ShareHelper.copyLink(data.share_url);
        finish();
    }

    /**
     * Exceptions are logged and swallowed, so a failed download simply ends the task and no share
     * starts.
     */
    private void downloadImage(ResolvedShareTarget target) {
        try {
            viewModel.downloadImg(target, shareContent);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("InviteFriend", "Exception = " + e.getMessage());
        }
    }

    private void onCloseClick(View view) {
        finish();
    }

    private void showCells(List cellItemList) {
        adapter.setData(cellItemList);
    }

    private void initData() {
        // Without the extra, shareContent stays null and that is what later parsing receives.
        if (getIntent().hasExtra("key_data")) {
            shareContent = getIntent().getStringExtra("key_data");
        }

        viewModel.loadCellData();
    }

    private void initView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.
                recycler_view);
        // Three columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new CellAdapter();
        adapter.setListener(callback);
        recyclerView.setAdapter(adapter);
        findViewById(R.id.
                close).setOnClickListener(v -> onCloseClick(v));
    }

    /**
     * Observers are bound to this activity's lifecycle, so LiveData delivers values only once it
     * is started, by which point onCreate has created the adapter used by showCells.
     */
    private void initViewModel() {
        viewModel = new ViewModelProvider(this).get(InviteFriendViewModel.class);
        viewModel.getCellData().observe(this, list -> showCells(list));
        viewModel.getUri().observe(this, pair -> shareFromPair(pair));
    }

    /**
     * Unchecked casts: first must be a ResolvedShareTarget and second a Uri, otherwise a
     * ClassCastException is thrown.
     */
    private void shareFromPair(Pair pair) {
        share((ResolvedShareTarget) pair.first, (Uri) pair.second);
    }

    /**
     * Both the intent and the parsed data must exist; if either is missing it returns quietly and
     * leaves the page open.
     */
    private void share(ResolvedShareTarget target, Uri imageFile) {
        Intent shareIntent = viewModel.getShareIntent();
        if (shareIntent == null) {
            return;
        }
        JsShareData data = viewModel.getShareData();
        if (data == null) {
            return;
        }
        // Joins the fields with CRLF; for example, title "Hi", url "u", msg "m" gives
        // "Hi\r\nu\r\nm".
        String msg = data.share_title + "\r\n" + data.share_url + "\r\n" + data.share_msg;
        if (TextUtils.isEmpty(msg)) {
            msg = "https://www.appsite.example";
        }
        // With no image the text goes to any handler; with an image the stream is attached and
        // read permission granted so the receiving app can open the content Uri, and the package
        // is pinned to the tapped target when one is given.
        if (imageFile == null) {
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, msg);
        } else {
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_TEXT, msg);
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageFile);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (target != null) {
                shareIntent.setPackage(target.packageName);
            }
        }
        // Goes through the overridden startActivity so the share animation plays, then finish
        // plays it again on exit.
        startActivity(shareIntent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor();
        setContentView(R.layout.activity_invite_friend);
        // The view model and observers come first, then the views, and data loading last, so the
        // load has somewhere to deliver.
        initViewModel();
        initView();
        initData();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.share_enter, R.anim.share_exit);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.share_enter, R.anim.share_exit);
    }

    @Override
    public int getPrimaryColor() {
        return R.color.invite_primary;
    }


    @Override
    public int getPrimaryDarkColor() {
        // Both primary and dark primary resolve to the same color resource.
        return R.color.invite_primary;
    }
}

/*
 * Holds the data for an invite/share screen. loadCellData builds the list of share targets in a
 * ThreadUtil task: it queries the apps that accept the image share intent, adds a copy-link
 * target, then publishes the list to cellData and resets ShareActions. downloadImg parses a JSON
 * share payload and fetches its image through Glide. It copies the image into a share folder under
 * the public Pictures directory and posts the chosen target together with a URI for the copy.
 * shareIntent and shareData stay null until those two methods have set them.
 */
package evsarix.viewmodel;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.util.Pair;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import evsarix.model.JsShareData;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.talnero.base.core.utils.io.sfile.SFile;

import app.share.ShareActions;
import app.share.ShareHelper;
import app.share.target.ResolvedShareTarget;
import app.share.target.ShareTarget;

import app.share2.FileUris;
import app.common.AppContext;
import framework.base.utils.env.thread.ThreadUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class InviteFriendViewModel extends ViewModel {
    private static final String TAG = "InviteFriend";
    private final MutableLiveData<List<ShareTarget>> cellData = new MutableLiveData<>();
    private final MutableLiveData<Pair<ResolvedShareTarget, Uri>> shareUri = new MutableLiveData<>();
    private Intent shareIntent;
    private JsShareData shareData;

    public void downloadImg(ResolvedShareTarget resolvedShareTarget, String data) throws ExecutionException, InterruptedException, IOException {
        // Each call overwrites shareData. A null or empty payload makes Gson return null, and the
        // method stops there.
        parseJsonData(data);
        if (shareData == null) {
            return;
        }
        // get() blocks until Glide finishes, so this must run off the main thread; load failures
        // come out as ExecutionException.
        File file = Glide.with(AppContext.getContext()).asFile().load(shareData.share_img).submit().get();
        File publicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
        File downloadDir = new File(publicDirectory, "share");
        if (!downloadDir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            downloadDir.mkdirs();
        }
        // Naming each copy with the current time in milliseconds keeps a new copy from overwriting
        // an earlier one.
        String imageName = System.currentTimeMillis() + ".jpg";
        File destFile = new File(downloadDir, imageName);
        // This check comes after the folder has been created, so a null result still leaves the
        // share folder behind.
        if (file == null) {
            return;
        }
        ShareHelper.copyFile(file.getAbsolutePath(), destFile.getAbsolutePath());
        Uri shareUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            shareUri = FileUris.getUri(AppContext.getContext(), destFile);
        } else {
            shareUri = Uri.fromFile(destFile);
        }
        // postValue is used because this runs off the main thread; observers get the selected
        // target paired with the image URI.
        this.shareUri.postValue(new Pair<>(resolvedShareTarget, shareUri));
    }

    public MutableLiveData<List<ShareTarget>> getCellData() {
        return cellData;
    }

    public JsShareData getShareData() {
        return shareData;
    }

    public Intent getShareIntent() {
        return shareIntent;
    }

    public MutableLiveData<Pair<ResolvedShareTarget, Uri>> getUri() {
        return shareUri;
    }

    public void loadCellData() {
        // execute fills targets and callback publishes it; callback does not look at e, so it
        // publishes whatever targets holds at that point.
        final List<ShareTarget> targets = new ArrayList<>();
        ThreadUtil.execute(new ThreadUtil.Task() {
            @Override
            public void execute() throws Exception {
                // Kept in a field so that getShareIntent returns the same intent that was used for
                // the query.
                shareIntent = ShareHelper.imageShareIntent();
                targets.addAll(ShareHelper.queryShareTargets(shareIntent));
                targets.add(ShareHelper.copyLinkTarget());
            }

            @Override
            public void callback(Exception e) {
                cellData.setValue(targets);
                ShareActions.reset();
            }
        });
    }

    public void parseJsonData(String data) {
        Gson gson = new Gson();
        shareData = gson.fromJson(data, JsShareData.class);
    }
}

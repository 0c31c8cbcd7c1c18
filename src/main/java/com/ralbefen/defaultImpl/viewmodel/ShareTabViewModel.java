/*
 * Holds one share tab's state. setData stores the argument string as a file path or as text
 * according to "share_type" and publishes the type. loadItems, which needs setData first, builds
 * the target list on a background thread and posts it to getData. A file page asks SocialShare for
 * targets matching the file's extension; a text page puts the copy-link entry first, then the
 * targets for "txt".
 */
package com.ralbefen.defaultImpl.viewmodel;

import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ralbefen.R;
import com.ralbefen.SocialShare;

import app.common.core.files.FileNames;
import app.share.model.ManualShareTarget;
import app.share.model.ShareTarget;
import framework.base.utils.env.thread.ThreadUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the share dialog: its type ("share_type": 1 sends a file, any other value a text) and
 * what it sends ("key_string"), and the apps that can take it. A text page starts with the
 * copy-link entry (package "copy.link").
 */
public class ShareTabViewModel extends AndroidViewModel {

    public static final int TYPE_FILE = 1;
    public static final String COPY_LINK_PACKAGE = "copy.link";

    private final MutableLiveData<Integer> type = new MutableLiveData<>();
    private final MutableLiveData<List<ShareTarget>> data = new MutableLiveData<>();
    /**
     * Only one of shareText and shareFilePath is set by setData; the other keeps "".
     */
    private String shareText = "";
    private String shareFilePath = "";

    public ShareTabViewModel(@NonNull Application application) {
        super(application);
    }

    public void setData(Bundle arguments) {
        if (arguments == null) {
            return;
        }
        // getInt gives 0 when the key is missing, so a bundle without a type makes a text page.
        int shareType = arguments.getInt("share_type");
        String value = arguments.getString("key_string", "");
        if (shareType == TYPE_FILE) {
            shareFilePath = value;
        } else {
            shareText = value;
        }
        // setValue requires the main thread, so setData must run there.
        type.setValue(shareType);
    }

    /**
     * Looks up the share targets off the main thread and publishes them through getData().
     */
    public void loadItems() {
        // Reads the type when called; without an earlier setData nothing is loaded and getData
        // stays empty.
        final Integer shareType = type.getValue();
        if (shareType == null) {
            return;
        }
        final Application context = getApplication();
        // The lookups run off the main thread; their results reach observers only through the
        // postValue below.
        ThreadUtil.execute(() -> {
            List<ShareTarget> items = new ArrayList<>();
            if (shareType == TYPE_FILE) {
                // Targets are chosen by the extension of the stored path.
                items.addAll(SocialShare.INSTANCE.getActionSendEntries(context, FileNames.getExtension(shareFilePath)));
            } else {
                items.add(new ManualShareTarget(COPY_LINK_PACKAGE, context.getString(R.string.copy_link),
                        AppCompatResources.getDrawable(context, R.drawable.copy_link_icon)));
                items.addAll(SocialShare.INSTANCE.getActionSendEntries(context, "txt"));
            }
            // postValue because this runs on a background thread; LiveData delivers the list on
            // the main thread.
            data.postValue(items);
        });
    }

    public LiveData<List<ShareTarget>> getData() {
        return data;
    }

    public LiveData<Integer> getType() {
        return type;
    }

    public String getShareText() {
        return shareText;
    }

    public String getShareFilePath() {
        return shareFilePath;
    }
}

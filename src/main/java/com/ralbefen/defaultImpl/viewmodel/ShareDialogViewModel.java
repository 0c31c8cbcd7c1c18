/*
 * Reads the file path and the invite text from the dialog arguments and publishes each through
 * LiveData. shareSelf is true only when both are non-empty.
 */
package com.ralbefen.defaultImpl.viewmodel;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * What the share dialog offers, from the arguments SocialShare.share gives it: a file to send
 * ("key_file_path") and a text or link to send ("key_invite_string"). Each present one becomes a
 * tab; IsShareSelf tells (last) whether both are there, i.e. the dialog shows two tabs.
 */
public class ShareDialogViewModel extends ViewModel {

    private final MutableLiveData<String> filePath = new MutableLiveData<>();
    private final MutableLiveData<String> inviteUrl = new MutableLiveData<>();
    private final MutableLiveData<Boolean> shareSelf = new MutableLiveData<>();

    /**
     * Publishes the file path and the invite text (those not empty), then whether both are there.
     */
    public void setData(Bundle arguments) {
        // A null bundle gives null for both, so only shareSelf (false) is published.
        String file = arguments == null ? null : arguments.getString("key_file_path");
        String invite = arguments == null ? null : arguments.getString("key_invite_string");
        // An empty value is not published, so that LiveData keeps whatever value it held before,
        // or none on first use.
        if (!TextUtils.isEmpty(file)) {
            filePath.setValue(file);
        }
        if (!TextUtils.isEmpty(invite)) {
            inviteUrl.setValue(invite);
        }
        // Always published: a file alone or an invite alone gives false, and both give true.
        // setValue requires the main thread, so setData must run there.
        shareSelf.setValue(!TextUtils.isEmpty(file) && !TextUtils.isEmpty(invite));
    }

    public LiveData<String> getFilePath() {
        return filePath;
    }

    public LiveData<String> getInviteUrl() {
        return inviteUrl;
    }

    public LiveData<Boolean> IsShareSelf() {
        return shareSelf;
    }
}

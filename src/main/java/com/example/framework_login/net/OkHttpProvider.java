/*
 * Enum singleton holding one OkHttpClient, which is null until inject runs (OkHttpManager.init
 * calls it); each later injection replaces it.
 */
package com.example.framework_login.net;

import okhttp3.OkHttpClient;

public enum OkHttpProvider {
    INSTANCE;

    public void inject(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
    }

    private OkHttpClient okHttpClient;

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }
}

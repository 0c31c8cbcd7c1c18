package com.example.framework_login.net;

import p.e0;

public enum OkHttpProvider {
    INSTANCE;

    public void inject(e0 okHttpClient) {
        this.okHttpClient = okHttpClient;
    }

    private e0 okHttpClient;

    public e0 getOkHttpClient() {
        return okHttpClient;
    }
}

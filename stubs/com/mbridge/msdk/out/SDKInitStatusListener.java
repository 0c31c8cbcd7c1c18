// Stand-in for com.mbridge.msdk.out.SDKInitStatusListener (Mintegral SDK, com.mbridge.msdk.oversea, not served
// here): only the members the app's Mintegral adapters call.
package com.mbridge.msdk.out;

public interface SDKInitStatusListener {
    void onInitSuccess();

    void onInitFail(String errorMsg);
}

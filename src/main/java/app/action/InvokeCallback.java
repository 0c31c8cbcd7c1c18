package app.action;

public interface InvokeCallback {

    void onResult(String callbackId, String result);

}

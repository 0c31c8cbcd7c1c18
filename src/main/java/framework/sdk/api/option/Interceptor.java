/*
 * Declares the two callbacks the SDK makes on the app: a value request and a readiness signal.
 */
package framework.sdk.api.option;

/**
 * Hook the app hands to the SDK configuration (Config.Builder.setInterceptor): getValue supplies
 * the value the SDK asks for (ZeusApplication gives the device id); onReady is told when the SDK
 * has finished starting.
 */
public interface Interceptor {

    void onReady();

    String getValue();
}

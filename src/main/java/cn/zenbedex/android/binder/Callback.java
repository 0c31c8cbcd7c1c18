package cn.zenbedex.android.binder;

public class Callback {


    /**
     * Shared mutable fields start as empty strings, not null.
     */
    public static String oaid = "";

    public static String version = "";
}

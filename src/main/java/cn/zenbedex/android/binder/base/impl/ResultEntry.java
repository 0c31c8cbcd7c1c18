package cn.zenbedex.android.binder.base.impl;

/**
 * source is fixed at construction. code, message and timestamp are set afterwards by whoever fills
 * the entry.
 */
public class ResultEntry {

    public int code;
    public String message;
    public long timestamp;
    public final ConfigHolder source;

    public ResultEntry(ConfigHolder source) {
        this.source = source;
    }
    
}

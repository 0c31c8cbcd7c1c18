/*
 * A mutable record pairing a DataSource, fixed at construction, with a code, message and timestamp
 * that callers set.
 */
package cn.zenbedex.android.binder.base.impl;

import cn.zenbedex.android.binder.base.DataSource;

public class ResultEntry {

    public int code;
    public String message;
    public long timestamp;
    public final DataSource source;

    public ResultEntry(DataSource source) {
        this.source = source;
    }
    
}

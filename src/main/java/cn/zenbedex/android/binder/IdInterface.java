/*
 * Callback that receives a result map through its single onResult method.
 */
package cn.zenbedex.android.binder;

import java.util.Map;

public interface IdInterface {
    void onResult(Map result);
}

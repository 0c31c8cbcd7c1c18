/*
 * Exposes one eagerly created shared instance whose get() returns the result of
 * DeviceInfoCollector.collectIds(), which takes no arguments.
 */
package cn.zenbedex.android.device.info;

import cn.zenbedex.android.device.info.bundle.ConfigBundle;

public final class IdInterface implements ConfigBundle {
   private static IdInterface instance = new IdInterface();

   public  IdInterface(){
   }

   public static IdInterface getInstance() {
        return instance;
    }

    @Override
    public Object get() {
        return DeviceInfoCollector.collectIds();
    }
}

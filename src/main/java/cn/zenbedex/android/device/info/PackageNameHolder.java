/*
 * Supplies a package name as a ConfigBundle. A name set through the static setPackageName() takes
 * priority; otherwise get() falls back to DeviceInfoCollector.collectPackageInfo() with the
 * instance's Context.
 */
package cn.zenbedex.android.device.info;

import android.content.Context;
import android.text.TextUtils;

import cn.zenbedex.android.device.info.bundle.ConfigBundle;

public final class PackageNameHolder implements ConfigBundle {

    /**
     * Static, so a name set here is seen by every instance, including those made by create().
     */
    private static String packageName;

    private static PackageNameHolder INSTANCE = new PackageNameHolder();

    private Context context;

    private PackageNameHolder() {

    }

    public static PackageNameHolder setPackageName(String packageName) {
        PackageNameHolder.packageName = packageName;
        return INSTANCE;
    }


    private PackageNameHolder(Context context) {
        this.context = context;
    }

    public static PackageNameHolder create(Context context) {
        return new PackageNameHolder(context);
    }

    @Override
    public Object get() {
        // TextUtils.isEmpty treats null and "" alike, so setting either one switches get() back to
        // the Context-based lookup.
        if (TextUtils.isEmpty(packageName)) {
            return DeviceInfoCollector.collectPackageInfo(context);
        }
        return packageName;
    }
}

/*
 * Reads this app's version code and tests whether a string consists only of ASCII digits.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {
    /**
     * <p>
     * Get the app verisonCode
     * </p>
     */
    public static int getVersionCode(Context context) {
        String packageName = context.getPackageName();
        PackageManager pm = context.getPackageManager();
        int versionCode = 0;
        try {
            // If the package lookup fails, the stack trace is printed and 0 is returned.
            versionCode = pm.getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    //检测一个字符串是不是数字
    public static boolean isNumeric(String str) {
        // The pattern must match the whole string and allows zero digits, so "" gives true while
        // "-5" and "1.5" give false.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }
}

/*
 * Reads device identifiers on vivo devices from the system content provider
 * com.vivo.vms.IdProvider. The id getters go through query, which builds the provider URI for the
 * requested id type, reads the value column of the first row and returns null on any failure.
 * getBoxId asks for the OAID, getState for the AAID and getTag for the VAID, and the last two add
 * the getAppId suffix. isReady checks a system property for provider support, and getExtra reports
 * the OS version property.
 */
package cn.zenbedex.android.oaid.binder.base;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.Nullable;

import cn.zenbedex.android.binder.base.Callback;
import cn.zenbedex.android.binder.base.Listener;
import cn.zenbedex.android.binder.base.base.Dispatcher;
import cn.zenbedex.android.collect.util.SystemEnvironment;
import cn.zenbedex.android.net.util.ConfigValue;

public class Identity extends Callback {

    public Identity(Context context, Listener observer) {
        super(context, observer);
    }

    /**
     * Unknown types are recorded through add and yield null, and for oaid the append argument is
     * ignored.
     */
    private String query(String type, String append) {
        Uri uri = null;
        switch (type){
            case "oaid":
                uri = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID");
                break;
            case "aaid":
                uri = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/AAID_" + append);
                break;
            case "vaid":
                uri = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/VAID_" + append);
                break;
            default:
                add("Cannot found id type");
                return null;
        }
        Cursor cursor = null;
        // A failing query is only logged, so cursor stays null and the method returns null.
        try {
            cursor = context.getContentResolver().query(uri, null, null, null, null);
        } catch (Throwable e) {
            ConfigValue.logI("vivo queryId e:" + e.toString());
        }
        if (cursor != null && cursor.moveToNext()) {
            String id = null;
            try {
                // Only the first row is read, and an exception here is recorded and logged and
                // makes the method return null.
                id = cursor.getString(cursor.getColumnIndex("value"));
            } catch (Throwable e) {
                add("Error when reading contentResolver in "
                        + this.getClass().getSimpleName() + "\nException: " + e);
                Log.e("WINKAR", "ex", e);
                return null;
            } finally {
                cursor.close();
            }
            return id;
        }
        return null;
    }

    private String getRomVersion() {
        return SystemEnvironment.getSystemProperty("ro.vivo.os.version");
    }

    private String getId(String type) {
        return query(type, "");
    }

    @Override
    public String getBoxId() {
        //oaid是跟app无关的，不需要appId
        return getId("oaid");
    }

    @Override
    public void refresh() {
        // Answers at once, on the caller's thread.
        Dispatcher.dispatch(this);
    }

    @Override
    public boolean isReady() {
        try {
            String sup = SystemEnvironment.getSystemProperty("persist.sys.identifierid.supported");
            // Any value other than "1", a null property or an exception counts as unsupported.
            return "1".equals(sup);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public String getState() {
        String aaid = query("aaid", getAppId());
        return aaid;
    }

    @Override
    public String getSerial() {
        return "VIVO";
    }

    @Nullable
    @Override
    public String getExtra() {
        return getRomVersion();
    }

    @Override
    public String getTag() {
        String vaid = query("vaid",getAppId());
        return vaid;
    }

    private String getAppId() {
        return "YOUR_APP_ID";
    }
}

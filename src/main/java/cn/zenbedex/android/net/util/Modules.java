/*
 * Stores and reads single values in Android SharedPreferences, using the "fm_shared" file unless a
 * name is given. The public put methods accept only String values and commit synchronously. Reads
 * pick a typed getter from the runtime type of the default value.
 */
package cn.zenbedex.android.net.util;

import android.content.Context;
import android.content.SharedPreferences;

public class Modules {
    private static final String SP_NAME = "fm_shared";

    /**
     * Dispatches on runtime type; any other type, including null, writes nothing, though the
     * caller still commits.
     */
    private static void putValue(SharedPreferences.Editor editor, String key, Object object){
        if(object instanceof Boolean){
            editor.putBoolean(key,(Boolean) object);
        } else if(object instanceof Integer){
            editor.putInt(key,(Integer) object);
        } else if(object instanceof Float){
            editor.putFloat(key,(Float) object);
        }else  if(object instanceof Long){
            editor.putLong(key,(Long) object);
        }else  if(object instanceof String){
            editor.putString(key,(String) object);
        }
    }

    public static void put(Context context, String spName, String key, String object) {
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        putValue(edit,key,object);
        // commit writes to disk synchronously; its success flag is not used here.
        edit.commit();
    }
    public static void put(Context context, String key, String object) {
        put(context,SP_NAME,key,object);
    }

    /**
     * The default's type selects the getter: a default of Integer 0 calls getInt and returns the
     * stored int or 0. A null or unsupported default returns null without reading, and a stored
     * value of another type makes SharedPreferences throw ClassCastException.
     */
    private static Object getValue(SharedPreferences sp ,String key, Object object){
        if(object instanceof Boolean){
            return sp.getBoolean(key,(Boolean) object);
        } else if(object instanceof Integer){
            return sp.getInt(key,(Integer) object);
        } else if(object instanceof Float){
            return sp.getFloat(key,(Float) object);
        }else  if(object instanceof Long){
            return sp.getLong(key,(Long) object);
        }else  if(object instanceof String){
            return sp.getString(key,(String) object);
        }
        return null;
    }

    public static Object get(Context context, String spName, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        return getValue(sp,key,defaultObject);
    }
    public static Object get(Context context, String key, Object defaultObject) {
        return get(context,SP_NAME,key,defaultObject);
    }

}

/*
 * Reads identifier values from a class loaded by reflection in the running process, and builds a
 * composite value from system properties. The constructor calls init, which loads the class and
 * creates an instance. If either step fails, instance stays null and each reflective getter
 * returns null. The class name, method names, property keys and separators are stored encoded and
 * recovered with decode at each use. refresh dispatches at once, since there is no connection to
 * wait for.
 */
package cn.zenbedex.android.binder.base.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import cn.zenbedex.android.binder.base.Callback;
import cn.zenbedex.android.binder.base.Listener;
import cn.zenbedex.android.collect.util.SystemEnvironment;

import java.lang.reflect.Method;

public class Gateway extends Callback {
    private Class clazz;
    private Object instance;

    public Gateway(Context context, Listener stub) {
        super(context, stub);
        init();
    }

    private String buildValue() {
        // Three properties are read first, and if all three are empty, null is returned. As a
        // result, the remaining property is read only when at least one part is present.
        String thirdPart = SystemEnvironment.getSystemProperty(decode("552e336d37712b36702a37722465257f237e633e6c3264", 71));
        String lastPart = SystemEnvironment.getSystemProperty(decode("5529336a37762b31732264237e257f653269396803431e4716", 64));
        String firstPart = SystemEnvironment.getSystemProperty(decode("55353376376a2b2d70313769247e2564236563286f236e", 92));
        if (TextUtils.isEmpty(firstPart) && TextUtils.isEmpty(lastPart) && TextUtils.isEmpty(thirdPart)){
            return null;
        }
        String secondPart = SystemEnvironment.getSystemProperty(decode("552d3361247d21756b2d783a79207f213f66386b297c21742a6e3f63", 68));
        // The four parts are joined in the order first, second, third, last, with a decoded
        // separator between each pair. Some parts may be empty while others are set.
        return firstPart + decode("5b", 59) + secondPart + decode("5b", 105) + thirdPart + decode("5b", 119) + lastPart;
    }

    @SuppressLint("PrivateApi")
    private void init() {
        try {
            clazz = Class.forName(decode("440b61482e4724513957341d731039573d4a2108462572076f1e701371044a20573c", 115));
            // newInstance needs an accessible no-argument constructor. Any failure is ignored and
            // leaves instance null.
            instance = clazz.newInstance();
        }catch (Throwable ignored) {

        }
    }

    @Override
    public String getSerial() {
        return decode("7f7950775273", 28);
    }

    @Override
    public String getBoxId() {
        if (instance == null) {
            return null;
        }
        try {
            // The method is looked up on every call and must be declared on that class itself with
            // a single Context parameter. A missing method, a failing call or a non-String result
            // all give null.
            Method method = clazz.getDeclaredMethod(decode("40737648784075", 5), Context.class);
            return (String) method.invoke(instance, context);
        } catch (Throwable e) {
            return null;
        }
    }

    @Override
    public void refresh() {
        Dispatcher.dispatch(this);
    }

    @Override
    public boolean isReady() {
        return !(clazz == null && instance == null);
    }

    @Override
    public String getTag() {
        if (instance == null) {
            return null;
        }
        try {
            Method method = clazz.getDeclaredMethod(decode("40417674767c7b", 55), Context.class);
            return (String) method.invoke(instance, context);
        } catch (Throwable e) {
            return null;
        }
    }

    @Nullable
    @Override
    public String getExtra() {
        return buildValue();
    }

    @Override
    public String getState() {
        if (instance == null) {
            return null;
        }
        try {
            Method method = clazz.getDeclaredMethod(decode("404b766961616c", 61), Context.class);
            return (String) method.invoke(instance, context);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Uses the same chained-XOR scheme as DeviceIdService but with different constants, so the
     * same encoded text decodes differently in each class. The result of enKey ^ 0x74 is cast to
     * byte, so only its low eight bits matter.
     */
    public static String decode(String enText, int enKey) {
        try {
            String KEY = "0123456789abcdef";
            int len = enText.length() / 2;
            char[] chars = enText.toCharArray();
            byte[] bytes = new byte[len];
            for (int i = 0; i < len; i++) {
                bytes[i] = (byte) (KEY.indexOf(chars[i * 2]) << 4 | KEY.indexOf(chars[i * 2 + 1]));
            }
            //解密
            byte key = (byte) (enKey ^ 0x74);
            //第一个byte数据异或偏移key解码
            bytes[0] = (byte) (bytes[0] ^ 0x27);
            //之后每个byte数据异或前一个byte数据与偏移key之后解码
            byte xor = bytes[0];
            // A one-byte input skips this loop and is decoded by the first-byte XOR alone, as with
            // the separators in buildValue.
            for (int i = 1; i < len; i++) {
                byte temp = bytes[i];
                bytes[i] = (byte) ((xor ^ bytes[i]) ^ key);
                xor = temp;
            }
            return new String(bytes, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}

/*
 * Computes MD5 digests as lowercase hexadecimal text, either with java.security.MessageDigest or
 * by delegating to DigestUtil. The MessageDigest variants encode strings with the platform default
 * charset, yield 32 hex characters on success, and return an empty string when MD5 is unavailable;
 * they differ in how they handle null input.
 */
package com.example.framework_login.utils;

import android.text.TextUtils;

import app.common.core.AdLogger;
import sdk.core.util.digest.DigestUtil;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {
    private static final String TAG = "";

    public static String md5(String multiAdId) {
        // Null or empty input short-circuits to an empty string without hashing.
        if (TextUtils.isEmpty(multiAdId)) {
            return "";
        }

        try {
            byte[] hash = MessageDigest.getInstance("MD5")
                    .digest(multiAdId.getBytes());

            String md5 = "";
            for (byte b : hash) {
                // Masking with 0xFF turns a negative byte such as -1 into 255, giving "ff"; single
                // digits get a leading zero, so 10 becomes "0a".
                String str = Integer.toHexString(b & 0xFF);
                if (str.length() == 1) str = "0" + str;
                md5 = md5 + str;
            }
            return md5;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * MD5 加密
     *
     * @param plainText 需要加密的参数
     * @return 返回加密后的参数
     */
    public static String encryptionMD5(byte[] plainText) {
        StringBuffer buf = new StringBuffer();
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(plainText);
            byte[] encryptionValueByte = md.digest();
            for (int offset = 0; offset < encryptionValueByte.length; offset++) {
                if (Integer.toHexString(encryptionValueByte[offset] & 0xff).length() == 1) {
                    buf.append("0");
                    buf.append(Integer.toHexString(0xFF & encryptionValueByte[offset]));
                } else {
                    buf.append(Integer.toHexString(0xFF & encryptionValueByte[offset]));
                }
            }
        } catch (NoSuchAlgorithmException e) {
            // The buffer stays empty on failure, so the method then returns an empty string.
            e.printStackTrace();
        }
        return buf.toString();
    }

    public static String toHexString(byte[] digest) {
        return DigestUtil.toHex(digest);
    }

    /**
     * 计算
     * 字符串的MD5
     */
    public static String str2md5(String str) {
        try {

            java.security.MessageDigest md = java.security.MessageDigest.getInstance("MD5");
            md.update(str.getBytes());

            StringBuffer buf = new StringBuffer();
            byte[] bits = md.digest();
            for (int i = 0; i < bits.length; i++) {
                int a = bits[i];
                // Adding 256 maps a signed byte like -16 to 240, the same effect as masking with
                // 0xFF.
                if (a < 0) a += 256;
                if (a < 16) buf.append("0");
                buf.append(Integer.toHexString(a));
            }
            return buf.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }

    }

    public static String getUrlMD5(String urlStr) {
        return DigestUtil.md5(urlStr);
    }

    public static String getMd5sum(String byteStr) {
        return DigestUtil.md5(byteStr);
    }


    /*******************************************
     * 将字符串进行md5加密
     *******************************************/
    public static String getMD5(String str) {
        String result = "";
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
            md5.update(str.getBytes());
            // The signum 1 makes the digest a positive number; toString(16) drops leading zero
            // digits, which fillMD5 restores.
            result = fillMD5(new BigInteger(1, md5.digest()).toString(16));
        } catch (Exception e) {
            // Catching Exception also covers a null str, so this method returns an empty string
            // instead of throwing.
            AdLogger.error(TAG, "", e);
        }
        return result;
    }

    public static String fillMD5(String md5) {
        // Prepends one zero per recursive call until the length is 32, e.g. a 30-character value
        // gains two zeros.
        return md5.length() == 32 ? md5 : fillMD5("0" + md5);
    }

    private MD5Utils() {
    }
}

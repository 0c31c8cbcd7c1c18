/*
 * Serializes the request JSON and encrypts its bytes with ConfigBundle.encrypt, using the secret's
 * bytes as the key. The result is decoded back into a string; every conversion uses
 * Constants.CHARSET.
 */
package cn.zenbedex.android.shell.utils;

import java.nio.charset.Charset;

import org.json.JSONObject;

import cn.zenbedex.android.device.config.Constants;
import cn.zenbedex.android.device.crypto.ConfigBundle;

/**
 * Encodes a black-box request with the app secret.
 */
public final class RequestEncoder {

    private RequestEncoder() {
    }

    public static String encode(JSONObject request, String secret) {
        Charset charset = Charset.forName(Constants.CHARSET);
        // A null secret becomes an empty key instead of causing an exception here.
        byte[] key = secret == null ? new byte[0] : secret.getBytes(charset);
        return new String(ConfigBundle.encrypt(request.toString().getBytes(charset), key), charset);
    }
}

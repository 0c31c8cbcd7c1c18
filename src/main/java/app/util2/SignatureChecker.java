/*
 * Computes the SHA-1 of the app's first signing certificate and compares it with an expected
 * value. The constructor stores the expected string and computes the actual fingerprint once, so
 * isSignatureValid only compares the two. Fingerprints are in the colon-separated, upper-case hex
 * form built by bytesToHex, and the expected value must use the same form to match.
 */
package app.util2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class SignatureChecker {

    public Context context;
    public String actualSha1;
    public String expectedSha1;

    public SignatureChecker(Context context, String expectedSha1) {
        actualSha1 = null;
        this.expectedSha1 = null;
        this.context = context;
        this.expectedSha1 = expectedSha1;
        actualSha1 = getSignatureSha1();
    }

    // Formats the bytes as colon-separated upper-case hex pairs
    public final String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; ++i) {
            // toHexString widens the byte to an int, so a negative byte becomes eight hex digits.
            // For example, -1 gives ffffffff, which is cut to its last two digits, FF, while 10
            // gives a, which is padded to 0A. A 20-byte SHA-1 yields 20 pairs and 19 colons.
            String s = Integer.toHexString(bytes[i]);
            int len = s.length();
            if (len == 1) {
                s = "0" + s;
            }
            if (len > 2) {
                s = s.substring(len - 2, len);
            }
            sb.append(s.toUpperCase());
            if (i < bytes.length - 1) sb.append(':');
        }
        return sb.toString();
    }

    public boolean isSignatureValid() {
        if (expectedSha1 != null) {
            // Both sides are trimmed but compared case-sensitively, so a lower-case expected value
            // never matches.
            actualSha1 = actualSha1.trim();
            expectedSha1 = expectedSha1.trim();
            boolean ret = actualSha1.equals(expectedSha1);
            if (ret == true) {
                return true;
            } else {
                return false;
            }
        } else {
            // A null expected value logs an error and counts as invalid.
            Log.e("SignCheck", "未给定真实的签名 SHA-1 值");
        }
        return false;
    }

    public String getSignatureSha1() {
        PackageManager pm = context.getPackageManager();
        String pkgName = context.getPackageName();
        PackageInfo pinfo = null;
        try {
            // GET_SIGNATURES returns the package's signing certificates; only the first one is
            // hashed below.
            pinfo = pm.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        byte[] cert = pinfo.signatures[0].toByteArray();
        ByteArrayInputStream input = new ByteArrayInputStream(cert);
        CertificateFactory cf = null;
        try {
            cf = CertificateFactory.getInstance("X509");
        } catch (Exception e) {
            e.printStackTrace();
        }
        X509Certificate c = null;
        try {
            c = (X509Certificate) cf.generateCertificate(input);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String hexString = null;
        try {
            MessageDigest md;
            md = MessageDigest.getInstance("SHA1");
            // The digest covers the whole encoded certificate, not only its public key.
            byte[] publicKey = md.digest(c.getEncoded());
            hexString = bytesToHex(publicKey);
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        } catch (CertificateEncodingException e) {
            e.printStackTrace();
        }
        // Stays null if the digest or encoding step throws.
        return hexString;
    }
}

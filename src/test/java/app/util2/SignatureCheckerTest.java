/*
 * Puts a self-signed certificate into the app's package info in Robolectric and checks
 * SignatureChecker against expected SHA-1 fingerprints. Only the certificate's own fingerprint is
 * accepted; a different value and an empty expected value are both rejected.
 */
package app.util2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The splash screen's check of the app's signing certificate. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SignatureCheckerTest {

    /** A self-signed test certificate (DER); its SHA-1, by openssl, is CERT_SHA1. */
    private static final String CERT =
            "MIIBODCB3qADAgECAgkA4WDyPCkkhZ8wCgYIKoZIzj0EAwIwDzENMAsGA1UEAxMEVGVzdDAgFw0yNjEyMTUwNjIxMzla"
            + "GA8yMTI2MTEyMTA2MjEzOVowDzENMAsGA1UEAxMEVGVzdDBZMBMGByqGSM49AgEGCCqGSM49AwEHA0IABNVO2U46IpJp"
            + "8RLS8acFqtuwoQ/ehQrZl9p2KgWbkqWTFioGDafhtbJFGK2gwdWbuVLwyIJwmpUEZGTGtrCPOJSjITAfMB0GA1UdDgQW"
            + "BBRMyPJWuLlRlhSl/IKhUL1tX4+9KzAKBggqhkjOPQQDAgNJADBGAiEA8vdEaWz74VZVebNtlQBIffXc20kO6vyAbMzF"
            + "ck6KI+UCIQCijEJuezAOjwq3HBaNXC+IPO+TAErDTF+FARtq18TWYQ==";
    /**
     * Written as 20 upper-case hex bytes separated by colons, the format the checker is given.
     */
    private static final String CERT_SHA1 = "8D:BF:A2:95:C9:BB:58:81:FD:C9:53:7C:A7:01:E4:AC:E3:CF:67:89";

    @Test
    public void acceptsOnlyTheSigningCertificatesFingerprint() {
        Context context = RuntimeEnvironment.getApplication();
        // Robolectric's mutable package info for this app, which lets the test set the signatures
        // the checker reads.
        PackageInfo info = shadowOf(context.getPackageManager())
                .getInternalMutablePackageInfo(context.getPackageName());
        // The Base64 text is decoded into the DER bytes of one signature, which replaces any
        // signatures already there.
        info.signatures = new Signature[]{new Signature(Base64.decode(CERT, Base64.DEFAULT))};

        assertTrue(new SignatureChecker(context, CERT_SHA1).isSignatureValid());
        // This value has the same format and length as the real fingerprint but a different value,
        // so only the value decides the result.
        assertFalse("an unknown certificate", new SignatureChecker(context,
                "00:11:22:33:44:55:66:77:88:99:AA:BB:CC:DD:EE:FF:00:11:22:33").isSignatureValid());
        assertFalse("no expected value", new SignatureChecker(context, "").isSignatureValid());
    }
}

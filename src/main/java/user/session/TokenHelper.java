/*
 * Returns the current Facebook access token string, or null when no token is set.
 */
package user.session;

import com.facebook.AccessToken;

public class TokenHelper {

    public static String getAccessToken() {
        String token = null;
        AccessToken ats = AccessToken.getCurrentAccessToken();
        if (ats != null) {
            token = ats.getToken();
        }
        return token;
    }
}

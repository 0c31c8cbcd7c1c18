/*
 * Receives the activity result, or the start error, for a request code; both methods do nothing
 * unless overridden, so a subclass implements only what it needs.
 */
package app.route.callback;

import android.content.Intent;

public abstract class ResultCallback {

    public void onResult(int requestCode, int resultCode, Intent data) {
    }

    public void onError(String error) {
    }
}

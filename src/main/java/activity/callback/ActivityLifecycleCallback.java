/*
 * Declares hooks that match Android activity lifecycle events, each given the BaseActivity
 * concerned, so an implementation can be stored in ActivityCallbackHub's callback field.
 */
package activity.callback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talnero.base.activity.BaseActivity;

public interface ActivityLifecycleCallback {
    public void onCreate(BaseActivity activity, Bundle savedInstanceState);

    public void onSaveInstanceState(BaseActivity activity, Bundle outState);

    public void onStart(BaseActivity baseActivity);

    /**
     * Takes the incoming base context and returns the Context to attach instead, which lets an
     * implementation wrap or replace it.
     */
    public Context attachBaseContext(Context context);

    public boolean onBackPressed(BaseActivity baseActivity);

    public boolean onPause(BaseActivity baseActivity);

    public void onDestroy(BaseActivity baseActivity);

    public void onActivityResult(BaseActivity baseActivity, int requestCode, int resultCode, Intent data);

    public void onWindowFocusChanged(BaseActivity baseActivity, boolean hasFocus);
}

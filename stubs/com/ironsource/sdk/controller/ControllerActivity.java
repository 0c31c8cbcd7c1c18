// Stand-in for com.ironsource.sdk.controller.ControllerActivity (ironSource SDK, not served
// here): the SDK's ad activity; the app names only its class to skip it in lifecycle forwarding.
package com.ironsource.sdk.controller;

import android.app.Activity;

public class ControllerActivity extends Activity {
}

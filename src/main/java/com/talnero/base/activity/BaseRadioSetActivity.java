/*
 * A settings-style base screen: onCreate prepares the window, inflates a fixed layout, shows the
 * subclass title, then calls the initContainerView hook and binds two buttons to the onOkAction
 * and onCancelAction hooks, all empty here for subclasses to fill.
 */
package com.talnero.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talnero.core.utils.Utils;
import com.talnero.frame.R;

public class BaseRadioSetActivity extends BaseActivity {

    @Override
    public void finish() {
        super.finish();
        // Called right after finish so this transition replaces the default exit animation.
        overridePendingTransition(R.anim.b, R.anim.a);
    }

    @Override
    public int getPrimaryDarkColor() {
        return R.color.f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate; passes 4 on pad devices and 1 otherwise.
        Utils.r(this, Utils.d(this) == Utils.DEVICETYPE.DEVICE_PAD ?  4 : 1);
        // no title bar
        requestWindowFeature(1);
        // The window feature request must precede setContentView or Android throws.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.q);
        ((TextView) findViewById(R.id.V)).setText(getTitleRes());
        // Runs after setContentView, so overrides can look up views in the layout.
        initContainerView();
        initButtonView();
    }

    @Override
    public String getFeatureId() {
        return "Settings";
    }

    public int getTitleRes() {
        return -1;
    }

    public void initContainerView() {
    }

    private void initButtonView() {
        findViewById(R.id.E).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseRadioSetActivity.this.onOkAction();
            }
        });
        findViewById(R.id.D).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseRadioSetActivity.this.onCancelAction();
            }
        });
    }

    public void onOkAction() {
    }

    public void onCancelAction() {
    }

    public boolean isUseWhiteTheme() {
        return true;
    }
}

/*
 * Concrete ad dialog whose only override supplies the layout; all loading and rendering comes from
 * BaseAdDialog.
 */
package app.ad.dialog;

import android.app.Activity;

import com.telvolor.common.R;

public class DefaultAdDialog extends BaseAdDialog {


    public DefaultAdDialog(Activity activity, String resourceId, String pveCur) {
        super(activity, resourceId, pveCur);
    }

    @Override
    public int getLayoutId() {
        return R.layout.a;
    }
}

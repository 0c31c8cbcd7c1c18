package app.notify.timer;

import com.telvolor.common.base.BaseActivity;

/**
 * Single shared helper, created the first time getInstance is called.
 */
public class ActivityHelper {
    public static ActivityHelper instance;
    
    public static ActivityHelper getInstance() {
        if (instance == null) {
            instance = new ActivityHelper();
        }
        return instance;
    }

    public void bind(BaseActivity activity) {

    }
}

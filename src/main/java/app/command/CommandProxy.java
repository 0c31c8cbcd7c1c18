/*
 * Handles push commands as the handler registered with the push SDK, routing each by its intent
 * event code. Code 1 tries to open the extra as a deep link. Code 60 reports a "push_open" event,
 * then parses the extra as JSON into a NotifyBean and starts a screen chosen from its open_type.
 * init() must run first, since it creates the Gson instance that parsing needs, applies push
 * settings and registers this handler and a listener.
 */
package app.command;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.telvolor.wallpaper.SplashActivity;
import com.telvolor.wallpaper.data.model.NotifyBean;
import com.telvolor.wallpaper.ui.BrowserActivity;

import app.notify.launch.ActivityLauncher;
import app.notify.push.PushListener;

import app.common.AppContext;
import framework.base.utils.stats.StatsUtil;
import sdk.push.PushManager;
import sdk.push.command.CommandHandler;
import sdk.push.command.CommandManager;
import sdk.push.settings.PushSettings;

import java.util.LinkedHashMap;
import java.util.Map;

public class CommandProxy implements CommandHandler {
    /**
     * Null until init(); calling openNotification earlier fails inside the try block, is caught,
     * and opens nothing.
     */
    public Gson gson;

    /**
     * The instance is built when this holder class is first loaded, which happens on the first
     * getInstance() call.
     */
    public static final class InstanceHolder {
        public static final CommandProxy instance = new CommandProxy();

        public static CommandProxy get() {
            return InstanceHolder.instance;
        }
    }

    public static CommandProxy getInstance() {
        return InstanceHolder.get();
    }

    public CommandProxy() {
    }

    @Override
    public boolean onCommand(Context context, String s, int intentEvent, String extra, boolean isMNC) {
        this.dispatch(context, intentEvent, extra);
        return false;
    }

    @Override
    public boolean onUrlCommand(Context context, String url, int intentEvent, String extra, boolean isMNC, String from) {
        this.dispatch(context, intentEvent, extra);
        return false;
    }

    // 解析push
    public synchronized void handlePush(Context context, int intentEvent) {
        PushManager.getInstance().parsePush(context, intentEvent);
    }

    public final void openNotification(Context context, String data){
        if (!TextUtils.isEmpty(data)){
            // Empty data returns at once; JSON that fails to parse leaves notifyBean null, which
            // also returns without starting anything.
            NotifyBean notifyBean = null;
            try {
                notifyBean = gson.fromJson(data, NotifyBean.class);
            }catch (Exception e){
                e.printStackTrace();
            }
            if (null == notifyBean){
                return;
            }

            // Maps open_type to a branch: "2" to 0, "3" to 1, "4" to 2, "1" to 3. Other values,
            // and a missing one, stay -1.
            int pushType = -1;
            String type = notifyBean.getOpen_type() == null ? "" : notifyBean.getOpen_type();
            switch (type){
                case "2":
                    pushType = 0;
                    break;
                case "3":
                    pushType = 1;
                    break;
                case "4":
                    pushType = 2;
                    break;
                case "1":
                    pushType = 3;
                    break;
            }

            Intent intent;
            switch (pushType){
                // Opens the splash screen with key_notification_common set to 1029.
                case 0:
                    intent = new Intent(context, SplashActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("key_notification_common", 1029);
                    intent.putExtras(bundle);
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an
                    // Activity, such as an application or service context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    break;
                case 1:
                    // With no web URL this falls back to a plain splash screen; otherwise the
                    // browser screen gets the URL and title.
                    if (TextUtils.isEmpty(notifyBean.getWeb_url())){
                        intent = new Intent(context, SplashActivity.class);
                    }else{
                        intent = new Intent(context, BrowserActivity.class);
                        Bundle browserExtras = new Bundle();
                        browserExtras.putString("lansatix_privacy_policy_url_key", notifyBean.getWeb_url());
                        browserExtras.putString("lansatix_title_key", notifyBean.getWeb_title());
                        intent.putExtras(browserExtras);
                    }
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    break;
                case 2:
                    intent = new Intent(context, SplashActivity.class);
                    Bundle ba = new Bundle();
                    // Splash gets code 1030 plus web_url, which may be null or empty here since it
                    // is not checked.
                    ba.putInt("key_notification_common", 1030);
                    ba.putString("web_url", notifyBean.getWeb_url());
                    intent.putExtras(ba);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    break;
                // Covers pushType 3 (open_type "1") and -1 alike, so both open a plain splash
                // screen.
                default:
                    intent = new Intent(context, SplashActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            // Each branch assigns intent, so an activity is always started once parsing succeeds.
            context.startActivity(intent);
        }
    }


    public final void dispatch(Context context, int intentEvent, String extra) {
        Log.d("CommandProxy", "intent_event--->" + intentEvent + "--->data--->" + extra);
        switch (intentEvent) {
            case 1:
                // Records the outcome; for example, a failed empty extra gives {result=failure,
                // deeplink=NULL}.
                Map attributes = new LinkedHashMap();
                boolean success = ActivityLauncher.openIfResolvable(context, extra);
                if (success) {
                    attributes.put("result", "success");
                    attributes.put("deeplink", extra);
                } else {
                    attributes.put("result", "failure");
                    if(!TextUtils.isEmpty(extra)) {
                        attributes.put("deeplink", extra);
                    } else {
                        attributes.put("deeplink", "NULL");
                    }
                }

                break;
            // The click is reported before parsing, so it is counted even when the notification
            // data is empty or invalid.
            case 60:
                // 上报点击
                StatsUtil.reportEvent(AppContext.getContext(), "push_open");
                openNotification(context, extra);
                break;
            default:
                break;
        }
    }

    public void init(){
        gson = new Gson();
        //初始化push
        PushManager.getInstance().setSettings(new PushSettings());
        CommandManager.registerHandler(this);
        CommandManager.setListener(new PushListener());
    }
}

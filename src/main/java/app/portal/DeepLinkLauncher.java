/*
 * Launches an app by package and optional class name, and can re-launch an installed package that
 * has a stored CPI record. launchDeepLink either hands the package to the bridge in bridge mode or
 * launches it locally and reports stats on success. prefetch looks the package up on a worker task
 * and, when a record exists and the package is installed, calls launchAgain. prefetchIfAllowed
 * gates this on one of two config switches.
 */
package app.portal;

import android.content.Context;
import android.text.TextUtils;

import app.apk.observer.CpiItem;
import ad.attribution.CpiConfig;
import app.common.AppContext;
import app.common.CpiPolicy;
import app.storage.CpiDatabase;
import base.upload.UploadRequest;
import ads.link.LinkChecker;
import ads.runtime.RuntimeMode;
import ads.stats.StatsSender;
import app.ads.Task2;
import app.ads.TaskExecutor;
import app.ads.TopActivityProvider;
import app.bridge.BridgeManager;
import san.cpi.CpiRecord;

public class DeepLinkLauncher {

    public static void launchAgain(Context ctx, String className, String pkg) {
        launchDeepLink(ctx, className, pkg);
    }

    public static void launchDeepLink(Context context, String className, String pkgName) {
        // A null context or an empty package name makes the call a silent no-op.
        if (context == null || TextUtils.isEmpty(pkgName)) {
            return;
        }
        if (RuntimeMode.isBridgeMode()) {
            // In bridge mode only the package name is passed on; className is not used.
            BridgeManager.performAction(pkgName);
            return;
        }
        // Stats are reported only when the local launch succeeds.
        boolean ok = LinkChecker.launch(context, pkgName, className);
        if (ok) {
            StatsSender.reportLaunch(context, pkgName);
        }
    }

    public static void prefetch(final UploadRequest task) {
        final Context appContext = AppContext.getContext();
        if (appContext == null) return;

        if (task == null) return;
        TaskExecutor.getInstance().submit(new Task2() {
            public CpiItem cpiItem;

            @Override
            public void execute() {
                CpiDatabase db = CpiDatabase.getInstance(AppContext.getContext());
                CpiRecord r = db.findRecord(task.packageName,
                        null);
                // Without a record, cpiItem stays null and the callback does nothing.
                if (r == null) return;
                try {
                    CpiItem item = new CpiItem();
                    item.setPackageName(task.packageName);
                    item.setVersionCode(r.versionCode);
                    item.addExtra("portal", r.portal);
                    item.addExtra("url", r.url);
                    item.addExtra("id", r.id);
                    cpiItem = item;
                } catch (Exception e) {
                }
            }

            @Override
            public void callBack(Exception exception) {
                // cpiItem only marks that a record was found; its fields are not read here, and
                // failures from the launch are swallowed.
                if (cpiItem == null) return;
                if (CpiPolicy.isInstalled(appContext, task.packageName)) {
                    try {
                        launchAgain(AppContext.getContext(), task.className, task.packageName);
                    } catch (Exception e) {
                        // ignore
                    }
                }
            }
        });
    }

    public static void prefetchIfAllowed(UploadRequest task) {
        // Switch 2 applies while an ad is showing, and switch 1 otherwise.
        final boolean enabled = TopActivityProvider.getInstance().isAdShowing()
                ? CpiConfig.isEnabled(2)
                : CpiConfig.isEnabled(1);
        if (enabled) {
            prefetch(task);
        }
    }

}

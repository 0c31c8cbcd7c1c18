/*
 * Finds a process name from three sources in order: the ActivityManager's running-process list,
 * then Application.getProcessName() for the current process on API 28 and up, then the process's
 * /proc cmdline file. isMainProcess compares a name found this way with the package name.
 */
package framework.base.utils.misc.process;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import app.common.AppContext;

/**
 * Process names, to tell the app's main process from its others (":remote" services and the
 * like), whose name is the package name with a suffix.
 */
public class ProcessUtils {

    /**
     * The name of the process with this pid, or null when it cannot be found.
     */
    public static String getProcessName(int pid) {
        Context context = AppContext.getContext();
        if (context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // getRunningAppProcesses can return null or list only this app's own processes, which
            // is why the fallbacks follow.
            List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    // Entries with an empty name are skipped rather than returned, so the search
                    // moves on to the next source.
                    if (info != null && info.pid == pid && !TextUtils.isEmpty(info.processName)) {
                        return info.processName;
                    }
                }
            }
        }
        // Application.getProcessName describes only the calling process, so it is used only when
        // pid is this process's own.
        if (pid == Process.myPid() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String name = Application.getProcessName();
            if (!TextUtils.isEmpty(name)) {
                return name;
            }
        }
        return readCmdline(pid);
    }

    /**
     * The main process is the one named exactly as the package.
     */
    public static boolean isMainProcess(Context context, String processName) {
        // Only an exact match counts, so the package name plus ":remote" is not main, and a null
        // or empty name never is.
        return context != null && !TextUtils.isEmpty(processName)
                && TextUtils.equals(context.getPackageName(), processName);
    }

    private static String readCmdline(int pid) {
        try (InputStream in = new FileInputStream("/proc/" + pid + "/cmdline")) {
            // Only the first read, of at most 256 bytes, is used, so a longer name is cut short.
            byte[] buffer = new byte[256];
            int length = in.read(buffer);
            if (length <= 0) {
                return null;
            }
            int end = 0;
            // cmdline separates arguments with NUL bytes; the name ends at the first NUL or at the
            // end of the data read.
            while (end < length && buffer[end] != 0) {
                end++;
            }
            // For example, the package name followed by a NUL and more arguments yields just the
            // package name; trim then strips surrounding spaces.
            String name = new String(buffer, 0, end, StandardCharsets.UTF_8).trim();
            return name.isEmpty() ? null : name;
        } catch (IOException e) {
            return null;
        }
    }
}

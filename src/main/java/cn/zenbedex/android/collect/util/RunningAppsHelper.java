package cn.zenbedex.android.collect.util;

import android.Manifest;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;

import java.util.List;

/**
 * Holds helpers that read running tasks, plus a hex-and-XOR string decoder used for this class's
 * string literals.
 */
public class RunningAppsHelper {
    
		
	// 加密的字符串表，本类中未使用
	private static final String[] STRINGS_A = new String[]{decode("724461072e08241e39183452",63), decode("72266165286d2865236c68",93), decode("726c612f3e2b2a26252a272a64",23), decode("767167796c70273f28353e28382572",14), decode("726b612827353323212f66",16), decode("726e612d22293e3579",21), decode("7204614737563f583d5c7a",127), decode("721c615f3940265967",103), decode("72236160207f206061",88), decode("722261613c73306d36763f3f",89), decode("725c611f3c093a44754b7f5d625b6f11",39), decode("72346177237e287f316670",79), decode("72726131363d2f3e2e3767",9), decode("7275613628382e3925396e",14), decode("72176154235d325f6a",108), decode("726c612f2e222b32272967",23), decode("727d613e36322d33316e",6), decode("7218615b3c473d50",99), decode("72056146275a3017",126), decode("72106153355d2416",107), decode("721e615d22552e482f13",101), decode("72246167226b316f22662224",95), decode("726d612e2325216e",22), decode("7208614b2b402b59",115), decode("7260612320222b37372e3173",27), decode("7229616a22622e71212a",82), decode("720e614d274c3d5a3647200c",117), decode("7278613b3e233c3d67",3), decode("720a614938573f5e2c4f2a446c",113), decode("7268612b22293932242f272268",19), decode("720a234a385d33557c",112), decode("720761443b5334",124), decode("7258611b3f19240a3b41",35), decode("725461173c09301a36072c1523",47), decode("727461373538297f",15), decode("721c615f284a3f4a344b29582651241a",103), decode("727e613d2a2e3925203729376b",5), decode("724261013e193c0767",57), decode("722e616d29793e7936717d",85), decode("726d612e2e3c283a75",22), decode("726761243d3339363f3b296c",28), decode("725661152c1e25112c1e2b1f2256",45), decode("722061632c6f2c743d7a78",91), decode("726161222e2e2a202261",26), decode("72316172227a23772b623a6c7f",74)};

    private static final String[] STRINGS_B = new String[]{decode("3f05200b20",63)};

    private static final String[] STRINGS_C = new String[]{decode("52134e1f4b237e28773b623325",79)};

    /**
	 * 获取正在运行的进程列表，Context参数仅为了校验权限是否满足，目前仅判断android.permission.GET_TASKS权限，满足后才调用系统API
	 */
	public static String getRunningAppNames(Context context, ActivityManager activityManager) {
		// Without the permission the system call is skipped and a fixed decoded marker string is
		// returned in place of any package names.
		if (!PermissionUtils.checkPermissionGranted(context, Manifest.permission.GET_TASKS)) {
			return decode("7c5477545b7b4665",39);
		}
		// Integer.MAX_VALUE places no cap on how many tasks the system may return.
		List<RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(Integer.MAX_VALUE);
		StringBuilder builder = new StringBuilder();
		for (RunningTaskInfo info : runningTaskInfos) {
			String pkg = info.baseActivity.getPackageName();
			// The separator goes only between entries, so an empty task list yields an empty
			// string.
			if (builder.length() > 0) {
				builder.append(decode("3d",0));
			}
			builder.append(pkg);
		}
		return builder.toString();
	}

    /**
     * Two hex characters form one byte, so an odd trailing character is dropped. An empty input
     * fails on bytes[0], and any failure is caught and returns "".
     */
    public static String decode(String s, int iteration) {
        try {
            String HEX = "0123456789abcdef";
            int len = s.length() / 2;
            char[] strs = s.toCharArray();
            byte[] bytes = new byte[len];
            for (int i = 0; i < len; i++) {
                int pos = i * 2;
                bytes[i] = (byte) (((HEX.indexOf(strs[pos]) << 4) | HEX.indexOf(strs[pos+1])));
            }
            byte b = (byte)(0x77^iteration);
            // Only the first byte is fixed with the constant 17. Each later byte is XORed with the
            // previous encoded byte and with 0x77^iteration, so bytes must be decoded in order.
            bytes[0] ^= 17;
            byte aut = bytes[0];
            for (int i = 1; i < len; i++) {
                byte num = bytes[i];
                bytes[i] ^= aut;
                bytes[i] ^= b;
                // This keeps the encoded value, not the decoded one, as the key for the next byte.
                aut = num;
            }
            String ret = new String(bytes, "utf-8");

            return ret;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }



}

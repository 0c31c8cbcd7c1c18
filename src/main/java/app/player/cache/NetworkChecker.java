/*
 * Reports the network as available when either flag of the pair from NetUtils.getNetworkState is
 * true.
 */
package app.player.cache;

import android.content.Context;
import android.util.Pair;

import com.talnero.core.net.NetUtils;

public class NetworkChecker {
    public static boolean isNetworkAvailable(Context context) {
        Pair<Boolean, Boolean> pair = NetUtils.getNetworkState(context);
        return pair.first || pair.second;
    }
}

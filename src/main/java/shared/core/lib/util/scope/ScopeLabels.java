/*
 * Turns a {lower, upper} long pair into an interval label, printing the open ends as infinity.
 */
package shared.core.lib.util.scope;

/**
 * Text labels for value buckets given as {lower, upper} (lower exclusive, upper inclusive, -1 =
 * unbounded above, Long.MIN_VALUE = unbounded below), e.g. "(5,10]", "(600,+∞)".
 */
public class ScopeLabels {

    public static String format(long[] scope) {
        // A null array or one with fewer than two elements gives ""; elements past index 1 are
        // ignored.
        if (scope == null || scope.length < 2) {
            return "";
        }
        String lower = scope[0] == Long.MIN_VALUE ? "-∞" : String.valueOf(scope[0]);
        // Only -1 means open above, so {600, -1} gives "(600,+∞)", while any other negative upper
        // bound prints as a number.
        if (scope[1] == -1) {
            return "(" + lower + ",+∞)";
        }
        return "(" + lower + "," + scope[1] + "]";
    }
}

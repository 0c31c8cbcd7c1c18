/*
 * Lookup table from a numeric click action type to the class name of its handler, kept as a
 * string; only NONE, with type -1, is defined.
 */
package san.action;

/**
 * The click action types the SDK knows, each with the class name of its handler (built by
 * ad.action.ActionFactory through reflection).
 */
public enum ActionTypeEntry {
    NONE(-1, "com.brivatix.mads.action.actiontype.ActionTypeNone");

    public final int type;
    public final String actionClazzName;

    ActionTypeEntry(int type, String actionClazzName) {
        this.type = type;
        this.actionClazzName = actionClazzName;
    }

    /**
     * Null for a type without an entry.
     */
    public static ActionTypeEntry getActionByType(int type) {
        // A linear scan of values(): getActionByType(-1) returns NONE and any other number returns
        // null, so callers must check the result.
        for (ActionTypeEntry entry : values()) {
            if (entry.type == type) {
                return entry;
            }
        }
        return null;
    }
}

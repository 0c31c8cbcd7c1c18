/*
 * Two preload priorities, looked up by name with case ignored.
 */
package com.talnero.siplayer.preload;

public enum Priority {
    NORMAL(),
    IMMEDIATE();

    Priority() {
    }

    public static Priority fromName(String name) {
        Priority[] priorities = values();
        int count = priorities.length;

        for (int i = 0; i < count; ++i) {
            Priority value = priorities[i];
            if (value.name().equalsIgnoreCase(name)) {
                return value;
            }
        }

        // Any unmatched name, null included, falls back to IMMEDIATE rather than NORMAL.
        return IMMEDIATE;
    }
}

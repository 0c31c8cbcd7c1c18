/*
 * Kinds of user agent, each with a string name, looked up by that name.
 */
package com.talnero.entity.item.info;

public enum SZUserAgent$Type {

    RANDOM("random"),
    SYSTEM_UA("default"),
    API("api");


    private String name;

    SZUserAgent$Type(String name) {
        this.name = name;
    }

    /**
     * Scans the constants in order; "default" gives SYSTEM_UA, and an unknown or null name gives
     * null.
     */
    public static SZUserAgent$Type fromName(String name) {
        for (final SZUserAgent$Type item : SZUserAgent$Type.values()) {
            if (item.getName().equals(name)) {
                return item;
            }
        }
        return null;
    }

    public String getName() {
        return name;
    }
}

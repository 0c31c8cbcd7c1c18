/*
 * Holds a channel's four values, fixed at construction. It is Serializable so it can be written
 * with Java serialization, and its text form shows only the id and the name.
 */
package com.talnero.entity;

import java.io.Serializable;

/**
 * One channel of a tab's channel strip (com.talnero.maintab): its id, the title its tab shows,
 * whether it is built into the app (rather than fetched) and whether it is selected by default.
 */
public class NaviEntity implements Serializable {

    private final String id;
    private final String name;
    private final boolean buildIn;
    private final boolean isDefault;

    public NaviEntity(String id, String name, boolean buildIn, boolean isDefault) {
        this.id = id;
        this.name = name;
        this.buildIn = buildIn;
        this.isDefault = isDefault;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isBuildIn() {
        return buildIn;
    }

    public boolean isDefault() {
        return isDefault;
    }

    @Override
    public String toString() {
        // Gives e.g. NaviEntity{7, News}; the two flags are left out.
        return "NaviEntity{" + id + ", " + name + "}";
    }
}

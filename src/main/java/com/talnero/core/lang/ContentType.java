/*
 * Lists the five content kinds a local item or group can have.
 */
package com.talnero.core.lang;

/**
 * Kind of a local content item or group.
 */
public enum ContentType {
    PHOTO,
    VIDEO,
    MUSIC,
    APP,
    FILE
}

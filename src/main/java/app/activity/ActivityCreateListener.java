/*
 * Single callback with no arguments and no result, run to signal creation.
 */
package app.activity;

public interface ActivityCreateListener {
    void onCreate();
}

/*
 * Holds the enums the download classes share. Feature, the purpose a task is created with, is the
 * only one, and the private constructor keeps the class from being instantiated.
 */
package com.talnero.net.download;

/**
 * Shared definitions of the download layer.
 */
public final class Defs {

    private Defs() {
    }

    /**
     * What a download is for; the scheduler ranks tasks by it (app.download.scheduler.DLPriority).
     */
    public enum Feature {
        /** A package that upgrades the app. */
        UpgradePkgDl,
        /** Video data cached ahead of playback. */
        VideoCache,
        /** A package of hybrid (web) content. */
        HybridPkgDl,
        /** Any other download. */
        Normal
    }
}

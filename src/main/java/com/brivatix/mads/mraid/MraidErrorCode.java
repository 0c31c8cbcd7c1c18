/*
 * Says how an MRAID web view failed: a load error or a gone render process.
 */
package com.brivatix.mads.mraid;

/**
 * Failures of an MRAID ad's web view.
 */
public enum MraidErrorCode {
    LOAD_FAILED,
    RENDER_PROCESS_GONE_WITH_CRASH,
    RENDER_PROCESS_GONE_UNSPECIFIED
}

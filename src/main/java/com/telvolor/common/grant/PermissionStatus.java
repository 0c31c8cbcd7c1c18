package com.telvolor.common.grant;

/**
 * Outcome of a permission check. Only AGREE is documented, as granted.
 */
public enum PermissionStatus {

    /**
     * This permission is granted.
     */
    AGREE,


    REFUSE,


    FORBID,
}

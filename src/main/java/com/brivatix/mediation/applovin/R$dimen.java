/*
 * Declares an empty final class with no members or resource constants.
 */
package com.brivatix.mediation.applovin;

public final class R$dimen {}

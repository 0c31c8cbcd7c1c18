/*
 * Declares an empty final class with no members or resource constants.
 */
package com.brivatix.mediation.admob;

public final class R$plurals {}

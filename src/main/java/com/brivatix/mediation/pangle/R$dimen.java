/*
 * Declares an empty public final class that has no fields or methods.
 */
package com.brivatix.mediation.pangle;

public final class R$dimen {
}

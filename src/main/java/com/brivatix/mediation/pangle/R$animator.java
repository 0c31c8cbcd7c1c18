/*
 * Declares an empty public final class with no fields or methods.
 */
package com.brivatix.mediation.pangle;

public final class R$animator {
}

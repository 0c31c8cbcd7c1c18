/*
 * Declares an empty public final class whose body declares nothing at all.
 */
package com.brivatix.mediation.pangle;

public final class R$style {
}

/*
 * Declares an empty public final class with no declarations in its body.
 */
package com.brivatix.mediation.pangle;

public final class R$plurals {
}

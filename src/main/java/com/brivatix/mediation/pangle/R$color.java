/*
 * Declares an empty public final class; nothing is declared inside it.
 */
package com.brivatix.mediation.pangle;

public final class R$color {
}

/*
 * Declares an empty public final class; its body contains no members.
 */
package com.brivatix.mediation.pangle;

public final class R$layout {
}

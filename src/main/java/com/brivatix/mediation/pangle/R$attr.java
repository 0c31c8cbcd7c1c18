/*
 * Declares an empty public final class; it defines no members here.
 */
package com.brivatix.mediation.pangle;

public final class R$attr {
}

/*
 * Declares an empty public final class; no members are defined inside.
 */
package com.brivatix.mediation.pangle;

public final class R$styleable {
}

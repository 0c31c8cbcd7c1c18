/*
 * Declares an empty public final class that holds no members at all.
 */
package com.brivatix.mediation.pangle;

public final class R$anim {
}

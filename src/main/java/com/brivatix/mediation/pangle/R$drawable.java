/*
 * Declares an empty public final class with an empty body and no members.
 */
package com.brivatix.mediation.pangle;

public final class R$drawable {
}

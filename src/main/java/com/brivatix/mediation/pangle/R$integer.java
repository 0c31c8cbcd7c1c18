/*
 * Declares an empty public final class, with no members declared inside.
 */
package com.brivatix.mediation.pangle;

public final class R$integer {
}

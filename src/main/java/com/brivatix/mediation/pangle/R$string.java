/*
 * Declares an empty public final class, without any fields or methods.
 */
package com.brivatix.mediation.pangle;

public final class R$string {
}

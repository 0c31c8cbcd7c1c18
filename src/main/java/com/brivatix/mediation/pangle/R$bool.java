/*
 * Declares an empty public final class in this package, without members.
 */
package com.brivatix.mediation.pangle;

public final class R$bool {
}

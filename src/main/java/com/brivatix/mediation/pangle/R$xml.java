/*
 * Declares an empty public final class with no fields, methods or types.
 */
package com.brivatix.mediation.pangle;

public final class R$xml {
}

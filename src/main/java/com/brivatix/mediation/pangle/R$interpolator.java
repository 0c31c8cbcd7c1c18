/*
 * Declares an empty public final class holding no fields or methods here.
 */
package com.brivatix.mediation.pangle;

public final class R$interpolator {
}

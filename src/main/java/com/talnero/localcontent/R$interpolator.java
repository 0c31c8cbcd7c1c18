/*
 * Declares the empty final class R$interpolator, with no fields or methods.
 */
package com.talnero.localcontent;

public final class R$interpolator {}

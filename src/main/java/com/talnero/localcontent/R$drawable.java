/*
 * Declares the empty final class R$drawable, with no fields or methods.
 */
package com.talnero.localcontent;

public final class R$drawable {}

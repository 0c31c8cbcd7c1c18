/*
 * Declares the empty final class R$color, with no fields or methods.
 */
package com.talnero.localcontent;

public final class R$color {}

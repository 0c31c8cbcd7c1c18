/*
 * Declares the empty final class R$styleable, with no fields or methods.
 */
package com.talnero.localcontent;

public final class R$styleable {}

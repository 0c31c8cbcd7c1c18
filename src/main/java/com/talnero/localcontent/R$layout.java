/*
 * Declares the empty final class R$layout, with no fields or methods.
 */
package com.talnero.localcontent;

public final class R$layout {}

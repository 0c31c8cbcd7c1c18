/*
 * Declares the empty final class R$style, with no fields or methods.
 */
package com.talnero.localcontent;

public final class R$style {}

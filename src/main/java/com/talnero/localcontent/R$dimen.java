/*
 * Declares the empty final class R$dimen, with no fields or methods.
 */
package com.talnero.localcontent;

public final class R$dimen {}

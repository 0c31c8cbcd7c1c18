/*
 * Declares the empty final class R$bool, with no fields or methods.
 */
package com.talnero.localcontent;

public final class R$bool {}

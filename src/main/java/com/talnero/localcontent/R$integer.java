/*
 * Declares the empty final class R$integer, with no fields or methods.
 */
package com.talnero.localcontent;

public final class R$integer {}

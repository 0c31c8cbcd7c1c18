/*
 * Declares the empty final class R$attr, with no fields or methods.
 */
package com.talnero.localcontent;

public final class R$attr {}

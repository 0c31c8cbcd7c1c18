/*
 * Declares the empty final class R$id, with no fields or methods.
 */
package com.talnero.localcontent;

public final class R$id {}

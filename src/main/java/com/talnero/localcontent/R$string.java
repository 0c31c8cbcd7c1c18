/*
 * Declares the empty final class R$string, with no fields or methods.
 */
package com.talnero.localcontent;

public final class R$string {}

/*
 * Declares the empty final class R$anim, with no fields or methods.
 */
package com.talnero.localcontent;

public final class R$anim {}

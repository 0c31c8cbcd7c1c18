/*
 * Declares an empty public final class; it carries no fields or methods.
 */
package com.brivatix.mediation.pangle;

public final class R$id {
}

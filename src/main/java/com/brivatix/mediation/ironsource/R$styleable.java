/*
 * Declares an empty final class whose only member is a public no-argument constructor.
 */
package com.brivatix.mediation.ironsource;

public final class R$styleable {
    public R$styleable() {
        super();
    }
}

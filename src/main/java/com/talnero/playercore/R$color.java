/*
 * Final class holding one compile-time int constant, colorId, and nothing else.
 */
package com.talnero.playercore;

public final class R$color {
    public static final int colorId = 2131100259; // 0x7f060263
}

/*
 * Empty final class with no fields, constants or methods declared.
 */
package com.talnero.playercore;

public final class R$anim {

}

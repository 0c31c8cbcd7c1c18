/*
 * Empty final class with no fields, constants or methods declared.
 */
package com.talnero.player.cacheproxy;

public final class R$string {

}

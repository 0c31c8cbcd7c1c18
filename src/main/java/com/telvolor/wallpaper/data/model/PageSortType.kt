/*
 * Pairs a name with an integer id; data-class equality compares both.
 */
package com.telvolor.wallpaper.data.model

data class PageSortType(val name: String, val id: Int)

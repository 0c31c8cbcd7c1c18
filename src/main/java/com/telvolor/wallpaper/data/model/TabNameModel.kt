/*
 * Same name-and-id shape as PageSortType, kept as a distinct type.
 */
package com.telvolor.wallpaper.data.model

data class TabNameModel(val name: String, val id: Int)

/*
 * Gson type token that keeps the ArrayList<PageSortType> element type for deserialization.
 */
package com.telvolor.wallpaper.adapter

import com.google.gson.reflect.TypeToken
import com.telvolor.wallpaper.data.model.PageSortType

import java.util.ArrayList

class SortTypeListToken : TypeToken<ArrayList<PageSortType>>()

// Stand-in for com.chad.library.adapter.base.util (BaseRecyclerViewAdapterHelper 3.x, JitPack, not
// served here): the library's row inflation helper.
package com.chad.library.adapter.base.util

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

/**
 * Inflates a row layout for this list, not attached to it.
 */
fun ViewGroup.getItemView(@LayoutRes layoutResId: Int): View {
    return LayoutInflater.from(this.context).inflate(layoutResId, this, false)
}

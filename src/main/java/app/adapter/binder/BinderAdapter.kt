/*
 * Defines an abstract binder for one item type of a list adapter. Subclasses must create their
 * view holder and fill it in convert, and may override the attach, detach, recycle-failure,
 * partial-update and click hooks, which by default do nothing or return false. Two lazily created
 * lists of Int ids are kept, one for clicks and one for long clicks, and each getter pair returns
 * the same live list.
 */
package app.adapter.binder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseBinderAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class BinderAdapter<T, VH : BaseViewHolder> {
    /**
     * lateinit, so reading it before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var context: Context

    /**
     * LazyThreadSafetyMode.NONE takes no lock, so the first access must not race across threads.
     */
    private val clickIdList: ArrayList<Int> by lazy(mode = LazyThreadSafetyMode.NONE) { arrayListOf() }

    private val longClickIdList: ArrayList<Int> by lazy(mode = LazyThreadSafetyMode.NONE) { arrayListOf() }

    fun getClickIds(): ArrayList<Int> {
        return clickIdList
    }

    /**
     * Alias that returns the same list instance, not a copy.
     */
    fun getClickIdsList(): ArrayList<Int> {
        return getClickIds()
    }

    fun getLongClickIds(): ArrayList<Int> {
        return longClickIdList
    }

    fun getLongClickIdsList(): ArrayList<Int> {
        return getLongClickIds()
    }

    fun bindToRecyclerView(adapter: BaseBinderAdapter) {

    }

    /**
     * 创建View Holder
     */
    abstract fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH

    /**
     * 添加到窗口
     */
    open fun onViewAttachedToWindow(holder: VH) {

    }

    /**
     * 移除窗口
     */
    open fun onViewDetachedFromWindow(holder: VH) {

    }

    /**
     * 失败进行回收
     */
    open fun onFailedToRecycleView(holder: VH): Boolean {
        // Returning false tells RecyclerView not to force-recycle a holder that transient state
        // kept from recycling.
        return false
    }

    abstract fun convert(holder: VH, data: T)

    open fun convertPayloads(holder: VH, item: T, payloads: List<Any>) {
    }

    open fun onClick(holder: VH, view: View, data: T, position: Int) {

    }

    /**
     * Returning false leaves the long click unconsumed.
     */
    open fun onLongClick(holder: VH, view: View, data: T, position: Int): Boolean {
        return false
    }

    open fun onChildClick(holder: VH, view: View, data: T, position: Int) {

    }

    open fun onChildLongClick(holder: VH, view: View, data: T, position: Int): Boolean {
        return false
    }
}

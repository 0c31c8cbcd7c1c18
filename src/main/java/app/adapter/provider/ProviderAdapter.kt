/*
 * Defines an abstract provider for one view type of a multi-type list. It reports its view type
 * and layout resource, inflates a BaseViewHolder from that layout by default, and binds each item
 * in convert. The optional hooks for holder creation, attach, detach, partial updates and clicks
 * do nothing or return false unless overridden. It keeps lazily created lists of Int ids for click
 * and long-click registration, and callers change them through the returned instances.
 */
package app.adapter.provider

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.util.getItemView
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.lang.ref.WeakReference

/**
 * 提供者Adapter
 */
abstract class ProviderAdapter<T> {
    /**
     * lateinit, so it must be set before any code here uses it.
     */
    lateinit var context: Context
    /**
     * Created only on first access and without locking (NONE), so first access should stay on one
     * thread.
     */
    private val clickIdList: ArrayList<Int> by lazy(mode = LazyThreadSafetyMode.NONE) { arrayListOf() }

    private val longClickIdList: ArrayList<Int> by lazy(mode = LazyThreadSafetyMode.NONE) { arrayListOf() }

    fun getClickIds(): ArrayList<Int> {
        return clickIdList
    }

    /**
     * Returns the same list as getClickIds, so changes made through either getter are shared.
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

    abstract fun getItemViewType(): Int

    @LayoutRes
    abstract fun getLayoutId(): Int

    /**
     * 创建View Holder
     */
    open fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Inflates getLayoutId() against the parent through the library's getItemView extension.
        // The viewType argument is not used here.
        return BaseViewHolder(parent.getItemView(getLayoutId()))
    }

    /**
     * 创建之后
     */
    open fun onViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
    }

    /**
     * 添加到窗口
     */
    open fun onViewAttachedToWindow(holder: BaseViewHolder) {

    }

    /**
     * 移除窗口
     */
    open fun onViewDetachedFromWindow(holder: BaseViewHolder) {

    }

    /**
     * Binds a full item. For partial rebinding, convertPayloads is called instead, and it does
     * nothing unless overridden.
     */
    abstract fun convert(helper: BaseViewHolder, data: T)

    open fun convertPayloads(helper: BaseViewHolder, item: T, payloads: List<Any>) {
    }

    open fun onClick(helper: BaseViewHolder, view: View, data: T, position: Int) {

    }

    /**
     * Returning false means the long click is not consumed.
     */
    open fun onLongClick(helper: BaseViewHolder, view: View, data: T, position: Int): Boolean {
        return false
    }

    open fun onChildClick(helper: BaseViewHolder, view: View, data: T, position: Int) {

    }

    open fun onChildLongClick(helper: BaseViewHolder, view: View, data: T, position: Int): Boolean {
        return false
    }

    fun bindToRecyclerView(adapter: BaseProviderMultiAdapter<T>) {
        WeakReference(adapter)
    }

}

/*
 * Binds function entries, each shown as an icon, and forwards row clicks to one optional callback
 * set through setListener.
 */
package com.bramerel.synthesis.diy.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bramerel.synthesis.diy.R
import com.bramerel.synthesis.diy.entity.MineFunctionModel

class MineFunctionAdapter(data: List<MineFunctionModel>) : BaseQuickAdapter<MineFunctionModel, BaseViewHolder>(R.layout.item_mine_function, data) {

    private var listener: ((position: Int, item: MineFunctionModel) -> Unit)? = null //回调监听

    fun setListener(listener: (position: Int, item: MineFunctionModel) -> Unit) {
        this.listener = listener
    }

    override fun convert(holder: BaseViewHolder, item: MineFunctionModel) {
        holder.getView<ImageView>(R.id.iv_icon).setImageResource(item.iconResId)
        // The click handler is attached on every bind, and until setListener is called clicks do
        // nothing.
        holder.itemView.setOnClickListener { this.dispatchClick(holder, item, it) }
    }

    private fun dispatchClick(holder: BaseViewHolder, item: MineFunctionModel, view: View) {
        // The position is read when the click happens, so it follows later moves. RecyclerView
        // reports -1 if the holder has no current position.
        listener?.invoke(holder.adapterPosition, item)
    }
}

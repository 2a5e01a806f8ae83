/*
 * Lists membership goods as a single-choice list. The selected row gets a check icon and a
 * highlighted name, and other rows get an unchecked icon and a grey name. Each bind also fills the
 * name and price and shows an extra animated text only when the item has one.
 */
package com.bramerel.synthesis.diy.adapter

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bramerel.synthesis.diy.R
import com.bramerel.synthesis.diy.loginAndVip.model.VipGoodsModel

class VipGoodsAdapter : SelectableAdapter<VipGoodsModel, BaseViewHolder>(R.layout.item_vip_goods) {

    init {
        // The first item starts selected, so there is a default choice before any tap.
        selectedPosition = 0
    }

    override fun convert(holder: BaseViewHolder, item: VipGoodsModel) {
        if (getItemPosition(item) == selectedPosition) {
            holder.setImageResource(R.id.iv_check, R.mipmap.ic_select)
            holder.setTextColor(R.id.tv_goods_name, Color.parseColor("#FFB77C2F"))
        } else {
            holder.setImageResource(R.id.iv_check, R.mipmap.ic_unselect)
            holder.setTextColor(R.id.tv_goods_name, Color.parseColor("#505050"))
        }
        holder.setText(R.id.tv_goods_name, item.accName)
        holder.setText(R.id.tv_price, item.zPrice)
        val tvPaperWork = holder.getView<TextView>(R.id.tv_paper_work)
        // TextUtils.isEmpty treats null and an empty string alike and hides the view for both.
        // Otherwise the animation is reloaded and restarted on every bind.
        if (!TextUtils.isEmpty(item.zPaperWork)) {
            tvPaperWork.visibility = View.VISIBLE
            tvPaperWork.text = item.zPaperWork
            val myAnim = AnimationUtils.loadAnimation(context, R.anim.anim_small)
            tvPaperWork.animation = myAnim
            tvPaperWork.animation.start()
        } else {
            tvPaperWork.visibility = View.GONE
        }
    }
}

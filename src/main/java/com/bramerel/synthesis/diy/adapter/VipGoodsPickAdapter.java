/*
 * Shows membership products as price cards with single selection, starting on the first card. Each
 * bind fills the hot tag, name and current price. It strikes through the original price when one
 * is given. It also flags the card's background and text views as selected when the card's
 * position matches selectedPosition.
 */
package com.bramerel.synthesis.diy.adapter;

import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bramerel.synthesis.diy.R;
import com.bramerel.synthesis.diy.loginAndVip.model.VipGoodsModel;

/**
 * 单选 默认选中第一个
 **/
public class VipGoodsPickAdapter extends SelectableAdapter<VipGoodsModel, BaseViewHolder> {

    public VipGoodsPickAdapter() {
        super(R.layout.rv_item_vip_price);
        selectedPosition = 0;
    }

    @Override
    protected void convert(BaseViewHolder helper, VipGoodsModel item) {
        // The hot tag is visible only when the paperwork text is non-empty.
        boolean isHideHot = TextUtils.isEmpty(item.getPaperWork());
        helper.setVisible(R.id.tv_hot, !isHideHot);
        // The tag text is set even when hidden, so a recycled row never keeps another product's
        // tag.
        helper.setText(R.id.tv_hot, item.getPaperWork());
        helper.setText(R.id.tv_vip_name, item.getAccName());
        helper.setText(R.id.tv_discount_price, item.getProductPrice());
        if (!TextUtils.isEmpty(item.getProductOriginalPrice())) {
            // An original price of "30" is shown as "¥30".
            helper.setText(R.id.tv_total_price, "¥" + item.getProductOriginalPrice());
            TextView tvTotalPrice = helper.getView(R.id.tv_total_price);
            // setPaintFlags replaces the view's paint flags with the strike-through flag alone.
            tvTotalPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            // Clearing the text keeps a recycled row from showing another product's old price.
            helper.setText(R.id.tv_total_price, "");
        }

        // Selection is matched by position, so setSelectedPosition in the base class triggers the
        // refresh that updates these states.
        boolean isSelect = selectedPosition == getItemPosition(item);
        helper.getView(R.id.bg).setSelected(isSelect);
        helper.getView(R.id.tv_vip_name).setSelected(isSelect);
        helper.getView(R.id.tv_vip_price).setSelected(isSelect);
        helper.getView(R.id.tv_discount_price).setSelected(isSelect);
    }
}

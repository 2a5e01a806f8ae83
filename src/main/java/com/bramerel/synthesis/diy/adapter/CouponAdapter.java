/*
 * Shows one coupon image per CouponModel, loaded by Glide from the model's URL into the row's
 * image view. The adapter starts with no data list.
 */
package com.bramerel.synthesis.diy.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bramerel.synthesis.diy.R;
import com.bramerel.synthesis.diy.loginAndVip.model.CouponModel;

public class CouponAdapter extends BaseQuickAdapter<CouponModel, BaseViewHolder> {

    public CouponAdapter() {
        super(R.layout.rv_item_coupon);
    }

    @Override
    protected void convert(BaseViewHolder helper, CouponModel item) {
        // Glide is tied to the adapter's context, so the load follows that context's lifecycle.
        Glide.with(getContext())
                .load(item.getRetUrl())
                .into((ImageView) helper.getView(R.id.iv_vip_coupon));
    }
}

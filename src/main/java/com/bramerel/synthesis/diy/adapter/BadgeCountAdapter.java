/*
 * Shows icon resource ids as function items and puts an unread badge only on the item whose id
 * equals the message icon. The badge number lives in count. setCount stores a new value and
 * refreshes just that item, so convert reads the new count on rebind.
 */
package com.bramerel.synthesis.diy.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bramerel.synthesis.diy.R;

import java.util.List;

public class BadgeCountAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    /**
     * Unread total for the message item; zero or below hides the badge.
     */
    private int count = 0;

    public BadgeCountAdapter(@Nullable List<Integer> data) {
        super(R.layout.item_profile_function_view, data);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        // 布局的图标
        helper.setImageResource(R.id.iv_function_icon, item);
        TextView tvMessageCount = helper.getView(R.id.tv_message_count);
        if (item == R.mipmap.profile_message) {
            if (count > 0) {
                tvMessageCount.setVisibility(View.VISIBLE);
                // Values above 99 are capped in the text: 150 shows "99+", while 7 shows "7".
                tvMessageCount.setText(count > 99 ? "99+" : (count + ""));
            } else {
                tvMessageCount.setVisibility(View.GONE);
            }
        } else {
            // Item views are recycled, so the badge is hidden explicitly for every other icon.
            tvMessageCount.setVisibility(View.GONE);
        }
    }

    public void setCount(int count) {
        // An unchanged value returns early so no refresh is queued.
        if (this.count == count) {
            return;
        }
        this.count = count;
        notifyItemChanged(getItemPosition(R.mipmap.profile_message));
    }
}

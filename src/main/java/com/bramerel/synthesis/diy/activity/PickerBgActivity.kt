package com.bramerel.synthesis.diy.activity

import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bramerel.synthesis.diy.entity.PickerMediaParameter
import com.bramerel.synthesis.diy.view.PickerMediaContract
import com.bramerel.synthesis.diy.R
import com.bramerel.synthesis.diy.base.BaseAdActivity
import kotlinx.android.synthetic.main.activity_picker_bg.*
import java.util.ArrayList

class PickerBgActivity : BaseAdActivity() {
    override fun getLayoutId(): Int = R.layout.activity_picker_bg

    /**
     * Resolves the backgrounds ic_bg01 to ic_bg18 by name. getIdentifier returns 0 for a missing
     * name, and that 0 is still added to the list.
     */
    private fun loadBackgroundIds(): ArrayList<Int> {
        val list = ArrayList<Int>()
        // Runs for i from 1 to 18; %02d pads single digits, so i = 5 gives "ic_bg05".
        for (i in 1 until 19) {
            val name = String.format("ic_bg%02d", i)
            val resId = resources.getIdentifier(name, "mipmap", packageName)
            list.add(resId)
        }
        return list
    }

    override fun init() {
        topBar.u("选择背景")
        topBar.f().setOnClickListener { finish() }
        val contract = registerForActivityResult(PickerMediaContract()) { result ->
            if (result.isPicker) {
                val intent = Intent()
                // Flag 2 means Picture holds a file path from the picker; Flag 1 means it holds a
                // mipmap resource id. The caller must read Picture with the matching type.
                intent.putExtra("Flag", 2)
                intent.putExtra("Picture", result.firstPath)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
        topBar.s(R.mipmap.ic_picture, R.id.ic_picture_push).setOnClickListener {
            contract.launch(PickerMediaParameter())
        }

        val adapter = BgPickerAdapter()
        adapter.g0 { _, _, position ->
            val intent = Intent()
            intent.putExtra("Flag", 1)
            // The item is the resource id itself, so it is returned as an Int extra.
            intent.putExtra("Picture", adapter.D(position).toInt())
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        recycler_bg.layoutManager = GridLayoutManager(mContext, 4)
        recycler_bg.adapter = adapter
        // The grid is filled last, after the click handler and layout manager are set, so no taps
        // arrive before the handler exists.
        adapter.b0(loadBackgroundIds())
    }

    private class BgPickerAdapter : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_item_bg_picker) {
        override fun convert(holder: BaseViewHolder, item: Int) {
            holder.setImageResource(R.id.image_bg, item)
        }
    }
}

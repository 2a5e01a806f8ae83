/*
 * Lets the user pick a background and returns it to the caller. The choice is either a bundled
 * image from a four-column grid of resource ids, or a file chosen through the media picker from
 * the top-bar button. Both paths finish with RESULT_OK and a "Picture" extra whose type depends on
 * "Flag": 1 means an Int resource id, 2 means a file path string.
 */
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
import com.bramerel.synthesis.diy.util.loadBackgroundIds
import kotlinx.android.synthetic.main.activity_picker_bg.*

class PickerBgActivity : BaseAdActivity() {
    override fun getLayoutId(): Int = R.layout.activity_picker_bg

    override fun init() {
        topBar.setTitle("选择背景")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        // Registered during init, before the activity starts, as the AndroidX result API requires.
        // A cancelled pick leaves this screen open with no result set.
        val contract = registerForActivityResult(PickerMediaContract()) { result ->
            if (result.isPicker) {
                val intent = Intent()
                intent.putExtra("Flag", 2)
                intent.putExtra("Picture", result.firstPath)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
        topBar.addRightImageButton(R.mipmap.ic_picture, R.id.ic_picture_push).setOnClickListener {
            contract.launch(PickerMediaParameter())
        }

        val adapter = BgPickerAdapter()
        adapter.setOnItemClickListener { _, _, position ->
            val intent = Intent()
            intent.putExtra("Flag", 1)
            // Returns the drawable resource id of the tapped cell, so the caller must read
            // "Picture" as an Int when "Flag" is 1.
            intent.putExtra("Picture", adapter.getItem(position).toInt())
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        recycler_bg.layoutManager = GridLayoutManager(context, 4)
        recycler_bg.adapter = adapter
        adapter.setNewInstance(loadBackgroundIds())
    }

    // Each item is a drawable resource id from loadBackgroundIds, bound straight into the cell's
    // image view.
    private class BgPickerAdapter : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_item_bg_picker) {
        override fun convert(holder: BaseViewHolder, item: Int) {
            holder.setImageResource(R.id.image_bg, item)
        }
    }
}

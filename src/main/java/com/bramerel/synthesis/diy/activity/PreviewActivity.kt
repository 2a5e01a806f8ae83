/*
 * Shows the bitmap in BitmapHolder.fallbackBitmap with back and save buttons, each debounced at
 * 200 ms. Back just finishes. Save flattens the image onto white, puts it in
 * BitmapHolder.sharedBitmap and finishes with RESULT_OK.
 */
package com.bramerel.synthesis.diy.activity

import com.bumptech.glide.Glide
import com.bramerel.synthesis.diy.R
import com.bramerel.synthesis.diy.base.BaseAdActivity
import com.bramerel.synthesis.diy.util.BitmapHolder
import kotlinx.android.synthetic.main.activity_preview.*
import org.jetbrains.anko.toast

class PreviewActivity : BaseAdActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_preview
    }

    override fun init() {
        // There is nothing to show without a bitmap, so the screen closes before any buttons are
        // added.
        if (BitmapHolder.fallbackBitmap == null) {
            toast("图片错误")
            finish()
            return
        }
        topBar.apply {
            setTitle("预览")
            addLeftBackImageButton().let { back ->
                back.setOnClickListener(
                    FinishOnClickListener(
                        back,
                        200L,
                        this@PreviewActivity
                    )
                )
            }
            addRightImageButton(R.mipmap.ic_save, R.id.top_bar_right_image).let { save ->
                save.setOnClickListener(
                    SaveOnClickListener(
                        save,
                        200L,
                        this@PreviewActivity
                    )
                )
            }
        }

        Glide.with(activity)
            .load(BitmapHolder.fallbackBitmap!!)
            .into(iv_picture)
    }

    override fun onDestroy() {
        // Recycling is done after save has already drawn into a new bitmap, so the returned result
        // does not depend on the recycled one.
        BitmapHolder.fallbackBitmap?.apply {
            recycle()
            BitmapHolder.fallbackBitmap = null
        }
        super.onDestroy()
    }
}

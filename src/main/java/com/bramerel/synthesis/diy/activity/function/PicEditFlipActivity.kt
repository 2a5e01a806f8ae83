/*
 * Shows the bitmap held in BitmapHolder.sharedBitmap and lets the user mirror it horizontally,
 * vertically or both through two checkboxes. Each checkbox change builds a new preview from the
 * unchanged mPicture on a background thread, so the preview shows the combined state of both boxes
 * instead of stacking flips. Saving repeats the same transform on mPicture, writes the result back
 * to BitmapHolder.sharedBitmap and returns RESULT_OK. mPicture is assigned only after the photo
 * view runs its posted load task.
 */
package com.bramerel.synthesis.diy.activity.function

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView

import com.bramerel.synthesis.diy.R
import com.bramerel.synthesis.diy.base.BaseAdActivity
import com.bramerel.synthesis.diy.util.BitmapHolder

import kotlin.concurrent.thread
import kotlinx.android.synthetic.main.activity_pic_edit_flip.*

class PicEditFlipActivity : BaseAdActivity() {
    // Assigned from BitmapHolder in applyStoredPicture and never replaced here, so every flip
    // starts from the original image.
    private lateinit var mPicture: Bitmap

    override fun getLayoutId() = R.layout.activity_pic_edit_flip

    override fun init() {
        // With no shared bitmap there is nothing to edit, so the screen closes before any views
        // are wired up.
        if (BitmapHolder.sharedBitmap == null) {
            finish()
            return
        }

        topBar.setTitle("镜像")
        topBar.addLeftBackImageButton().setOnClickListener(this::onBackClicked)

        topBar.addRightImageButton(R.mipmap.ic_save, R.id.top_bar_done_button).run {
            scaleType = ImageView.ScaleType.CENTER_INSIDE
            setOnClickListener(this@PicEditFlipActivity::onSaveClicked)
        }

        // The load is posted, so mPicture stays uninitialised until the photo view's queue runs
        // applyStoredPicture.
        loadPicture()
        cb_flip_h.setOnCheckedChangeListener(this::onFlipHorizontalChanged)
        cb_flip_v.setOnCheckedChangeListener(this::onFlipVerticalChanged)
    }

    private fun onBackClicked(@Suppress("UNUSED_PARAMETER") v: View) {
        finish()
    }

    private fun onSaveClicked(@Suppress("UNUSED_PARAMETER") v: View) {
        saveAndExit()
    }

    private fun onFlipHorizontalChanged(
        @Suppress("UNUSED_PARAMETER") buttonView: CompoundButton,
        isChecked: Boolean
    ) {
        // isChecked is ignored because flipPicture reads both checkboxes itself and always builds
        // the combined transform.
        flipPicture()
    }

    private fun onFlipVerticalChanged(
        @Suppress("UNUSED_PARAMETER") buttonView: CompoundButton,
        isChecked: Boolean
    ) {
        flipPicture()
    }

    private fun loadPicture() {
        photo_view.post { applyStoredPicture() }
    }

    private fun applyStoredPicture() {
        mPicture = BitmapHolder.sharedBitmap
        photo_view.setImageBitmap(BitmapHolder.sharedBitmap)
    }

    private fun saveAndExit() {
        // With neither box checked the stored bitmap already matches the result, so the screen
        // closes without setting a result.
        if (!cb_flip_h.isChecked && !cb_flip_v.isChecked) {
            finish()
            return
        }

        // createBitmap cannot read a recycled source, so the screen closes instead of saving.
        if (mPicture.isRecycled) {
            finish()
            return
        }

        showNonCancelableLoadingDialog("")
        thread {
            val width = 1f
            val height = 1f
            // A negative scale mirrors that axis: horizontal only gives (-1, 1), and both boxes
            // give (-1, -1), which equals a half turn.
            val matrix = Matrix().apply { setScale(if (cb_flip_h.isChecked) -width else width,
                if (cb_flip_v.isChecked) -height else height) }
            val tmp = Bitmap.createBitmap(mPicture, 0, 0, mPicture.width, mPicture.height, matrix, false)
            runOnUiThread {
                dismissLoadingDialog()
                // The shared bitmap is replaced before RESULT_OK so the caller reads the flipped
                // image when this screen returns.
                BitmapHolder.sharedBitmap = tmp
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    private fun flipPicture() {
        showNonCancelableLoadingDialog("")
        thread {
            val width = 1f
            val height = 1f
            val matrix = Matrix().apply { setScale(if (cb_flip_h.isChecked) -width else width,
                if (cb_flip_v.isChecked) -height else height) }
            val tmp = Bitmap.createBitmap(mPicture, 0, 0, mPicture.width, mPicture.height, matrix, false)
            runOnUiThread {
                dismissLoadingDialog()
                // The flipped preview is only shown and is never stored, so the next change starts
                // again from mPicture.
                photo_view.setImageBitmap(tmp)
            }
        }
    }

    companion object {
        /**
         * Callers start this screen with the returned intent, normally for a result, after filling
         * BitmapHolder.sharedBitmap.
         */
        fun createIntent(context: Context) =
            Intent(context, PicEditFlipActivity::class.java)
    }
}

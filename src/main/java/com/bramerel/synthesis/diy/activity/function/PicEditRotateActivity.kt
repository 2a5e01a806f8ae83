/*
 * Shows the bitmap held in BitmapHolder.sharedBitmap and rotates it in 90° steps with left and
 * right buttons. Each step replaces mPicture with a newly rotated bitmap, so the turns add up on
 * this working copy while the rotation field tracks the net angle. Saving stores mPicture back in
 * BitmapHolder.sharedBitmap and returns RESULT_OK, unless the net angle is a multiple of 360.
 */
package com.bramerel.synthesis.diy.activity.function

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.view.View
import android.widget.ImageView

import com.bramerel.synthesis.diy.R
import com.bramerel.synthesis.diy.base.BaseAdActivity
import com.bramerel.synthesis.diy.util.BitmapHolder

import kotlin.concurrent.thread
import kotlinx.android.synthetic.main.activity_pic_edit_rotate.*

class PicEditRotateActivity : BaseAdActivity() {
    private lateinit var mPicture: Bitmap
    // Net angle in degrees, used only to decide whether saving changes anything.
    private var rotation = 0f

    override fun getLayoutId() = R.layout.activity_pic_edit_rotate

    override fun init() {
        if (BitmapHolder.sharedBitmap == null) {
            finish()
            return
        }

        topBar.setTitle("旋转")
        topBar.addLeftBackImageButton().setOnClickListener(this::onBackClicked)

        topBar.addRightImageButton(R.mipmap.ic_save, R.id.top_bar_done_button).run {
            scaleType = ImageView.ScaleType.CENTER_INSIDE
            setOnClickListener(this@PicEditRotateActivity::onApplyClicked)
        }

        loadPicture()
        qib_rotate_left.setOnClickListener(this::onRotateLeftClicked)
        qib_rotate_right.setOnClickListener(this::onRotateRightClicked)
    }

    private fun onBackClicked(v: View) {
        finish()
    }

    private fun onApplyClicked(v: View) {
        saveAndExit()
    }

    private fun onRotateLeftClicked(v: View) {
        // If the working bitmap has been recycled, it is reloaded from BitmapHolder instead of
        // being rotated.
        if (mPicture.isRecycled) {
            loadPicture()
            return
        }
        rotatePicture(-90f)
    }

    private fun onRotateRightClicked(v: View) {
        if (mPicture.isRecycled) {
            loadPicture()
            return
        }
        rotatePicture(90f)
    }

    private fun loadPicture() {
        photo_view.post { applyStoredPicture() }
    }

    private fun applyStoredPicture() {
        mPicture = BitmapHolder.sharedBitmap
        photo_view.setImageBitmap(BitmapHolder.sharedBitmap)
    }

    private fun saveAndExit() {
        // A net angle of 0, 360 or -360 leaves the image as it was loaded, so the screen closes
        // without a result.
        if (rotation % 360 == 0f) {
            finish()
            return
        }

        if (mPicture.isRecycled) {
            finish()
            return
        }

        // mPicture already carries every applied step, so it is stored directly with no further
        // transform.
        BitmapHolder.sharedBitmap = mPicture
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun rotatePicture(value: Float) {
        showNonCancelableLoadingDialog("")
        thread {
            // The angle is reduced modulo 360 before the step is added. For example, left then
            // right gives -90 + 90 = 0, and 270 followed by right gives 270 + 90 = 360, which
            // saveAndExit treats as unchanged.
            rotation = rotation % 360f + value
            // the current picture is already rotated, so only the new step is applied
            val matrix = Matrix().apply { setRotate(value, mPicture.width / 2f,
                mPicture.height / 2f) }
            // createBitmap fits the output to the rotated bounds, so each 90° step swaps width and
            // height whatever the pivot.
            mPicture = Bitmap.createBitmap(mPicture, 0, 0, mPicture.width, mPicture.height,
                matrix, false)
            runOnUiThread {
                dismissLoadingDialog()
                photo_view.setImageBitmap(mPicture)
            }
        }
    }

    companion object {
        /**
         * Callers start this screen with the returned intent after filling
         * BitmapHolder.sharedBitmap.
         */
        fun createIntent(context: Context) =
            Intent(context, PicEditRotateActivity::class.java)
    }
}

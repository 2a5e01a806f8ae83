/*
 * Lets the user crop the picture held in BitmapHolder, with optional fixed aspect ratios picked
 * from a horizontal list. Init wires the top bar and finishes at once when there is no shared
 * bitmap; otherwise it sets up the ratio list and, after layout, fits the crop view to the frame.
 * Save goes through onAdDismissed, which posts saveCroppedImage. That writes the cropped image
 * back into BitmapHolder and returns RESULT_OK with no Intent data, so the caller must read the
 * result from the holder.
 */
package com.bramerel.synthesis.diy.activity.function

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bramerel.synthesis.diy.R
import com.bramerel.synthesis.diy.base.BaseAdActivity
import com.bramerel.synthesis.diy.util.BitmapHolder
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.zero.magicshow.adapter.AspectRatioAdapter
import com.zero.magicshow.crop.CropImageView
import com.zero.magicshow.model.AspectRatio

class CropActivity : BaseAdActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_crop
    }

    private fun saveCroppedImage(activity: CropActivity) {
        // Replaces the shared bitmap with the crop, so the original picture is no longer held
        // there once this runs.
        BitmapHolder.sharedBitmap = activity.findViewById<CropImageView>(R.id.crop_view).croppedImage
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }

    private fun onCancelClick(activity: CropActivity, view: View?) {
        activity.finish()
    }

    private fun onConfirmClick(activity: CropActivity, view: View?) {
        // Routes the save through the onAdDismissed override below rather than saving here
        // directly.
        activity.onAdDismissed()
    }

    private fun onAspectRatioChanged(activity: CropActivity, ratio: AspectRatio) {
        // A free ratio unlocks the crop box; only a fixed ratio passes its x and y values on to
        // the view.
        activity.findViewById<CropImageView>(R.id.crop_view).setFixedAspectRatio(ratio.isFixed())
        if (ratio.isFixed()) {
            activity.findViewById<CropImageView>(R.id.crop_view)
                .setAspectRatio(ratio.getAspectX(), ratio.getAspectY())
        }
    }

    private fun adjustCropLayout(activity: CropActivity) {
        val cropImageView = activity.findViewById<CropImageView>(R.id.crop_view)
        val params = cropImageView.layoutParams
        // init only posts this call after checking that the shared bitmap is non-null.
        val bitmap = BitmapHolder.sharedBitmap!!
        val aspectRatio = bitmap.width.toFloat() / bitmap.height
        val frame = activity.findViewById<FrameLayout>(R.id.fl_picture)
        val containerRatio = frame.width.toFloat() / frame.height
        // Fits the bitmap inside the frame: a 4000x3000 bitmap (1.33) in a 1080x1200 frame (0.9)
        // takes this branch and gets 1080x810, while a 3000x4000 bitmap (0.75) takes the else
        // branch and gets 900x1200; sizes are truncated by toInt.
        if (aspectRatio > containerRatio) {
            // 横向撑满，纵向按比例缩小
            params.width = frame.width
            params.height = (frame.width / aspectRatio).toInt()
        } else {
            // 纵向撑满，横向按比例缩小
            params.width = (frame.height * aspectRatio).toInt()
            params.height = frame.height
        }
        cropImageView.layoutParams = params
        cropImageView.setImageBitmap(bitmap)
    }

    override fun onAdDismissed() {
        super.onAdDismissed()
        val activity = this
        // Posted to the top bar's queue, so the save and finish run after the superclass handling
        // has returned.
        findViewById<QMUITopBarLayout>(R.id.topBar).post {
            saveCroppedImage(activity)
        }
    }

    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("裁剪")
        val activity = this
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton().setOnClickListener(View.OnClickListener { view ->
            onCancelClick(
                activity,
                view
            )
        })
        findViewById<QMUITopBarLayout>(R.id.topBar).addRightImageButton(R.mipmap.ic_save, R.id.top_bar_right_image)
            .setOnClickListener(View.OnClickListener { view ->
                onConfirmClick(
                    activity,
                    view
                )
            })

        // Without an input bitmap there is nothing to crop; returning here skips the ratio list
        // and the posted layout pass, which assumes a non-null bitmap.
        if (BitmapHolder.sharedBitmap == null) {
            finish()
            return
        }
        findViewById<RecyclerView>(R.id.recycler_picture_crop).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        (findViewById<RecyclerView>(R.id.recycler_picture_crop).itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(
            false
        )
        findViewById<RecyclerView>(R.id.recycler_picture_crop).adapter =
            AspectRatioAdapter().apply {
                setSelectedColor(Color.parseColor("#EC9FEB"))
                setNormalColor(Color.BLACK)
                setOnRatioClickListener { ratio -> onAspectRatioChanged(activity, ratio) }
            }
        // Posted so fl_picture has been measured; before layout its width and height are 0, and
        // the ratio would be 0/0.
        findViewById<FrameLayout>(R.id.fl_picture).post {
            adjustCropLayout(activity)
        }
    }
}

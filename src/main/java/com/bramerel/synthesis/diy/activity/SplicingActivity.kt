/*
 * Previews a list of pictures stacked vertically or side by side, then saves them joined into a
 * single image in the album. init reads the list from the intent and shows the vertical preview,
 * and the radio group switches between the two layouts. Each preview decodes on a worker thread
 * and posts one ImageView per picture to the UI thread, while the shared loads counter makes posts
 * from a superseded build add nothing. The save button calls startAdIfEnabled, and saving itself
 * runs from onAdDismissed: the pictures are decoded again, scaled to a common height or width, and
 * drawn onto one canvas.
 */
package com.bramerel.synthesis.diy.activity

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import com.bramerel.synthesis.diy.entity.MediaModel
import com.bramerel.synthesis.diy.R
import com.bramerel.synthesis.diy.base.BaseAdActivity
import com.bramerel.synthesis.diy.util.BitmapMerger
import com.bramerel.synthesis.diy.util.saveBitmapToAlbum
import com.bramerel.synthesis.diy.util.FuncSwitchUtils
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import kotlinx.android.synthetic.main.ac_splicing.*
import org.jetbrains.anko.startActivity
import kotlin.concurrent.thread

class SplicingActivity : BaseAdActivity() {
    override fun getLayoutId(): Int = R.layout.ac_splicing
    
    /**
     * Assigned in init before any layout method runs; init finishes the activity when the list is
     * empty.
     */
    private lateinit var mPictureList: ArrayList<MediaModel>

    // Counts the layout loads; a load that a later one has replaced adds no more views.
    private var loads = 0
    
    companion object {
        fun start(context: Context?, picture: ArrayList<MediaModel>) {
            context?.startActivity<SplicingActivity>("Picture" to picture)
        }
    }
    
    /**
     * 水平视图
     */
    private fun showHorizontalLayout() {
        // Only one scroll container is visible at a time, and both scroll back to the start so
        // that switching never opens mid-list.
        sv_splicing.visibility = View.GONE
        hsv_splicing.visibility = View.VISIBLE
        sv_splicing.scrollTo(0, 0)
        hsv_splicing.scrollTo(0, 0)
        // The rebuild is skipped when the row already holds one view per picture, so switching
        // back reuses it; a build cut short by a newer one leaves fewer views and gets rebuilt
        // here.
        if (ll_splicing_h.childCount != mPictureList.size) {
            ll_splicing_h.removeAllViews()
            showLoadingDialog("")
            // This build's token; any later build of either layout increments loads and so
            // invalidates it.
            val load = ++loads
            thread {
                // Each picture in the horizontal row is half the screen height; the value is
                // computed once on the worker thread.
                val imageHeight = QMUIDisplayHelper.getScreenHeight(this@SplicingActivity).toFloat() / 2
                for (mediaModel in mPictureList) {
                    // A path that cannot be decoded falls back to the default photo, so each
                    // picture still yields one view.
                    var bitmap = BitmapMerger.getBitmap(mediaModel.path)
                        ?: BitmapFactory.decodeResource(resources, R.mipmap.default_photo)
                    runOnUiThread {
                        // A newer build has already cleared its own layout, so this stale post
                        // must not add a view to it.
                        if (load != loads) return@runOnUiThread
                        val imageView = ImageView(this@SplicingActivity)
                        imageView.layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            (imageHeight).toInt()
                        )
                        imageView.scaleType = ImageView.ScaleType.FIT_XY
                        // Scales the bitmap to the row height, e.g. a screen height of 2000 gives
                        // imageHeight 1000, and a 500-pixel-tall bitmap gets factor 2.0.
                        val scaleFactor = imageHeight / bitmap.height
                        val matrix = Matrix()
                        matrix.postScale(scaleFactor, scaleFactor)
                        // Passing true filters the scaled copy; the ImageView then shows it with
                        // FIT_XY at the fixed height.
                        bitmap = Bitmap.createBitmap(
                            bitmap,
                            0,
                            0,
                            bitmap.width,
                            bitmap.height,
                            matrix,
                            true
                        )
                        imageView.setImageBitmap(bitmap)
                        ll_splicing_h.addView(imageView)
                    }
                }
                runOnUiThread {
                    // Only the current build closes the dialog; a stale build leaves it open for
                    // the newer one, which shows it again anyway.
                    if (load == loads) dismissLoadingDialog()
                }
            }
        }
    }
    
    /**
     * 垂直视图
     */
    private fun showVerticalLayout() {
        sv_splicing.visibility = View.VISIBLE
        hsv_splicing.visibility = View.GONE
        sv_splicing.scrollTo(0, 0)
        hsv_splicing.scrollTo(0, 0)
        if (ll_splicing_v.childCount != mPictureList.size) {
            ll_splicing_v.removeAllViews()
            showLoadingDialog("")
            val load = ++loads
            thread {
                // In the vertical column each picture spans the full screen width.
                val imageWidth = QMUIDisplayHelper.getScreenWidth(this@SplicingActivity).toFloat()
                for (mediaModel in mPictureList) {
                    var bitmap = BitmapMerger.getBitmap(mediaModel.path)
                        ?: BitmapFactory.decodeResource(resources, R.mipmap.default_photo)
                    runOnUiThread {
                        if (load != loads) return@runOnUiThread
                        val imageView = ImageView(this@SplicingActivity)
                        imageView.layoutParams = LinearLayout.LayoutParams(
                            (imageWidth).toInt(),
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                        imageView.scaleType = ImageView.ScaleType.FIT_XY
                        // With width 1080 and a 540-pixel-wide bitmap the factor is 2.0, so the
                        // height doubles too.
                        val scaleFactor = imageWidth / bitmap.width
                        val matrix = Matrix()
                        matrix.postScale(scaleFactor, scaleFactor)
                        bitmap = Bitmap.createBitmap(
                            bitmap,
                            0,
                            0,
                            bitmap.width,
                            bitmap.height,
                            matrix,
                            true
                        )
                        imageView.setImageBitmap(bitmap)
                        ll_splicing_v.addView(imageView)
                    }
                }
                runOnUiThread {
                    if (load == loads) dismissLoadingDialog()
                }
            }
        }
    }
    
    private fun savePicture() {
        showNonCancelableLoadingDialog("正在保存")
        thread {
            // The pictures are decoded again from their paths rather than taken from the preview
            // views, so the saved image does not depend on the screen size.
            val bitmapList: ArrayList<Bitmap> = ArrayList()
            var realWidth = 0
            var realHeight = 0
            for (mediaModel in mPictureList) {
                try {
                    val bitmap =
                        BitmapMerger.getBitmap(mediaModel.path)
                            ?: BitmapFactory.decodeResource(resources, R.mipmap.default_photo)
                    val displayBitmap: Bitmap
                    // The radio button decides the direction both here and in the drawing loop
                    // below, so the two must agree during one save.
                    if (rb_splicing_h.isChecked) {
                        // The first picture fixes the shared height; later ones are scaled to it,
                        // and their widths add up to the canvas width.
                        if (realHeight == 0) {
                            realHeight = bitmap.height
                        }
                        displayBitmap =
                            BitmapMerger.scaleToHeight(bitmap, realHeight)
                        realWidth += displayBitmap.width
                    } else {
                        // Likewise in vertical mode the first width is shared, and the heights are
                        // summed.
                        if (realWidth == 0) {
                            realWidth = bitmap.width
                        }
                        displayBitmap = BitmapMerger.scaleToWidth(bitmap, realWidth)
                        realHeight += displayBitmap.height
                    }
                    bitmapList.add(displayBitmap)
                } catch (e: Exception) {
                    e.printStackTrace()
                    // A picture that fails makes the save fail rather than leave it out.
                    realWidth = 0
                    realHeight = 0
                    break
                }
            }
            // Zero in either dimension means no image was added or one failed, so nothing is drawn
            // or saved.
            if (realWidth != 0 && realHeight != 0) {
                // ARGB_8888 takes 4 bytes per pixel, so a 1080×5000 result needs 21,600,000 bytes
                // in one allocation.
                val splicingBitmap: Bitmap =
                    Bitmap.createBitmap(
                        realWidth,
                        realHeight,
                        Bitmap.Config.ARGB_8888
                    )
                val canvas = Canvas(splicingBitmap)
                // Each bitmap is drawn at the running sum of the sizes before it; e.g. scaled
                // widths 600 and 450 are drawn at x 0 and 600, filling the 1050 pixels of
                // realWidth.
                var offset = 0.0f
                for (bitmap in bitmapList) {
                    var size: Int
                    if (rb_splicing_h.isChecked) {
                        canvas.drawBitmap(bitmap, offset, 0.0f, null)
                        size = bitmap.width
                    } else {
                        canvas.drawBitmap(bitmap, 0.0f, offset, null)
                        size = bitmap.height
                    }
                    offset += size
                }
                // Saving still runs on the worker thread; only the UI steps below go back to the
                // main thread.
                saveBitmapToAlbum(splicingBitmap)
                runOnUiThread {
                    dismissLoadingDialog()
                    // Counted under the same key that the save button passes to startAdIfEnabled.
                    FuncSwitchUtils.countFuncUse("functab2Save")
                    val toast = Toast.makeText(this@SplicingActivity, "保存成功~", Toast.LENGTH_SHORT)
                    toast.show()
                    finish()
                }
            } else {
                runOnUiThread {
                    dismissLoadingDialog()
                    // Reached when the list produced no bitmap or one picture threw; nothing is
                    // written to the album.
                    showErrorTip(topBar, "图片错误，保存失败")
                }
            }
        }
    }
    
    override fun init() {
        // A missing extra becomes an empty list, and the return keeps the layout setup from
        // running on it.
        mPictureList = intent.getParcelableArrayListExtra<MediaModel>("Picture") ?: ArrayList()
        if (mPictureList.isEmpty()) {
            finish()
            return
        }
        topBar.setTitle("图片拼接")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        topBar.addRightTextButton("保存", R.id.save_icon).setOnClickListener {
            startAdIfEnabled("functab2Save")
        }
        // 默认垂直视图
        showVerticalLayout()
        // Each checked change calls a layout method, which only rebuilds when its own row is
        // incomplete.
        rg_splicing.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_splicing_v -> {
                    showVerticalLayout()
                }
                R.id.rb_splicing_h -> {
                    showHorizontalLayout()
                }
            }
        }
    }
    
    override fun onAdDismissed() {
        super.onAdDismissed()
        // post queues savePicture on the UI thread, so it starts after this dismiss callback has
        // returned.
        topBar.post {
            savePicture()
        }
    }
    
}

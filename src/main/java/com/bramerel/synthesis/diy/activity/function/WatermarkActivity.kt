/*
 * Lets the user place one of twenty watermark images over the picture held in BitmapHolder, set
 * its transparency and then save or leave. The grid shows small thumbnails. A tapped grid position
 * picks the matching large image, which goes into sticker_view as a DrawableSticker. When the done
 * button is pressed, the sticker layer is merged into BitmapHolder.sharedBitmap and the activity
 * finishes with RESULT_OK. Layout sizing is posted until the frame has been measured, and the undo
 * and redo buttons follow the sticker view's listener.
 */
package com.bramerel.synthesis.diy.activity.function

import android.app.Activity
import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.chad.library.adapter.base.BaseQuickAdapter
import com.bramerel.synthesis.diy.R
import com.bramerel.synthesis.diy.base.BaseAdActivity
import com.bramerel.synthesis.diy.adapter.IconGridAdapter
import com.bramerel.synthesis.diy.util.BitmapHolder
import com.bramerel.synthesis.diy.util.BitmapMerger
import com.zero.magicshow.stickers.DrawableSticker
import com.zero.magicshow.stickers.Sticker
import com.zero.magicshow.stickers.StickerView

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_watermark.*

class WatermarkActivity : BaseAdActivity() {

    // Its selected position mirrors the watermark shown on the canvas; -1 means none is selected.
    private lateinit var watermarkAdapter: IconGridAdapter
    // Read by grid position, so it must line up index for index with the thumbnails given to the
    // adapter.
    private lateinit var watermarkBig: ArrayList<Int>
    // Set just before it is read in the click handler.
    private var clickPosition = -1

    // Thumbnails shown in the grid; index 0 is the "none" entry, which clears the canvas.
    private fun getSmallWatermarkIds(): ArrayList<Int> {
        return arrayListOf(
            R.mipmap.watemark_none,
            R.mipmap.watermark1,
            R.mipmap.watermark2,
            R.mipmap.watermark3,
            R.mipmap.watermark4,
            R.mipmap.watermark5,
            R.mipmap.watermark6,
            R.mipmap.watermark7,
            R.mipmap.watermark8,
            R.mipmap.watermark9,
            R.mipmap.watermark10,
            R.mipmap.watermark11,
            R.mipmap.watermark12,
            R.mipmap.watermark13,
            R.mipmap.watermark14,
            R.mipmap.watermark15,
            R.mipmap.watermark16,
            R.mipmap.watermark17,
            R.mipmap.watermark18,
            R.mipmap.watermark19
        )
    }

    // Must keep the same order and length as getSmallWatermarkIds, because the click handler reads
    // this list with the grid position.
    private fun getBigWatermarkIds(): ArrayList<Int> {
        return arrayListOf(
            R.mipmap.watemark_none,
            R.mipmap.watermark_big1,
            R.mipmap.watermark_big2,
            R.mipmap.watermark_big3,
            R.mipmap.watermark_big4,
            R.mipmap.watermark_big5,
            R.mipmap.watermark_big6,
            R.mipmap.watermark_big7,
            R.mipmap.watermark_big8,
            R.mipmap.watermark_big9,
            R.mipmap.watermark_big10,
            R.mipmap.watermark_big11,
            R.mipmap.watermark_big12,
            R.mipmap.watermark_big13,
            R.mipmap.watermark_big14,
            R.mipmap.watermark_big15,
            R.mipmap.watermark_big16,
            R.mipmap.watermark_big17,
            R.mipmap.watermark_big18,
            R.mipmap.watermark_big19
        )
    }


    override fun isImmersiveStatusBar(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_watermark
    }

    override fun onAdDismissed() {
        super.onAdDismissed()
        topBar.post { doNothing() }
    }


    override fun init() {
        topBar.setTitle("水印").setTextColor(Color.WHITE)
        topBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        // With nothing placed, the activity finishes without calling setResult, so the caller gets
        // Activity.RESULT_CANCELED.
        topBar.addRightImageButton(R.drawable.ic_top_bar_done, R.id.top_bar_right_image).setOnClickListener {
            if (sticker_view.hasNoStickers()) {
                finish()
                return@setOnClickListener
            }
            sticker_view.setLocked(true)
            // Draws the sticker layer over the shared bitmap and stores the merged result back in
            // the same shared holder, where the caller can read it after RESULT_OK.
            BitmapHolder.sharedBitmap =
                BitmapMerger.merge(BitmapHolder.sharedBitmap, sticker_view.createBitmap())
            setResult(Activity.RESULT_OK)
            finish()
        }
        // Listeners are set up before this check, but all the code below assumes the shared bitmap
        // is non-null.
        if (BitmapHolder.sharedBitmap == null) {
            finish()
            return
        }
        //水印
        watermarkBig = getBigWatermarkIds()
        watermarkAdapter = IconGridAdapter(R.layout.item_watermark_grid, getSmallWatermarkIds())
        watermarkAdapter.setOnItemClickListener { _: BaseQuickAdapter<*, *>, _: View, position: Int ->
            if (watermarkAdapter.getSelectedPosition() == position) {
                return@setOnItemClickListener
            }
            sticker_view.prepareForChange()
            // Position 0 is "none": it clears every sticker and the highlight.
            if (position == 0) {
                sticker_view.removeAllStickers()
                watermarkAdapter.setSelectedPosition(-1)
                return@setOnItemClickListener
            }
            clickPosition = position
            watermarkAdapter.setSelectedPosition(position)

            // For example, tapping grid position 3 shows the watermark3 thumbnail and places
            // watermark_big3.
            val watermarkId = watermarkBig[clickPosition]
            val drawable = ContextCompat.getDrawable(this, watermarkId)
            val sticker = DrawableSticker(drawable)
            // Alpha is the inverse of the seek bar: progress 0 gives 255 (opaque), and progress 55
            // gives 200.
            sticker.setAlpha(255 - seek_bar_alpha.progress)
            // Only one watermark is kept. The first pick adds it, and later picks replace the last
            // sticker, but only when that sticker is a DrawableSticker.
            if (sticker_view.hasNoStickers()) {
                sticker_view.addSticker(sticker)
            } else {
                val stickerChecked =
                    sticker_view.getStickers()[sticker_view.getStickers().size - 1]
                if (stickerChecked is DrawableSticker) {
                    sticker_view.replaceSticker(stickerChecked, sticker)
                }
            }
        }

        // Four columns, so the twenty entries fill five rows.
        recycler_picture_watermark.layoutManager = GridLayoutManager(this, 4)
        (recycler_picture_watermark.getItemAnimator() as SimpleItemAnimator).setSupportsChangeAnimations(false)
        recycler_picture_watermark.setAdapter(watermarkAdapter)

        //水印透明度
        seek_bar_alpha.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {}
            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            // Alpha is applied only when the drag ends, and only to the last sticker, the same one
            // the click handler replaces.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                if (!sticker_view.hasNoStickers()) {
                    val currentSticker = sticker_view.getStickers()[sticker_view.getStickers().size - 1]
                    if (currentSticker is DrawableSticker) {
                        currentSticker.setAlpha(255 - seek_bar_alpha.progress)
                        sticker_view.invalidate()
                    }
                }
            }
        })

        //贴纸
        sticker_view.setOnDeleteStickerListener{
            // Clearing the highlight lets a later tap on the same watermark add it again instead
            // of hitting the early return.
            watermarkAdapter.setSelectedPosition(-1)
        }

        // Posted so that fl_picture has its measured width and height; before layout both would be
        // 0.
        fl_picture.post {
            val lp = iv_picture.getLayoutParams()
            // Fits the image inside the frame while keeping its aspect ratio. For example, a
            // 2000x1000 bitmap in a 1000x1000 frame has imageRatio 2, wider than 1, so the
            // result is 1000x500.
            val imageRatio = BitmapHolder.sharedBitmap.width.toFloat() / BitmapHolder.sharedBitmap.height

            // In the other branch, a 1000x2000 bitmap in a 1000x1000 frame has imageRatio 0.5, so
            // it becomes 500x1000.
            if (imageRatio > fl_picture.width.toFloat() / fl_picture.height) {
                lp.width = fl_picture.width
                lp.height = (fl_picture.width / imageRatio).toInt()
            } else {
                lp.width = (imageRatio * fl_picture.height).toInt()
                lp.height = fl_picture.height
            }
            iv_picture.setLayoutParams(lp)
            iv_picture.setImageBitmap(BitmapHolder.sharedBitmap)
            val stickerLp = sticker_view.getLayoutParams()
            // The sticker view takes the displayed image's size, so its bitmap covers exactly the
            // image area that gets merged.
            stickerLp.width = lp.width
            stickerLp.height = lp.height
            sticker_view.setLayoutParams(stickerLp)
            sticker_view.setCurrentType(StickerView.TypeMode.WATERMARK)
        }

        // Hold to preview the picture without the watermark
        icon_initial.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                sticker_view.setVisibility(View.GONE)
            } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                sticker_view.setVisibility(View.VISIBLE)
            }
            // Returns false so the touch is not consumed here.
            false
        }

        //撤销，重做
        updateUndoRedoButtons()
        // Refreshes the button states each time the sticker view calls this listener.
        sticker_view.setListener {
            updateUndoRedoButtons()
        }
        sticker_view.setOnCheckStickerListener { sticker: Sticker? ->
            if (sticker is DrawableSticker) {
                // Moves the seek bar to match the selected sticker, using the same 255-minus
                // mapping: an alpha of 200 gives progress 55.
                seek_bar_alpha.progress = 255 - sticker.getAlpha()
            }
        }

        icon_last.setOnClickListener {
            sticker_view.undo()
        }

        icon_next.setOnClickListener {
            sticker_view.redo()
        }
    }

    // Undo and the preview button need at least one sticker; redo needs a positive
    // getPreStickersSize.
    private fun updateUndoRedoButtons() {
        icon_last.setEnabled(sticker_view.getStickersSize() > 0)
        icon_next.setEnabled(sticker_view.getPreStickersSize() > 0)
        icon_initial.setEnabled(sticker_view.getStickersSize() > 0)
    }

    private fun doNothing() {}
}

/*
 * Paints mosaic strokes over the shared bitmap in a MosaicView stacked on an ImageView that shows
 * the untouched original. Once the frame has been measured, layoutPicture sizes both views to the
 * bitmap's aspect ratio and loads the image into each. The mosaic and eraser buttons work as a
 * toggle pair, and the seek bar sets the active tool's size when a drag ends. Undo and redo go to
 * the view, whose path listener refreshes the nav buttons. Saving happens only if the view reports
 * changes: onAdDismissed posts saveResult, which writes the view's bitmap back to BitmapHolder and
 * returns RESULT_OK.
 */
package com.bramerel.synthesis.diy.activity.function

import android.app.Activity
import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import com.bumptech.glide.Glide
import com.bramerel.synthesis.diy.R
import com.bramerel.synthesis.diy.base.BaseAdActivity
import com.bramerel.synthesis.diy.util.BitmapHolder
import com.bramerel.synthesis.diy.util.debounce.lastClickTime
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.zero.magicshow.widget.MosaicView

class MosaicActivity : BaseAdActivity() {

    override fun isImmersiveStatusBar() = false

    override fun getLayoutId() = R.layout.activity_mosaic

    /**
     * The confirm button calls this directly; the post defers saveResult to a later main-thread
     * pass.
     */
    override fun onAdDismissed() {
        super.onAdDismissed()
        this.findViewById<QMUITopBarLayout>(R.id.topBar).post {
            saveResult()
        }
    }

    override fun init() {
        // Top bar buttons are wired before the null check, so they exist even when the activity
        // finishes at once.
        this.findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("马赛克").setTextColor(Color.WHITE)
        this.findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton()
            .setOnClickListener { onCancelClick(it) }
        this.findViewById<QMUITopBarLayout>(R.id.topBar).addRightImageButton(R.mipmap.ic_save, R.id.top_bar_right_image)
            .setOnClickListener { onConfirmClick(it) }

        if (BitmapHolder.sharedBitmap == null) {
            finish()
            return
        }

        setupControls()

        // Posting waits until the frame has been laid out, so its width and height are measured
        // values rather than zero.
        this.findViewById<FrameLayout>(R.id.fl_picture).post {
            layoutPicture()
        }
    }

    private fun onCancelClick(view: View?) {
        finish()
    }

    private fun onConfirmClick(view: View?) {
        // An unchanged image finishes without a result, so the caller keeps its bitmap.
        if (this.findViewById<MosaicView>(R.id.mosaic_view).isModified()) { // 有改动
            onAdDismissed()
        } else {
            finish()
        }
    }

    private fun saveResult() {
        BitmapHolder.sharedBitmap = this.findViewById<MosaicView>(R.id.mosaic_view).getImageBitmap()
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun layoutPicture() {
        val params = this.findViewById<ImageView>(R.id.iv_picture).layoutParams
        // Example: a 4000x3000 source has ratio 1.333 and a 1080x1440 frame has 0.75, so the width
        // fills at 1080 and the height is 1080/1.333 = 810. A 1000x2000 source has ratio 0.5, so
        // the height fills at 1440 and the width is 720.
        val sourceRatio = BitmapHolder.sharedBitmap!!.width.toFloat() / BitmapHolder.sharedBitmap!!.height
        val frameRatio = this.findViewById<FrameLayout>(R.id.fl_picture).width.toFloat() / this.findViewById<FrameLayout>(R.id.fl_picture).height
        if (sourceRatio > frameRatio) { // 铺满宽
            params.width = this.findViewById<FrameLayout>(R.id.fl_picture).width
            params.height = (this.findViewById<FrameLayout>(R.id.fl_picture).width / sourceRatio).toInt()
        } else { // 铺满高
            params.width = (this.findViewById<FrameLayout>(R.id.fl_picture).height * sourceRatio).toInt()
            params.height = this.findViewById<FrameLayout>(R.id.fl_picture).height
        }

        this.findViewById<ImageView>(R.id.iv_picture).layoutParams = params

        // The MosaicView gets the same size as the image so strokes line up with the displayed
        // picture.
        val mosaicParams = this.findViewById<MosaicView>(R.id.mosaic_view).layoutParams
        mosaicParams.width = params.width
        mosaicParams.height = params.height

        this.findViewById<MosaicView>(R.id.mosaic_view).layoutParams = mosaicParams
        this.findViewById<MosaicView>(R.id.mosaic_view).visibility = View.VISIBLE
        this.findViewById<MosaicView>(R.id.mosaic_view).setImageBitmap(BitmapHolder.sharedBitmap)
        // The original is loaded into iv_picture, which is shown while the initial button is held.
        Glide.with(activity).load(BitmapHolder.sharedBitmap).into(this.findViewById<ImageView>(R.id.iv_picture))
    }

    private fun setupControls() {
        this.findViewById<QMUIAlphaImageButton>(R.id.qib_mosaic).isSelected = true
        // Progress is size minus 5 throughout this screen, so progress 0 means size 5 and progress
        // 20 means 25.
        this.findViewById<SeekBar>(R.id.seek_bar_size).progress = this.findViewById<MosaicView>(R.id.mosaic_view).mosaicSize
            .toInt() - 5
        val eraserButton = this.findViewById<QMUIAlphaImageButton>(R.id.qib_eraser)
        eraserButton.setOnClickListener {
            // ignore repeated taps within 200 ms
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - eraserButton.lastClickTime > 200L || eraserButton is Checkable) {
                eraserButton.lastClickTime = currentTimeMillis
                // Acts only when switching tools; tapping the selected eraser leaves the seek bar
                // unchanged.
                if (!this@MosaicActivity.findViewById<QMUIAlphaImageButton>(R.id.qib_eraser).isSelected) {
                    this@MosaicActivity.findViewById<QMUIAlphaImageButton>(R.id.qib_mosaic).isSelected = false
                    this@MosaicActivity.findViewById<QMUIAlphaImageButton>(R.id.qib_eraser).isSelected = true
                    this@MosaicActivity.findViewById<MosaicView>(R.id.mosaic_view).isEraser = true
                    this@MosaicActivity.findViewById<SeekBar>(R.id.seek_bar_size).progress =
                        (this@MosaicActivity.findViewById<MosaicView>(R.id.mosaic_view).eraserWidth.toInt() - 5)
                }
            }
        }
        this.findViewById<QMUIAlphaImageButton>(R.id.qib_mosaic)
            .setOnClickListener { it -> onMosaicToolClick(it) }
        this.findViewById<SeekBar>(R.id.seek_bar_size)
            .setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {

                }

                // Sizes apply only when a drag ends, and onProgressChanged ignores changes, so
                // setting progress in code never writes back to the view.
                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    if (this@MosaicActivity.findViewById<MosaicView>(R.id.mosaic_view).isEraser)
                        this@MosaicActivity.findViewById<MosaicView>(R.id.mosaic_view).eraserWidth = this@MosaicActivity.findViewById<SeekBar>(R.id.seek_bar_size).progress + 5.0f
                    else this@MosaicActivity.findViewById<MosaicView>(R.id.mosaic_view).mosaicSize = this@MosaicActivity.findViewById<SeekBar>(R.id.seek_bar_size).progress + 5.0f
                }
            })
        // The handler returns false, so the button's own touch handling still runs.
        this.findViewById<QMUIAlphaImageButton>(R.id.icon_initial).setOnTouchListener { it, event -> onTouchPreview(it, event) }
        this.findViewById<MosaicView>(R.id.mosaic_view).setCheckListener { it -> onCheckChanged(it) }

        updateNavButtons()
        this.findViewById<MosaicView>(R.id.mosaic_view).setListener { onPathsChanged() }

        this.findViewById<QMUIAlphaImageButton>(R.id.icon_last).setOnClickListener { it ->
            onLastClick(it)
        }

        this.findViewById<QMUIAlphaImageButton>(R.id.icon_next).setOnClickListener { it ->
            onNextClick(it)
        }
    }

    private fun onMosaicToolClick(it: View?) {
        if (!this.findViewById<QMUIAlphaImageButton>(R.id.qib_mosaic).isSelected) {
            this.findViewById<QMUIAlphaImageButton>(R.id.qib_eraser).isSelected = false
            this.findViewById<QMUIAlphaImageButton>(R.id.qib_mosaic).isSelected = true
            this.findViewById<MosaicView>(R.id.mosaic_view).isEraser = false
            this.findViewById<SeekBar>(R.id.seek_bar_size).progress =
                (this.findViewById<MosaicView>(R.id.mosaic_view).mosaicSize.toInt() - 5)
        }
    }

    /**
     * Pressing shows the original and hides the mosaic layer; releasing or cancelling swaps them
     * back.
     */
    private fun onTouchPreview(view: View?, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            this.findViewById<MosaicView>(R.id.mosaic_view).visibility = View.GONE
            this.findViewById<ImageView>(R.id.iv_picture).visibility = View.VISIBLE
        } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            this.findViewById<MosaicView>(R.id.mosaic_view).visibility = View.VISIBLE
            this.findViewById<ImageView>(R.id.iv_picture).visibility = View.GONE
        }
        return false
    }

    private fun onCheckChanged(path: MosaicView.DrawPath?) {
        if (path != null) {
            // Clamped at 0: a path of size 3 gives -2, which becomes progress 0.
            val progress = path.size.toInt() - 5
            this.findViewById<SeekBar>(R.id.seek_bar_size).progress = if (progress < 0) {
                0
            } else {
                progress
            }

            // The size is set first, so when performClick switches tools it sets the seek bar from
            // the chosen path's size.
            if (path.isEraser) {
                this.findViewById<MosaicView>(R.id.mosaic_view).eraserWidth = path.size
                // If the eraser is already selected, or was tapped under 200 ms earlier, this
                // click changes nothing and the seek bar keeps the clamped value set above.
                this.findViewById<QMUIAlphaImageButton>(R.id.qib_eraser).performClick()
            } else {
                this.findViewById<MosaicView>(R.id.mosaic_view).mosaicSize = path.size
                // If the mosaic tool is already selected, this click changes nothing and the seek
                // bar keeps the value set above.
                this.findViewById<QMUIAlphaImageButton>(R.id.qib_mosaic).performClick()
            }
        }
    }

    private fun onPathsChanged() {
        updateNavButtons()
    }

    /**
     * The buttons are not refreshed here; they update only when the view's listener calls
     * onPathsChanged.
     */
    private fun onLastClick(it: View?) {
        this.findViewById<MosaicView>(R.id.mosaic_view).undo()
    }

    private fun onNextClick(it: View?) {
        this.findViewById<MosaicView>(R.id.mosaic_view).redo()
    }

    /**
     * Undo and the hold-to-compare button need at least one drawn path; redo needs prePaths to be
     * non-empty.
     */
    fun updateNavButtons() {
        this.findViewById<QMUIAlphaImageButton>(R.id.icon_last).isEnabled = this.findViewById<MosaicView>(R.id.mosaic_view).getmPaths().size > 0
        this.findViewById<QMUIAlphaImageButton>(R.id.icon_next).isEnabled = this.findViewById<MosaicView>(R.id.mosaic_view).prePaths.size > 0
        this.findViewById<QMUIAlphaImageButton>(R.id.icon_initial).isEnabled = this.findViewById<MosaicView>(R.id.mosaic_view).getmPaths().size > 0
    }
}

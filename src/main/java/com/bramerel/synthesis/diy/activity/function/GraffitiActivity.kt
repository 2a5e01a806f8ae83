/*
 * Lets the user draw strokes on a GraffitiNewView overlaid on the picture from BitmapHolder. The
 * overlay is sized to match the displayed image. Brush and eraser share one seek bar whose
 * progress is the width minus 5, and undo, redo and hold-to-compare act on the view's path lists.
 * Picking an existing stroke syncs the tool, width and color controls to it. Saving with at least
 * one path merges the overlay into the shared bitmap and returns RESULT_OK; saving with none just
 * closes.
 */
package com.bramerel.synthesis.diy.activity.function

import android.app.Activity
import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.bramerel.synthesis.diy.R
import com.bramerel.synthesis.diy.adapter.ColorSwatchAdapter
import com.bramerel.synthesis.diy.base.BaseAdActivity
import com.bramerel.synthesis.diy.util.BitmapHolder
import com.bramerel.synthesis.diy.util.BitmapMerger
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.zero.magicshow.widget.GraffitiNewView
import java.util.ArrayList

class GraffitiActivity : BaseAdActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_graffiti
    }

    /**
     * Assigned in init only after the bitmap check, so bindControls and the swatch callbacks must
     * never run when init returns early.
     */
    private lateinit var colorAdapter: ColorSwatchAdapter

    private fun saveGraffiti(activity: GraffitiActivity) {
        // The picture goes first and the overlay's bitmap second, and the merged result replaces
        // the shared bitmap that the caller reads back.
        BitmapHolder.sharedBitmap =
            BitmapMerger.merge(
                BitmapHolder.sharedBitmap,
                activity.findViewById<GraffitiNewView>(R.id.graffiti_view).imageBitmap
            )
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }

    /**
     * Yields 21 colors: black, then white, then the 19 parsed hex strings in array order, so
     * position 0 is black.
     */
    private fun buildColorList(): ArrayList<Int> {
        val colors = ArrayList<Int>()
        colors.add(Color.BLACK)
        colors.add(Color.WHITE)
        val colorStrings = arrayOf(
            "#f44336",
            "#e91e63",
            "#9c27b0",
            "#673ab7",
            "#3f51b5",
            "#2196f3",
            "#03a9f4",
            "#00bcd4",
            "#009688",
            "#4caf50",
            "#8bc34a",
            "#cddc39",
            "#ffeb3b",
            "#ffc107",
            "#ff9800",
            "#ff5722",
            "#795548",
            "#9e9e9e",
            "#607d8b"
        )
        for (i in colorStrings.indices) {
            colors.add(Color.parseColor(colorStrings[i]))
        }
        return colors
    }

    private fun onCancelClick(activity: GraffitiActivity, view: View?) {
        activity.finish()
    }

    private fun onConfirmClick(activity: GraffitiActivity, view: View?) {
        // With no drawn paths there is nothing to merge, so the screen closes without setting
        // RESULT_OK.
        if (activity.findViewById<GraffitiNewView>(R.id.graffiti_view).hasPaths()) {
            activity.onAdDismissed()
        } else {
            activity.finish()
        }
    }

    private fun onColorSelected(
        activity: GraffitiActivity,
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // The brush color changes only when setSelectedPosition returns true; on false the view
        // keeps its current color.
        if (activity.colorAdapter.setSelectedPosition(position)) {
            activity.findViewById<GraffitiNewView>(R.id.graffiti_view)
                .setGraffitiColor(activity.colorAdapter.selectedItem)
        }
    }

    private fun adjustGraffitiLayout(activity: GraffitiActivity) {
        val imageView = activity.findViewById<ImageView>(R.id.iv_picture)
        val params = imageView.layoutParams
        val bitmap = BitmapHolder.sharedBitmap!!
        val aspectRatio = bitmap.width.toFloat() / bitmap.height
        val frame = activity.findViewById<FrameLayout>(R.id.fl_picture)
        val containerRatio = frame.width.toFloat() / frame.height

        // Same fit-inside rule as cropping: a 1000x2000 bitmap (0.5) in a 1080x1200 frame (0.9)
        // takes the else branch and is shown at 600x1200.
        if (aspectRatio > containerRatio) {
            // 横向撑满，纵向按比例缩小
            params.width = frame.width
            params.height = (frame.width / aspectRatio).toInt()
        } else {
            // 纵向撑满，横向按比例缩小
            params.width = (frame.height * aspectRatio).toInt()
            params.height = frame.height
        }
        imageView.layoutParams = params
        imageView.setImageBitmap(bitmap)

        val graffitiView = activity.findViewById<GraffitiNewView>(R.id.graffiti_view)
        val graffitiParams = graffitiView.layoutParams
        // The overlay copies the image's computed size, so strokes are drawn over exactly the area
        // the picture covers.
        graffitiParams.width = params.width
        graffitiParams.height = params.height
        graffitiView.layoutParams = graffitiParams
        // Made visible only here, once it has its final size.
        graffitiView.visibility = View.VISIBLE
    }

    /**
     * Called from init after colorAdapter is built. The initial brush color comes from the
     * adapter's selected position, and the undo and redo buttons are set from the view's current
     * path lists.
     */
    private fun bindControls() {
        val activity = this
        // 橡皮
        findViewById<QMUIAlphaImageButton>(R.id.qib_eraser).setOnClickListener(View.OnClickListener { view ->
            selectEraser(
                activity,
                view
            )
        })
        // 画笔
        findViewById<QMUIAlphaImageButton>(R.id.qib_graffiti).isSelected = true
        // 宽度
        findViewById<SeekBar>(R.id.seek_bar_size).progress = findViewById<GraffitiNewView>(R.id.graffiti_view).graffitiSize.toInt() - 5
        // 颜色
        findViewById<GraffitiNewView>(R.id.graffiti_view).setGraffitiColor(colorAdapter.getItem(colorAdapter.selectedPosition))
        // 画笔
        findViewById<QMUIAlphaImageButton>(R.id.qib_graffiti).setOnClickListener(View.OnClickListener { view ->
            selectBrush(
                activity,
                view
            )
        })
        findViewById<SeekBar>(R.id.seek_bar_size).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            // Width is applied only when the drag ends, by adding the 5 back: progress 7 gives
            // width 12, matching the minus 5 used whenever the bar is filled from the view. The
            // view's eraser flag picks which setter receives it, since one bar sizes both tools.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                if (activity.findViewById<GraffitiNewView>(R.id.graffiti_view).isEraser()) {
                    activity.findViewById<GraffitiNewView>(R.id.graffiti_view)
                        .setEraserWidth(activity.findViewById<SeekBar>(R.id.seek_bar_size).progress + 5f)
                } else {
                    activity.findViewById<GraffitiNewView>(R.id.graffiti_view)
                        .setGraffitiSize(activity.findViewById<SeekBar>(R.id.seek_bar_size).progress + 5f)
                }
            }
        })
        // Holding this button hides the overlay so the bare picture shows, and release or cancel
        // brings it back. Returning false leaves the event unconsumed, so the button's own touch
        // handling still runs.
        findViewById<QMUIAlphaImageButton>(R.id.icon_initial).setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                activity.findViewById<GraffitiNewView>(R.id.graffiti_view).visibility = View.GONE
            } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                activity.findViewById<GraffitiNewView>(R.id.graffiti_view).visibility = View.VISIBLE
            }
            false
        }
        // 设置check监听
        findViewById<GraffitiNewView>(R.id.graffiti_view).setCheckListener { stroke ->
            if (stroke != null) {
                // Clamped at 0 so a stroke narrower than 5 gives no negative progress; for
                // example, width 3 gives 0.
                activity.findViewById<SeekBar>(R.id.seek_bar_size).progress =
                    Math.max(stroke.width.toInt() - 5, 0)
                if (stroke.eraser) {
                    // performClick goes through selectEraser or selectBrush, which switch the
                    // view's mode only when that tool was not already selected; the stroke's own
                    // width is then applied to the view.
                    activity.findViewById<QMUIAlphaImageButton>(R.id.qib_eraser).performClick()
                    activity.findViewById<GraffitiNewView>(R.id.graffiti_view).setEraserWidth(stroke.width)
                } else {
                    activity.findViewById<QMUIAlphaImageButton>(R.id.qib_graffiti).performClick()
                    activity.findViewById<GraffitiNewView>(R.id.graffiti_view).setGraffitiSize(stroke.width)
                    // indexOf gives -1 for a color that is not in the swatch list, and that value
                    // is passed on unchanged.
                    activity.colorAdapter.setSelectedPosition(activity.colorAdapter.data.indexOf(stroke.color))
                    activity.findViewById<GraffitiNewView>(R.id.graffiti_view).setGraffitiColor(stroke.color)
                }
            }
        }
        // Sets the undo, redo and compare buttons once, before the change listener takes over
        // keeping them current.
        updateButtons()
        // 监听改变
        findViewById<GraffitiNewView>(R.id.graffiti_view).setListener { activity.updateButtons() }
        // 上一步
        findViewById<QMUIAlphaImageButton>(R.id.icon_last).setOnClickListener(View.OnClickListener { view ->
            onUndoClick(
                activity,
                view
            )
        })
        // 下一步
        findViewById<QMUIAlphaImageButton>(R.id.icon_next).setOnClickListener(View.OnClickListener { view ->
            onRedoClick(
                activity,
                view
            )
        })
    }

    private fun onUndoClick(activity: GraffitiActivity, view: View?) {
        activity.findViewById<GraffitiNewView>(R.id.graffiti_view).undo()
    }

    private fun onRedoClick(activity: GraffitiActivity, view: View?) {
        activity.findViewById<GraffitiNewView>(R.id.graffiti_view).redo()
    }

    private fun selectEraser(activity: GraffitiActivity, view: View?) {
        // Guarded so a second tap on the active tool does not reset the bar; switching loads the
        // eraser's own width, minus 5, into the bar.
        if (!activity.findViewById<QMUIAlphaImageButton>(R.id.qib_eraser).isSelected) {
            activity.findViewById<QMUIAlphaImageButton>(R.id.qib_graffiti).isSelected = false
            activity.findViewById<QMUIAlphaImageButton>(R.id.qib_eraser).isSelected = true
            activity.findViewById<GraffitiNewView>(R.id.graffiti_view).setEraser(true)
            activity.findViewById<SeekBar>(R.id.seek_bar_size).progress =
                activity.findViewById<GraffitiNewView>(R.id.graffiti_view).eraserWidth.toInt() - 5
        }
    }

    private fun selectBrush(activity: GraffitiActivity, view: View?) {
        // Mirror of selectEraser for the brush, restoring the brush size minus 5 into the shared
        // bar.
        if (!activity.findViewById<QMUIAlphaImageButton>(R.id.qib_graffiti).isSelected) {
            activity.findViewById<QMUIAlphaImageButton>(R.id.qib_eraser).isSelected = false
            activity.findViewById<QMUIAlphaImageButton>(R.id.qib_graffiti).isSelected = true
            activity.findViewById<GraffitiNewView>(R.id.graffiti_view).setEraser(false)
            activity.findViewById<SeekBar>(R.id.seek_bar_size).progress =
                activity.findViewById<GraffitiNewView>(R.id.graffiti_view).getGraffitiSize()
                    .toInt() - 5
        }
    }

    private fun updateButtons() {
        // Undo and compare need at least one drawn path; redo needs a non-empty prePaths list.
        findViewById<QMUIAlphaImageButton>(R.id.icon_last).isEnabled =
            findViewById<GraffitiNewView>(R.id.graffiti_view).getmPaths().size > 0
        findViewById<QMUIAlphaImageButton>(R.id.icon_next).isEnabled =
            findViewById<GraffitiNewView>(R.id.graffiti_view).prePaths.size > 0
        findViewById<QMUIAlphaImageButton>(R.id.icon_initial).isEnabled =
            findViewById<GraffitiNewView>(R.id.graffiti_view).getmPaths().size > 0
    }

    override fun isImmersiveStatusBar(): Boolean {
        return false
    }

    override fun onAdDismissed() {
        super.onAdDismissed()
        val activity = this
        // Posted to the top bar's queue, so the merge and finish run after the superclass handling
        // has returned.
        findViewById<QMUITopBarLayout>(R.id.topBar).post {
            saveGraffiti(activity)
        }
    }

    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("涂鸦").setTextColor(Color.WHITE)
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

        // The top bar buttons are wired before this check; without a shared bitmap the screen
        // closes before colorAdapter is assigned, so nothing after this point may run.
        if (BitmapHolder.sharedBitmap == null) {
            finish()
            return
        }
        colorAdapter = ColorSwatchAdapter(buildColorList()).apply {
            setOnItemClickListener { adapter, view, position ->
                onColorSelected(activity, adapter, view, position)
            }
        }
        findViewById<RecyclerView>(R.id.recycler_picture_color).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        (findViewById<RecyclerView>(R.id.recycler_picture_color).itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(
            false
        )
        findViewById<RecyclerView>(R.id.recycler_picture_color).adapter = colorAdapter
        bindControls()
        // Posted so fl_picture has been measured; before layout its width and height are 0, and
        // the fit ratio would be 0/0.
        findViewById<FrameLayout>(R.id.fl_picture).post {
            adjustGraffitiLayout(activity)
        }
    }
}

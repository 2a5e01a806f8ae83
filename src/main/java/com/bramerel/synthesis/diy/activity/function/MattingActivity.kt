/*
 * Lets the user mark a region of the bitmap in BitmapHolder.sharedBitmap with a brush, eraser or
 * shape tool picked from a horizontal list, then preview the cut-out or save it. Picking a tool
 * goes through the adapter to onStatusChanged, which sets status and the MattingView mode. Each
 * undo, redo, tool change or view action ends in updateButtons, which enables undo, redo and
 * preview from the view's state. Save and preview both flatten the cut-out onto white. Save
 * replaces sharedBitmap and returns RESULT_OK, while a RESULT_OK from PreviewActivity also
 * finishes this screen with RESULT_OK.
 */
package com.bramerel.synthesis.diy.activity.function

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.widget.Checkable
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bramerel.synthesis.diy.R
import com.bramerel.synthesis.diy.activity.PreviewActivity
import com.bramerel.synthesis.diy.base.BaseAdActivity
import com.bramerel.synthesis.diy.util.BitmapHolder
import com.bramerel.synthesis.diy.util.debounce.lastClickTime
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.zero.magicshow.adapter.MattingAdapter
import com.zero.magicshow.bean.MattingItem
import com.zero.magicshow.matting.MattingView

class MattingActivity : BaseAdActivity() {

    /**
     * Registered in init; its callback forwards the PreviewActivity result to onResultReturned.
     */
    private lateinit var mTurnFun: ActivityResultLauncher<Intent>

    private lateinit var mattingAdapter: MattingAdapter

    override fun getLayoutId() = R.layout.activity_matting

    // -3: no matting tool chosen yet
    private var status: Int = -3

    /**
     * The save button calls this directly, so saving always runs here; posting to the top bar's
     * queue runs saveAndFinish on a later pass of the main thread.
     */
    override fun onAdDismissed() {
        super.onAdDismissed()
        this.findViewById<QMUITopBarLayout>(R.id.topBar).post {
            saveAndFinish()
        }
    }

    override fun init() {
        // Finishing here returns before mTurnFun is registered, so nothing on this path may touch
        // the launcher.
        if (BitmapHolder.sharedBitmap == null) {
            finish()
            return
        }

        mTurnFun = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onResultReturned(it)
        }
        this.findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("抠图")
        val backButton = this.findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton()
        backButton.setOnClickListener {
            // ignore repeated taps within 200 ms
            val currentTimeMillis = System.currentTimeMillis()
            // lastClickTime is kept per view. A tap at 1000 ms followed by one at 1150 ms gives
            // 150, which is not over 200, so the second tap is dropped; a Checkable view passes
            // every tap.
            if (currentTimeMillis - backButton.lastClickTime > 200L || backButton is Checkable) {
                backButton.lastClickTime = currentTimeMillis
                doOnBackPressed()
            }
        }
        val saveButton = this.findViewById<QMUITopBarLayout>(R.id.topBar)
            .addRightImageButton(R.mipmap.ic_save, R.id.top_bar_right_image)
        saveButton.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - saveButton.lastClickTime > 200L || saveButton is Checkable) {
                saveButton.lastClickTime = currentTimeMillis
                // Goes through onAdDismissed, which posts saveAndFinish.
                onAdDismissed()
            }
        }

        mattingAdapter = MattingAdapter().apply {
            setSelectedColor(Color.parseColor("#EC9FEB"))
            setNormalColor(Color.GRAY)
            setOnItemClickListener {
                onStatusChanged(it)
            }
        }

        this.findViewById<RecyclerView>(R.id.recycler_picture_matting).run {
            layoutManager = LinearLayoutManager(this@MattingActivity, RecyclerView.HORIZONTAL, false)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            adapter = mattingAdapter
        }

        this.findViewById<QMUIAlphaImageButton>(R.id.qib_undo).setOnClickListener {
            onUndoClick(it)
        }
        this.findViewById<QMUIAlphaImageButton>(R.id.qib_redo).setOnClickListener {
            onRedoClick(it)
        }
        // Runs before the view has its source bitmap, so the buttons start from the view's empty
        // history.
        updateButtons()
        this.findViewById<MattingView>(R.id.matting_view).run {
            setSourceBitmap(BitmapHolder.sharedBitmap)
            setOnActionListener {
                onMattingAction(it)
            }
        }
        val previewButton = this.findViewById<QMUIAlphaTextView>(R.id.btn_preview)
        previewButton.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - previewButton.lastClickTime > 200L || previewButton is Checkable) {
                previewButton.lastClickTime = currentTimeMillis
                // The button is normally disabled without a region, but this check guards the
                // flatten step anyway.
                if (this@MattingActivity.findViewById<MattingView>(R.id.matting_view).hasMattingArea()) {
                    val resultBitmap = this@MattingActivity.findViewById<MattingView>(R.id.matting_view).mattingImage
                    // 去掉透明像素
                    val bitmap = Bitmap.createBitmap(resultBitmap.width, resultBitmap.height, Bitmap.Config.ARGB_8888)
                    val canvas = Canvas(bitmap)
                    // Pixels outside the region are transparent in mattingImage, so they come out
                    // opaque white here.
                    canvas.drawColor(Color.WHITE)
                    canvas.drawBitmap(resultBitmap, 0f, 0f, null)
                    // Only fallbackBitmap is written, so sharedBitmap keeps the source while the
                    // preview runs.
                    BitmapHolder.fallbackBitmap = bitmap
                    mTurnFun.launch(Intent(activity, PreviewActivity::class.java))
                }
            }
        }
    }

    private fun saveAndFinish() {
        // status is -3 until a tool is picked or after back resets it; finishing then sets no
        // result, so the caller keeps its own bitmap.
        if (status == -3) {
            finish()
        } else if (this.findViewById<MattingView>(R.id.matting_view).hasMattingArea()) {
            // 抠图
            val resultBitmap = this.findViewById<MattingView>(R.id.matting_view).mattingImage
            // 去掉透明像素
            val bitmap = Bitmap.createBitmap(resultBitmap.width, resultBitmap.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            canvas.drawColor(Color.WHITE)
            canvas.drawBitmap(resultBitmap, 0f, 0f, null)
            // The caller reads the new image from sharedBitmap once it gets RESULT_OK.
            BitmapHolder.sharedBitmap = bitmap
            setResult(Activity.RESULT_OK)
            finish()
        } else showErrorTip(this.findViewById<QMUITopBarLayout>(R.id.topBar), "请先绘制抠图区域")
    }

    /**
     * Any result other than RESULT_OK leaves the user on this screen to keep editing.
     */
    private fun onResultReturned(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /**
     * Type -2 selects the brush, -1 the eraser, and any other value is passed to useShape as the
     * shape id.
     */
    private fun onStatusChanged(status: MattingItem) {
        this.status = status.type
        when (status.type) {
            -2 -> {
                this.findViewById<MattingView>(R.id.matting_view).useBrush()
            }
            -1 -> {
                this.findViewById<MattingView>(R.id.matting_view).useEraser()
            }
            else -> {
                this.findViewById<MattingView>(R.id.matting_view).useShape(status.type)
            }
        }
        updateButtons()
    }

    private fun onUndoClick(view: View?) {
        this.findViewById<MattingView>(R.id.matting_view).undo()
        updateButtons()
    }

    private fun onRedoClick(view: View?) {
        this.findViewById<MattingView>(R.id.matting_view).redo()
        updateButtons()
    }

    /**
     * The argument is ignored; any view action only refreshes the buttons.
     */
    private fun onMattingAction(view: View?) {
        updateButtons()
    }

    private fun updateButtons() {
        this.findViewById<QMUIAlphaImageButton>(R.id.qib_undo).isEnabled = this.findViewById<MattingView>(R.id.matting_view).canUndo()
        this.findViewById<QMUIAlphaImageButton>(R.id.qib_redo).isEnabled = this.findViewById<MattingView>(R.id.matting_view).canRedo()
        // Preview needs both a marked region and at least one undoable step.
        if (this.findViewById<MattingView>(R.id.matting_view).hasMattingArea() && this.findViewById<MattingView>(R.id.matting_view).canUndo()) {
            this.findViewById<QMUIAlphaTextView>(R.id.btn_preview).isEnabled = true
        } else {
            this.findViewById<QMUIAlphaTextView>(R.id.btn_preview).isEnabled = false
        }
    }

    /**
     * While a tool is active, back clears the list highlight, resets the view and sets status back
     * to -3; only an idle view lets back leave the screen.
     */
    override fun doOnBackPressed() {
        if (this.findViewById<MattingView>(R.id.matting_view).isIdle()) {
            super.doOnBackPressed()
        } else {
            this.status = -3
            mattingAdapter.setSelectedPosition(-1)
            this.findViewById<MattingView>(R.id.matting_view).reset()
            updateButtons()
        }
    }

    override fun onDestroy() {
        // The view is released before super.onDestroy tears the activity down.
        this.findViewById<MattingView>(R.id.matting_view).release()
        super.onDestroy()
    }
}

/*
 * Lets the user combine a picture with a chosen background, tune the background's transparency and
 * colour pattern, and apply a filter to the picture, then save the result to the album. init reads
 * the picture path, waits for fl_picture to be measured, loads the picture into magic_image and
 * wires the pickers and three slide-up panels. The background drawable is shared state:
 * applyBackground, the alpha seek bar and the pattern list all change it and redraw iv_bg. Saving
 * starts from the top-bar button and runs in onAdDismissed, which merges magic_image's bitmap with
 * a snapshot of iv_bg on a worker thread.
 */
package com.bramerel.synthesis.diy.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.SeekBar
import android.widget.TextView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bramerel.synthesis.diy.entity.PickerMediaParameter
import com.bramerel.synthesis.diy.view.PickerMediaContract
import com.bramerel.synthesis.diy.R
import com.bramerel.synthesis.diy.adapter.SelectableAdapter
import com.bramerel.synthesis.diy.base.BaseAdActivity
import com.bramerel.synthesis.diy.entity.SynthesisModel
import com.bramerel.synthesis.diy.util.BitmapMerger
import com.bramerel.synthesis.diy.util.saveBitmapToAlbum
import com.bramerel.synthesis.diy.util.FuncSwitchUtils
import com.bramerel.synthesis.diy.util.SynthesisDataSource
import com.qmuiteam.qmui.util.QMUIDirection
import com.qmuiteam.qmui.util.QMUIViewHelper
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.zero.magicshow.common.utils.Constants
import com.zero.magicshow.common.utils.FilterTypeHelper
import com.zero.magicshow.core.filter.utils.MagicFilterType
import com.zero.magicshow.widget.ImageTouchListener

import kotlinx.android.synthetic.main.ac_synthesis.*
import kotlin.concurrent.thread
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class SynthesisActivity : BaseAdActivity() {

    /**
     * Path of the foreground picture; set from the launch extra and replaced when a new picture is
     * picked.
     */
    private lateinit var mPicture: String
    private lateinit var mPatternAdapter: PatternAdapter
    private lateinit var mFilterAdapter: FilterAdapter
    /**
     * Mutated drawable that alpha and pattern changes are applied to; stays null until a
     * background is chosen, and pattern clicks are refused while it is null.
     */
    private var background: Drawable? = null
    /**
     * Measured size of fl_picture before it is resized, used by loadPicture to fit the picture's
     * aspect ratio.
     */
    private var frameWidth = 0
    private var frameHeight = 0
    /**
     * Background alpha from 0 to 255; it is kept even while background is null and applied by
     * applyBackground when one arrives.
     */
    private var alpha: Int = 155
    private lateinit var mBgTouchListener: ImageTouchListener

    override fun init() {
        // A missing or empty extra closes the activity at once, so nothing below runs.
        mPicture = intent.getStringExtra("Picture") ?: ""
        if (mPicture.isEmpty()) {
            finish()
            return
        }
        topBar.setTitle("图片合成")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        topBar.addRightImageButton(R.mipmap.ic_save, R.id.top_bar_save).setOnClickListener {
            // Saving happens in onAdDismissed, after the ad flow for this key.
            startAdIfEnabled("functab3Save")
        }
        // magic_image is kept below the window instead of on top, so views in the same frame can
        // still draw over it.
        magic_image.setZOrderOnTop(false)
        // Posted so the width and height are read after layout; before that both are zero and the
        // fit in loadPicture would divide by zero.
        fl_picture.post {
            frameWidth = fl_picture.width
            frameHeight = fl_picture.height
            loadPicture()
        }
        mBgTouchListener = ImageTouchListener(iv_bg)
        val pickerPicture =
            registerForActivityResult(PickerMediaContract()) {
                // A cancelled pick leaves the current picture as it is.
                if (it.isPicker) {
                    mPicture = it.firstPath
                    loadPicture()
                }
            }
        qib_picture.setOnClickListener { pickerPicture.launch(PickerMediaParameter()) }
        val pickerBg = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK && null != it.data) {
                // Flag 1 sends a drawable resource id in the int extra "Picture"; Flag 2 sends a
                // file path in the string extra of the same name. Any other flag is ignored.
                when (it.data?.getIntExtra("Flag", -1)) {
                    1 -> {
                        it.data?.getIntExtra("Picture", -1)?.let { id ->
                            if (id != -1) {
                                qiv_bg.setImageResource(id)
                                background = ContextCompat.getDrawable(context, id)?.mutate()
                                applyBackground()
                            }
                        }
                    }
                    2 -> {
                        it.data?.getStringExtra("Picture")?.let { path ->
                            if (path.isEmpty().not()) {
                                loadBackground(path)
                            }
                        }
                    }
                }
            }
        }
        qib_bg.setOnClickListener { pickerBg.launch(Intent(context, PickerBgActivity::class.java)) }
        initAlphaControls()
        initPatternControls()
        initFilterControls()
    }

    override fun onAdDismissed() {
        super.onAdDismissed()
        topBar.post {
            showNonCancelableLoadingDialog("正在保存")
            thread {
                // With no filter selected the bitmap is read straight away; otherwise
                // magic_image.commit() runs first and the thread waits before reading.
                if (magic_image.filterType != MagicFilterType.NONE) {
                    magic_image.commit()
                    // give the filter time to render before reading the bitmap
                    Thread.sleep(1000)
                }
                // The picture's bitmap is merged with a bitmap drawn from iv_bg, so the saved
                // image holds the current alpha, pattern and touch placement of the background.
                val bitmap = BitmapMerger.merge(magic_image.bitmap, BitmapMerger.createViewBitmap(iv_bg))
                saveBitmapToAlbum(bitmap)
                // The dialog, the usage count and finish run back on the UI thread once the file
                // is written.
                runOnUiThread {
                    dismissLoadingDialog()
                    FuncSwitchUtils.countFuncUse("functab3Save")
                    toast("保存成功~")
                    finish()
                }
            }
        }
    }

    /**
     * Loads a background from a path; the loading dialog is dismissed on both success and failure.
     */
    private fun loadBackground(path: String) {
        showNonCancelableLoadingDialog("正在加载背景")
        Glide.with(this)
            .load(path)
            .into(object : CustomTarget<Drawable>() {
                override fun onLoadCleared(placeholder: Drawable?) {}

                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    dismissLoadingDialog()
                    // The preview thumbnail gets a Drawable from the shared constant state; its paint
                    // is shared too, so only the mutate() below keeps alpha and colour filter off qiv_bg.
                    qiv_bg.setImageDrawable(
                        resource.constantState!!.newDrawable()
                    )
                    // The original resource, mutated, is kept as background and is the one that
                    // alpha and pattern filters are applied to.
                    background = resource.mutate()
                    applyBackground()
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    dismissLoadingDialog()
                    showErrorTip(topBar, "背景有误")
                }
            })
    }

    private fun initAlphaControls() {
        // Only one panel is shown at a time: a visible pattern or filter panel slides out first,
        // and the 200 ms delay matches slidePanel's animation so they do not overlap.
        qib_alpha.setOnClickListener {
            var delay: Long = 0
            if (cl_pattern.visibility == View.VISIBLE) {
                cl_pattern.slidePanel(false)
                delay = 200
            } else if (cl_filter.visibility == View.VISIBLE) {
                cl_filter.slidePanel(false)
                delay = 200
            }
            qib_alpha.postDelayed({
                // Toggles, so a second tap on the button closes the panel.
                cl_alpha.slidePanel(cl_alpha.visibility != View.VISIBLE)
            }, delay)
        }
        qib_alpha_close.setOnClickListener { cl_alpha.slidePanel(false) }
        qib_alpha_sure.setOnClickListener { cl_alpha.slidePanel(false) }
        seek_bar_alpha.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, i: Int, b: Boolean) {}
            override fun onStartTrackingTouch(bar: SeekBar) {}
            // Alpha is set only when the finger lifts. The bar is inverted: progress 100 gives 255
            // - 100 = 155, the starting value, and progress 0 gives a fully opaque background.
            override fun onStopTrackingTouch(bar: SeekBar) {
                alpha = 255 - seek_bar_alpha.progress
                if (null != background) {
                    background?.alpha = alpha
                    iv_bg.setImageDrawable(background)
                }
            }

        })
    }

    private fun initFilterControls() {
        qib_filter.setOnClickListener {
            var delay: Long = 0
            if (cl_alpha.visibility == View.VISIBLE) {
                cl_alpha.slidePanel(false)
                delay = 200
            } else if (cl_pattern.visibility == View.VISIBLE) {
                cl_pattern.slidePanel(false)
                delay = 200
            }
            qib_alpha.postDelayed({
                cl_filter.slidePanel(cl_filter.visibility != View.VISIBLE)
            }, delay)
        }
        qib_filter_close.setOnClickListener { cl_filter.slidePanel(false) }
        qib_filter_sure.setOnClickListener { cl_filter.slidePanel(false) }
        mFilterAdapter = FilterAdapter()
        // The filter is applied only when setSelectedPosition returns true.
        mFilterAdapter.setOnItemClickListener { _, _, position ->
            if (mFilterAdapter.setSelectedPosition(position)) {
                magic_image.setFilter(mFilterAdapter.getItem(position))
            }
        }
        recycler_synthesis_filter.layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        (recycler_synthesis_filter.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recycler_synthesis_filter.adapter = mFilterAdapter
    }

    private fun initPatternControls() {
        qib_pattern.setOnClickListener {
            var delay: Long = 0
            if (cl_alpha.visibility == View.VISIBLE) {
                cl_alpha.slidePanel(false)
                delay = 200
            } else if (cl_filter.visibility == View.VISIBLE) {
                cl_filter.slidePanel(false)
                delay = 200
            }
            qib_alpha.postDelayed({
                cl_pattern.slidePanel(cl_pattern.visibility != View.VISIBLE)
            }, delay)
        }
        qib_pattern_close.setOnClickListener { cl_pattern.slidePanel(false) }
        qib_pattern_sure.setOnClickListener { cl_pattern.slidePanel(false) }
        mPatternAdapter = PatternAdapter()
        // A pattern is a colour matrix applied as a colour filter to the shared background, so it
        // needs a background first.
        mPatternAdapter.setOnItemClickListener { _, _, position ->
            if (null == background) {
                showErrorTip(topBar, "请先选择背景图")
            } else {
                if (mPatternAdapter.setSelectedPosition(position)) {
                    val matrix = ColorMatrix()
                    matrix.set(mPatternAdapter.getItem(position).pattern)
                    background?.colorFilter = ColorMatrixColorFilter(matrix)
                    iv_bg.setImageDrawable(background)
                }
            }
        }
        recycler_synthesis_pattern.layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        (recycler_synthesis_pattern.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recycler_synthesis_pattern.adapter = mPatternAdapter
    }

    /**
     * Loads the picture as a bitmap, resizes fl_picture to fit its aspect ratio inside the
     * measured frame, and shows it in magic_image and in the qiv_picture thumbnail.
     */
    private fun loadPicture() {
        showNonCancelableLoadingDialog("正在加载图像")
        Glide.with(this)
            .asBitmap()
            .load(mPicture)
            .into(object : CustomTarget<Bitmap>() {
                override fun onLoadCleared(placeholder: Drawable?) {}

                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    dismissLoadingDialog()
                    val pictureParams = fl_picture.layoutParams
                    val ratio = resource.width.toFloat() / resource.height.toFloat()
                    // Wider than the frame fills its width, else its height. With a 1000x800 frame
                    // (1.25), a 2000x1000 image (2.0) gives 1000x500, while a 600x900 image (0.67)
                    // gives 533x800.
                    if (ratio > (frameWidth.toFloat() / frameHeight.toFloat())) {
                        pictureParams.width = frameWidth
                        pictureParams.height = (pictureParams.width / ratio).toInt()
                    } else {
                        pictureParams.width = (frameHeight * ratio).toInt()
                        pictureParams.height = frameHeight
                    }
                    fl_picture.layoutParams = pictureParams
                    magic_image.setImageBitmap(resource)
                    magic_image.refreshDisplay()
                    qiv_picture.setImageBitmap(resource)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    dismissLoadingDialog()
                    showErrorTip(topBar, "图像有误")
                }
            })
    }

    /**
     * Called for each new background drawable, so the stored alpha and the selected pattern are
     * applied to it again.
     */
    private fun applyBackground() {
        if (null != background) {
            background?.alpha = alpha
        }
        // Position 0 gets no colour filter from here.
        if (mPatternAdapter.selectedPosition != 0) {
            val matrix = ColorMatrix()
            matrix.set(mPatternAdapter.selectedItem.pattern)
            background?.colorFilter = ColorMatrixColorFilter(matrix)
        }
        iv_bg.setImageDrawable(background)
        // Posted so mBgTouchListener.initialize() runs after iv_bg has taken the new drawable.
        iv_bg.post { mBgTouchListener.initialize() }
    }

    /**
     * Slides a panel up from the bottom or back down, over 200 ms; the panel buttons wait this
     * long before opening another one.
     */
    private fun View.slidePanel(opened: Boolean) {
        if (opened) {
            QMUIViewHelper.slideIn(this, 200, null, true, QMUIDirection.BOTTOM_TO_TOP)
        } else {
            QMUIViewHelper.slideOut(this, 200, null, true, QMUIDirection.TOP_TO_BOTTOM)
        }
    }

    /**
     * Back first closes a visible panel, checked in the order alpha, pattern, filter; only with
     * all closed does it go to the default handling.
     */
    override fun doOnBackPressed() {
        when {
            cl_alpha.visibility == View.VISIBLE -> cl_alpha.slidePanel(false)
            cl_pattern.visibility == View.VISIBLE -> cl_pattern.slidePanel(false)
            cl_filter.visibility == View.VISIBLE -> cl_filter.slidePanel(false)
            else -> super.doOnBackPressed()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.ac_synthesis
    }

    private class PatternAdapter : SelectableAdapter<SynthesisModel, BaseViewHolder>(
        R.layout.layout_synthesis_option_item, SynthesisDataSource.getPatterns()
    ) {
        /**
         * One decoded placeholder is shared by all pattern thumbnails and decoded again if it has
         * been recycled.
         */
        private var placeholderBitmap: Bitmap? = null

        override fun convert(holder: BaseViewHolder, item: SynthesisModel) {
            if (null == placeholderBitmap) {
                placeholderBitmap = BitmapFactory.decodeResource(
                    context.resources,
                    R.mipmap.ic_image_placeholder
                )
            } else {
                if (placeholderBitmap!!.isRecycled) {
                    placeholderBitmap = BitmapFactory.decodeResource(
                        context.resources,
                        R.mipmap.ic_image_placeholder
                    )
                }
            }
            // Each thumbnail shows the same placeholder, tinted by that item's colour matrix, so
            // the row previews every pattern on the same image.
            holder.getView<QMUIRadiusImageView2>(R.id.qiv_thumb)
                .apply {
                    setImageBitmap(placeholderBitmap)
                    ColorMatrix()
                        .apply { set(item.pattern) }
                        .run { colorFilter = ColorMatrixColorFilter(this) }
                }
            holder.getView<TextView>(R.id.tv_type).apply {
                text = item.patternName
                // The selected item's label is drawn in the accent colour and every other one in
                // white.
                if (getItemPosition(item) == selectedPosition) setTextColor(
                    ContextCompat.getColor(this@PatternAdapter.context, R.color.colorAccent)
                ) else setTextColor(Color.WHITE)
            }
        }
    }

    /**
     * Lists a copy of Constants.FILTER_TYPES, each shown with its thumbnail and name from
     * FilterTypeHelper.
     */
    private class FilterAdapter : SelectableAdapter<MagicFilterType, BaseViewHolder>(
        R.layout.layout_synthesis_option_item,
        Constants.FILTER_TYPES.toMutableList()
    ) {
        override fun convert(holder: BaseViewHolder, item: MagicFilterType) {
            holder.setImageResource(R.id.qiv_thumb, FilterTypeHelper.FilterType2Thumb(item))
            holder.getView<TextView>(R.id.tv_type).apply {
                text = FilterTypeHelper.FilterType2Name(item)
                if (getItemPosition(item) == selectedPosition) setTextColor(
                    ContextCompat.getColor(this@FilterAdapter.context, R.color.colorAccent)
                ) else setTextColor(Color.WHITE)
            }
        }
    }

    companion object Launcher {
        /**
         * A null context starts nothing; the path goes in the "Picture" extra that init reads.
         */
        fun launch(context: Context?, picture: String) {
            context?.startActivity<SynthesisActivity>("Picture" to picture)
        }
    }

}

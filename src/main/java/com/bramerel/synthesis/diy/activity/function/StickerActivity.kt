/*
 * Lets the user place stickers over the picture held in BitmapHolder.sharedBitmap, then replaces
 * that bitmap with BitmapMerger.merge of it and the sticker layer. init leaves at once when there
 * is no shared bitmap. Otherwise it loads 82 pairs of thumbnail and raw resource ids, fills a
 * 4-column grid where a tap adds the raw sticker of the visible category, and wires the alpha seek
 * bar, undo, redo, original-preview and import controls. The seek bar holds 255 minus alpha, so
 * progress 0 means fully opaque. Saving runs through onAdDismissed, which posts saveAndExit.
 */
package com.bramerel.synthesis.diy.activity.function

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import androidx.activity.result.ActivityResultLauncher
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.bramerel.synthesis.diy.entity.PickerMediaParameter
import com.bramerel.synthesis.diy.entity.PickerMediaResult
import com.bramerel.synthesis.diy.view.PickerMediaContract
import com.bramerel.synthesis.diy.R
import com.bramerel.synthesis.diy.adapter.IconGridAdapter
import com.bramerel.synthesis.diy.base.BaseAdActivity
import com.bramerel.synthesis.diy.util.BitmapHolder
import com.bramerel.synthesis.diy.util.BitmapMerger
import com.zero.magicshow.stickers.DrawableSticker
import com.zero.magicshow.stickers.Sticker
import com.zero.magicshow.stickers.StickerUtils
import kotlinx.android.synthetic.main.activity_sticker.*

class StickerActivity : BaseAdActivity() {


    private lateinit var stickerAdapter: IconGridAdapter
    // Starts at 0 because the grid first shows category 0 (indices 0 to 13), so a first tap on
    // type 0 changes nothing.
    private var currentType: Int = 0
    // rawIds and thumbnailIds run in parallel, so one index names the same sticker in both lists.
    private val rawIds: ArrayList<Int> = arrayListOf()
    private val thumbnailIds: ArrayList<Int> = arrayListOf()
    // Raw ids of the visible category only, so a grid position indexes straight into it.
    private val stickerBig: ArrayList<Int> = arrayListOf()
    private var clickPosition = -1

    override fun getLayoutId() = R.layout.activity_sticker

    override fun isImmersiveStatusBar() = false

    override fun init() {

        if (BitmapHolder.sharedBitmap == null) {
            finish()
            return
        }
        topBar.apply {
            setTitle("贴纸").setTextColor(Color.WHITE)
            addLeftBackImageButton().setOnClickListener {
                closeActivity(
                    it
                )
            }
            addRightImageButton(R.drawable.save_tips, R.drawable.save)
                .setOnClickListener { onSaveClick(it) }
        }

        // Must run before initTabAndRecyclerView, because the adapter is built from a subList of
        // thumbnailIds.
        loadStickerResources()

        initTabAndRecyclerView()
        seek_bar_alpha.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            // Alpha changes only when the thumb is released; for example progress 100 gives alpha
            // 155.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                sticker_view.run {
                    if (currentSticker != null) {
                        val alphaProgress = seek_bar_alpha.progress
                        //finally set the alpha of the sticker
                        (currentSticker as DrawableSticker).setAlpha((255 - alphaProgress))
                        invalidate()
                    }
                }
            }
        })
        sticker_view.setOnCheckStickerListener {
            onStickerChecked(it)
        }
        updateButtons()
        bindListeners()
        // Posted so that fl_picture has been measured and adjustLayout reads a real width and
        // height.
        fl_picture.post {
            adjustLayout()
        }
    }

    private fun loadStickerResources() {
        rawIds.clear()
        thumbnailIds.clear()
        stickerBig.clear()
        var indexStr: String
        var drawableId: Int
        // x runs from 1 to 82, formatted to two digits, so x = 7 looks up tzxiao07 in mipmap and
        // tzda07 in raw.
        for (x in 1 until 83) {
            indexStr = String.format("tzxiao%02d", x)
            drawableId = resources.getIdentifier(indexStr, "mipmap", packageName)
            thumbnailIds.add(drawableId)
            indexStr = String.format("tzda%02d", x)
            drawableId = resources.getIdentifier(indexStr, "raw", packageName)
            rawIds.add(drawableId)
        }
        // Matches the initial grid, which shows category 0.
        stickerBig.addAll(rawIds.subList(0, 14))
    }

    private fun updateButtons() {
        // Undo needs at least one placed sticker and redo needs at least one undone one. The
        // reset-preview button follows the undo rule.
        icon_last.isEnabled = sticker_view.stickersSize > 0
        icon_next.isEnabled = sticker_view.preStickersSize > 0
        icon_initial.isEnabled = sticker_view.stickersSize > 0
    }

    private fun showCategory(type: Int, startIndex: Int, endIndex: Int) {

        // A tap on the category already shown is ignored, which keeps its scroll position. The end
        // index is exclusive, so (1, 14, 32) shows 18 stickers.
        if (currentType != type) {
            currentType = type
            stickerBig.clear()
            stickerBig.addAll(rawIds.subList(startIndex, endIndex))

            // Grid thumbnails and stickerBig take the same range, which keeps positions aligned.
            stickerAdapter.setNewInstance(thumbnailIds.subList(startIndex, endIndex))

            recycler_picture_sticker.scrollToPosition(0)
        }
    }

    private fun dismissLoading() {
        dismissLoadingDialog()
    }

    private fun showTip(view: View, message: String) {
        showSuccessTip(view, message)
    }

    private fun saveAndExit() {

        // The layer is locked before its bitmap is taken for the merge. RESULT_OK tells the caller
        // that sharedBitmap now holds the merged picture.
        sticker_view.setLocked(true)

        BitmapHolder.sharedBitmap =
            BitmapMerger.merge(BitmapHolder.sharedBitmap, sticker_view.createBitmap())
        setResult(RESULT_OK)

        finish()
    }

    private fun closeActivity(view: View) {
        finish()
    }

    // Skips the ad step when nothing would change.
    private fun onSaveClick(view: View) {
        // With no stickers the screen closes without merging. Otherwise saving happens through
        // onAdDismissed.
        if (sticker_view.hasNoStickers()) {
            finish()
        } else {
            onAdDismissed()
        }
    }

    private fun initTabAndRecyclerView() {
        // The grid starts on category 0, indices 0 to 13.
        stickerAdapter = IconGridAdapter(R.layout.o_icon_fixed_master, thumbnailIds.subList(0, 14))

        stickerAdapter.setOnItemClickListener { _, _, position ->
            clickPosition = position
            sticker_view.prepareForNewSticker()
            // The new sticker takes its alpha from the seek bar, so it matches the current slider
            // setting.
            StickerUtils.addRawSticker(
                sticker_view,
                stickerBig[clickPosition],
                255 - seek_bar_alpha.progress
            )
        }

        // Four thumbnails per row.
        recycler_picture_sticker.layoutManager =
            GridLayoutManager(this@StickerActivity, 4)
        recycler_picture_sticker.adapter = stickerAdapter
    }

    // Selecting a sticker moves the slider to its alpha, for example alpha 200 gives progress 55,
    // so later slider moves start from that sticker's value.
    private fun onStickerChecked(sticker: Sticker?) {
        if (sticker is DrawableSticker) {
            seek_bar_alpha.progress = (255 - sticker.getAlpha())
        }
    }

    private fun adjustLayout() {
        val layoutParams = iv_picture.layoutParams
        // Fits the picture inside the frame. A 1200x800 bitmap (ratio 1.5) in a 1000x1000 frame
        // (ratio 1.0) fills the width, giving 1000x666. A taller bitmap fills the height instead.
        val ratio = BitmapHolder.sharedBitmap!!.width / BitmapHolder.sharedBitmap!!.height.toFloat()
        val iRatio = fl_picture.width / fl_picture.height.toFloat()
        if (ratio > iRatio) {
            layoutParams.width = fl_picture.width
            layoutParams.height = (fl_picture.width / ratio).toInt()
        } else {
            layoutParams.width = (ratio * fl_picture.height).toInt()
            layoutParams.height = fl_picture.height
        }
        iv_picture.layoutParams = layoutParams
        iv_picture.setImageBitmap(BitmapHolder.sharedBitmap)

        // The sticker layer takes the same size as the displayed picture
        val stickerLayoutParams = sticker_view.layoutParams
        stickerLayoutParams.width = layoutParams.width
        stickerLayoutParams.height = layoutParams.height
        sticker_view.layoutParams = stickerLayoutParams
    }

    private fun bindListeners() {
        // Registered while init runs, because an activity result launcher must be registered
        // before the activity is started.
        val pickerPicture =
            registerForActivityResult(
                PickerMediaContract()
            ) { result ->
                onPicturePicked(result)
            }

        qib_import.setOnClickListener {
            onPickerClicked(pickerPicture, it)
        }

        // The five category buttons select fixed index ranges: 0–13, 14–31, 32–44, 45–62 and
        // 63–81.
        qib_type0.setOnClickListener { onType0Clicked(it) }

        qib_type1.setOnClickListener { onType1Clicked(it) }

        qib_type2.setOnClickListener { onType2Clicked(it) }

        qib_type3.setOnClickListener { onType3Clicked(it) }

        sticker_view.setListener {
            onStickerChanged()
        }

        // 返回一步
        icon_last.setOnClickListener {
            onLastClicked(it)
        }

        // 前进一步
        icon_next.setOnClickListener {
            onNextClicked(it)
        }

        // 初始状态,按下动态查看原图，弹起再查看贴纸
        icon_initial.setOnTouchListener { view, event ->
            onInitialTouch(view, event)
        }

        qib_type4.setOnClickListener { onType4Clicked(it) }

    }

    private fun onType3Clicked(it: View?) {
        showCategory(3, 45, 63)
    }

    private fun onType4Clicked(it: View?) {
        // The last range ends at 82, the size of the lists.
        showCategory(4, 63, 82)
    }

    private fun onStickerChanged() {
        updateButtons()
    }

    private fun onLastClicked(it: View?) {
        sticker_view.undo()
    }

    private fun onNextClicked(it: View?) {
        sticker_view.redo()
    }

    private fun onInitialTouch(
        it: View?,
        event: MotionEvent
    ): Boolean {

        // Hiding the sticker layer while the button is pressed shows the bare picture. CANCEL also
        // restores the layer so it is not left hidden.
        if (event.action == MotionEvent.ACTION_DOWN) {
            sticker_view.visibility = View.GONE
        } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            sticker_view.visibility = View.VISIBLE
        }
        // Returning false leaves the event unconsumed, so the button's own touch handling still
        // runs.
        return false
    }

    private fun onPicturePicked(result: PickerMediaResult) {
        // isPicker false means nothing was chosen, so nothing is loaded.
        if (result.isPicker) {
            // The dialog is closed in both the ready and the failed callback.
            showNonCancelableLoadingDialog("")
            Glide.with(this)
                .asDrawable()
                .load(result.firstPath).into(object : CustomTarget<Drawable>() {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        dismissLoading()
                        // The imported picture gets the same alpha as the slider, as grid stickers
                        // do.
                        resource.setAlpha(255 - seek_bar_alpha.progress)
                        StickerUtils.addDrawableSticker(sticker_view, resource)
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        dismissLoading()
                        showTip(topBar, "图片有误")
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {

                    }
                })
        }
    }

    private fun onPickerClicked(
        pickerPicture: ActivityResultLauncher<PickerMediaParameter>,
        it: View?
    ) {
        pickerPicture.launch(PickerMediaParameter())
    }

    private fun onType0Clicked(it: View?) {
        // Category 0 covers the first 14 stickers.
        showCategory(0, 0, 14)
    }

    private fun onType1Clicked(it: View?) {
        showCategory(1, 14, 32)
    }

    private fun onType2Clicked(it: View?) {
        showCategory(2, 32, 45)
    }

    override fun onAdDismissed() {
        super.onAdDismissed()
        // Posted so that saveAndExit runs after the base handling has finished, on the next pass
        // of the UI thread.
        topBar.post {
            saveAndExit()
        }
    }
}

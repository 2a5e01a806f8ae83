/*
 * Lets the user place text stickers over the picture in BitmapHolder.sharedBitmap, then bakes them
 * into that picture. The picture is read when the screen starts and replaced only on save. The
 * color and typeface adapters hold the current style. applyTextStyle pushes that style onto the
 * selected sticker and the input preview, and the sticker-check listener pulls a picked sticker's
 * style back into the controls. Canvas sizing and list filling wait for fl_text to be laid out.
 * Saving merges the stickers onto the original on a worker thread, stores the result back in
 * BitmapHolder and finishes with RESULT_OK.
 */
package com.bramerel.synthesis.diy.activity.function

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bramerel.synthesis.diy.R
import com.bramerel.synthesis.diy.adapter.ColorAdapter
import com.bramerel.synthesis.diy.adapter.SelectableAdapter
import com.bramerel.synthesis.diy.base.BaseAdActivity
import com.bramerel.synthesis.diy.util.BitmapHolder
import com.bramerel.synthesis.diy.util.BitmapMerger
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.zero.magicshow.stickers.StickerUtils
import com.zero.magicshow.stickers.StickerView
import com.zero.magicshow.stickers.TextEditDialog
import com.zero.magicshow.stickers.TextSticker
import kotlin.concurrent.thread

class PicEditTextActivity : BaseAdActivity() {

    private lateinit var mColorAdapter: ColorAdapter
    private lateinit var mTypefaceAdapter: TypefaceAdapter

    override fun getLayoutId() = R.layout.activity_pic_edit_text

    override fun init() {
        // With no shared picture there is nothing to edit, so the screen closes before any view is
        // wired up.
        if (BitmapHolder.sharedBitmap == null) {
            finish()
            return
        }
        val topBar = findViewById<QMUITopBarLayout>(R.id.topBar)
        topBar.setTitle("文字")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        val sure = topBar.addRightImageButton(R.mipmap.ic_save, R.id.sure)
        sure.scaleType = ImageView.ScaleType.CENTER_INSIDE
        sure.setOnClickListener { saveAndFinish() }
        mColorAdapter = ColorAdapter()
        mColorAdapter.setOnItemClickListener { _, _, position ->
            if (mColorAdapter.setSelectedPosition(position)) {
                applyTextStyle()
            }
        }
        val recyclerColor = findViewById<RecyclerView>(R.id.recycler_color)
        recyclerColor.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        (recyclerColor.itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)
        recyclerColor.adapter = mColorAdapter

        mTypefaceAdapter = TypefaceAdapter()
        mTypefaceAdapter.setOnItemClickListener { _, _, position ->
            if (mTypefaceAdapter.setSelectedPosition(position)) {
                applyTextStyle()
            }
        }
        val recyclerTypeface = findViewById<RecyclerView>(R.id.recycler_typeface)
        recyclerTypeface.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        (recyclerTypeface.itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)
        recyclerTypeface.adapter = mTypefaceAdapter

        // Posting defers this until fl_text has been measured, because setupCanvasLayout needs its
        // real width and height.
        findViewById<FrameLayout>(R.id.fl_text).post {
            setupCanvasLayout()
            mColorAdapter.fillColorList()
            // Font files are decoded off the main thread. Typeface.DEFAULT is added first so
            // position 0 matches the typeface set on tv_input below. If assets.list returns null,
            // only the default is offered. The list is handed to the adapter back on the UI
            // thread.
            thread {
                val typefaceList = ArrayList<Typeface>()
                typefaceList.add(Typeface.DEFAULT)
                assets.list("typeface")?.forEach { name ->
                    typefaceList.add(Typeface.createFromAsset(assets, "typeface/$name"))
                }
                runOnUiThread { mTypefaceAdapter.setList(typefaceList) }
            }
        }

        findViewById<SeekBar>(R.id.sb_transparency)
            .setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, i: Int, isProgress: Boolean) = Unit

                override fun onStartTrackingTouch(seekBar: SeekBar) = Unit

                // Alpha is applied only when the drag ends, not on every step. The bar is
                // inverted: progress 0 gives alpha 255 and progress 55 gives alpha 200.
                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    val currentSticker = findViewById<StickerView>(R.id.sticker_view).currentSticker
                    if (currentSticker is TextSticker) {
                        currentSticker.alpha = 255 - findViewById<SeekBar>(R.id.sb_transparency).progress
                        findViewById<StickerView>(R.id.sticker_view).invalidate()
                    }
                }
            })

        // Picking a text sticker copies its alpha, color and typeface into the controls and the
        // preview. The return value of setSelectedPosition is ignored here, so applyTextStyle does
        // not run and the sticker is not rewritten.
        findViewById<StickerView>(R.id.sticker_view).setOnCheckStickerListener { sticker ->
            if (sticker is TextSticker) {
                findViewById<SeekBar>(R.id.sb_transparency).progress = 255 - sticker.alpha
                mColorAdapter.setSelectedPosition(mColorAdapter.getItemPosition(sticker.color))
                findViewById<TextView>(R.id.tv_input).setTextColor(mColorAdapter.selectedItem)
                mTypefaceAdapter.setSelectedPosition(mTypefaceAdapter.getItemPosition(sticker.typeface))
                findViewById<TextView>(R.id.tv_input).typeface = mTypefaceAdapter.selectedItem
            }
        }
        findViewById<TextView>(R.id.tv_input).typeface = Typeface.DEFAULT
        findViewById<TextView>(R.id.tv_input).setOnClickListener {
            val textDialog = TextEditDialog(context)
            textDialog.setOnConfirmListener(object : TextEditDialog.OnConfirmListener {

                // Empty input shows a toast and leaves the dialog open. Confirmed text only fills
                // the preview; the sticker itself is created by qib_sure.
                override fun onConfirm(dialog: TextEditDialog) {
                    val content = dialog.content
                    if (content.isEmpty()) {
                        Toast.makeText(this@PicEditTextActivity, "请输入文字", Toast.LENGTH_SHORT)
                            .show()
                        return
                    }
                    findViewById<TextView>(R.id.tv_input).text = content
                    dialog.dismiss()
                }
            }
            )
            textDialog.show()
        }
        // Builds a new sticker from the preview text, using the selected color and typeface and
        // the inverted seek-bar alpha. The preview is then cleared so the next sticker starts from
        // empty text.
        findViewById<QMUIAlphaImageButton>(R.id.qib_sure).setOnClickListener {
            val txt = findViewById<TextView>(R.id.tv_input).text.toString()
            if (txt.isEmpty()) {
                Toast.makeText(this, "请输入文字", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            val stickerView = findViewById<StickerView>(R.id.sticker_view)
            stickerView.prepareForNewSticker()
            StickerUtils.addTextSticker(
                stickerView,
                txt,
                mColorAdapter.selectedItem,
                mTypefaceAdapter.selectedItem,
                255 - findViewById<SeekBar>(R.id.sb_transparency).progress
            )
            findViewById<TextView>(R.id.tv_input).text = ""
        }
        // Every change reported by the sticker view refreshes the enabled state of the undo, redo
        // and compare buttons.
        findViewById<StickerView>(R.id.sticker_view).setListener {
            updateUndoRedoButtons()
        }
        findViewById<QMUIAlphaImageButton>(R.id.icon_last).setOnClickListener {
            findViewById<StickerView>(R.id.sticker_view).undo()
        }
        findViewById<QMUIAlphaImageButton>(R.id.icon_next).setOnClickListener {
            findViewById<StickerView>(R.id.sticker_view).redo()
        }
        // Hides the stickers while pressed so the original picture can be compared
        findViewById<QMUIAlphaImageButton>(R.id.icon_initial)
            .setOnTouchListener { _, motionEvent ->
                val stickerView = findViewById<StickerView>(R.id.sticker_view)
                // DOWN hides the stickers; UP or CANCEL, however the gesture ends, shows them again.
                if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                    stickerView.visibility = View.GONE
                } else if (motionEvent.action == MotionEvent.ACTION_UP || motionEvent.action == MotionEvent.ACTION_CANCEL) {
                    stickerView.visibility = View.VISIBLE
                }
                // Returning false leaves the event unconsumed, so the button's own touch handling
                // still runs.
                false
            }
    }

    private fun setupCanvasLayout() {
        val flText = findViewById<FrameLayout>(R.id.fl_text)
        val layoutParams = flText.layoutParams
        // Shrinks fl_text to the picture's aspect ratio while fitting inside its measured size.
        // Example: a 2000x1000 picture (ratio 2.0) in a 1080x1620 frame (ratio about 0.67) takes
        // the first branch and becomes 1080x540. A 1000x2000 picture (ratio 0.5) takes the second
        // branch and becomes 810x1620.
        val ratio = BitmapHolder.sharedBitmap.width.toFloat() / BitmapHolder.sharedBitmap.height
        val fratio = flText.width.toFloat() / flText.height
        if (ratio > fratio) {
            layoutParams.width = flText.width
            layoutParams.height = (flText.width / ratio).toInt()
        } else {
            layoutParams.width = (ratio * flText.height).toInt()
            layoutParams.height = flText.height
        }
        flText.layoutParams = layoutParams
        findViewById<ImageView>(R.id.iv_original)
            .setImageBitmap(BitmapHolder.sharedBitmap)
    }

    /**
     * The current selections are written onto the selected sticker only when it is a TextSticker.
     * The preview text takes the same color and typeface even when no sticker is selected.
     */
    private fun applyTextStyle() {
        val stickerView = findViewById<StickerView>(R.id.sticker_view)
        val currentSticker = stickerView.currentSticker
        if (currentSticker is TextSticker) {
            currentSticker.color = mColorAdapter.selectedItem
            currentSticker.alpha = 255 - findViewById<SeekBar>(R.id.sb_transparency).progress
            currentSticker.typeface = mTypefaceAdapter.selectedItem
            stickerView.invalidate()
        }
        findViewById<TextView>(R.id.tv_input).setTextColor(mColorAdapter.selectedItem)
        findViewById<TextView>(R.id.tv_input).typeface = mTypefaceAdapter.selectedItem
    }

    /**
     * Undo and compare are enabled while stickers exist. Redo is enabled while preStickersSize is
     * above zero.
     */
    private fun updateUndoRedoButtons() {
        val iconLast = findViewById<QMUIAlphaImageButton>(R.id.icon_last)
        val stickerView = findViewById<StickerView>(R.id.sticker_view)
        iconLast.isEnabled = stickerView.stickersSize > 0
        findViewById<QMUIAlphaImageButton>(R.id.icon_next).isEnabled =
            stickerView.preStickersSize > 0
        findViewById<QMUIAlphaImageButton>(R.id.icon_initial).isEnabled =
            stickerView.stickersSize > 0
    }

    /**
     * With no stickers the screen finishes without calling setResult, so the caller does not
     * receive RESULT_OK.
     */
    private fun saveAndFinish() {
        val stickerView = findViewById<StickerView>(R.id.sticker_view)
        if (stickerView.hasNoStickers()) {
            finish()
            return
        }
        // The sticker view is locked and a loading dialog that cannot be cancelled is shown before
        // the merge starts.
        stickerView.setLocked(true)
        showNonCancelableLoadingDialog("")
        thread {
            // The merge runs on a worker thread, combining the original picture's bitmap with a
            // bitmap rendered from the stickers.
            val bitmap = BitmapMerger.merge(
                (findViewById<ImageView>(R.id.iv_original).drawable as BitmapDrawable).bitmap,
                findViewById<StickerView>(R.id.sticker_view).createStickerBitmap()
            )
            runOnUiThread {
                dismissLoadingDialog()
                // The merged picture replaces the shared bitmap before RESULT_OK is set, so the
                // caller reads the edited image from BitmapHolder.
                BitmapHolder.sharedBitmap = bitmap
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    /**
     * Each row shows its typeface as a sample. The row whose position equals selectedPosition gets
     * the selected background and white text; all other rows get the plain background and black
     * text.
     */
    private class TypefaceAdapter : SelectableAdapter<Typeface, BaseViewHolder>(R.layout.item_typeface) {

        override fun convert(holder: BaseViewHolder, item: Typeface) {
            val textView = holder.getView<TextView>(R.id.tv_text)
            textView.typeface = item
            if (getItemPosition(item) == selectedPosition) {
                textView.setBackgroundResource(R.mipmap.bg_typeface_sel)
                textView.setTextColor(Color.WHITE)
            } else {
                textView.setBackgroundResource(R.mipmap.bg_typeface)
                textView.setTextColor(Color.BLACK)
            }
        }
    }

    companion object {

        /**
         * Builds the intent that opens this editor. The picture to edit must already be in
         * BitmapHolder.sharedBitmap, or the screen closes immediately.
         */
        fun createIntent(context: Context) = Intent(context, PicEditTextActivity::class.java)
    }
}

/*
 * Builds a photo collage from a chosen puzzle layout and a media list, lets the user tint the
 * background from a row of swatches, and saves the result to the album. The start helper packs the
 * layout parameters and media into extras, and init rebuilds the layout from them through
 * PuzzleUtils. Glide delivers images to ImageLoadTarget instances, which share one list and hand
 * it to the puzzle view once it is full. The Save button goes through startAdIfEnabled, and the
 * capture itself runs from onAdDismissed.
 */
package com.bramerel.synthesis.diy.activity

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bramerel.synthesis.diy.entity.MediaModel
import com.bramerel.synthesis.diy.R
import com.bramerel.synthesis.diy.adapter.SelectableAdapter
import com.bramerel.synthesis.diy.base.BaseAdActivity
import com.bramerel.synthesis.diy.util.saveBitmapToAlbum
import com.bramerel.synthesis.diy.util.FuncSwitchUtils
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.xiaopo.flying.puzzle.PuzzleLayout
import com.xiaopo.flying.puzzle.PuzzleUtils
import kotlinx.android.synthetic.main.activity_jigsaw.*
import org.jetbrains.anko.startActivity
import kotlin.concurrent.thread

class JigsawActivity : BaseAdActivity() {

    companion object {
        /**
         * The extra keys here must match the ones read in init. A null context starts nothing.
         */
        fun start(context: Context?, type: Int, pieceSize: Int, themeId: Int, model: ArrayList<MediaModel>) {
            context?.startActivity<JigsawActivity>(
                "Type" to type,
                "PieceSize" to pieceSize,
                "ThemeId" to themeId,
                "MediaModel" to model
            )
        }
    }

    private lateinit var mPuzzleLayout: PuzzleLayout

    override fun getLayoutId() = R.layout.activity_jigsaw

    /**
     * Posting the capture to the top bar's queue makes it run after the dismissal callback returns
     * rather than inside it.
     */
    override fun onAdDismissed() {
        super.onAdDismissed()
        topBar.post {
            saveJigsawBitmap()
        }
    }

    override fun init() {
        topBar.setTitle("拼图")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        topBar.addRightTextButton("保存", R.id.topbar_right_save_button)
            .setOnClickListener {
                startAdIfEnabled("functab1Save")
            }
        val type = intent.getIntExtra("Type", -1)
        val pieceSize = intent.getIntExtra("PieceSize", -1)
        val themeId = intent.getIntExtra("ThemeId", -1)
        val mediaModelList = intent.getParcelableArrayListExtra<MediaModel>("MediaModel")
        // An absent extra reads as -1 or null, and an empty list also counts as invalid. In any of
        // these cases the screen closes instead of building a layout.
        if (mediaModelList != null && mediaModelList.isNotEmpty() && type != -1 && pieceSize != -1 && themeId != -1) {
            mPuzzleLayout = PuzzleUtils.getPuzzleLayout(type, pieceSize, themeId)
            puzzle_view.setPuzzleLayout(mPuzzleLayout)
            // Posting queues the loads behind the view's pending layout, so the pieces are added
            // to a view that is already attached.
            puzzle_view.post {
                loadBitmaps(mediaModelList)
            }
            // The tint starts white, matching the swatch at index 0 of buildColorList.
            iv_jigsaw.setColorFilter(Color.WHITE)

            val pieceAdapter = PieceColorAdapter()
            pieceAdapter.setOnItemClickListener { _, _, position ->
                if (pieceAdapter.setSelectedPosition(position)) {
                    val color = pieceAdapter.getItem(position)
                    iv_jigsaw.setColorFilter(color)
                    puzzle_view.setBackgroundColor(color)
                }
            }
            recycler_color.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            (recycler_color.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            recycler_color.adapter = pieceAdapter
            pieceAdapter.setList(buildColorList())
        } else {
            finish()
        }
    }

    private class PieceColorAdapter : SelectableAdapter<Int, BaseViewHolder>(R.layout.item_color_adapter) {

        /**
         * The check mark shows when this color's index, found by value, equals the selected
         * position. All 21 colors are distinct, so each lookup finds one swatch. White alone gets
         * a 1dp border.
         */
        override fun convert(holder: BaseViewHolder, color: Int) {
            holder.setVisible(R.id.iv_select, selectedPosition == getItemPosition(color))
            val colorView = holder.getView<QMUIRadiusImageView2>(R.id.civ_color)
            colorView.setBackgroundColor(color)
            if (color == Color.WHITE) {
                colorView.setBorderColor(Color.parseColor("#838383"))
                colorView.setBorderWidth(QMUIDisplayHelper.dp2px(context, 1))
            } else {
                colorView.setBorderColor(Color.TRANSPARENT)
                colorView.setBorderWidth(0)
            }
        }
    }

    /**
     * Returns 21 swatches: white at index 0, black at 1, then the 19 parsed hex colors in array
     * order.
     */
    private fun buildColorList(): ArrayList<Int> {
        val list = arrayListOf<Int>()
        list.add(Color.WHITE)
        list.add(Color.BLACK)
        val rgbList = arrayOf(
            "#f44336", "#e91e63", "#9c27b0", "#673ab7",
            "#3f51b5", "#2196f3", "#03a9f4", "#00bcd4", "#009688",
            "#4caf50", "#8bc34a", "#cddc39", "#ffeb3b",
            "#ffc107", "#ff9800", "#ff5722", "#795548", "#9e9e9e", "#607d8b"
        )
        for (i in 0 until rgbList.size) {
            list.add(Color.parseColor(rgbList[i]))
        }
        return list
    }

    // Collects the loaded bitmaps and fills the puzzle once every area has one
    class ImageLoadTarget(private val bitmaps: ArrayList<Bitmap>, private val activity: JigsawActivity) :
        CustomTarget<Bitmap>() {
        override fun onLoadCleared(placeholder: Drawable?) {

        }

        override fun onResourceReady(
            resource: Bitmap,
            transition: Transition<in Bitmap>?
        ) {
            // Bitmaps are appended in the order their loads finish, which can differ from the
            // order of the media list.
            bitmaps.add(resource)
            // This is an equality check, so addPieces runs once, when the last area gets its
            // bitmap. With 4 areas, it fires on the fourth arrival.
            if (bitmaps.size == activity.mPuzzleLayout.areaCount) {
                activity.dismissLoadingDialog()
                activity.puzzle_view.addPieces(bitmaps)
            }
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            super.onLoadFailed(errorDrawable)
            // A failed load adds the default sticker instead, so the count can still reach the
            // area count and close the loading dialog.
            bitmaps.add(BitmapFactory.decodeResource(activity.resources, R.drawable.sticker_default))
            if (bitmaps.size == activity.mPuzzleLayout.areaCount) {
                activity.dismissLoadingDialog()
                activity.puzzle_view.addPieces(bitmaps)
            }
        }

    }

    private fun loadBitmaps(mediaModelList: ArrayList<MediaModel>) {
        // Each media item gets its own target, but all targets append to this one list.
        showLoadingDialog("正在加载图片...")
        val bitmaps = arrayListOf<Bitmap>()
        for (media in mediaModelList) {
            Glide.with(this).asBitmap().load(media.path).into(ImageLoadTarget(bitmaps, this))
        }
    }

    private fun saveJigsawBitmap() {
        puzzle_view.clearHandling()
        puzzle_view.invalidate()
        val bitmap =
            Bitmap.createBitmap(puzzle_view.width, puzzle_view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        puzzle_view.draw(canvas)
        showNonCancelableLoadingDialog("正在保存")
        // Drawing stays on the main thread and only the album write runs on the worker. The
        // dialog, use count, toast and finish return to the UI thread afterwards.
        thread {
            saveBitmapToAlbum(bitmap)
            runOnUiThread {
                dismissLoadingDialog()
                FuncSwitchUtils.countFuncUse("functab1Save")
                Toast.makeText(this@JigsawActivity, "保存成功~", Toast.LENGTH_SHORT).show()
                finish()
            }
        }
    }

}

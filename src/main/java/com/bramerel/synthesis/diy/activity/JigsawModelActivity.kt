/*
 * Lets the user choose a puzzle template from a three-column grid of every layout PuzzleUtils
 * provides, then choose exactly as many images as that template has areas, and opens
 * JigsawActivity with both. Tapping a cell toggles its selection in TemplateAdapter. Next copies
 * the selected layout's type, area count and theme into the puzzle fields and launches the media
 * picker. The picker callback forwards those fields with the picked media, then closes this
 * screen.
 */
package com.bramerel.synthesis.diy.activity

import android.graphics.Color
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bramerel.synthesis.diy.entity.PickerMediaParameter
import com.bramerel.synthesis.diy.view.PickerMediaContract
import com.bramerel.synthesis.diy.R
import com.bramerel.synthesis.diy.adapter.SelectableAdapter
import com.bramerel.synthesis.diy.base.BaseAdActivity
import com.qmuiteam.qmui.layout.QMUIFrameLayout
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.xiaopo.flying.puzzle.PuzzleLayout
import com.xiaopo.flying.puzzle.PuzzleUtils
import com.xiaopo.flying.puzzle.SquarePuzzleView
import com.xiaopo.flying.puzzle.layout.slant.NumberSlantLayout
import com.xiaopo.flying.puzzle.layout.straight.NumberStraightLayout
import com.xiaopo.flying.puzzle.slant.SlantPuzzleLayout
import kotlinx.android.synthetic.main.activity_jigsaw_model.*

class JigsawModelActivity : BaseAdActivity() {

    private lateinit var mAdapter: TemplateAdapter

    // Read by the picker callback and set just before the picker launches; they are kept in the
    // saved state, so a screen recreated while the picker is open gets the chosen template's values.
    private var puzzleType = -1
    private var puzzlePieceSize = -1
    private var puzzleThemeId = -1

    override fun getLayoutId() = R.layout.activity_jigsaw_model

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The values are saved as one three-element array in the order type, size, theme, and the
        // destructuring in onRestoreInstanceState depends on that order.
        outState.putIntArray("Template", intArrayOf(puzzleType, puzzlePieceSize, puzzleThemeId))
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        savedInstanceState.getIntArray("Template")?.let { (type, size, theme) ->
            puzzleType = type
            puzzlePieceSize = size
            puzzleThemeId = theme
        }
    }

    override fun init() {
        topBar.setTitle("模板")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }


        // registerForActivityResult has to run before the activity is started, so the launcher is
        // registered during setup and only launched from the click handler. When isPicker is
        // false, nothing happens and this screen stays open.
        val pickerPicture = registerForActivityResult(PickerMediaContract()) { result ->
            if (result.isPicker) {
                JigsawActivity.start(
                    this,
                    puzzleType, puzzlePieceSize, puzzleThemeId,
                    result.data
                )
                finish()
            }
        }

        topBar.addRightTextButton("下一步", R.id.topbar_right_next_button).setOnClickListener {
            val selectedLayout = mAdapter.getSelectedItem()
            if (selectedLayout == null) {
                showErrorTip(topBar, "请先选择模板")
            } else {
                // Only the two numbered layout classes carry a theme. For any other class,
                // puzzleThemeId keeps its previous value, and a value still at -1 makes
                // JigsawActivity finish.
                if (selectedLayout is NumberSlantLayout) {
                    puzzleThemeId = selectedLayout.theme
                } else if (selectedLayout is NumberStraightLayout) {
                    puzzleThemeId = selectedLayout.theme
                }
                // Slant layouts map to type 0 and every other layout maps to 1; this type goes
                // with the theme id to PuzzleUtils.getPuzzleLayout.
                puzzleType = if (selectedLayout is SlantPuzzleLayout) {
                    0
                } else {
                    1
                }
                puzzlePieceSize = selectedLayout.areaCount
                // Setting min and max to the area count asks for exactly one image per area, for
                // example 4 images for a four-area template.
                pickerPicture.launch(
                    PickerMediaParameter()
                        .min(puzzlePieceSize)
                        .max(puzzlePieceSize)
                )
            }
        }
        recycler_jigsaw.post {
            mAdapter = TemplateAdapter()
            // Tapping the cell that is already selected sets the position to -1, leaving no
            // template selected. Tapping any other cell makes it the selection.
            mAdapter.setOnItemClickListener { _, _, position ->
                if (mAdapter.getSelectedPosition() == position) {
                    mAdapter.setSelectedPosition(-1)
                } else {
                    mAdapter.setSelectedPosition(position)
                }
            }
            recycler_jigsaw.layoutManager = GridLayoutManager(this, 3)
            (recycler_jigsaw.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            recycler_jigsaw.adapter = mAdapter
        }
    }

    private class TemplateAdapter :
        SelectableAdapter<PuzzleLayout, BaseViewHolder>(R.layout.item_jigsaw, PuzzleUtils.getAllPuzzleLayouts()) {
        /**
         * Starts at -1, so no cell is highlighted until one is tapped.
         */
        init {
            selectedPosition = -1
        }

        /**
         * Each cell renders its layout as a square preview with inner and outer lines and touch
         * disabled. The rounded frame behind it is highlighted when its index matches the selected
         * position, and black otherwise.
         */
        override fun convert(holder: BaseViewHolder, item: PuzzleLayout) {
            val frameLayout = holder.getView<QMUIFrameLayout>(R.id.fl_frame_layout)
            frameLayout.setRadius(QMUIDisplayHelper.dp2px(context, 5))

            val puzzleView = holder.getView<SquarePuzzleView>(R.id.puzzle_view)
            puzzleView.setNeedDrawLine(true)
            puzzleView.setNeedDrawOuterLine(true)
            puzzleView.setTouchEnable(false)
            puzzleView.setPuzzleLayout(item)

            if (getItemPosition(item) == selectedPosition) {
                frameLayout.setBackgroundColor(Color.parseColor("#FDAFAF"))
            } else {
                frameLayout.setBackgroundColor(Color.BLACK)
            }
        }
    }
}

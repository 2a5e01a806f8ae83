/*
 * Lets the user preview filters on the bitmap held in BitmapHolder, step back and forward through
 * the filters they picked, and save the result. Picking a filter from the list adds it to
 * appliedFilters, and currentIndex marks the entry now shown. The previous and next listeners move
 * currentIndex and then bring the list selection and preview back in line with it. refreshButtons
 * runs after each change so the buttons match the history. Saving commits the preview on a worker
 * thread, puts the filtered bitmap back into BitmapHolder and returns RESULT_OK.
 */
package com.bramerel.synthesis.diy.activity.function

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bramerel.synthesis.diy.R
import com.bramerel.synthesis.diy.adapter.SelectableAdapter
import com.bramerel.synthesis.diy.base.BaseAdActivity
import com.bramerel.synthesis.diy.util.BitmapHolder
import com.bramerel.synthesis.diy.util.debounce.lastClickTime
import com.qmuiteam.qmui.layout.QMUIFrameLayout
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.zero.magicshow.common.utils.Constants
import com.zero.magicshow.common.utils.FilterTypeHelper
import com.zero.magicshow.core.filter.utils.MagicFilterType
import kotlinx.android.synthetic.main.activity_pic_edit_filter.*
import kotlin.concurrent.thread

class PicEditFilterActivity : BaseAdActivity() {
    companion object Launcher {
        /**
         * The caller gets RESULT_OK only when a filtered bitmap has been written back to
         * BitmapHolder.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, PicEditFilterActivity::class.java)
        }

    }

    /**
     * Index into appliedFilters of the filter now shown in the preview.
     */
    private var currentIndex = 0
    /**
     * History of picked filters, always seeded with NONE. Entries after currentIndex are dropped
     * when a new filter is picked. For example, [NONE, A, B] at index 1, then picking C, gives
     * [NONE, A, C] at index 2.
     */
    private val appliedFilters = mutableListOf(MagicFilterType.NONE)
    private lateinit var filterAdapter: FilterAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_pic_edit_filter
    }

    override fun init() {
        // With no shared bitmap there is nothing to filter, so the screen closes before any views
        // are set up.
        if (BitmapHolder.sharedBitmap == null) {
            finish()
            return
        }
        topBar.setTitle("滤镜")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        topBar.addRightImageButton(R.mipmap.ic_save, R.id.top_bar_right).apply {
            scaleType = ImageView.ScaleType.CENTER_INSIDE
        }.setOnClickListener { saveAndExit() }

        filterAdapter = FilterAdapter().apply {
            setOnItemClickListener { _, _, position ->
                if (setSelectedPosition(position)) {
                    recycler_filter.smoothScrollToPosition(position)
                    magic_image_view.setFilter(getItem(position))
                    // Both branches append the pick and point currentIndex at it. The first branch
                    // also drops the entries after currentIndex.
                    if (appliedFilters.size > 1 && currentIndex < appliedFilters.size - 1) {
                        //覆盖后续层级
                        appliedFilters.subList(currentIndex + 1, appliedFilters.size).clear()
                        appliedFilters.add(getItem(position))
                        currentIndex = appliedFilters.size - 1
                    } else {//正常应用
                        appliedFilters.add(getItem(position))
                        currentIndex = appliedFilters.size - 1
                    }
                    refreshButtons()
                }
            }
        }

        recycler_filter.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        (recycler_filter.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recycler_filter.adapter = filterAdapter
        // Keeps the preview surface under the window, so other views can draw over it.
        magic_image_view.setZOrderOnTop(false)

        // Runs after layout, so updatePreviewSize reads the view's measured width and height.
        magic_image_view.post {
            filterAdapter.setList(Constants.FILTER_TYPES.asList())
            updatePreviewSize()
            refreshButtons()
        }

        // Hold to compare: a press shows the unfiltered image, and a release or cancel restores
        // the selected filter. Returning false lets the touch pass on to other handlers.
        icon_initial.setOnTouchListener { view, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                magic_image_view.setFilter(MagicFilterType.NONE)
            } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                magic_image_view.setFilter(filterAdapter.getItem(filterAdapter.getSelectedPosition()))
            }
            return@setOnTouchListener false
        }
        // Both listeners ignore a click that comes within 200 ms of the last one on the same view.
        icon_last.setOnClickListener(PrevFilterClickListener(icon_last, 200L, this))
        icon_next.setOnClickListener(NextFilterClickListener(icon_next, 200L, this))

    }

    /**
     * Keeps the history non-empty and sets the buttons. Previous is enabled only when an earlier
     * entry exists, and next only when a later one does. For example, size 3 at index 1 enables
     * both. Compare is enabled only when the selected filter is not NONE.
     */
    private fun refreshButtons() {
        if (appliedFilters.isEmpty()) {
            appliedFilters.add(MagicFilterType.NONE)
            currentIndex = 0
        }
        if (appliedFilters.size <= 1) {
            currentIndex = 0
            icon_last.isEnabled = false
            icon_next.isEnabled = false
        } else {
            icon_last.isEnabled = currentIndex > 0
            icon_next.isEnabled = currentIndex < appliedFilters.size - 1
        }
        icon_initial.isEnabled = filterAdapter.getItem(filterAdapter.getSelectedPosition()) != MagicFilterType.NONE
    }

    /**
     * Resizes the preview to the largest box inside its laid-out size that keeps the bitmap's
     * aspect ratio. For a 2000x1000 bitmap (2.0) in a 1080x1500 view (0.72), the width-bound
     * branch gives 1080x540.
     */
    private fun updatePreviewSize() {
        val imageView = magic_image_view
        val maxParentLp = imageView.layoutParams
        val w = BitmapHolder.sharedBitmap.width
        val h = BitmapHolder.sharedBitmap.height
        val picScale = w / h.toFloat()
        val maxW = imageView.width
        val maxH = imageView.height
        val maxScale = maxW / maxH.toFloat()
        if (picScale > maxScale) {
            maxParentLp.width = imageView.width
            maxParentLp.height = (imageView.width / picScale).toInt()
        } else {
            maxParentLp.width = (picScale * imageView.height).toInt()
            maxParentLp.height = imageView.height
        }
        imageView.layoutParams = maxParentLp
        imageView.setImageBitmap(BitmapHolder.sharedBitmap)
    }


    private fun saveAndExit() {
        // If the first list entry is selected, the screen closes without setting a result or
        // changing the bitmap.
        if (filterAdapter.getSelectedPosition() == 0) {
            finish()
            return
        }
        showLoadingDialog("")

        // The commit runs off the UI thread. After a fixed one-second wait, the UI thread copies
        // the view's bitmap into BitmapHolder.
        thread {
            magic_image_view.commit()
            Thread.sleep(1000)
            runOnUiThread {
                dismissLoadingDialog()
                BitmapHolder.sharedBitmap = magic_image_view.bitmap
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    /**
     * Each row shows the filter's thumbnail and a name label in the filter's colour. The selection
     * frame is visible only on the selected row.
     */
    class FilterAdapter : SelectableAdapter<MagicFilterType, BaseViewHolder>(R.layout.item_filter_edit) {
        override fun convert(holder: BaseViewHolder, item: MagicFilterType) {
            holder.getView<QMUIFrameLayout>(R.id.layout_content).setRadius(QMUIDisplayHelper.dp2px(context, 5))
            holder.setImageResource(R.id.bg_img, FilterTypeHelper.FilterType2Thumb(item))
            holder.getView<TextView>(R.id.filter_name).apply {
                setBackgroundColor(ContextCompat.getColor(this@FilterAdapter.context, FilterTypeHelper.FilterType2Color(item)))
                text = FilterTypeHelper.FilterType2Name(item)
            }
            holder.setVisible(R.id.frame_layout, selectedPosition == getItemPosition(item))
        }
    }

    /**
     * Steps back one entry in the history. It finds that filter's list position with indexOf, then
     * selects it, scrolls to it and applies it. A Checkable target skips the debounce.
     * refreshButtons runs on every click that passes the debounce, even when nothing moved.
     */
    class PrevFilterClickListener(private val target: View, private val elapseTime: Long, private val parent: PicEditFilterActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            val currentTime = System.currentTimeMillis()
            val lastTime = target.lastClickTime
            if (currentTime - lastTime > elapseTime || target is Checkable) {
                target.lastClickTime = currentTime
                // Requires an earlier entry, so the decremented index stays at 0 or above.
                if (parent.appliedFilters.size > 1 && parent.currentIndex > 0 && parent.currentIndex < parent.appliedFilters.size) {
                    parent.currentIndex--
                    val index = parent.filterAdapter.data.indexOf(parent.appliedFilters[parent.currentIndex])
                    if (parent.filterAdapter.setSelectedPosition(index)) {
                        parent.recycler_filter.smoothScrollToPosition(index)
                        parent.magic_image_view.setFilter(parent.filterAdapter.getItem(index))
                    }
                }
                parent.refreshButtons()
            }

        }
    }

    /**
     * Mirror of the previous-step listener. The upper bound of size - 1 keeps the incremented
     * index inside the history.
     */
    class NextFilterClickListener(private val target: View, private val elapseTime: Long, private val parent: PicEditFilterActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            val currentTime = System.currentTimeMillis()
            val lastTime = target.lastClickTime
            if (currentTime - lastTime > elapseTime || target is Checkable) {
                target.lastClickTime = currentTime
                if (parent.appliedFilters.size > 1 && parent.currentIndex >= 0 && parent.currentIndex < parent.appliedFilters.size - 1) {
                    parent.currentIndex++
                    val index = parent.filterAdapter.data.indexOf(parent.appliedFilters[parent.currentIndex])
                    if (parent.filterAdapter.setSelectedPosition(index)) {
                        parent.recycler_filter.smoothScrollToPosition(index)
                        parent.magic_image_view.setFilter(parent.filterAdapter.getItem(index))
                    }
                }
                parent.refreshButtons()
            }
        }
    }

}

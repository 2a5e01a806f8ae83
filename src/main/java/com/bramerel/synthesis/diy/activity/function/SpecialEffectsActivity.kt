/*
 * Lets the user lay one effect sticker over the shared bitmap, set its transparency, and save the
 * merged picture. `init` first requires `BitmapHolder.sharedBitmap`, then builds the effect list,
 * which fills the adapter and the parallel `specialBig` id list. It wires list clicks to add or
 * replace the top sticker, and the seek bar and check listener to that sticker's alpha. A posted
 * block fits the picture and sticker layer to the container. Saving calls `onAdDismissed`
 * directly, which merges the sticker layer into `sharedBitmap` and returns `RESULT_OK`.
 */
package com.bramerel.synthesis.diy.activity.function

import android.app.Activity
import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bramerel.synthesis.diy.R
import com.bramerel.synthesis.diy.adapter.SpecialEffectsAdapter
import com.bramerel.synthesis.diy.base.BaseAdActivity
import com.bramerel.synthesis.diy.entity.SpecialEffectsModel
import com.bramerel.synthesis.diy.util.BitmapHolder
import com.bramerel.synthesis.diy.util.BitmapMerger
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.zero.magicshow.stickers.DrawableSticker
import com.zero.magicshow.stickers.StickerView

class SpecialEffectsActivity : BaseAdActivity() {

    override fun getLayoutId() = R.layout.activity_special_effects

    override fun isImmersiveStatusBar(): Boolean {
        return false
    }

    private lateinit var specialAdapter: SpecialEffectsAdapter
    /**
     * Parallel to the adapter list: index i holds the raw resource id for adapter item i. Index 0
     * holds -1 for the "NONE" item and is never read, because position 0 only clears stickers.
     */
    private val specialBig = ArrayList<Int>()
    /**
     * Last chosen effect position, written and read only inside the item click handler.
     */
    private var clickPosition = -1

    override fun onAdDismissed() {
        super.onAdDismissed()
        // Returns early when the layout has no sticker view, so the posted merge below cannot run
        // against a missing view.
        if (findViewById<StickerView>(R.id.sticker_view) == null) return
        findViewById<QMUITopBarLayout>(R.id.topBar).post {
            findViewById<StickerView>(R.id.sticker_view).setLocked(true)
            // The merged bitmap replaces the shared one, so the caller reads the result from
            // `BitmapHolder` after `RESULT_OK`.
            BitmapHolder.sharedBitmap = BitmapMerger.merge(BitmapHolder.sharedBitmap, findViewById<StickerView>(R.id.sticker_view).createBitmap())
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun init() {
        //toolbar
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("特效").setTextColor(Color.WHITE)
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton().setOnClickListener { finish() }
        findViewById<QMUITopBarLayout>(R.id.topBar).addRightImageButton(R.mipmap.ic_save, R.id.top_bar_right_image).setOnClickListener {
            // With no stickers it finishes without setting a result, so the caller gets Android's
            // default `RESULT_CANCELED` and `sharedBitmap` stays unchanged.
            if (findViewById<StickerView>(R.id.sticker_view).hasNoStickers()) {
                finish()
            } else {
                onAdDismissed()
            }
        }

        // The return stops setup here, because the posted layout block dereferences `sharedBitmap`
        // with `!!`.
        if (null == BitmapHolder.sharedBitmap) {
            finish()
            return
        }

        // `buildEffectList` must run before any click, since the handler indexes `specialBig`,
        // which that call fills.
        specialAdapter = SpecialEffectsAdapter(buildEffectList())
        specialAdapter.setOnItemClickListener { _, _, position ->
            if (specialAdapter.getSelectedPosition() == position) return@setOnItemClickListener
            findViewById<StickerView>(R.id.sticker_view).prepareForNewSticker()
            // Position 0 is the "NONE" entry: it clears every sticker and leaves no item selected.
            if (position == 0) {
                findViewById<StickerView>(R.id.sticker_view).removeAllStickers()
                // 当前关闭特效
                specialAdapter.setSelectedPosition(-1)
            } else {
                clickPosition = position
                specialAdapter.setSelectedPosition(position)

                val sticker = DrawableSticker(ContextCompat.getDrawable(this@SpecialEffectsActivity, specialBig[clickPosition]))
                // The seek bar stores 255 minus the sticker's value, so progress 0 gives 255 and
                // progress 255 gives 0. The check-sticker listener below maps it back.
                sticker.setAlpha(255 - findViewById<SeekBar>(R.id.seek_bar_alpha).progress)

                // At most one effect sticker is kept: choosing item 3 and then item 5 replaces
                // item 3's sticker with item 5's. If the last sticker is not a `DrawableSticker`,
                // the new one is not added at all.
                if (findViewById<StickerView>(R.id.sticker_view).hasNoStickers()) {
                    findViewById<StickerView>(R.id.sticker_view).addSticker(sticker)
                } else {
                    val oldSticker = findViewById<StickerView>(R.id.sticker_view).getStickers()[findViewById<StickerView>(R.id.sticker_view).getStickers().size - 1]
                    if (oldSticker is DrawableSticker) {
                        findViewById<StickerView>(R.id.sticker_view).replaceSticker(oldSticker, sticker)
                    }
                }
            }

        }
        findViewById<RecyclerView>(R.id.recycler_picture_special).layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        (findViewById<RecyclerView>(R.id.recycler_picture_special).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        findViewById<RecyclerView>(R.id.recycler_picture_special).setAdapter(specialAdapter)

        findViewById<SeekBar>(R.id.seek_bar_alpha).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, i: Int, b: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            // Alpha is applied only when dragging stops, and only to the last sticker: progress 55
            // gives alpha 200.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                if (!findViewById<StickerView>(R.id.sticker_view).hasNoStickers()) {
                    val sticker = findViewById<StickerView>(R.id.sticker_view).getStickers()[findViewById<StickerView>(R.id.sticker_view).getStickers().size - 1]
                    if (sticker is DrawableSticker) {
                        sticker.setAlpha(255 - findViewById<SeekBar>(R.id.seek_bar_alpha).progress)
                        findViewById<StickerView>(R.id.sticker_view).invalidate()
                    }
                }
            }
        })

        // Deleting the sticker clears the list selection, so the same effect can be chosen again;
        // otherwise the reselect check would ignore it.
        findViewById<StickerView>(R.id.sticker_view).setOnDeleteStickerListener {
            specialAdapter.setSelectedPosition(-1)
        }

        // Posted so `fl_picture` has been measured before its size is read. Example: a 1000x500
        // bitmap (scale 2.0) in a 600x800 frame (0.75) takes the first branch and gets 600x300. A
        // 500x1000 bitmap (0.5) takes the second branch and gets 400x800.
        findViewById<FrameLayout>(R.id.fl_picture).post {
            findViewById<ImageView>(R.id.iv_picture).apply {
                val params = layoutParams
                val imageScale = (BitmapHolder.sharedBitmap!!.width * 1.0f) / (1.0f * BitmapHolder.sharedBitmap!!.height)
                val parent = this@SpecialEffectsActivity.findViewById<FrameLayout>(R.id.fl_picture)
                val parentScale = (parent.width * 1.0f) / (parent.height * 1.0f)
                if (imageScale > parentScale) {
                    params.width = parent.width
                    params.height = (parent.width / imageScale).toInt()
                } else {
                    params.width = (imageScale * parent.height).toInt()
                    params.height = parent.height
                }
                layoutParams = params
                setImageBitmap(BitmapHolder.sharedBitmap)
                // the sticker layer matches the displayed picture's size
                val stickerView = this@SpecialEffectsActivity.findViewById<StickerView>(R.id.sticker_view)
                val stickerParams = stickerView.layoutParams
                stickerParams.width = params.width
                stickerParams.height = params.height
                stickerView.layoutParams = stickerParams
                stickerView.setCurrentType(StickerView.TypeMode.SPECIAL_EFFECTS)
            }
        }

        // Holding this button hides the sticker layer to show the original picture; release or
        // cancel shows it again. Returning false lets the button still handle the touch itself.
        findViewById<QMUIAlphaImageButton>(R.id.icon_initial).setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                findViewById<StickerView>(R.id.sticker_view).setVisibility(View.GONE)
            } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                findViewById<StickerView>(R.id.sticker_view).setVisibility(View.VISIBLE)
            }
            false
        }

        // Runs once for the starting state, then again each time the sticker view reports a change
        // through `setListener`.
        updateButtons()
        findViewById<StickerView>(R.id.sticker_view).setListener {
            updateButtons()
        }

        findViewById<StickerView>(R.id.sticker_view).setOnCheckStickerListener { sticker ->
            if (sticker is DrawableSticker) {
                // Checking a sticker moves the seek bar to match it: alpha 200 sets progress 55.
                findViewById<SeekBar>(R.id.seek_bar_alpha).progress = 255 - sticker.getAlpha()
            }
        }

        findViewById<QMUIAlphaImageButton>(R.id.icon_last).setOnClickListener { findViewById<StickerView>(R.id.sticker_view).undo() }
        findViewById<QMUIAlphaImageButton>(R.id.icon_next).setOnClickListener { findViewById<StickerView>(R.id.sticker_view).redo() }

    }

    /**
     * Builds 31 entries: "NONE" plus groups of 12, 4, 5, 5 and 4. The offsets 12, 16, 21 and 26
     * keep the resource numbers running 01 to 30 with no gaps. `specialBig` is cleared first, so
     * calling this again does not append a second copy. Resources are looked up by name, and
     * `getIdentifier` returns 0 when a name is not found.
     */
    private fun buildEffectList(): ArrayList<SpecialEffectsModel> {
        specialBig.clear()
        specialBig.add(-1)
        val beans = ArrayList<SpecialEffectsModel>()
        beans.add(SpecialEffectsModel(R.mipmap.ic_effects_none, "NONE"))
        for (i in 1..12) {
            val id = String.format("txxiao%02d", i)
            val resId = resources.getIdentifier(id, "mipmap", packageName)
            val name = String.format("YH%02d", i)
            beans.add(SpecialEffectsModel(resId, name))

            val bigId = String.format("txda%02d", i)
            val rawResId = resources.getIdentifier(bigId, "raw", packageName)
            specialBig.add(rawResId)
        }
        for (i in 1..4) {
            val id = String.format("txxiao%02d", i + 12)
            val resId = resources.getIdentifier(id, "mipmap", packageName)
            val name = String.format("GQ%02d", i)
            beans.add(SpecialEffectsModel(resId, name))

            val bigId = String.format("txda%02d", i + 12)
            val rawResId = resources.getIdentifier(bigId, "raw", packageName)
            specialBig.add(rawResId)
        }
        for (i in 1..5) {
            val id = String.format("txxiao%02d", i + 16)
            val resId = resources.getIdentifier(id, "mipmap", packageName)
            val name = String.format("XK%02d", i)
            beans.add(SpecialEffectsModel(resId, name))

            val bigId = String.format("txda%02d", i + 16)
            val rawResId = resources.getIdentifier(bigId, "raw", packageName)
            specialBig.add(rawResId)
        }
        for (i in 1..5) {
            val id = String.format("txxiao%02d", i + 21)
            val resId = resources.getIdentifier(id, "mipmap", packageName)
            val name = String.format("TK%02d", i)
            beans.add(SpecialEffectsModel(resId, name))

            val bigId = String.format("txda%02d", i + 21)
            val rawResId = resources.getIdentifier(bigId, "raw", packageName)
            specialBig.add(rawResId)
        }
        for (i in 1..4) {
            val id = String.format("txxiao%02d", i + 26)
            val resId = resources.getIdentifier(id, "mipmap", packageName)
            val name = String.format("TK%02d", i)
            beans.add(SpecialEffectsModel(resId, name))

            val bigId = String.format("txda%02d", i + 26)
            val rawResId = resources.getIdentifier(bigId, "raw", packageName)
            specialBig.add(rawResId)
        }
        return beans
    }

    /**
     * Undo and the hold-to-compare button need at least one sticker; redo needs at least one entry
     * counted by `getPreStickersSize`.
     */
    private fun updateButtons() {
        findViewById<QMUIAlphaImageButton>(R.id.icon_last).isEnabled = findViewById<StickerView>(R.id.sticker_view).getStickersSize() > 0
        findViewById<QMUIAlphaImageButton>(R.id.icon_next).isEnabled = findViewById<StickerView>(R.id.sticker_view).getPreStickersSize() > 0
        findViewById<QMUIAlphaImageButton>(R.id.icon_initial).isEnabled = findViewById<StickerView>(R.id.sticker_view).getStickersSize() > 0
    }
}

/*
 * Lets the user tune brightness, contrast, exposure, hue, saturation and sharpening of the bitmap
 * in BitmapHolder.sharedBitmap on a MagicImageView, then writes the adjusted bitmap back to
 * BitmapHolder on save. A radio group picks which value the one slider edits. Releasing the slider
 * maps its raw position to a filter parameter, applies it, and records an AdjustStep. history and
 * index form an undo/redo stack: undo resets every filter and replays the steps up to the new
 * index, while redo applies only the next step. The six value fields hold raw slider positions;
 * they drive the compare button and whether saving does any work.
 */
package com.bramerel.synthesis.diy.activity.function

import android.view.MotionEvent
import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bramerel.synthesis.diy.R
import com.bramerel.synthesis.diy.base.BaseAdActivity
import com.bramerel.synthesis.diy.util.BitmapHolder
import com.bramerel.synthesis.diy.util.debounce.lastClickTime
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.zero.magicshow.core.filter.utils.MagicFilterType
import com.zero.magicshow.core.widget.MagicImageView
import com.zero.magicshow.core.widget.TwoLineSeekBar
import kotlin.concurrent.thread
import kotlin.math.roundToInt

/**
 * Extends BaseAdActivity and overrides its onAdDismissed hook, which the save button also calls
 * directly as its save path.
 */
class AdjustActivity : BaseAdActivity() {
    /**
     * These six fields hold raw slider positions (-100..100, or -180..180 for hue), not filter
     * parameters. A 0 means untouched and maps to the neutral filter setting, for example contrast
     * 0 maps to 1.0.
     */
    private var contrast = 0f
    private var exposure = 0f
    private var saturation = 0f
    private var sharpen = 0f
    private var brightness = 0f
    private var hue = 0f
    /**
     * The filter the slider currently drives. It is set by the radio listener and by undo/redo,
     * and passed to adjustFilter on slider release.
     */
    private var filterType = MagicFilterType.BRIGHTNESS
    /**
     * One entry per slider release, oldest first. Entries after index are redo steps.
     */
    private val history: MutableList<AdjustStep> = ArrayList()
    /**
     * Position of the step now shown on the image. It is -1 after undoing the first step and is
     * forced back to 0 whenever history is empty.
     */
    private var index = 0

    /**
     * pro is the raw slider value and radioId is the tab that was checked when the step was
     * recorded. Undo and redo branch on radioId to choose the field, the slider range and the tab
     * to restore.
     */
    class AdjustStep(val filterType: MagicFilterType, val pro: Float, val radioId: Int)

    override fun getLayoutId() = R.layout.activity_adjust

    /**
     * Must run after every change to history, index or the value fields. For example, with history
     * size 3: index 2 enables undo and disables redo, and index -1 disables undo and enables redo.
     */
    private fun updateButtonStates() {
        if (history.isEmpty()) {
            index = 0
            findViewById<QMUIAlphaImageButton>(R.id.icon_last).isEnabled = false
            findViewById<QMUIAlphaImageButton>(R.id.icon_next).isEnabled = false
        } else {
            if (index < 0) {
                findViewById<QMUIAlphaImageButton>(R.id.icon_last).isEnabled = false
            } else {
                findViewById<QMUIAlphaImageButton>(R.id.icon_last).isEnabled = true
            }
            if (index < history.size - 1) {
                findViewById<QMUIAlphaImageButton>(R.id.icon_next).isEnabled = true
            } else {
                findViewById<QMUIAlphaImageButton>(R.id.icon_next).isEnabled = false
            }
        }
        // Android delivers touch listeners only to enabled views, so the compare press in
        // onPictureTouch works only once some value is nonzero.
        findViewById<QMUIAlphaImageButton>(R.id.icon_initial).isEnabled =
            !(contrast == 0f && exposure == 0f && saturation == 0f && sharpen == 0f && brightness == 0f && hue == 0f)
    }

    /**
     * Wires the tab and slider callbacks. It is called from init only after the shared bitmap has
     * been checked.
     */
    private fun initView() {
        // Switching tabs only reconfigures the slider to that value's range and its stored field.
        // It never touches the image or history.
        findViewById<RadioGroup>(R.id.rg_adjust).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_adjust_brightness -> {
                    filterType = MagicFilterType.BRIGHTNESS
                    findViewById<TwoLineSeekBar>(R.id.two_line_seek_bar).reset()
                    findViewById<TwoLineSeekBar>(R.id.two_line_seek_bar).setSeekLength(-100, 100, 0, 1f)
                    findViewById<TwoLineSeekBar>(R.id.two_line_seek_bar).setValue(brightness)
                    findViewById<TextView>(R.id.tv_adjust).text = brightness.toString()
                }

                R.id.rb_adjust_contrast -> {
                    filterType = MagicFilterType.CONTRAST
                    findViewById<TwoLineSeekBar>(R.id.two_line_seek_bar).reset()
                    findViewById<TwoLineSeekBar>(R.id.two_line_seek_bar).setSeekLength(-100, 100, 0, 1f)
                    findViewById<TwoLineSeekBar>(R.id.two_line_seek_bar).setValue(contrast)
                    findViewById<TextView>(R.id.tv_adjust).text = contrast.toString()
                }

                R.id.rb_adjust_exposure -> {
                    filterType = MagicFilterType.EXPOSURE
                    findViewById<TwoLineSeekBar>(R.id.two_line_seek_bar).reset()
                    findViewById<TwoLineSeekBar>(R.id.two_line_seek_bar).setSeekLength(-100, 100, 0, 1f)
                    findViewById<TwoLineSeekBar>(R.id.two_line_seek_bar).setValue(exposure)
                    findViewById<TextView>(R.id.tv_adjust).text = exposure.toString()
                }

                R.id.rb_adjust_hue -> {
                    filterType = MagicFilterType.HUE
                    findViewById<TwoLineSeekBar>(R.id.two_line_seek_bar).reset()
                    // Hue alone uses -180..180. The hue branches of mapValueForId and
                    // applyCheckedAdjust are scaled to that range.
                    findViewById<TwoLineSeekBar>(R.id.two_line_seek_bar).setSeekLength(-180, 180, 0, 1f)
                    findViewById<TwoLineSeekBar>(R.id.two_line_seek_bar).setValue(hue)
                    findViewById<TextView>(R.id.tv_adjust).text = hue.toString()
                }

                R.id.rb_adjust_saturation -> {
                    filterType = MagicFilterType.SATURATION
                    findViewById<TwoLineSeekBar>(R.id.two_line_seek_bar).reset()
                    findViewById<TwoLineSeekBar>(R.id.two_line_seek_bar).setSeekLength(-100, 100, 0, 1f)
                    findViewById<TwoLineSeekBar>(R.id.two_line_seek_bar).setValue(saturation)
                    findViewById<TextView>(R.id.tv_adjust).text = saturation.toString()
                }

                R.id.rb_adjust_sharpening -> {
                    filterType = MagicFilterType.SHARPEN
                    findViewById<TwoLineSeekBar>(R.id.two_line_seek_bar).reset()
                    findViewById<TwoLineSeekBar>(R.id.two_line_seek_bar).setSeekLength(-100, 100, 0, 1f)
                    findViewById<TwoLineSeekBar>(R.id.two_line_seek_bar).setValue(sharpen)
                    findViewById<TextView>(R.id.tv_adjust).text = sharpen.toString()
                }
            }
        }
        // Runs after the listener is set, so when this changes the checked id the brightness
        // branch configures the slider.
        findViewById<RadioGroup>(R.id.rg_adjust).check(R.id.rb_adjust_brightness)
        findViewById<TwoLineSeekBar>(R.id.two_line_seek_bar).setOnSeekChangeListener(object :
            TwoLineSeekBar.OnSeekChangeListener {
            // Fires repeatedly while dragging. Only the label follows the thumb, so nothing is
            // applied or recorded until release.
            override fun onSeekChanged(x: Float, score: Float) {
                findViewById<TextView>(R.id.tv_adjust).text = x.toString()
            }

            override fun onSeekStopped(x: Float, score: Float) {
                // The slider's release callback is the only place a history step is recorded.
                // Value changes in onSeekChanged only update the label.
                findViewById<MagicImageView>(R.id.magic_image).adjustFilter(applyCheckedAdjust(x), filterType)
                // a new step after an undo drops the redo entries beyond the current one
                if (history.isNotEmpty() && index < history.size - 1) {
                    // AdjustStep does not override equals, so removeAll drops exactly the tail
                    // entries. For example, index 0 of size 3 drops entries 1 and 2, and the new
                    // step becomes entry 1. At index -1 the whole list is cleared.
                    history.removeAll(history.subList(index + 1, history.size))
                    history.add(AdjustStep(filterType, x, findViewById<RadioGroup>(R.id.rg_adjust).checkedRadioButtonId))
                    index = history.size - 1
                } else {
                    history.add(AdjustStep(filterType, x, findViewById<RadioGroup>(R.id.rg_adjust).checkedRadioButtonId))
                    index = history.size - 1
                }
                updateButtonStates()
            }
        })
        // History starts empty here, so both undo and redo start disabled.
        updateButtonStates()
    }

    /**
     * Sets up the top bar first, then returns before any other wiring if there is no shared bitmap
     * to edit.
     */
    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("调整")
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton()
            .setOnClickListener { onBackClicked(it) }
        findViewById<QMUITopBarLayout>(R.id.topBar)
            .addRightImageButton(R.mipmap.ic_save, R.id.top_bar_right_image).setOnClickListener {
                onConfirmClicked(it)
            }
        // Every later step, including setupPictureLayout's !! reads, depends on this non-null
        // check.
        if (null == BitmapHolder.sharedBitmap) {
            finish()
            return
        }
        findViewById<MagicImageView>(R.id.magic_image).setZOrderOnTop(false)
        // Posted so the widths and heights read in setupPictureLayout come from the laid-out
        // fl_picture.
        findViewById<FrameLayout>(R.id.fl_picture).post { setupPictureLayout() }
        initView()
        val lastButton = findViewById<QMUIAlphaImageButton>(R.id.icon_last)
        lastButton.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                val time = System.currentTimeMillis()
                // ignore repeated taps within 200 ms
                if (time - lastButton.lastClickTime > 200 || lastButton is Checkable) {
                    lastButton.lastClickTime = time
                    // Skipped at index -1, which means nothing is left to undo, so index never
                    // drops below -1.
                    if (history.isNotEmpty() && index >= 0 && index < history.size) {
                        // reset every filter and value, then replay the history up to the previous step
                        findViewById<MagicImageView>(R.id.magic_image).adjustFilter(1f, MagicFilterType.CONTRAST)
                        findViewById<MagicImageView>(R.id.magic_image).adjustFilter(0f, MagicFilterType.EXPOSURE)
                        findViewById<MagicImageView>(R.id.magic_image).adjustFilter(1f, MagicFilterType.SATURATION)
                        findViewById<MagicImageView>(R.id.magic_image).adjustFilter(0f, MagicFilterType.SHARPEN)
                        findViewById<MagicImageView>(R.id.magic_image).adjustFilter(0f, MagicFilterType.BRIGHTNESS)
                        findViewById<MagicImageView>(R.id.magic_image).adjustFilter(0f, MagicFilterType.HUE)
                        // The neutral arguments above (1 for contrast and saturation, 0 otherwise)
                        // equal what mapValueForId returns for a raw 0, so the image agrees with
                        // these zeroed fields.
                        contrast = 0f
                        exposure = 0f
                        saturation = 0f
                        sharpen = 0f
                        brightness = 0f
                        hue = 0f
                        // Steps back one and restores that step. Otherwise only the first step was
                        // applied, and the else branch leaves the image neutral.
                        if (index > 0) {
                            index--
                            when (history[index].radioId) {
                                R.id.rb_adjust_brightness -> {
                                    brightness = history[index].pro
                                    filterType = MagicFilterType.BRIGHTNESS
                                    findViewById<TwoLineSeekBar>(R.id.two_line_seek_bar).reset()
                                    findViewById<TwoLineSeekBar>(R.id.two_line_seek_bar).setSeekLength(-100, 100, 0, 1f)
                                    findViewById<TwoLineSeekBar>(R.id.two_line_seek_bar).setValue(brightness)
                                    findViewById<TextView>(R.id.tv_adjust).text = brightness.toString()
                                    findViewById<RadioButton>(R.id.rb_adjust_brightness).isChecked = true
                                }

                                R.id.rb_adjust_contrast -> {
                                    contrast = history[index].pro
                                    filterType = MagicFilterType.CONTRAST
                                    findViewById<TwoLineSeekBar>(R.id.two_line_seek_bar).reset()
                                    findViewById<TwoLineSeekBar>(R.id.two_line_seek_bar).setSeekLength(-100, 100, 0, 1f)
                                    findViewById<TwoLineSeekBar>(R.id.two_line_seek_bar).setValue(contrast)
                                    findViewById<TextView>(R.id.tv_adjust).text = contrast.toString()
                                    findViewById<RadioButton>(R.id.rb_adjust_contrast).isChecked = true
                                }

                                R.id.rb_adjust_exposure -> {
                                    exposure = history[index].pro
                                    filterType = MagicFilterType.EXPOSURE
                                    findViewById<TwoLineSeekBar>(R.id.two_line_seek_bar).reset()
                                    findViewById<TwoLineSeekBar>(R.id.two_line_seek_bar).setSeekLength(-100, 100, 0, 1f)
                                    findViewById<TwoLineSeekBar>(R.id.two_line_seek_bar).setValue(exposure)
                                    findViewById<TextView>(R.id.tv_adjust).text = exposure.toString()
                                    findViewById<RadioButton>(R.id.rb_adjust_exposure).isChecked = true
                                }

                                R.id.rb_adjust_hue -> {
                                    hue = history[index].pro
                                    filterType = MagicFilterType.HUE
                                    findViewById<TwoLineSeekBar>(R.id.two_line_seek_bar).reset()
                                    findViewById<TwoLineSeekBar>(R.id.two_line_seek_bar).setSeekLength(-180, 180, 0, 1f)
                                    findViewById<TwoLineSeekBar>(R.id.two_line_seek_bar).setValue(hue)
                                    findViewById<TextView>(R.id.tv_adjust).text = hue.toString()
                                    findViewById<RadioButton>(R.id.rb_adjust_hue).isChecked = true
                                }

                                R.id.rb_adjust_saturation -> {
                                    saturation = history[index].pro
                                    filterType = MagicFilterType.SATURATION
                                    findViewById<TwoLineSeekBar>(R.id.two_line_seek_bar).reset()
                                    findViewById<TwoLineSeekBar>(R.id.two_line_seek_bar).setSeekLength(-100, 100, 0, 1f)
                                    findViewById<TwoLineSeekBar>(R.id.two_line_seek_bar).setValue(saturation)
                                    findViewById<TextView>(R.id.tv_adjust).text = saturation.toString()
                                    findViewById<RadioButton>(R.id.rb_adjust_saturation).isChecked = true
                                }

                                R.id.rb_adjust_sharpening -> {
                                    sharpen = history[index].pro
                                    filterType = MagicFilterType.SHARPEN
                                    findViewById<TwoLineSeekBar>(R.id.two_line_seek_bar).reset()
                                    findViewById<TwoLineSeekBar>(R.id.two_line_seek_bar).setSeekLength(-100, 100, 0, 1f)
                                    findViewById<TwoLineSeekBar>(R.id.two_line_seek_bar).setValue(sharpen)
                                    findViewById<TextView>(R.id.tv_adjust).text = sharpen.toString()
                                    findViewById<RadioButton>(R.id.rb_adjust_sharpening).isChecked = true
                                }
                            }
                            // Replays the earlier steps oldest first, so a later step of the same
                            // kind overrides an earlier one. For example, with [B:20, C:10, B:40]
                            // at index 2: reset, restore C:10, replay B:20, then apply C:10,
                            // leaving brightness 20 and contrast 10.
                            if (index > 0) {
                                for (j in 0 until index) {
                                    // each kept step also puts its value back in its field; the
                                    // restored step's field is set again by applyCheckedAdjust below
                                    when (history[j].radioId) {
                                        R.id.rb_adjust_brightness -> brightness = history[j].pro
                                        R.id.rb_adjust_contrast -> contrast = history[j].pro
                                        R.id.rb_adjust_exposure -> exposure = history[j].pro
                                        R.id.rb_adjust_hue -> hue = history[j].pro
                                        R.id.rb_adjust_saturation -> saturation = history[j].pro
                                        R.id.rb_adjust_sharpening -> sharpen = history[j].pro
                                    }
                                    findViewById<MagicImageView>(R.id.magic_image).adjustFilter(
                                        mapValueForId(history[j].pro, history[j].radioId),
                                        history[j].filterType
                                    )
                                }
                            }
                            // The radio just checked matches history[index].radioId, so
                            // applyCheckedAdjust writes pro into that field and returns its mapped
                            // filter value.
                            findViewById<MagicImageView>(R.id.magic_image).adjustFilter(
                                applyCheckedAdjust(history[index].pro),
                                history[index].filterType
                            )
                        } else {
                            // Undoing the first step leaves index at -1. All values stay at the
                            // zero set above and the image at the neutral settings applied above.
                            index--
                            findViewById<TwoLineSeekBar>(R.id.two_line_seek_bar).setValue(0f)
                            findViewById<TextView>(R.id.tv_adjust).text = 0f.toString()
                        }
                    }
                    // Runs even when the debounce passed but nothing was undone, keeping the
                    // buttons in step with index.
                    updateButtonStates()
                }
            }
        })
        val nextButton = findViewById<QMUIAlphaImageButton>(R.id.icon_next)
        nextButton.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                val time = System.currentTimeMillis()
                // ignore repeated taps within 200 ms
                if (time - nextButton.lastClickTime > 200 || nextButton is Checkable) {
                    nextButton.lastClickTime = time
                    // Moves forward only when a step exists past index. From -1 this lands on step
                    // 0.
                    if (history.isNotEmpty() && index < history.size - 1) {
                        index++
                        when (history[index].radioId) {
                            R.id.rb_adjust_brightness -> {
                                brightness = history[index].pro
                                filterType = MagicFilterType.BRIGHTNESS
                                findViewById<TwoLineSeekBar>(R.id.two_line_seek_bar).reset()
                                findViewById<TwoLineSeekBar>(R.id.two_line_seek_bar).setSeekLength(-100, 100, 0, 1f)
                                findViewById<TwoLineSeekBar>(R.id.two_line_seek_bar).setValue(brightness)
                                findViewById<TextView>(R.id.tv_adjust).text = brightness.toString()
                                findViewById<RadioButton>(R.id.rb_adjust_brightness).isChecked = true
                            }

                            R.id.rb_adjust_contrast -> {
                                contrast = history[index].pro
                                filterType = MagicFilterType.CONTRAST
                                findViewById<TwoLineSeekBar>(R.id.two_line_seek_bar).reset()
                                findViewById<TwoLineSeekBar>(R.id.two_line_seek_bar).setSeekLength(-100, 100, 0, 1f)
                                findViewById<TwoLineSeekBar>(R.id.two_line_seek_bar).setValue(contrast)
                                findViewById<TextView>(R.id.tv_adjust).text = contrast.toString()
                                findViewById<RadioButton>(R.id.rb_adjust_contrast).isChecked = true
                            }

                            R.id.rb_adjust_exposure -> {
                                exposure = history[index].pro
                                filterType = MagicFilterType.EXPOSURE
                                findViewById<TwoLineSeekBar>(R.id.two_line_seek_bar).reset()
                                findViewById<TwoLineSeekBar>(R.id.two_line_seek_bar).setSeekLength(-100, 100, 0, 1f)
                                findViewById<TwoLineSeekBar>(R.id.two_line_seek_bar).setValue(exposure)
                                findViewById<TextView>(R.id.tv_adjust).text = exposure.toString()
                                findViewById<RadioButton>(R.id.rb_adjust_exposure).isChecked = true
                            }

                            R.id.rb_adjust_hue -> {
                                hue = history[index].pro
                                filterType = MagicFilterType.HUE
                                findViewById<TwoLineSeekBar>(R.id.two_line_seek_bar).reset()
                                findViewById<TwoLineSeekBar>(R.id.two_line_seek_bar).setSeekLength(-180, 180, 0, 1f)
                                findViewById<TwoLineSeekBar>(R.id.two_line_seek_bar).setValue(hue)
                                findViewById<TextView>(R.id.tv_adjust).text = hue.toString()
                                findViewById<RadioButton>(R.id.rb_adjust_hue).isChecked = true
                            }

                            R.id.rb_adjust_saturation -> {
                                saturation = history[index].pro
                                filterType = MagicFilterType.SATURATION
                                findViewById<TwoLineSeekBar>(R.id.two_line_seek_bar).reset()
                                findViewById<TwoLineSeekBar>(R.id.two_line_seek_bar).setSeekLength(-100, 100, 0, 1f)
                                findViewById<TwoLineSeekBar>(R.id.two_line_seek_bar).setValue(saturation)
                                findViewById<TextView>(R.id.tv_adjust).text = saturation.toString()
                                findViewById<RadioButton>(R.id.rb_adjust_saturation).isChecked = true
                            }

                            R.id.rb_adjust_sharpening -> {
                                sharpen = history[index].pro
                                filterType = MagicFilterType.SHARPEN
                                findViewById<TwoLineSeekBar>(R.id.two_line_seek_bar).reset()
                                findViewById<TwoLineSeekBar>(R.id.two_line_seek_bar).setSeekLength(-100, 100, 0, 1f)
                                findViewById<TwoLineSeekBar>(R.id.two_line_seek_bar).setValue(sharpen)
                                findViewById<TextView>(R.id.tv_adjust).text = sharpen.toString()
                                findViewById<RadioButton>(R.id.rb_adjust_sharpening).isChecked = true
                            }
                        }
                        // No reset or replay is needed: the image already holds every step up to
                        // the old index, so applying only the next step's value reaches its state.
                        findViewById<MagicImageView>(R.id.magic_image).adjustFilter(
                            applyCheckedAdjust(history[index].pro),
                            history[index].filterType
                        )
                    }
                    updateButtonStates()
                }
            }
        })
        // Holding this button shows the unadjusted picture over the adjusted one.
        findViewById<QMUIAlphaImageButton>(R.id.icon_initial).setOnTouchListener { view, event ->
            onPictureTouch(view, event)
        }
    }

    /**
     * Gives the same mappings as applyCheckedAdjust but writes no field and does not read the
     * checked tab. Undo replay uses it for steps whose tab is not the one checked.
     */
    private fun mapValueForId(value: Float, id: Int): Float {
        return when (id) {
            // (v+100)/2 turns -100..100 into a 0..100 percent, then scaleToRange gives -0.5..0.5.
            // For example, 20 → 60 → 0.1. roundToInt rounds ties up, so 1 → 50.5 → 51 → 0.01 and
            // -1 → 49.5 → 50 → 0.
            R.id.rb_adjust_brightness ->
                scaleToRange(((value + 100) / 2).roundToInt(), -0.5f, 0.5f)
            // The offset here is 50, not 100, so -100..100 becomes -25..75 and the result is
            // -1..3. Raw 0 → 25 → 1.0, the neutral contrast.
            R.id.rb_adjust_contrast ->
                scaleToRange(((value + 50) / 2).roundToInt(), 0f, 4f)
            R.id.rb_adjust_exposure ->
                scaleToRange(((value + 100) / 2).roundToInt(), -2f, 2f)
            // value*100/360 turns -180..180 into -50..50, which scales back to -180..180 in steps
            // of 3.6. For example, 90 → 25 → 90, and 1 → 0.28 → 0.
            R.id.rb_adjust_hue ->
                scaleToRange((value * 100 / 360f).roundToInt(), 0f, 360f)
            // Saturation spans 0..2, and raw 0 → 50 → 1.0, which is neutral.
            R.id.rb_adjust_saturation ->
                scaleToRange(((value + 100) / 2).roundToInt(), 0f, 2f)
            // Sharpening spans -4..4, and raw 0 → 50 → 0.
            R.id.rb_adjust_sharpening ->
                scaleToRange(((value + 100) / 2).roundToInt(), -4f, 4f)
            else -> 0f
        }
    }

    /**
     * Linear percent-to-range mapping: 0 gives min and 100 gives max, and values outside 0..100
     * extrapolate. For example, (60, -0.5, 0.5) → 1.0*60/100 - 0.5 = 0.1.
     */
    private fun scaleToRange(value: Int, min: Float, max: Float): Float {
        return (max - min) * value / 100 + min
    }

    /**
     * Branches on the checked tab, stores value into that tab's field and returns the mapped
     * filter parameter. Any change here must match mapValueForId, or undo replay will differ from
     * live edits. With no tab checked it returns 0 and stores nothing.
     */
    private fun applyCheckedAdjust(value: Float): Float {
        return when (findViewById<RadioGroup>(R.id.rg_adjust).checkedRadioButtonId) {
            R.id.rb_adjust_brightness -> {
                brightness = value
                scaleToRange(((brightness + 100) / 2).roundToInt(), -0.5f, 0.5f)
            }

            R.id.rb_adjust_contrast -> {
                contrast = value
                scaleToRange(((contrast + 50) / 2).roundToInt(), 0f, 4f)
            }

            R.id.rb_adjust_exposure -> {
                exposure = value
                scaleToRange(((exposure + 100) / 2).roundToInt(), -2f, 2f)
            }

            R.id.rb_adjust_hue -> {
                hue = value
                scaleToRange(((hue * 100) / 360).roundToInt(), 0f, 360f)
            }

            R.id.rb_adjust_saturation -> {
                saturation = value
                scaleToRange(((saturation + 100) / 2).roundToInt(), 0f, 2f)
            }

            R.id.rb_adjust_sharpening -> {
                sharpen = value
                scaleToRange(((sharpen + 100) / 2).roundToInt(), -4f, 4f)
            }
            else -> 0f
        }
    }

    /**
     * When all six values are zero it finishes without setting a result and leaves BitmapHolder
     * untouched. Otherwise it commits the filtered image and returns RESULT_OK.
     */
    private fun saveAndFinish() {
        if (contrast == 0f && exposure == 0f && saturation == 0f && sharpen == 0f && brightness == 0f && hue == 0f) {
            finish()
        } else {
            showNonCancelableLoadingDialog("")
            // The commit and the wait run off the UI thread while the non-cancelable dialog blocks
            // input. The dialog and finish calls go back through runOnUiThread.
            thread {
                findViewById<MagicImageView>(R.id.magic_image).commit()
                Thread.sleep(1000)
                // The caller reads the adjusted image from BitmapHolder after RESULT_OK, not from
                // the result intent.
                BitmapHolder.sharedBitmap = findViewById<MagicImageView>(R.id.magic_image).bitmap
                runOnUiThread {
                    dismissLoadingDialog()
                    setResult(RESULT_OK)
                    finish()
                }
            }
        }
    }

    /**
     * Back discards the edits: it finishes with no setResult and leaves the shared bitmap
     * unchanged.
     */
    private fun onBackClicked(view: View?) {
        finish()
    }

    /**
     * Confirm goes through onAdDismissed, which posts saveAndFinish.
     */
    private fun onConfirmClicked(view: View?) {
        onAdDismissed()
    }

    /**
     * Sizes fl_container to the largest box with the bitmap's aspect ratio inside fl_picture. For
     * example, a 4000x3000 bitmap (1.33) in a 1080x1200 frame (0.9) is wider, so it gets 1080 wide
     * by 810 high. The bitmap then goes to the MagicImageView and the original to iv_picture.
     */
    private fun setupPictureLayout() {
        val containerParams = findViewById<FrameLayout>(R.id.fl_container).layoutParams
        val bitmapRatio = BitmapHolder.sharedBitmap!!.width.toFloat() / BitmapHolder.sharedBitmap!!.height
        val layoutRatio = findViewById<FrameLayout>(R.id.fl_picture).width.toFloat() / findViewById<FrameLayout>(R.id.fl_picture).height
        if (bitmapRatio > layoutRatio) {
            containerParams.width = findViewById<FrameLayout>(R.id.fl_picture).width
            containerParams.height =
                (findViewById<FrameLayout>(R.id.fl_picture).width / bitmapRatio).toInt()
        } else {
            containerParams.width =
                (findViewById<FrameLayout>(R.id.fl_picture).height * bitmapRatio).toInt()
            containerParams.height = findViewById<FrameLayout>(R.id.fl_picture).height
        }
        findViewById<FrameLayout>(R.id.fl_container).layoutParams = containerParams
        findViewById<MagicImageView>(R.id.magic_image).setImageBitmap(BitmapHolder.sharedBitmap)
        findViewById<MagicImageView>(R.id.magic_image).setFilter(MagicFilterType.IMAGE_ADJUST)
        // iv_picture receives the unadjusted bitmap, and onPictureTouch reveals it for comparison.
        Glide.with(activity).load(BitmapHolder.sharedBitmap).into(findViewById<ImageView>(R.id.iv_picture))
    }

    /**
     * Shows iv_picture on press and hides it on release or cancel. It returns false so the touch
     * is not consumed and the button's own handling still runs.
     */
    private fun onPictureTouch(view: View?, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            findViewById<ImageView>(R.id.iv_picture).visibility = View.VISIBLE
        } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            findViewById<ImageView>(R.id.iv_picture).visibility = View.INVISIBLE
        }
        return false
    }

    /**
     * Reached from the base class and from the save button. Both routes end in saveAndFinish.
     */
    override fun onAdDismissed() {
        super.onAdDismissed()
        // Posted so that saveAndFinish runs after the current UI work finishes.
        findViewById<QMUITopBarLayout>(R.id.topBar).post {
            saveAndFinish()
        }
    }
}

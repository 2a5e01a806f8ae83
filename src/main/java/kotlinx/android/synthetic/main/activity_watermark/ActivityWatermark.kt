/*
 * Typed Activity lookups for the watermark layout's views, found by id again on every read. It
 * repeats the sticker layout's picture, sticker view, alpha seek bar and last, next and initial
 * icons, with its own list id but no import or type buttons.
 */
package kotlinx.android.synthetic.main.activity_watermark

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import com.bramerel.synthesis.diy.R
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.zero.magicshow.stickers.StickerView

val Activity.topBar: QMUITopBarLayout get() = findViewById(R.id.topBar)
val Activity.fl_picture: FrameLayout get() = findViewById(R.id.fl_picture)
val Activity.iv_picture: ImageView get() = findViewById(R.id.iv_picture)
val Activity.sticker_view: StickerView get() = findViewById(R.id.sticker_view)
val Activity.seek_bar_alpha: SeekBar get() = findViewById(R.id.seek_bar_alpha)
/**
 * The only list in this layout; its id differs from the sticker layout's list, so code shared with
 * that screen cannot reuse the name.
 */
val Activity.recycler_picture_watermark: RecyclerView get() = findViewById(R.id.recycler_picture_watermark)
val Activity.icon_last: QMUIAlphaImageButton get() = findViewById(R.id.icon_last)
val Activity.icon_next: QMUIAlphaImageButton get() = findViewById(R.id.icon_next)
val Activity.icon_initial: QMUIAlphaImageButton get() = findViewById(R.id.icon_initial)

/*
 * Maps the sticker layout's views to Activity extension properties, each backed by a findViewById
 * call on every access. Besides the picture and sticker layers it covers an alpha seek bar, a
 * list, an import button, five numbered type buttons and the last, next and initial icons. Several
 * of these names recur in the watermark package, so a screen using both layouts must qualify or
 * alias them.
 */
package kotlinx.android.synthetic.main.activity_sticker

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
val Activity.recycler_picture_sticker: RecyclerView get() = findViewById(R.id.recycler_picture_sticker)
val Activity.qib_import: QMUIAlphaImageButton get() = findViewById(R.id.qib_import)
/**
 * The five qib_type properties differ only in their numbered id, and no code in this file ties a
 * number to a meaning.
 */
val Activity.qib_type0: QMUIAlphaImageButton get() = findViewById(R.id.qib_type0)
val Activity.qib_type1: QMUIAlphaImageButton get() = findViewById(R.id.qib_type1)
val Activity.qib_type2: QMUIAlphaImageButton get() = findViewById(R.id.qib_type2)
val Activity.qib_type3: QMUIAlphaImageButton get() = findViewById(R.id.qib_type3)
val Activity.qib_type4: QMUIAlphaImageButton get() = findViewById(R.id.qib_type4)
val Activity.icon_last: QMUIAlphaImageButton get() = findViewById(R.id.icon_last)
val Activity.icon_next: QMUIAlphaImageButton get() = findViewById(R.id.icon_next)
val Activity.icon_initial: QMUIAlphaImageButton get() = findViewById(R.id.icon_initial)

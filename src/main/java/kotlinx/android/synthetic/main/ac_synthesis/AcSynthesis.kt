/*
 * Typed lookups for the synthesis layout. They cover the picture frame with its image and
 * background views, the picture and background buttons and thumbnails, and three panels, alpha,
 * pattern and filter, each with an open, close and confirm button. Each getter calls findViewById
 * on every read, so busy code should keep the result in a local.
 */
package kotlinx.android.synthetic.main.ac_synthesis

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import com.bramerel.synthesis.diy.R
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.zero.magicshow.core.widget.MagicImageView

/**
 * topBar is declared again in each screen's package, so importing two of these packages into one
 * file gives ambiguous references.
 */
val Activity.topBar: QMUITopBarLayout get() = findViewById(R.id.topBar)
val Activity.fl_picture: FrameLayout get() = findViewById(R.id.fl_picture)
val Activity.magic_image: MagicImageView get() = findViewById(R.id.magic_image)
val Activity.iv_bg: ImageView get() = findViewById(R.id.iv_bg)
val Activity.qib_picture: QMUIAlphaImageButton get() = findViewById(R.id.qib_picture)
val Activity.qib_bg: QMUIAlphaImageButton get() = findViewById(R.id.qib_bg)
val Activity.qiv_picture: QMUIRadiusImageView2 get() = findViewById(R.id.qiv_picture)
val Activity.qiv_bg: QMUIRadiusImageView2 get() = findViewById(R.id.qiv_bg)
val Activity.qib_alpha: QMUIAlphaImageButton get() = findViewById(R.id.qib_alpha)
val Activity.qib_alpha_close: QMUIAlphaImageButton get() = findViewById(R.id.qib_alpha_close)
val Activity.qib_alpha_sure: QMUIAlphaImageButton get() = findViewById(R.id.qib_alpha_sure)
val Activity.qib_pattern: QMUIAlphaImageButton get() = findViewById(R.id.qib_pattern)
val Activity.qib_pattern_close: QMUIAlphaImageButton get() = findViewById(R.id.qib_pattern_close)
val Activity.qib_pattern_sure: QMUIAlphaImageButton get() = findViewById(R.id.qib_pattern_sure)
val Activity.qib_filter: QMUIAlphaImageButton get() = findViewById(R.id.qib_filter)
val Activity.qib_filter_close: QMUIAlphaImageButton get() = findViewById(R.id.qib_filter_close)
val Activity.qib_filter_sure: QMUIAlphaImageButton get() = findViewById(R.id.qib_filter_sure)
/**
 * These three panels are cast to LinearLayout at the call site, so a different class in the layout
 * fails with ClassCastException only when read.
 */
val Activity.cl_alpha: LinearLayout get() = findViewById(R.id.cl_alpha)
val Activity.cl_pattern: LinearLayout get() = findViewById(R.id.cl_pattern)
val Activity.cl_filter: LinearLayout get() = findViewById(R.id.cl_filter)
val Activity.seek_bar_alpha: SeekBar get() = findViewById(R.id.seek_bar_alpha)
val Activity.recycler_synthesis_filter: RecyclerView get() = findViewById(R.id.recycler_synthesis_filter)
val Activity.recycler_synthesis_pattern: RecyclerView get() = findViewById(R.id.recycler_synthesis_pattern)

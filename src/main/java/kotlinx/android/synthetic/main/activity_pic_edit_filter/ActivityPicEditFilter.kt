/*
 * Typed Activity shortcuts to the filter-editing layout's views, looked up by id on each access
 * rather than stored.
 */
package kotlinx.android.synthetic.main.activity_pic_edit_filter

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.bramerel.synthesis.diy.R
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.zero.magicshow.core.widget.MagicImageView

/**
 * The name topBar recurs in several sibling packages, so a file that star-imports two of them
 * cannot use it unqualified.
 */
val Activity.topBar: QMUITopBarLayout get() = findViewById(R.id.topBar)
val Activity.recycler_filter: RecyclerView get() = findViewById(R.id.recycler_filter)
val Activity.magic_image_view: MagicImageView get() = findViewById(R.id.magic_image_view)
val Activity.icon_initial: QMUIAlphaImageButton get() = findViewById(R.id.icon_initial)
val Activity.icon_last: QMUIAlphaImageButton get() = findViewById(R.id.icon_last)
val Activity.icon_next: QMUIAlphaImageButton get() = findViewById(R.id.icon_next)

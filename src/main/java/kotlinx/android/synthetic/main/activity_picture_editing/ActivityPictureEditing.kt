/*
 * Resolves the picture-editing layout's views, two image views, the undo, redo and compare buttons
 * and a list, through findViewById each time a property is read.
 */
package kotlinx.android.synthetic.main.activity_picture_editing

import android.app.Activity
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bramerel.synthesis.diy.R
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout

val Activity.topBar: QMUITopBarLayout get() = findViewById(R.id.topBar)
val Activity.iv_picture: ImageView get() = findViewById(R.id.iv_picture)
/**
 * A separate id from iv_picture, though both are ImageView, so swapping the two names would still
 * compile.
 */
val Activity.iv_picture_original: ImageView get() = findViewById(R.id.iv_picture_original)
val Activity.qib_undo: QMUIAlphaImageButton get() = findViewById(R.id.qib_undo)
val Activity.qib_redo: QMUIAlphaImageButton get() = findViewById(R.id.qib_redo)
val Activity.qib_compare: QMUIAlphaImageButton get() = findViewById(R.id.qib_compare)
val Activity.recycler_picture_editing: RecyclerView get() = findViewById(R.id.recycler_picture_editing)

/*
 * Activity properties for the rotate layout: the top bar, the photo and the left and right rotate
 * buttons, each found by id again whenever it is read.
 */
package kotlinx.android.synthetic.main.activity_pic_edit_rotate

import android.app.Activity
import android.widget.ImageView
import com.bramerel.synthesis.diy.R
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout

val Activity.topBar: QMUITopBarLayout get() = findViewById(R.id.topBar)
val Activity.photo_view: ImageView get() = findViewById(R.id.photo_view)
val Activity.qib_rotate_left: QMUIAlphaImageButton get() = findViewById(R.id.qib_rotate_left)
val Activity.qib_rotate_right: QMUIAlphaImageButton get() = findViewById(R.id.qib_rotate_right)

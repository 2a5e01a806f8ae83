/*
 * Binds the flip layout's top bar, image and two flip check boxes to Activity properties; every
 * read repeats the findViewById lookup, so a property never holds a stale view.
 */
package kotlinx.android.synthetic.main.activity_pic_edit_flip

import android.app.Activity
import android.widget.CheckBox
import android.widget.ImageView
import com.bramerel.synthesis.diy.R
import com.qmuiteam.qmui.widget.QMUITopBarLayout

val Activity.topBar: QMUITopBarLayout get() = findViewById(R.id.topBar)
val Activity.photo_view: ImageView get() = findViewById(R.id.photo_view)
val Activity.cb_flip_h: CheckBox get() = findViewById(R.id.cb_flip_h)
val Activity.cb_flip_v: CheckBox get() = findViewById(R.id.cb_flip_v)

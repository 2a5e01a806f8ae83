/*
 * Typed Activity lookups for the scene layout's views, each performed anew on every read, so
 * keeping the returned view in a local saves repeated tree searches.
 */
package kotlinx.android.synthetic.main.activity_scene

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioGroup
import androidx.recyclerview.widget.RecyclerView
import com.bramerel.synthesis.diy.R
import com.qmuiteam.qmui.widget.QMUITopBarLayout

val Activity.topBar: QMUITopBarLayout get() = findViewById(R.id.topBar)
val Activity.iv_scene: ImageView get() = findViewById(R.id.iv_scene)
val Activity.recycler_picture_scene: RecyclerView get() = findViewById(R.id.recycler_picture_scene)
val Activity.rg_scene: RadioGroup get() = findViewById(R.id.rg_scene)
val Activity.fl_picture_container: FrameLayout get() = findViewById(R.id.fl_picture_container)
/**
 * fl_picture and fl_picture_container are distinct ids of the same FrameLayout type; the compiler
 * cannot catch one used for the other.
 */
val Activity.fl_picture: FrameLayout get() = findViewById(R.id.fl_picture)
val Activity.iv_picture: ImageView get() = findViewById(R.id.iv_picture)

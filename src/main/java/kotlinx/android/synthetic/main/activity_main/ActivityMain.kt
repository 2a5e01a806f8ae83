/*
 * Gives any Activity typed properties for the main layout's views; each read calls findViewById
 * again, so nothing is cached and a view missing from the current content fails at that read.
 */
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.bramerel.synthesis.diy.R
import com.bramerel.synthesis.diy.view.MyBanner
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton

val Activity.qib_setting: QMUIAlphaImageButton get() = findViewById(R.id.qib_setting)
val Activity.qib_jigsaw: QMUIAlphaImageButton get() = findViewById(R.id.qib_jigsaw)
val Activity.qib_splicing: QMUIAlphaImageButton get() = findViewById(R.id.qib_splicing)
val Activity.qib_synthesis: QMUIAlphaImageButton get() = findViewById(R.id.qib_synthesis)
val Activity.banner: MyBanner get() = findViewById(R.id.banner)
val Activity.rv: RecyclerView get() = findViewById(R.id.rv)

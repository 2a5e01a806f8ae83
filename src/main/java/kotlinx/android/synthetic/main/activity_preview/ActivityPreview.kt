package kotlinx.android.synthetic.main.activity_preview

import android.app.Activity
import android.widget.ImageView
import com.bramerel.synthesis.diy.R
import com.qmuiteam.qmui.widget.QMUITopBarLayout

/**
 * Throws if read before the content view is set.
 */
val Activity.topBar: QMUITopBarLayout get() = findViewById(R.id.topBar)
val Activity.iv_picture: ImageView get() = findViewById(R.id.iv_picture)

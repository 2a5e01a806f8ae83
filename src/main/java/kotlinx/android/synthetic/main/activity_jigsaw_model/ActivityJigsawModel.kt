/*
 * View lookups for the jigsaw model screen: its top bar and a single list.
 */
package kotlinx.android.synthetic.main.activity_jigsaw_model

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.bramerel.synthesis.diy.R
import com.qmuiteam.qmui.widget.QMUITopBarLayout

val Activity.topBar: QMUITopBarLayout get() = findViewById(R.id.topBar)
val Activity.recycler_jigsaw: RecyclerView get() = findViewById(R.id.recycler_jigsaw)

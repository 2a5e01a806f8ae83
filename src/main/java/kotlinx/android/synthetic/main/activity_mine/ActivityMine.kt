/*
 * Exposes the views of the mine layout as Activity extension properties, each resolved by a fresh
 * findViewById lookup on every read, so use them only after the content is set.
 */
package kotlinx.android.synthetic.main.activity_mine

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bramerel.synthesis.diy.R
import com.qmuiteam.qmui.widget.QMUITopBarLayout

val Activity.topBar: QMUITopBarLayout get() = findViewById(R.id.topBar)
val Activity.tv_personal: TextView get() = findViewById(R.id.tv_personal)
val Activity.iv_vip: ImageView get() = findViewById(R.id.iv_vip)
val Activity.recycler_mine: RecyclerView get() = findViewById(R.id.recycler_mine)

/*
 * View lookups for the jigsaw screen: the top bar, a square puzzle view from the puzzle library,
 * an image view and a colour list.
 */
package kotlinx.android.synthetic.main.activity_jigsaw

import android.app.Activity
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bramerel.synthesis.diy.R
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.xiaopo.flying.puzzle.SquarePuzzleView

val Activity.topBar: QMUITopBarLayout get() = findViewById(R.id.topBar)
val Activity.puzzle_view: SquarePuzzleView get() = findViewById(R.id.puzzle_view)
val Activity.iv_jigsaw: ImageView get() = findViewById(R.id.iv_jigsaw)
val Activity.recycler_color: RecyclerView get() = findViewById(R.id.recycler_color)

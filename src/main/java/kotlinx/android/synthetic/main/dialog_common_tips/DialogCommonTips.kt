/*
 * Typed Dialog lookups for the common tips layout's title, content and left and right button
 * texts, repeated on each read.
 */
package kotlinx.android.synthetic.main.dialog_common_tips

import android.app.Dialog
import android.widget.TextView
import com.bramerel.synthesis.diy.R

val Dialog.tvTitle: TextView get() = findViewById(R.id.tvTitle)
val Dialog.tvContent: TextView get() = findViewById(R.id.tvContent)
val Dialog.tvLeftBtn: TextView get() = findViewById(R.id.tvLeftBtn)
val Dialog.tvRightBtn: TextView get() = findViewById(R.id.tvRightBtn)

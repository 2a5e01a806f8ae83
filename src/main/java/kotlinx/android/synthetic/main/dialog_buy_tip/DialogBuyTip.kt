/*
 * Dialog extension properties for the buy tip layout; each read calls Dialog.findViewById, so use
 * them only once the content view is set.
 */
package kotlinx.android.synthetic.main.dialog_buy_tip

import android.app.Dialog
import android.view.View
import android.widget.TextView
import com.bramerel.synthesis.diy.R

val Dialog.tvCancel: View get() = findViewById(R.id.tvCancel)
val Dialog.tvOpenVip: View get() = findViewById(R.id.tvOpenVip)
val Dialog.tvContent: TextView get() = findViewById(R.id.tvContent)

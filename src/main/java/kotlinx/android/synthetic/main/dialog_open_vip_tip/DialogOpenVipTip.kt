/*
 * Dialog properties for the open VIP tip's cancel and open texts, looked up again on each read.
 */
package kotlinx.android.synthetic.main.dialog_open_vip_tip

import android.app.Dialog
import android.widget.TextView
import com.bramerel.synthesis.diy.R

val Dialog.tvCancel: TextView get() = findViewById(R.id.tvCancel)
val Dialog.tvOpenVip: TextView get() = findViewById(R.id.tvOpenVip)

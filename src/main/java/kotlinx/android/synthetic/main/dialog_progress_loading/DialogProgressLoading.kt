/*
 * Exposes the loading dialog's tip text view, found by id on every read.
 */
package kotlinx.android.synthetic.main.dialog_progress_loading

import android.app.Dialog
import android.widget.TextView
import com.bramerel.synthesis.diy.R

val Dialog.tvTipsContent: TextView get() = findViewById(R.id.tvTipsContent)

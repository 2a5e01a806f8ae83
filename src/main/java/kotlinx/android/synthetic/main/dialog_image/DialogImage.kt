/*
 * Dialog properties for the image dialog's picture and close view, found by id on each read.
 */
package kotlinx.android.synthetic.main.dialog_image

import android.app.Dialog
import android.view.View
import android.widget.ImageView
import com.bramerel.synthesis.diy.R

val Dialog.ivImg: ImageView get() = findViewById(R.id.ivImg)
val Dialog.ivClose: View get() = findViewById(R.id.ivClose)

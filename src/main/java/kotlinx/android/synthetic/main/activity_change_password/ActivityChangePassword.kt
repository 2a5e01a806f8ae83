/*
 * View lookups used by the password change screen: the top bar and the old and new password
 * fields.
 */
package kotlinx.android.synthetic.main.activity_change_password

import android.app.Activity
import android.widget.EditText
import com.bramerel.synthesis.diy.R
import com.qmuiteam.qmui.widget.QMUITopBarLayout

val Activity.topBar: QMUITopBarLayout get() = findViewById(R.id.topBar)
val Activity.old_password: EditText get() = findViewById(R.id.old_password)
val Activity.new_password: EditText get() = findViewById(R.id.new_password)

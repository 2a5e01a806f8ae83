/*
 * View lookups for the password login screen. They match the code login set, except that account
 * and password inputs, a password option image and a switch to code login replace the
 * code-specific views.
 */
package kotlinx.android.synthetic.main.activity_login_password

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.bramerel.synthesis.diy.R
import com.qmuiteam.qmui.widget.QMUITopBarLayout

val Activity.topBar: QMUITopBarLayout get() = findViewById(R.id.topBar)
val Activity.login_account: EditText get() = findViewById(R.id.login_account)
val Activity.login_password: EditText get() = findViewById(R.id.login_password)
val Activity.login_password_op: ImageView get() = findViewById(R.id.login_password_op)
/**
 * These getters share names with the code login package, so a file importing both with wildcards
 * gets ambiguous references.
 */
val Activity.login: View get() = findViewById(R.id.login)
val Activity.login_turn_code: View get() = findViewById(R.id.login_turn_code)
val Activity.login_privacy_policy: View get() = findViewById(R.id.login_privacy_policy)
val Activity.login_user_agreement: View get() = findViewById(R.id.login_user_agreement)
val Activity.login_policy: View get() = findViewById(R.id.login_policy)
val Activity.login_policy_agree: ImageView get() = findViewById(R.id.login_policy_agree)

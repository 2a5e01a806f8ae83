/*
 * Gives an Activity typed access to the user layout's views: text fields for username, nick and
 * the VIP state, type and days, plus plain View rows for the account actions. Each read calls
 * findViewById again.
 */
package kotlinx.android.synthetic.main.activity_user

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.bramerel.synthesis.diy.R
import com.qmuiteam.qmui.widget.QMUITopBarLayout

val Activity.topBar: QMUITopBarLayout get() = findViewById(R.id.topBar)
val Activity.username: TextView get() = findViewById(R.id.username)
val Activity.nick: TextView get() = findViewById(R.id.nick)
val Activity.vipState: TextView get() = findViewById(R.id.vipState)
val Activity.vipType: TextView get() = findViewById(R.id.vipType)
val Activity.vipAvailableDays: TextView get() = findViewById(R.id.vipAvailableDays)
/**
 * Typed only as View, so callers can set visibility or click listeners but must cast to reach
 * anything more specific.
 */
val Activity.limitDayLayout: View get() = findViewById(R.id.limitDayLayout)
val Activity.changePassword: View get() = findViewById(R.id.changePassword)
val Activity.continueVip: View get() = findViewById(R.id.continueVip)
val Activity.loginOut: View get() = findViewById(R.id.loginOut)
val Activity.delAccount: View get() = findViewById(R.id.delAccount)

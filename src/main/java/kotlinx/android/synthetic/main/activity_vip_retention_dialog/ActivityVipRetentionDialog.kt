/*
 * Binds the VIP retention layout's views to Activity properties through findViewById on each read,
 * from the pay-way radio group and its two buttons to the config list and the countdown view.
 */
package kotlinx.android.synthetic.main.activity_vip_retention_dialog

import android.app.Activity
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bramerel.synthesis.diy.R
import com.bramerel.synthesis.diy.view.countdowntime.CountDownTimerView

/**
 * Here topBar is a plain View, unlike the QMUITopBarLayout of the same name in sibling packages,
 * so code moved between screens may need a cast.
 */
val Activity.topBar: View get() = findViewById(R.id.topBar)
val Activity.rgPayWay: RadioGroup get() = findViewById(R.id.rgPayWay)
val Activity.rbAlipay: RadioButton get() = findViewById(R.id.rbAlipay)
val Activity.rbWechat: RadioButton get() = findViewById(R.id.rbWechat)
val Activity.buyNow: TextView get() = findViewById(R.id.buyNow)
val Activity.openVip: TextView get() = findViewById(R.id.openVip)
val Activity.ivClose: View get() = findViewById(R.id.ivClose)
val Activity.rvVipConfig: RecyclerView get() = findViewById(R.id.rvVipConfig)
val Activity.downTimeView: CountDownTimerView get() = findViewById(R.id.downTimeView)

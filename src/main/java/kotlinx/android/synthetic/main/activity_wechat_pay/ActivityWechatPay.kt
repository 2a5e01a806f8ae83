/*
 * Activity properties for the payment layout's top bar and web view, each looked up by id on every
 * read.
 */
package kotlinx.android.synthetic.main.activity_wechat_pay

import android.app.Activity
import android.webkit.WebView
import com.bramerel.synthesis.diy.R
import com.qmuiteam.qmui.widget.QMUITopBarLayout

val Activity.topBar: QMUITopBarLayout get() = findViewById(R.id.topBar)
val Activity.webView: WebView get() = findViewById(R.id.webView)

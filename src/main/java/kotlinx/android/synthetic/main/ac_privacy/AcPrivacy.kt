/*
 * View lookups for the privacy screen layout; each access calls findViewById again, without
 * caching.
 */
package kotlinx.android.synthetic.main.ac_privacy

import android.app.Activity
import com.bramerel.synthesis.diy.R
import com.bramerel.synthesis.diy.view.PageWebView
import com.qmuiteam.qmui.widget.QMUITopBarLayout

val Activity.topBar: QMUITopBarLayout get() = findViewById(R.id.topBar)
val Activity.webView: PageWebView get() = findViewById(R.id.webView)

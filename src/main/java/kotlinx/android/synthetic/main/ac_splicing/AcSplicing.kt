/*
 * Typed lookups for the splicing layout: a vertical and a horizontal scroll container, each with
 * its own linear strip, and a radio group with one horizontal choice button. Every property runs
 * findViewById on each read, so nothing is cached.
 */
package kotlinx.android.synthetic.main.ac_splicing

import android.app.Activity
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import com.bramerel.synthesis.diy.R
import com.qmuiteam.qmui.widget.QMUITopBarLayout

val Activity.topBar: QMUITopBarLayout get() = findViewById(R.id.topBar)
val Activity.sv_splicing: ScrollView get() = findViewById(R.id.sv_splicing)
val Activity.hsv_splicing: HorizontalScrollView get() = findViewById(R.id.hsv_splicing)
val Activity.ll_splicing_v: LinearLayout get() = findViewById(R.id.ll_splicing_v)
val Activity.ll_splicing_h: LinearLayout get() = findViewById(R.id.ll_splicing_h)
val Activity.rg_splicing: RadioGroup get() = findViewById(R.id.rg_splicing)
val Activity.rb_splicing_h: RadioButton get() = findViewById(R.id.rb_splicing_h)

/*
 * A single Robolectric test measures MaxLimitRecyclerView with a maxHeight of 100px. Ten rows of
 * 30px would be 300px, so the list must stop at 100; two rows give 60px, under the cap, so the
 * list keeps its own height. The adapter reads the local rows variable, so changing it and calling
 * notifyDataSetChanged changes the item count between the two measures.
 */
package com.bramerel.synthesis.diy.view

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bramerel.synthesis.diy.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ViewsTest {
    /**
     * JUnit builds a new test instance, and so a new activity, for each test.
     */
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun maxLimitRecyclerViewCapsItsHeightOnlyWhenTaller() {
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.maxHeight, "100px").build()
        val list = MaxLimitRecyclerView(activity, attrs)
        list.layoutManager = LinearLayoutManager(activity)
        var rows = 10
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(View(activity).apply { minimumHeight = 30 }) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
            override fun getItemCount() = rows
        }
        // AT_MOST 1000 leaves the parent's limit well above both heights, so only the view's own
        // cap can cut the first one.
        val spec = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST)
        list.measure(spec, spec)
        assertEquals(100, list.measuredHeight)
        rows = 2
        list.adapter!!.notifyDataSetChanged()
        list.measure(spec, spec)
        assertEquals(60, list.measuredHeight)
    }
}

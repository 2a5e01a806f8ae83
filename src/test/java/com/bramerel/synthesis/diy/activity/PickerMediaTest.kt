/*
 * Tests the media picker end to end against a test content provider holding three real PNGs. Each
 * test launches a request from a host activity, pops it, builds the picker from that intent, taps
 * list children and confirms or backs out, then hands the picker's result code and intent back to
 * the host for parsing. The provider returns rows in insertion order, so list child n is paths[n].
 */
package com.bramerel.synthesis.diy.activity

import android.Manifest
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import androidx.activity.ComponentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bramerel.synthesis.diy.R
import com.bramerel.synthesis.diy.entity.PickerMediaParameter
import com.bramerel.synthesis.diy.entity.PickerMediaResult
import com.bramerel.synthesis.diy.view.PickerMediaContract
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PickerMediaTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Built with each test instance, which JUnit creates afresh per test, so pending requests
     * never carry over.
     */
    private val host = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    private lateinit var paths: List<String>

    @Before
    fun fillTheMediaStore() {
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        // Registers the provider under the media store authority so the picker's queries reach the
        // rows inserted below.
        Robolectric.buildContentProvider(MediaStoreProvider::class.java).create(MediaStore.AUTHORITY)
        // Three 8 by 8 PNGs, each inserted with its file path as the DATA column; paths keeps them
        // in insertion order.
        paths = (1..3).map { n ->
            val file = File(app.cacheDir, "photo$n.png")
            file.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
            val values = ContentValues().apply { put(MediaStore.MediaColumns.DATA, file.path) }
            app.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            file.path
        }
    }

    /** Opens the picker the host asked for, lets [act] work on it and hands its answer back to the host. */
    private fun answer(act: PickerMediaActivity.() -> Unit) {
        // Consumes the host's pending request, so each call answers exactly one launch.
        val request = shadowOf(host).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(PickerMediaActivity::class.java, request.intent).setup().get()
        picker.act()
        shadowOf(host).callOnActivityResult(request.requestCode, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
    }

    private fun pick(parameter: PickerMediaParameter, act: PickerMediaActivity.() -> Unit): PickerMediaResult {
        var result: PickerMediaResult? = null
        // The callback stores the parsed result; result!! fails the test if no answer came back.
        host.activityResultRegistry.register("pick", PickerMediaContract()) { result = it }.launch(parameter)
        answer(act)
        return result!!
    }

    private fun PickerMediaActivity.tap(vararg positions: Int) =
        positions.forEach { findViewById<RecyclerView>(R.id.recycler_picker_media).getChildAt(it).performClick() }

    private fun PickerMediaActivity.confirm() = findViewById<View>(R.id.top_bar_right_text).performClick()

    @Test
    fun pickingOneImageReturnsItsPathWithTheCallersRequestCode() {
        // Request code 7 must come back unchanged, together with child 1's path.
        val result = pick(PickerMediaParameter().requestCode(7)) { tap(1); confirm() }
        assertTrue(result.isPicker)
        assertEquals(7, result.requestCode)
        assertEquals(paths[1], result.firstPath)
    }

    @Test
    fun fewerThanMinCannotBeConfirmed() {
        val result = pick(PickerMediaParameter().min(2).max(3)) {
            tap(0)
            confirm()
            // One pick under a minimum of 2 leaves the picker open.
            assertFalse(isFinishing)
            tap(2)
            confirm()
        }
        assertEquals(listOf(paths[0], paths[2]), result.data.map { it.path })
    }

    @Test
    fun moreThanMaxCannotBeSelected() {
        // The third tap, past a maximum of 2, is ignored.
        val result = pick(PickerMediaParameter().max(2)) { tap(0, 1, 2); confirm() }
        assertEquals(paths.take(2), result.data.map { it.path })
    }

    @Test
    fun backingOutReturnsNothingPicked() {
        val result = pick(PickerMediaParameter().requestCode(3)) { tap(0); onBackPressed() }
        // Backing out reports nothing picked but still returns the caller's request code 3.
        assertFalse(result.isPicker)
        assertEquals(3, result.requestCode)
    }

    @Test
    fun thePickersOwnLauncherReadsTheSameAnswer() {
        var picked: List<String>? = null
        PickerMediaActivity.launch(host, 1, 1, 2) { items -> picked = items.map { it.path } }
        answer { tap(2, 0); confirm() }
        // Paths follow the tap order, 2 then 0, not the list order.
        assertEquals(listOf(paths[2], paths[0]), picked)
    }
}

/** The device's media store: rows hold what was inserted, queries give back the asked columns. */
class MediaStoreProvider : ContentProvider() {
    private val rows = mutableListOf<ContentValues>()

    override fun onCreate() = true

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        rows += values!!
        // The new row count becomes the id, so the first insert gets 1.
        return ContentUris.withAppendedId(uri, rows.size.toLong())
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) =
        MatrixCursor(projection).apply { rows.forEach { row -> addRow(projection!!.map { row.get(it) }) } }

    override fun getType(uri: Uri): String? = null

    /**
     * Nothing is ever changed or removed; both report 0 rows.
     */
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0

    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
}

/*
 * Shows a four-column grid of local images, videos or audio and returns the user's selection as an
 * activity result. `init` reads the type and the min and max counts, builds the adapter, shows the
 * permission prompt and asks for storage access. When access is granted, one of the `pick*`
 * loaders fills the adapter, and `refreshContent` swaps the empty view for the grid.
 * `submitSelection` checks the count and sends back the selected list with the request code. The
 * companion launches the activity through a one-off registry entry and passes a non-empty result
 * list to a `PickerMediaListener`.
 */
package com.bramerel.synthesis.diy.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bramerel.synthesis.diy.R
import com.bramerel.synthesis.diy.adapter.MediaPickerAdapter
import com.bramerel.synthesis.diy.base2.BaseActivity
import com.bramerel.synthesis.diy.entity.MediaModel
import com.bramerel.synthesis.diy.entity.PickerMediaParameter
import com.bramerel.synthesis.diy.util.MediaPicker
import com.bramerel.synthesis.diy.view.PickerMediaListener
import com.doris.media.picker.utils.permission.PermissionUtils
import com.qmuiteam.qmui.widget.QMUIEmptyView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import java.util.UUID

class PickerMediaActivity : BaseActivity() {

    /**
     * Created in `init`. The loaders, the limit tip and `submitSelection` all use it, so none of
     * them may run before `init` has finished.
     */
    private lateinit var adapter: MediaPickerAdapter
    /**
     * `maxCount` is handed to the adapter as its cap, while `minCount` is checked only in
     * `submitSelection`. Each keeps its value of 1 when neither the parameter nor an extra
     * supplies one.
     */
    private var maxCount = 1
    private var minCount = 1
    private var mediaType = 1
    /**
     * Copied into the result so the caller can match the answer to its request.
     */
    private var requestCode = PickerMediaParameter.DEFAULT_REQUEST_CODE
    /**
     * Set once in `init` from `mediaType`. The title, tips and empty-view texts all read it, so
     * they must run after `init` assigns it.
     */
    private lateinit var mediaTitle: String


    override fun getLayoutId(): Int {
        return R.layout.activity_picker_media
    }

    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.top_bar).addLeftBackImageButton()
            .setOnClickListener { finish() }

        findViewById<QMUITopBarLayout>(R.id.top_bar)
            .addRightTextButton("确定", R.id.top_bar_right_text)
            .setOnClickListener {
                submitSelection()
            }

        // Intent extra "type" picks the media kind; any value other than 1 or 2 is treated as
        // audio here, while handleSystemPermissionBack treats any value other than 2 or 3 as images.
        // PickerMediaContract sends a PickerMediaParameter; PickerMediaLauncher sends plain extras.
        val parameter = intent.getParcelableExtra<PickerMediaParameter>(PickerMediaParameter.PICKER_MEDIA)
        // When a parameter is present, its fields win; otherwise each value comes from a plain
        // extra, with the current field as the fallback. For example, `launch(host, 2, 1, 9, l)`
        // with no parameter gives `mediaType` 2, `minCount` 1 and `maxCount` 9.
        requestCode = parameter?.requestCode ?: requestCode
        mediaType = parameter?.type ?: intent.getIntExtra("type", mediaType) // 1: 图片 2：视频 3：音频
        mediaTitle = when (mediaType) {
            1 -> "图片"
            2 -> "视频"
            else -> "音频"
        }
        findViewById<QMUITopBarLayout>(R.id.top_bar).setTitle("选择$mediaTitle")

        maxCount = parameter?.max ?: intent.getIntExtra("max", maxCount)
        minCount = parameter?.min ?: intent.getIntExtra("min", minCount)

        // The cap is passed as an `Int` value when the adapter is built, so it is fixed at the
        // `maxCount` read just above.
        adapter = MediaPickerAdapter(ArrayList(), maxCount)
        adapter.setSelectionListener(object : MediaPickerAdapter.SelectionListener {
            override fun onLimitReached() {
                // The measure word in the tip depends on whether the type is images or something
                // else.
                val type = if (mediaType == 1) "张" else "个"
                showInfoTip(
                    findViewById(R.id.top_bar),
                    "最多" + maxCount + type + mediaTitle
                )
            }
        })
        findViewById<RecyclerView>(R.id.recycler_picker_media).layoutManager = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id.recycler_picker_media).adapter = adapter
        (findViewById<RecyclerView>(R.id.recycler_picker_media).itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(
            false
        )

        // The prompt with the grant button stays until access is granted and the media loads.
        showStoragePermissionPrompt()
        // The callback runs only when access is granted. Until then the permission prompt stays
        // visible.
        PermissionUtils.request(this, "用于读取本地$mediaTitle。", {
            when(mediaType){
                1->pickImages()
                2->pickVideos()
                else->pickAudio()
            }
        }, Manifest.permission.MANAGE_EXTERNAL_STORAGE)
    }

    /**
     * Checks the permission again itself, then swaps the grant prompt for a loading spinner before
     * reloading the list.
     */
    override fun handleSystemPermissionBack() {
        super.handleSystemPermissionBack()
        if (checkSelfPermission(Manifest.permission.MANAGE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            findViewById<QMUIEmptyView>(R.id.empty)
                .show(true, "正在加载...", null, null, null)
            // Branch order differs from init: an unknown type loads images here but audio
            // there.
            when(mediaType){
                2->pickVideos()
                3->pickAudio()
                else->pickImages()
            }
        }
    }

    /**
     * Runs after every `setList`. A non-empty list hides the empty view and shows the grid; an
     * empty list replaces the spinner with a "no items" message.
     */
    private fun refreshContent() {
        if (adapter.itemCount > 0) {
            findViewById<QMUIEmptyView>(R.id.empty).hide()
            findViewById<RecyclerView>(R.id.recycler_picker_media).visibility = View.VISIBLE
        } else {
            findViewById<QMUIEmptyView>(R.id.empty)
                .show(false, "暂无" + mediaTitle, null, null, null)
        }
    }

    private fun pickAudio() {
        MediaPicker.loadAudio(this, object : MediaPicker.MediaPickCallback {
            override fun onMediaPicked(items: ArrayList<MediaModel>) {
                // `setList` replaces the whole list. The image and video loaders below follow the
                // same pattern.
                adapter.setList(items)
                refreshContent()
            }
        })
    }

    private fun pickImages() {
        MediaPicker.loadImages(this, object : MediaPicker.MediaPickCallback {
            override fun onMediaPicked(items: ArrayList<MediaModel>) {
                adapter.setList(items)
                refreshContent()
            }
        })
    }

    private fun pickVideos() {
        MediaPicker.loadVideos(this, object : MediaPicker.MediaPickCallback {
            override fun onMediaPicked(items: ArrayList<MediaModel>) {
                adapter.setList(items)
                refreshContent()
            }
        })
    }

    /**
     * The empty check runs first, so with `minCount` at 1 the second check can never fire. With
     * `minCount` 3 and 2 items selected, a tip is shown and the activity stays open.
     */
    private fun submitSelection() {
        if (adapter.getSelectedList().isEmpty()) {
            showInfoTip(
                findViewById(R.id.top_bar),
                "请选择$mediaTitle"
            )
            return
        }
        if (adapter.getSelectedList().size< minCount) {
            val type = if (mediaType == 1) "张" else "个"
            showInfoTip(
                findViewById(R.id.top_bar),
                "最少$minCount$type$mediaTitle"
            )
            return
        }
        val intent = Intent()
        // The answer PickerMediaContract and PickerMediaResultCallback both read back.
        intent.putExtra(PickerMediaParameter.PICKER_MEDIA, adapter.getSelectedList())
        intent.putExtra(PickerMediaParameter.REQUEST_CODE, requestCode)
        // The callback below compares the result code against this same
        // `PickerMediaParameter.RESULT_OK` constant.
        setResult(PickerMediaParameter.RESULT_OK, intent)
        finish()
    }

    /**
     * The button opens this app's system details page, where the user can grant access. Returning
     * from there leads to `handleSystemPermissionBack`.
     */
    private fun showStoragePermissionPrompt() {
        findViewById<QMUIEmptyView>(R.id.empty)
            .show(false, "未授予访问存储权限，无法访问本地$mediaTitle！", "","去授权",  View.OnClickListener {
                startActivityForResult(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null)), 1025)
            })
    }

    /**
     * Each launch registers a new result launcher with the host's registry, which works while the
     * host is started; the callback unregisters it when the result arrives.
     */
    companion object PickerMediaLauncher {
        fun launch(
            host: ComponentActivity?,
            type: Int, min: Int, max: Int,
            listener: PickerMediaListener?
        ) {
            // A null host makes the call do nothing, and the listener is never called.
            if (host == null) return
            val intent = Intent(host, PickerMediaActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("max", max)
            intent.putExtra("min", min)
            val callback = PickerMediaResultCallback(listener)
            // The launcher has to be stored on the callback before `launch`, because
            // `onActivityResult` calls `unregister` on it. The random UUID keeps keys from
            // colliding when several launches are pending at once.
            callback.launcher = host.activityResultRegistry.register(
                "PickerMediaActivity#" + UUID.randomUUID(), ActivityResultContracts.StartActivityForResult(), callback
            )
            callback.launcher.launch(intent)
        }

        class PickerMediaResultCallback(private val listener: PickerMediaListener?) :
            ActivityResultCallback<ActivityResult?> {
            lateinit var launcher: ActivityResultLauncher<Intent>

            override fun onActivityResult(result: ActivityResult?) {
                // Unregisters before anything else, so the entry is released even when the result
                // is cancelled or carries no data.
                launcher.unregister()
                val data = result?.data
                if (result?.resultCode == PickerMediaParameter.RESULT_OK && data != null) {
                    val list = data.getParcelableArrayListExtra<MediaModel>(PickerMediaParameter.PICKER_MEDIA)
                    // A cancelled result, a missing list or an empty list never reaches the
                    // listener. This is why listeners can read `items[0]` safely.
                    if (!list.isNullOrEmpty()) {
                        listener?.onPicker(list)
                    }
                }
            }
        }
    }
}

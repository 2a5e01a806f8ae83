package com.bramerel.synthesis.diy.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bramerel.synthesis.diy.R
import com.bramerel.synthesis.diy.adapter.MediaPickerAdapter
import com.bramerel.synthesis.diy.base.BaseActivity
import com.bramerel.synthesis.diy.entity.MediaModel
import com.bramerel.synthesis.diy.util.MediaPicker
import com.bramerel.synthesis.diy.view.PickerMediaListener
import com.qmuiteam.qmui.widget.QMUIEmptyView
import com.qmuiteam.qmui.widget.QMUITopBarLayout

/**
 * Lets the user pick media of one kind and hands the chosen MediaModel list back to the caller
 * through a result intent.
 */
class PickerMediaActivity : BaseActivity() {

    private lateinit var adapter: MediaPickerAdapter
    private var maxCount = 1
    private var minCount = 1
    private var mediaType = 1
    private lateinit var mediaTitle: String


    override fun getLayoutId(): Int {
        return R.layout.activity_picker_media
    }

    override fun initView() {
        findViewById<QMUITopBarLayout>(R.id.top_bar).addLeftBackImageButton()
            .setOnClickListener { finish() }

        findViewById<QMUITopBarLayout>(R.id.top_bar)
            .addRightTextButton("确定", R.id.top_bar_right_text)
            .setOnClickListener {
                submitSelection()
            }

        // Intent extra "type" picks the media kind; any value other than 1 or 2 is treated as
        // audio here, while loadIfPermitted treats any value other than 2 or 3 as images.
        mediaType = intent.getIntExtra("type", mediaType) // 1: 图片 2：视频 3：音频
        mediaTitle = when (mediaType) {
            1 -> "图片"
            2 -> "视频"
            else -> "音频"
        }
        findViewById<QMUITopBarLayout>(R.id.top_bar).setTitle("选择$mediaTitle")

        // Defaults of 1 apply when the caller leaves out "max" or "min"; maxCount is passed to the
        // adapter as its selection limit.
        maxCount = intent.getIntExtra("max", maxCount)
        minCount = intent.getIntExtra("min", minCount)

        adapter = MediaPickerAdapter(ArrayList(), maxCount)
        adapter.setSelectionListener(object : MediaPickerAdapter.SelectionListener {
            override fun onSelectionChanged() {
                // Image counts use the measure word "张", everything else "个", so the tip reads
                // naturally for each kind.
                val type = if (mediaType == 1) "张" else "个"
                showTip(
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

        // The permission callback loads media once access is granted; both a refusal and a "never
        // ask again" answer fall back to the prompt with the grant button.
        val permissionRequest = f.b.a.j_2.m(this)
        permissionRequest.g(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        permissionRequest.h(object : f.b.a.d_2 {
            override fun a(permissions: List<String>, isAllGranted: Boolean) {
                if (isAllGranted) {
                    when(mediaType){
                        1->pickImages()
                        2->pickVideos()
                        else->pickAudio()
                    }
                } else {
                    showStoragePermissionPrompt()
                }
            }

            override fun b(permissions: List<String>, isNeverAsk: Boolean) {
                showStoragePermissionPrompt()
            }
        })
    }

    /**
     * Reloads only when the storage permission is already held, showing a loading state first so
     * the grid is not blank while media is fetched.
     */
    override fun loadIfPermitted() {
        super.loadIfPermitted()
        if (f.b.a.j_2.d(this, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            findViewById<QMUIEmptyView>(R.id.empty)
                .show(true, "正在加载...", null, null, null)
            // Branch order differs from initView: an unknown type loads images here but audio
            // there.
            when(mediaType){
                2->pickVideos()
                3->pickAudio()
                else->pickImages()
            }
        }
    }

    /**
     * The empty view and the list swap based on the adapter count, so refreshContent must run
     * after the items are set.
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
                adapter.I(items)
                refreshContent()
            }
        })
    }

    private fun pickImages() {
        MediaPicker.loadImages(this, object : MediaPicker.MediaPickCallback {
            override fun onMediaPicked(items: ArrayList<MediaModel>) {
                adapter.I(items)
                refreshContent()
            }
        })
    }

    private fun pickVideos() {
        MediaPicker.loadVideos(this, object : MediaPicker.MediaPickCallback {
            override fun onMediaPicked(items: ArrayList<MediaModel>) {
                adapter.I(items)
                refreshContent()
            }
        })
    }

    /**
     * The empty check runs before the minimum check, so an empty selection gets a "please select"
     * tip rather than a "at least N" tip.
     */
    private fun submitSelection() {
        if (adapter.getSelectedList().isEmpty()) {
            showTip(
                findViewById(R.id.top_bar),
                "请选择$mediaTitle"
            )
            return
        }
        if (adapter.getSelectedList().size< minCount) {
            val type = if (mediaType == 1) "张" else "个"
            showTip(
                findViewById(R.id.top_bar),
                "最少$minCount$type$mediaTitle"
            )
            return
        }
        val intent = Intent()
        // Result key "pickerMedia" must match the key PickerMediaResultCallback reads back.
        intent.putExtra("pickerMedia", adapter.getSelectedList())
        setResult(RESULT_OK, intent)
        finish()
    }

    private fun showStoragePermissionPrompt() {
        findViewById<QMUIEmptyView>(R.id.empty)
            .show(false, "未授予访问存储权限，无法访问本地$mediaTitle！", "","去授权",  View.OnClickListener {
                f.b.a.j_2.l(this, Manifest.permission.MANAGE_EXTERNAL_STORAGE)
            })
    }

    /**
     * Each launch registers a new result launcher on the host, so call it only when registering is
     * allowed for that host's lifecycle state.
     */
    companion object PickerMediaLauncher {
        fun launch(
            host: ComponentActivity?,
            type: Int, min: Int, max: Int,
            listener: PickerMediaListener?
        ) {
            // A null host quietly does nothing; the listener is never called.
            if (host == null) return
            val intent = Intent(host, PickerMediaActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("max", max)
            intent.putExtra("min", min)
            val launcher = host.registerForActivityResult(
                ActivityResultContracts.StartActivityForResult(), PickerMediaResultCallback(listener)
            )
            launcher.launch(intent)
        }

        class PickerMediaResultCallback(private val listener: PickerMediaListener?) :
            ActivityResultCallback<ActivityResult?> {
            /**
             * The listener is called only for RESULT_OK with a non-empty list, so a cancel or an
             * empty result gives no callback.
             */
            override fun onActivityResult(result: ActivityResult?) {
                val data = result?.data
                if (result?.resultCode == Activity.RESULT_OK && data != null) {
                    val list = data.getParcelableArrayListExtra<MediaModel>("pickerMedia")
                    if (!list.isNullOrEmpty()) {
                        listener?.onPicker(list)
                    }
                }
            }
        }
    }
}

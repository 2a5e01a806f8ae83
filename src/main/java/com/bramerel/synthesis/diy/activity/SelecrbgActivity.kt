/*
 * Lets the user choose a background, either from a built-in list of resource ids or from a local
 * image. Tapping a built-in cell returns its id under "mipmap" with "ismedia" set to false. The
 * top-bar image button picks one image through `PickerMediaActivity`, hands its path to
 * `KoutuActivity`, and returns the path that comes back under "pickerMedia" with "ismedia" set to
 * true. The built-in list loads only after storage access is granted, either right away or on
 * return from settings. The companion registers a one-off result launcher and passes either kind
 * of answer to `PickbgListener.onPickers`.
 */
package com.bramerel.synthesis.diy.activity

import android.Manifest
import android.app.Activity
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
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.bramerel.synthesis.diy.R
import com.bramerel.synthesis.diy.adapter.ImageListAdapter
import com.bramerel.synthesis.diy.base2.BaseActivity
import com.bramerel.synthesis.diy.entity.MediaModel
import com.bramerel.synthesis.diy.util.PickedPathCallback
import com.bramerel.synthesis.diy.util.loadBackgroundIds
import com.bramerel.synthesis.diy.view.PickbgListener
import com.bramerel.synthesis.diy.view.PickerMediaListener
import com.doris.media.picker.utils.permission.PermissionUtils
import com.qmuiteam.qmui.widget.QMUIEmptyView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import java.util.UUID

class SelecrbgActivity : BaseActivity() {

    /**
     * Created in `init`, and used by the load, refresh and tap paths afterwards.
     */
    private lateinit var adapter: ImageListAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_selecrbg
    }

    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.top_bar).addLeftBackImageButton()
            .setOnClickListener { finish() }

        findViewById<QMUITopBarLayout>(R.id.top_bar)
            .addRightImageButton(R.mipmap.selectbg, R.id.top_bar_right_text)
            .setOnClickListener {
                // Type 1 with a min and max of 1 limits the pick to exactly one image. `items[0]`
                // is safe here because `PickerMediaResultCallback` calls `onPicker` only with a
                // non-empty list.
                PickerMediaActivity.launch(activity, 1,1,1,object :PickerMediaListener{
                    override fun onPicker(items: java.util.ArrayList<MediaModel>) {
                        KoutuActivity.launcher.launch(activity,items[0].path,object :
                            PickedPathCallback {
                            override fun onPicked(path: String?) {
                                // A null path returns nothing, and this activity stays open.
                                path?.let {
                                    val intent = Intent()
                                    intent.putExtra("pickerMedia",it)
                                    intent.putExtra("ismedia",true)
                                    // Only the path and the flag are sent. The result callback
                                    // treats this as a custom image only when the path is
                                    // non-empty.
                                    setResult(RESULT_OK, intent)
                                    finish()
                                }
                            }
                        })
                    }
                })
            }
        findViewById<QMUITopBarLayout>(R.id.top_bar).setTitle("选择背景")


        adapter = ImageListAdapter()
        // The position passed here indexes into a fresh `loadBackgroundIds()` list inside
        // `onBackgroundPicked`.
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                onBackgroundPicked(position)
            }
        })

        findViewById<RecyclerView>(R.id.recycler_picker_media).layoutManager = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id.recycler_picker_media).adapter = adapter
        (findViewById<RecyclerView>(R.id.recycler_picker_media).itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(
            false
        )
        // The grant prompt stays until access is granted and the background list loads.
        showPermissionPrompt()
        // The callback runs only when access is granted. Until then the permission prompt stays
        // visible.
        PermissionUtils.request(this, "用于读取本地图片。", { loadBackgrounds() }, Manifest.permission.MANAGE_EXTERNAL_STORAGE)
    }

    /**
     * Checks the permission again itself, then shows a loading spinner before filling the list.
     */
    override fun handleSystemPermissionBack() {
        super.handleSystemPermissionBack()
        if (checkSelfPermission(Manifest.permission.MANAGE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            findViewById<QMUIEmptyView>(R.id.empty)
                .show(true, "正在加载...", null, null, null)
            loadBackgrounds()
        }
    }

    private fun refreshContent() {
        // A non-empty list hides the empty view and shows the grid; an empty list replaces the
        // spinner with a "no items" message.
        if (adapter.itemCount > 0) {
            findViewById<QMUIEmptyView>(R.id.empty).hide()
            findViewById<RecyclerView>(R.id.recycler_picker_media).visibility = View.VISIBLE
        } else {
            findViewById<QMUIEmptyView>(R.id.empty)
                .show(false, "暂无$title", null, null, null)
        }
    }

    private fun loadBackgrounds() {
        // loadBackgroundIds() is called again on a tap, so position indexes into a fresh list;
        // the two calls must return the same order for the tap to match what was shown.
        adapter.setList(loadBackgroundIds())
        refreshContent()
    }


    private fun onBackgroundPicked(position: Int) {
        val intent = Intent()
        // Reads the id at the tapped position from a newly loaded list rather than from the
        // adapter.
        intent.putExtra("mipmap", loadBackgroundIds()[position])
        intent.putExtra("ismedia", false)
        setResult(RESULT_OK, intent)
        finish()
    }

    private fun showPermissionPrompt() {
        // The button opens this app's system details page. Returning from there leads to
        // `handleSystemPermissionBack`.
        findViewById<QMUIEmptyView>(R.id.empty)
            .show(false, "未授予访问存储权限，无法访问本地$title！", "", "去授权", View.OnClickListener {
                startActivityForResult(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null)), 1025)
            })
    }

    companion object SelecrbgLauncher {
        fun launch(host: ComponentActivity?, listener: PickbgListener) {
            // A null host makes the call do nothing, and the listener is never called.
            if (host == null) return
            val intent = Intent(host, SelecrbgActivity::class.java)
            val callback = SelecrbgResultCallback(listener)
            // The launcher has to be stored before `launch`, because the callback unregisters it.
            // The UUID keeps each registry key distinct.
            callback.launcher = host.activityResultRegistry.register(
                "SelecrbgActivity#" + UUID.randomUUID(), ActivityResultContracts.StartActivityForResult(), callback
            )
            callback.launcher.launch(intent)
        }

        class SelecrbgResultCallback(private val listener: PickbgListener?) :
            ActivityResultCallback<ActivityResult?> {
            lateinit var launcher: ActivityResultLauncher<Intent>

            override fun onActivityResult(result: ActivityResult?) {
                // Unregisters first, so the entry is released even on a cancelled result.
                launcher.unregister()
                val data = result?.data
                if (result?.resultCode == Activity.RESULT_OK && data != null) {
                    val path = data.getStringExtra("pickerMedia")
                    if(listener!=null){
                        // The custom branch needs both the "ismedia" flag and a non-empty path.
                        // Any other result takes the built-in branch, where a missing "mipmap"
                        // extra reads as 0, so an empty path with the flag set gives
                        // `onPickers("", false, 0)`.
                        if(data.getBooleanExtra("ismedia",false)&&!path.isNullOrEmpty()){
                            listener.onPickers(path,true,0)
                        }else{
                            val  id = data.getIntExtra("mipmap",0)
                            listener.onPickers("",false,id)
                        }

                    }
                }
            }
        }
    }
}

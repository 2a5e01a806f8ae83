/*
 * Loads the image named by the "path" extra with Glide and lets the user run it through editing
 * tools, each one a separate activity launched for a result. The bitmap goes out and comes back
 * through BitmapHolder.sharedBitmap. mImageList holds the edit history, with the original at index
 * 0, and mCurrentPosition picks the bitmap on screen. Undo and redo move that index, and a new
 * result drops every entry after it before being appended. Saving needs the storage permission and
 * VIP status. It then runs through onAdDismissed, which writes the current bitmap to the album on
 * a background thread and finishes.
 */
package com.bramerel.synthesis.diy.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.MotionEvent
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.doris.media.picker.utils.permission.PermissionUtils
import com.bramerel.synthesis.diy.R
import com.bramerel.synthesis.diy.account.UserSession
import com.bramerel.synthesis.diy.activity.function.AdjustActivity
import com.bramerel.synthesis.diy.activity.function.CropActivity
import com.bramerel.synthesis.diy.activity.function.GraffitiActivity
import com.bramerel.synthesis.diy.activity.function.MattingActivity
import com.bramerel.synthesis.diy.activity.function.MosaicActivity
import com.bramerel.synthesis.diy.activity.function.PicEditFilterActivity
import com.bramerel.synthesis.diy.activity.function.PicEditFlipActivity
import com.bramerel.synthesis.diy.activity.function.PicEditRotateActivity
import com.bramerel.synthesis.diy.activity.function.PicEditTextActivity
import com.bramerel.synthesis.diy.activity.function.SceneActivity
import com.bramerel.synthesis.diy.activity.function.SpecialEffectsActivity
import com.bramerel.synthesis.diy.activity.function.StickerActivity
import com.bramerel.synthesis.diy.activity.function.WatermarkActivity
import com.bramerel.synthesis.diy.adapter.IconListAdapter
import com.bramerel.synthesis.diy.base.BaseAdActivity
import com.bramerel.synthesis.diy.dialog.SureCancelDialog
import com.bramerel.synthesis.diy.loginAndVip.ui.LoginIndexActivity
import com.bramerel.synthesis.diy.loginAndVip.ui.VipPayActivity
import com.bramerel.synthesis.diy.util.BitmapHolder
import com.bramerel.synthesis.diy.util.saveBitmapToAlbum
import com.bramerel.synthesis.diy.view.OpenVipTipDialog
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import kotlinx.android.synthetic.main.activity_picture_editing.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast
import kotlin.concurrent.thread

class PictureEditingActivity : BaseAdActivity() {
    companion object Starter {
        /**
         * Nothing starts when context is null. The "fun" code (100 to 112) opens that tool as soon
         * as the image has loaded.
         */
        fun start(context: Context?, path: String, function: Int) {
            context?.apply {
                startActivity<PictureEditingActivity>("path" to path, "fun" to function)
            }
        }
    }

    /**
     * Set from the intent just before the Glide load, so it is only read after init has passed the
     * empty check.
     */
    private lateinit var mOriginalPath: String
    /**
     * Edit history. Entries after mCurrentPosition are redo steps, and index 0 is the bitmap Glide
     * loaded.
     */
    private val mImageList = arrayListOf<Bitmap>()
    /**
     * Always a valid index into mImageList once loading succeeds. Undo and redo keep it there by
     * disabling their buttons at the ends.
     */
    private var mCurrentPosition = 0

    /**
     * Every tool in startFunction is launched through this one launcher, so every result lands in
     * the callback registered in init.
     */
    private lateinit var mTurnFun: ActivityResultLauncher<Intent>

    override fun getLayoutId(): Int {
        return R.layout.activity_picture_editing
    }

    override fun init() {
        topBar.apply {
            setTitle("图片编辑")
            addLeftBackImageButton().setOnClickListener {
                doOnBackPressed()
            }
            // Save asks for write permission first. A VIP user goes straight to onAdDismissed,
            // whose override here posts save. Anyone else gets a tip dialog whose buy action leads
            // to startPurchase.
            addRightImageButton(R.mipmap.ic_save, R.id.top_bar_right_image).setOnClickListener {
                PermissionUtils.request(this@PictureEditingActivity,
                    "用于保存编辑的图片。",
                    object : PermissionUtils.Callback {
                    override fun onGranted() {
                        if (UserSession.getInstance().isVip()) {
                            onAdDismissed()
                        } else {
                            OpenVipTipDialog.showDialog(context, object : OpenVipTipDialog.TipListener{
                                override fun doBuy() {
                                    startPurchase()
                                }
                            })
                        }
                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
        }

        val path = intent.getStringExtra("path")
        // A missing or empty path closes the screen and returns before the launcher, the adapter
        // and the image load are set up.
        if (path.isNullOrEmpty()) {
            finish()
            return
        }

        // Only RESULT_OK with a bitmap in BitmapHolder.sharedBitmap counts as an edit. Any other
        // return leaves the history and buttons untouched.
        mTurnFun = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK && BitmapHolder.sharedBitmap != null) {
                // Discards redo steps. For example, with [A, B, C] at position 1 and a new result
                // D, C is removed, D is appended, and the list becomes [A, B, D] at position 2.
                if (mCurrentPosition < mImageList.size - 1) {
                    // toList copies the tail first, so removeAll does not read a view of the same
                    // list it is shrinking.
                    mImageList.removeAll(mImageList.subList(mCurrentPosition + 1, mImageList.size).toList())
                }
                mImageList.add(BitmapHolder.sharedBitmap!!)
                mCurrentPosition = mImageList.size - 1
                iv_picture.setImageBitmap(mImageList[mCurrentPosition])
                // A fresh edit can always be undone, and it ends the redo chain.
                qib_undo.isEnabled = true
                qib_redo.isEnabled = false
            }
        }

        // 功能图标，点击位置加 100 即为功能编号
        val adapterFunction = listOf(
            R.mipmap.ic_edit_filter,
            R.mipmap.ic_edit_matting,
            R.mipmap.ic_edit_adjust,
            R.mipmap.ic_edit_scene,
            R.mipmap.ic_edit_crop,
            R.mipmap.ic_edit_effects,
            R.mipmap.ic_edit_mosaic,
            R.mipmap.ic_edit_sticker,
            R.mipmap.ic_edit_graffiti,
            R.mipmap.ic_edit_text,
            R.mipmap.ic_edit_watermark,
            R.mipmap.ic_edit_rotate,
            R.mipmap.ic_edit_flip
        ).run {
            IconListAdapter(this)
        }.apply {
            addChildClickViewIds(R.id.qib_item)
            // Only taps on the item's qib_item child react. The icon order above must match the
            // codes in startFunction, so position 0 (filter) gives 100 and position 12 (flip)
            // gives 112.
            setOnItemChildClickListener { _, _, position ->
                startFunction(position + 100)
            }
        }

        recycler_picture_editing.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        recycler_picture_editing.addItemDecoration(object: RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                val position = parent.getChildLayoutPosition(view)
                // The first icon gets no left offset and each later one gets 24dp, so the space
                // falls only between icons.
                if (position > 0) {
                    outRect.left = QMUIDisplayHelper.dp2px(context, 24)
                }
            }
        })
        recycler_picture_editing.adapter = adapterFunction

        // The dialog stays up until Glide reports either success or failure, and each callback
        // dismisses it.
        showLoadingDialog("正在加载...")
        mOriginalPath = path!!
        // At load time the history holds only the original, so there is nothing to undo or redo
        // yet.
        qib_redo.isEnabled = false
        qib_undo.isEnabled = false
        Glide.with(this)
            .asBitmap()
            .load(mOriginalPath)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    dismissLoadingDialog()
                    // mCurrentPosition is still 0 here, so both views show the loaded bitmap.
                    // iv_picture_original keeps it for the compare button.
                    mImageList.add(resource)
                    iv_picture_original.setImageBitmap(mImageList[mCurrentPosition])
                    iv_picture.setImageBitmap(mImageList[mCurrentPosition])

                    // The requested tool opens only after this point, because startFunction reads
                    // mImageList[mCurrentPosition], which is empty before the load.
                    intent.getIntExtra("fun", -1).let { if (it != -1) startFunction(it) }
                }

                override fun onLoadCleared(placeholder: Drawable?) {

                }

                // A failed load shows an error toast and leaves the screen, since there is nothing
                // to edit.
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    dismissLoadingDialog()
                    toast("图片有误！")
                    finish()
                }
            })

        initEditListeners()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initEditListeners() {
        qib_undo.setOnClickListener { undo() }
        qib_redo.setOnClickListener { redo() }
        // Holding the button swaps in the original, and lifting or cancelling brings the edit
        // back. Returning false leaves the event unconsumed.
        qib_compare.setOnTouchListener { _, event: MotionEvent ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                iv_picture.visibility = View.GONE
                iv_picture_original.visibility = View.VISIBLE
            } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                iv_picture.visibility = View.VISIBLE
                iv_picture_original.visibility = View.GONE
            }
            return@setOnTouchListener false
        }
    }

    /**
     * This relies on the undo button being disabled at position 0. Going from 1 to 0 disables it
     * again, and any undo makes redo possible.
     */
    private fun undo() {
        mCurrentPosition--
        qib_redo.isEnabled = true
        if (mCurrentPosition == 0) {
            qib_undo.isEnabled = false
        }
        iv_picture.setImageBitmap(mImageList[mCurrentPosition])
    }

    /**
     * This mirrors undo. Reaching the last index (size - 1) disables redo, so the index never
     * passes the end of the list.
     */
    private fun redo() {
        mCurrentPosition++
        qib_undo.isEnabled = true
        if (mCurrentPosition == mImageList.size - 1) {
            qib_redo.isEnabled = false
        }
        iv_picture.setImageBitmap(mImageList[mCurrentPosition])
    }

    /**
     * The dialog cannot be cancelled while the bitmap is written off the main thread. The toast,
     * the dismissal and finish go back through runOnUiThread.
     */
    private fun save() {
        showNonCancelableLoadingDialog("正在保存...")
        thread {
            saveBitmapToAlbum(mImageList[mCurrentPosition])
            runOnUiThread {
                dismissLoadingDialog()
                toast("已保存到相册~")
                finish()
            }
        }
    }

    /**
     * Logged-in users go to the VIP payment screen. Others go to login first.
     */
    private fun startPurchase() {
        if (UserSession.getInstance().isLoggedIn) startActivity<VipPayActivity>() else LoginIndexActivity.launch(this, false)
    }

    private fun startFunction(function: Int) {
        // The tool receives Bitmap.createBitmap of the current entry through the shared slot.
        // Codes outside 100 to 112 still set the slot but launch nothing.
        BitmapHolder.sharedBitmap = Bitmap.createBitmap(mImageList[mCurrentPosition])
        // Filter, text, rotate and flip are built with their own createIntent. The other tools use
        // a plain Intent. All of them return through mTurnFun.
        when (function) {
            100 -> {
                PicEditFilterActivity.createIntent(this).let {
                    mTurnFun.launch(it)
                }
            }
            101 -> {
                mTurnFun.launch(
                    Intent(this, MattingActivity::class.java)
                )
            }
            102 -> {
                mTurnFun.launch(
                    Intent(this, AdjustActivity::class.java)
                )
            }
            103 -> {
                mTurnFun.launch(
                    Intent(this, SceneActivity::class.java)
                )
            }
            104 -> {
                mTurnFun.launch(
                    Intent(this, CropActivity::class.java)
                )
            }
            105 -> {
                mTurnFun.launch(
                    Intent(this, SpecialEffectsActivity::class.java)
                )
            }
            106 -> {
                mTurnFun.launch(
                    Intent(this, MosaicActivity::class.java)
                )
            }
            107 -> {
                mTurnFun.launch(
                    Intent(this, StickerActivity::class.java)
                )
            }
            108 -> {
                mTurnFun.launch(
                    Intent(this, GraffitiActivity::class.java)
                )
            }
            109 -> {
                PicEditTextActivity.createIntent(this).let {
                    mTurnFun.launch(it)
                }
            }
            110 -> {
                mTurnFun.launch(
                    Intent(this, WatermarkActivity::class.java)
                )
            }
            111 -> {
                PicEditRotateActivity.createIntent(this).let {
                    mTurnFun.launch(it)
                }
            }
            112 -> {
                PicEditFlipActivity.createIntent(this).let {
                    mTurnFun.launch(it)
                }
            }
        }
    }

    override fun doOnBackPressed() {
        // More than one entry means at least one edit was applied, so leaving first goes through
        // SureCancelDialog, whose callback runs the base back handling.
        if (mImageList.size > 1) {
            SureCancelDialog(context,
                {
                    super.doOnBackPressed()
                }).show()
        } else {
            super.doOnBackPressed()
        }
    }

    /**
     * Posting to topBar runs save on the UI thread after the current callback has returned.
     */
    override fun onAdDismissed() {
        super.onAdDismissed()
        topBar.post {
            save()
        }
    }

    /**
     * Clears the static hand-off slot and the history so neither keeps the last bitmaps after the
     * screen is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        BitmapHolder.sharedBitmap = null
        mImageList.clear()
    }
}

/*
 * Lets the user place the image held in BitmapHolder.sharedBitmap over a chosen background, then
 * writes the composed result back to the same holder. init registers a photo picker and fills a
 * four-column grid with a picker entry plus thirty bundled scene entries. A tap on the grid either
 * launches the picker or shows that scene full size in iv_scene. A radio group resizes the
 * fl_picture frame to a chosen aspect ratio; the size is computed once per label after layout and
 * kept in sizeCache. Confirming renders fl_picture to a new bitmap, stores it in BitmapHolder, and
 * finishes with RESULT_OK.
 */
package com.bramerel.synthesis.diy.activity.function

import android.app.Activity
import android.graphics.drawable.Drawable
import android.util.Size
import android.widget.ImageView
import androidx.activity.result.ActivityResultLauncher
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bramerel.synthesis.diy.entity.PickerMediaParameter
import com.bramerel.synthesis.diy.view.PickerMediaContract
import com.bramerel.synthesis.diy.R
import com.bramerel.synthesis.diy.adapter.SelectableAdapter
import com.bramerel.synthesis.diy.base.BaseAdActivity
import com.bramerel.synthesis.diy.entity.GridSpaceItemDecoration
import com.bramerel.synthesis.diy.util.BitmapHolder
import com.bramerel.synthesis.diy.util.BitmapMerger
import com.zero.magicshow.widget.ImageTouchListener
import kotlinx.android.synthetic.main.activity_scene.*

class SceneActivity : BaseAdActivity() {

    // Type is SceneAdapter.SCENE_ASSETS for bundled scenes, which use mipmapId as the thumbnail
    // and rawId as the full background, or SCENE_PHOTO for picked photos, which use imgPath;
    // unused fields hold -1 or an empty string.
    class SceneItem(val type: Int, val mipmapId: Int, val rawId: Int, val imgPath: String)

    // Backing list handed to the adapter in init; index 0 stays the picker entry, since inserts go
    // to index 1 and removals only hit picked photos.
    private val pictureList = arrayListOf<SceneItem>()

    private lateinit var sceneAdapter: SceneAdapter

    private lateinit var pickerPicture: ActivityResultLauncher<PickerMediaParameter>

    private var selectedIndex = -1

    override fun getLayoutId(): Int = R.layout.activity_scene

    override fun isImmersiveStatusBar(): Boolean = false

    override fun init() {
        topBar.setTitle("场景")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        // The confirm button calls onAdDismissed directly, which captures the frame and closes the
        // screen.
        topBar.addRightImageButton(R.mipmap.ic_scene_sure, R.id.makeSure)
            .setOnClickListener { onAdDismissed() }

        // There is nothing to compose without a shared bitmap, and returning here also skips the
        // setup below, whose later code force-unwraps that bitmap.
        if (BitmapHolder.sharedBitmap == null) {
            finish()
            return
        }

        // The callback runs after init has finished, so the lateinit sceneAdapter assigned below
        // is ready by then; a picked photo is shown at once and inserted at index 1, right after
        // the picker entry.
        pickerPicture = registerForActivityResult(PickerMediaContract()) { result ->
            if (result.isPicker) {
                Glide.with(this@SceneActivity)
                    .load(result.getFirstPath())
                    .into(iv_scene)
                sceneAdapter.addData(1, SceneItem(1, -1, -1, result.getFirstPath()))
            }
        }

        loadScenes()

        sceneAdapter = SceneAdapter()

        val activity = this
        sceneAdapter.setOnItemClickListener { _, _, position ->
            // The first entry opens the picker instead of showing a scene
            if (position == 0) {
                sceneAdapter.setSelectedPosition(-1)
                pickerPicture.launch(PickerMediaParameter())
            } else {
                selectedIndex = position
                sceneAdapter.setSelectedPosition(position)

                val item = sceneAdapter.getItem(position)
                // Type 1 equals SceneAdapter.SCENE_PHOTO: a picked photo is reloaded from its
                // path, while bundled scenes take their raw resource directly.
                if (item.type == 1) {
                    Glide.with(activity.activity)
                        .load(sceneAdapter.getItem(position).imgPath)
                        .listener(object : RequestListener<Drawable> {
                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<Drawable>,
                                isFirstResource: Boolean
                            ): Boolean {
                                // Drop the entry whose picture can no longer be loaded
                                activity.sceneAdapter.removeAt(position)
                                this@SceneActivity.showSuccessTip(topBar, "图片未找到")
                                // Returning true tells Glide the failure is handled, so it is not
                                // passed on to the iv_scene target.
                                return true
                            }

                            override fun onResourceReady(
                                drawable: Drawable,
                                model: Any,
                                target: Target<Drawable>,
                                dataSource: DataSource,
                                isFirstResource: Boolean
                            ): Boolean = false
                        })
                        .into(iv_scene)
                } else {
                    // rawId comes from getIdentifier in loadScenes and is 0 when no matching raw
                    // resource exists.
                    iv_scene.setImageResource(sceneAdapter.getItem(position).rawId)
                }
            }
        }

        // Four columns match the spacing decoration below; change animations are turned off so an
        // item rebound after a change notification is not cross-faded.
        recycler_picture_scene.layoutManager = GridLayoutManager(this, 4)
        (recycler_picture_scene.itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)
        recycler_picture_scene.addItemDecoration(GridSpaceItemDecoration(4, 12, 12))
        recycler_picture_scene.adapter = sceneAdapter
        // The adapter takes pictureList as its data, so later addData and removeAt calls act on
        // the same entries.
        sceneAdapter.setNewInstance(pictureList)
        initRatioOptions()
    }

    private fun initRatioOptions() {
        rg_scene.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_scene_size -> {
                    applyFrameRatio("图片大小")
                }
                R.id.rb_scene_square -> {
                    applyFrameRatio("1:1")
                }
                R.id.rb_scene_two_three -> {
                    applyFrameRatio("2:3")
                }
                R.id.rb_scene_three_four -> {
                    applyFrameRatio("3:4")
                }
                R.id.rb_scene_nine_sixteen -> {
                    applyFrameRatio("9:16")
                }
                else -> {
                }
            }
        }

        // Posted to the container so it has been measured before the first ratio is applied;
        // checking the square option fires the listener above, which sizes fl_picture to 1:1.
        fl_picture_container.post {
            rg_scene.check(R.id.rb_scene_square)

            iv_picture.setImageBitmap(BitmapHolder.sharedBitmap)
            val onTouchListener = ImageTouchListener(iv_picture)
            iv_picture.setOnTouchListener(onTouchListener)
            // initialize is posted once more so it runs after iv_picture has gone through layout
            // with the new bitmap.
            iv_picture.post { onTouchListener.initialize() }
        }
    }

    private fun loadScenes() {
        pictureList.clear()
        // Index 0 is the picker entry; its type is SCENE_ASSETS, but taps on position 0 never
        // reach the scene-loading code.
        pictureList.add(SceneItem(SceneAdapter.SCENE_ASSETS, R.mipmap.ic_scene_photo, -1, ""))
        for (i in 1..30) {
            // Names are zero-padded to two digits, so i = 5 looks up bkxiao05 and bkda05; a
            // missing resource yields 0 yet an entry is still added.
            var id = resources.getIdentifier(String.format("bkxiao%02d", i), "mipmap", packageName)
            var rawId = resources.getIdentifier(String.format("bkda%02d", i), "raw", packageName)
            pictureList.add(SceneItem(SceneAdapter.SCENE_ASSETS, id, rawId, ""))
        }
    }

    // Frame size per ratio label, filled lazily by computeFrameSize; entries are never recomputed,
    // so each keeps the container size from the first time its label was chosen.
    private val sizeCache = HashMap<String, Size>()

    // Computes the largest size with the requested aspect ratio that fits inside the container
    private fun computeFrameSize(label: String) {
        // Each ratio case fits the frame to the container: if the target is wider than the
        // container, width is kept and height is width / ratio, else height is kept and width is
        // ratio * height. For 9:16 in 1080x1440, 0.5625 < 0.75 gives 810x1440; 3:4 there ties at
        // 0.75, takes the else branch and fills 1080x1440.
        when (label) {
            "图片大小" -> {
                // Uses the shared bitmap's own aspect ratio: a 4000x3000 bitmap (1.333) in a
                // 1080x1440 container (0.75) gives 1080x810.
                val ratio = BitmapHolder.sharedBitmap!!.width.toFloat() / BitmapHolder.sharedBitmap!!.height
                val ratio2 = fl_picture_container.width.toFloat() / fl_picture_container.height
                if (ratio > ratio2) {
                    sizeCache[label] = Size(
                        fl_picture_container.width,
                        (fl_picture_container.width / ratio).toInt()
                    )
                } else {
                    sizeCache[label] = Size((ratio * fl_picture_container.height).toInt(), fl_picture_container.height)
                }
            }
            "1:1" -> {
                // A square takes the shorter container side, e.g. 1080x1080 for a 1080x1440
                // container.
                val wh = fl_picture_container.width.coerceAtMost(fl_picture_container.height)
                sizeCache[label] = Size(wh, wh)
            }
            "2:3" -> {
                val ratio = 2f / 3f
                val ratio2 = fl_picture_container.width.toFloat() / fl_picture_container.height
                if (ratio > ratio2) {
                    sizeCache[label] = Size(
                        fl_picture_container.width,
                        (fl_picture_container.width / ratio).toInt()
                    )
                } else {
                    sizeCache[label] = Size((ratio * fl_picture_container.height).toInt(), fl_picture_container.height)
                }
            }
            "3:4" -> {
                val ratio = 3f / 4f
                val ratio2 = fl_picture_container.width.toFloat() / fl_picture_container.height
                if (ratio > ratio2) {
                    sizeCache[label] = Size(
                        fl_picture_container.width,
                        (fl_picture_container.width / ratio).toInt()
                    )
                } else {
                    sizeCache[label] = Size((ratio * fl_picture_container.height).toInt(), fl_picture_container.height)
                }
            }
            "9:16" -> {
                val ratio = 9f / 16f
                val ratio2 = fl_picture_container.width.toFloat() / fl_picture_container.height
                if (ratio > ratio2) {
                    sizeCache[label] = Size(
                        fl_picture_container.width,
                        (fl_picture_container.width / ratio).toInt()
                    )
                } else {
                    sizeCache[label] = Size((ratio * fl_picture_container.height).toInt(), fl_picture_container.height)
                }
            }
            else -> {

            }
        }

    }

    // Unknown labels leave no cache entry, so the force-unwrap below would throw; only the five
    // labels in initRatioOptions are passed.
    private fun applyFrameRatio(label: String) {
        // The existing params are changed and assigned back, which makes fl_picture request a new
        // layout at the new size.
        val layoutParams = fl_picture.layoutParams
        if (!sizeCache.containsKey(label)) {
            computeFrameSize(label)
        }
        sizeCache[label]!!.let {
            layoutParams.width = it.width
            layoutParams.height = it.height
        }
        fl_picture.layoutParams = layoutParams
    }

    // The capture is posted so it runs on the UI thread after the current event finishes; the
    // composed image is passed back only through BitmapHolder.sharedBitmap, not through a result
    // Intent.
    override fun onAdDismissed() {
        super.onAdDismissed()
        topBar.post {
            BitmapHolder.sharedBitmap = BitmapMerger.createViewBitmap(fl_picture)
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    // Grid adapter for SceneItem thumbnails; selection state comes from SelectableAdapter.
    class SceneAdapter : SelectableAdapter<SceneItem, BaseViewHolder>(R.layout.layout_scene_item) {

        companion object {
            const val SCENE_PHOTO = 1

            const val SCENE_ASSETS = 0
        }

        /**
         * Picked photos load from their file path and bundled scenes from their thumbnail mipmap;
         * both show the same placeholder until Glide finishes.
         */
        override fun convert(holder: BaseViewHolder, item: SceneItem) {
            if (item.type == SCENE_PHOTO) {
                Glide.with(context)
                    .load(item.imgPath)
                    .placeholder(R.mipmap.icon_picture_place_holder)
                    .into(holder.getView<ImageView>(R.id.iv_scene_icon))
            } else {
                Glide.with(context)
                    .load(item.mipmapId)
                    .placeholder(R.mipmap.icon_picture_place_holder)
                    .into(holder.getView<ImageView>(R.id.iv_scene_icon))
            }
        }

    }
}

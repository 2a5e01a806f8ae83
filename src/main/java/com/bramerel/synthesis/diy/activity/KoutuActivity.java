/*
 * Crops and rotates one image, then returns the saved file's path to the screen that opened it.
 * init() reads the source path from the "path" extra, decodes the image on a worker thread and
 * shows it in a BeautifyImageView. A bottom RecyclerView switches between a four-column grid of
 * crop ratios and a two-column grid of rotate actions when the two tabs are tapped. Crop and
 * rotate choices act directly on the view's crop state and current bitmap, and all view lookups go
 * through a per-id cache. Launcher starts the screen and hands the returned path to a
 * PickedPathCallback.
 */
package com.bramerel.synthesis.diy.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.muzhi.camerasdk.library.utils.PhotoUtils;
import com.bramerel.synthesis.diy.R;
import com.bramerel.synthesis.diy.adapter.CropRatioAdapter;
import com.bramerel.synthesis.diy.adapter.RotateAdapter;
import com.bramerel.synthesis.diy.base2.BaseActivity;
import com.bramerel.synthesis.diy.util.MediaPicker;
import com.bramerel.synthesis.diy.util.PickedPathCallback;
import com.bramerel.synthesis.diy.view.BeautifyImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.yyx.beautifylib.view.CropImageView.CropMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

public final class KoutuActivity extends BaseActivity {
    /**
     * Replaced in init() by the "path" extra, so it can become null there.
     */
    private String imagePath = "";
    /**
     * Built during field initialization, before onCreate. Item order must match the switch in the
     * crop item listener: position 2 is "4:3" and maps to RATIO_4_3.
     */
    private CropRatioAdapter cropAdapter = new CropRatioAdapter(this.getCropRatios());
    /**
     * Position 0 rotates by -90 degrees and position 1 by +90, matching the order of
     * getRotateItems().
     */
    private RotateAdapter rotateAdapter = new RotateAdapter(this.getRotateItems());
    /**
     * Read by the confirm and clear buttons before they act; starts as true.
     */
    private boolean clickable = true;
    /**
     * Replaced by a new grid on every tab switch: 4 spans for crop ratios, 2 for rotate actions.
     */
    public GridLayoutManager layoutManager;
    /**
     * Holds whatever BeautifyImageView.save() returned; it is sent back to the caller under the
     * "path" extra.
     */
    private String savedPath = "";
    private HashMap _$_findViewCache;
    /**
     * Launcher's constructor is private, so this field holds the one instance callers can use.
     */
    public static final KoutuActivity.Launcher launcher = new KoutuActivity.Launcher();

    /**
     * Creates the map on first use and stores each lookup under the boxed id. A null result from
     * findViewById is stored too, but it reads back as null, so the next call for that id searches
     * the view tree again.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View)this._$_findViewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_koutu;
    }

    /**
     * The save button and list listeners are bound before the path check, so a missing path still
     * builds the whole screen before finish() is called. Crop mode is set on the main thread right
     * away, while the bitmap arrives later through the posted runnable.
     */
    @Override
    protected void init() {
        ((QMUITopBarLayout)this._$_findCachedViewById(R.id.topBar)).setTitle("图片裁剪");
        ((QMUITopBarLayout)this._$_findCachedViewById(R.id.topBar)).addLeftBackImageButton().setOnClickListener(new OnClickListener() {
            public final void onClick(View it) {
                KoutuActivity.this.finish();
            }
        });
        // Passing R.id.top_bar_right_text gives the added button a fixed view id.
        Button bt = ((QMUITopBarLayout)this._$_findCachedViewById(R.id.topBar)).addRightTextButton("保存", R.id.top_bar_right_text);
        bt.setTextColor(ContextCompat.getColor(this, R.color.color138));
        bt.setOnClickListener(new OnClickListener() {
            public final void onClick(View it) {
                // save() on the image view produces the output path. That path is passed to
                // MediaPicker.notifyMedia and then placed in the result Intent.
                String path = ((BeautifyImageView)KoutuActivity.this._$_findCachedViewById(R.id.image)).save();
                KoutuActivity.this.setSavedPath(path);
                MediaPicker.notifyMedia(KoutuActivity.this, KoutuActivity.this.getSavedPath());
                Intent data = new Intent();
                data.putExtra("path", KoutuActivity.this.getSavedPath());
                // RESULT_OK is the only code ResultCallback forwards.
                KoutuActivity.this.setResult(RESULT_OK, data);
                KoutuActivity.this.finish();
            }
        });
        // A missing or empty extra reaches the finish() call below.
        this.imagePath = this.getIntent().getStringExtra("path");
        // The screen opens in crop mode: a 4-column grid showing the crop adapter.
        this.layoutManager = new GridLayoutManager(this.context, 4);
        RecyclerView rv = (RecyclerView)this._$_findCachedViewById(R.id.rv);
        rv.setLayoutManager(this.layoutManager);
        rv.setAdapter(this.cropAdapter);
        this.cropAdapter.setOnItemClickListener(new OnItemClickListener() {
            public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Records the selection, then rebinds every item so the adapter can redraw it.
                KoutuActivity.this.getCropAdapter().setSelectedPosition(position);
                KoutuActivity.this.getCropAdapter().notifyDataSetChanged();
                // Positions follow getCropRatios(): 0 free, 1 1:1, 2 4:3, 3 3:4, 4 16:9, 5 9:16.
                // Any other position leaves the crop mode unchanged.
                switch(position) {
                    case 0:
                        KoutuActivity.this.setCropMode(CropMode.RATIO_FREE);
                        break;
                    case 1:
                        KoutuActivity.this.setCropMode(CropMode.RATIO_1_1);
                        break;
                    case 2:
                        KoutuActivity.this.setCropMode(CropMode.RATIO_4_3);
                        break;
                    case 3:
                        KoutuActivity.this.setCropMode(CropMode.RATIO_3_4);
                        break;
                    case 4:
                        KoutuActivity.this.setCropMode(CropMode.RATIO_16_9);
                        break;
                    case 5:
                        KoutuActivity.this.setCropMode(CropMode.RATIO_9_16);
                }

            }
        });
        this.rotateAdapter.setOnItemClickListener(new OnItemClickListener() {
            public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                KoutuActivity.this.getRotateAdapter().setSelectedPosition(position);
                KoutuActivity.this.getRotateAdapter().notifyDataSetChanged();
                // Rotation is applied to the bitmap currently shown, so it accumulates: two right
                // taps turn the picture 180 degrees.
                switch(position) {
                    case 0:
                        KoutuActivity.this.rotateImage(-90.0F);
                        break;
                    case 1:
                        KoutuActivity.this.rotateImage(90.0F);
                }

            }
        });
        this.bindTabListeners();
        // Covers both a missing extra (null) and an empty string before any decoding starts.
        if (this.imagePath == null || this.imagePath.isEmpty()) {
            this.finish();
        } else {
            (new Thread(new Runnable() {
                public final void run() {
                    final Bitmap bitmap = PhotoUtils.getBitmap(KoutuActivity.this.imagePath);
                    KoutuActivity.this.runOnUiThread(new Runnable() {
                        public final void run() {
                            KoutuActivity.this.dismissLoadingDialog();
                            ((BeautifyImageView)KoutuActivity.this._$_findCachedViewById(R.id.image)).setImage(bitmap);
                        }
                    });
                }
            })).start();
            this.setCropMode(CropMode.RATIO_FREE);
        }
    }

    /**
     * Turns the crop overlay off and clears the view's selected state. It is used by the clear
     * button, by the rotate tab and as the first step of applyCrop().
     */
    public final void resetCrop() {
        ((BeautifyImageView)this._$_findCachedViewById(R.id.image)).isCrop(false);
        BeautifyImageView image = (BeautifyImageView)this._$_findCachedViewById(R.id.image);
        image.setSelected(false);
    }

    /**
     * Clears crop mode and selection first, then asks the view to crop its current image.
     */
    public final void applyCrop() {
        this.resetCrop();
        ((BeautifyImageView)this._$_findCachedViewById(R.id.image)).crop();
    }

    /**
     * Called from a field initializer, so it must not depend on other fields or on the activity
     * being created. The labels feed the crop adapter in this order.
     */
    public final ArrayList<String> getCropRatios() {
        ArrayList<String> list = new ArrayList<>();
        list.add("自由裁剪");
        list.add("1:1");
        list.add("4:3");
        list.add("3:4");
        list.add("16:9");
        list.add("9:16");
        return list;
    }

    /**
     * Called from a field initializer like getCropRatios(); position 0 is the left turn and
     * position 1 the right turn.
     */
    public final ArrayList<String> getRotateItems() {
        ArrayList<String> list = new ArrayList<>();
        list.add("向左旋转");
        list.add("向右旋转");
        return list;
    }

    public final CropRatioAdapter getCropAdapter() {
        return this.cropAdapter;
    }

    public final RotateAdapter getRotateAdapter() {
        return this.rotateAdapter;
    }

    public final boolean isClickable() {
        return this.clickable;
    }

    public final GridLayoutManager getLayoutManager() {
        return this.layoutManager;
    }

    public final String getSavedPath() {
        return this.savedPath;
    }

    /**
     * Enables the crop overlay before setting the ratio. It is called for every crop-ratio tap, on
     * the crop tab and once at startup.
     */
    public final void setCropMode(CropMode model) {
        ((BeautifyImageView)this._$_findCachedViewById(R.id.image)).isCrop(true);
        ((BeautifyImageView)this._$_findCachedViewById(R.id.image)).setCropMode(model);
    }

    public final void setLayoutManager(GridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public final void setSavedPath(String savedPath) {
        this.savedPath = savedPath;
    }

    /**
     * Builds a new bitmap with filtering on. For ±90 degrees the width and height swap, so 800x600
     * becomes 600x800. Before a picture is shown (still decoding, or not decoded) it does nothing.
     */
    public final void rotateImage(float degree) {
        // The matrix rotates about the origin. Bitmap.createBitmap moves the result back to start
        // at (0,0), so only the size changes with the angle.
        Matrix m = new Matrix();
        Bitmap bitmap = ((BeautifyImageView)this._$_findCachedViewById(R.id.image)).getCurrentBitmap();
        if (bitmap == null) {
            return;
        }
        m.setRotate(degree);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        ((BeautifyImageView)this._$_findCachedViewById(R.id.image)).setImage(rotated);
    }

    /**
     * The rotate tab and the crop tab mirror each other. Each highlights its own tab, clears the
     * other's background, swaps the grid and adapter, and toggles the confirm and clear buttons
     * against the hy view.
     */
    private final void bindTabListeners() {
        ((TextView)this._$_findCachedViewById(R.id.tv_rotate)).setOnClickListener(new OnClickListener() {
            public final void onClick(View it) {
                ((TextView)KoutuActivity.this._$_findCachedViewById(R.id.tv_rotate)).setBackgroundResource(R.mipmap.xzbtbg);
                ((TextView)KoutuActivity.this._$_findCachedViewById(R.id.tv_crop)).setBackgroundResource(0);
                // Two spans because the rotate list has two entries.
                KoutuActivity.this.setLayoutManager(new GridLayoutManager(KoutuActivity.this.context, 2));
                RecyclerView rv = (RecyclerView)KoutuActivity.this._$_findCachedViewById(R.id.rv);
                rv.setLayoutManager(KoutuActivity.this.getLayoutManager());
                rv.setAdapter(KoutuActivity.this.getRotateAdapter());
                // The crop overlay is switched off while rotating, so rotation acts on the whole
                // bitmap.
                KoutuActivity.this.resetCrop();
                QMUIAlphaImageButton button = (QMUIAlphaImageButton)KoutuActivity.this._$_findCachedViewById(R.id.qib_sure);
                button.setVisibility(View.GONE);
                button = (QMUIAlphaImageButton)KoutuActivity.this._$_findCachedViewById(R.id.qib_del);
                button.setVisibility(View.GONE);
                QMUIAlphaTextView h = (QMUIAlphaTextView)KoutuActivity.this._$_findCachedViewById(R.id.hy);
                h.setVisibility(View.VISIBLE);
            }
        });
        ((TextView)this._$_findCachedViewById(R.id.tv_crop)).setOnClickListener(new OnClickListener() {
            public final void onClick(View it) {
                ((TextView)KoutuActivity.this._$_findCachedViewById(R.id.tv_crop)).setBackgroundResource(R.mipmap.xzbtbg);
                ((TextView)KoutuActivity.this._$_findCachedViewById(R.id.tv_rotate)).setBackgroundResource(0);
                // Returning to crop restores the 4-column grid and resets the mode to free crop.
                // The crop adapter's highlighted position is left as it was.
                KoutuActivity.this.setLayoutManager(new GridLayoutManager(KoutuActivity.this.context, 4));
                RecyclerView rv = (RecyclerView)KoutuActivity.this._$_findCachedViewById(R.id.rv);
                rv.setLayoutManager(KoutuActivity.this.getLayoutManager());
                rv.setAdapter(KoutuActivity.this.getCropAdapter());
                KoutuActivity.this.setCropMode(CropMode.RATIO_FREE);
                QMUIAlphaImageButton button = (QMUIAlphaImageButton)KoutuActivity.this._$_findCachedViewById(R.id.qib_sure);
                button.setVisibility(View.VISIBLE);
                QMUIAlphaTextView h = (QMUIAlphaTextView)KoutuActivity.this._$_findCachedViewById(R.id.hy);
                h.setVisibility(View.GONE);
                button = (QMUIAlphaImageButton)KoutuActivity.this._$_findCachedViewById(R.id.qib_del);
                button.setVisibility(View.VISIBLE);
            }
        });
        ((QMUIAlphaImageButton)this._$_findCachedViewById(R.id.qib_sure)).setOnClickListener(new OnClickListener() {
            public final void onClick(View it) {
                // Only acts while clickable is true.
                if (KoutuActivity.this.isClickable()) {
                    KoutuActivity.this.applyCrop();
                }

            }
        });
        ((QMUIAlphaImageButton)this._$_findCachedViewById(R.id.qib_del)).setOnClickListener(new OnClickListener() {
            public final void onClick(View it) {
                if (KoutuActivity.this.isClickable()) {
                    KoutuActivity.this.resetCrop();
                }

            }
        });
    }

    /**
     * Callers reach it through KoutuActivity.launcher, since the constructor is private.
     */
    public static final class Launcher {
        private Launcher() {
        }

        /**
         * A null activity is ignored. Each call registers a new result callback with the activity's
         * registry, which works while it is started, and launches immediately; the callback
         * unregisters itself when the result arrives.
         */
        public final void launch(ComponentActivity activity, String path, PickedPathCallback listener) {
            if (activity != null) {
                Intent data = new Intent(activity, KoutuActivity.class);
                data.putExtra("path", path);
                Launcher.ResultCallback<ActivityResult> callback = new Launcher.ResultCallback<>(listener);
                // The random UUID makes each registration key unique, so repeated launches from
                // the same activity do not collide in its registry. The launcher is stored on the
                // callback before launch(), so it is set by the time a result arrives.
                callback.launcher = activity.getActivityResultRegistry().register("KoutuActivity#" + UUID.randomUUID(), new ActivityResultContracts.StartActivityForResult(), callback);
                callback.launcher.launch(data);
            }

        }

        /**
         * Holds the listener and its own launcher so it can unregister itself once its single
         * result has been handled.
         */
        static final class ResultCallback<O> implements ActivityResultCallback<ActivityResult> {
            final PickedPathCallback listener;
            ActivityResultLauncher<Intent> launcher;

            ResultCallback(PickedPathCallback listener) {
                this.listener = listener;
            }

            public final void onActivityResult(ActivityResult it) {
                // Unregistering comes first, so a cancelled or empty result also frees its
                // registry key.
                launcher.unregister();
                // Only an OK result that has data, with a listener present, goes further. Any
                // other combination is dropped silently.
                if (it.getResultCode() == Activity.RESULT_OK && it.getData() != null && this.listener != null) {
                    Intent data = it.getData();
                    // A result without the "path" extra never reaches onPicked.
                    if (data.hasExtra("path")) {
                        String path = data.getStringExtra("path");
                        this.listener.onPicked(path);
                    }
                }

            }
        }
    }
}

/*
 * Builds a two-layer photo composite: a portrait bitmap (src) and a background bitmap (dst) are
 * each faded by an alpha value and cut with one of nineteen MaskTables arrays. Both layers are
 * then handed to a PorterDuffXfermodeView, whose blend mode comes from BackgroundLoader's xfermode
 * list. Picking a portrait or background first puts it into previewImage, then after a one-second
 * delay snapshots that view into the matching bitmap and re-renders. The public
 * setTempSecondaryAlpha, setPendingMask and applyMode calls render a preview without changing the
 * committed values; the commit methods copy the pending value over and end in applyAll. Saving is
 * gated on imageReady and happens from onAdDismissed.
 */
package com.bramerel.synthesis.diy.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.muzhi.camerasdk.library.utils.PhotoUtils;
import com.bramerel.synthesis.diy.R;
import com.bramerel.synthesis.diy.base.BaseAdActivity;
import com.bramerel.synthesis.diy.d.BaseFragment;
import com.bramerel.synthesis.diy.e.EffectTool;
import com.bramerel.synthesis.diy.e.PickerTool;
import com.bramerel.synthesis.diy.e.StickerTool;
import com.bramerel.synthesis.diy.entity.MediaModel;
import com.bramerel.synthesis.diy.g.BackgroundLoader;
import com.bramerel.synthesis.diy.g.MaskTables;
import com.bramerel.synthesis.diy.util.AlbumSaverKt;
import com.bramerel.synthesis.diy.util.BitmapMerger;
import com.bramerel.synthesis.diy.util.FuncSwitchUtils;
import com.bramerel.synthesis.diy.util.PickedPathCallback;
import com.bramerel.synthesis.diy.view.PickbgListener;
import com.bramerel.synthesis.diy.view.PickerMediaListener;
import com.bramerel.synthesis.diy.view.PorterDuffXfermodeView;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.ArrayList;
import java.util.HashMap;

public final class PicsythesisActivity extends BaseAdActivity {
    /**
     * Portrait layer, drawn as the view's source bitmap; after init it is replaced by snapshots of
     * previewImage rather than decoded files.
     */
    private Bitmap srcBitmap;
    private Bitmap dstBitmap;
    /**
     * Save is refused with a toast until this is set; each portrait pick, the resource-background
     * branch and the initial delayed snapshot in init set it.
     */
    private boolean imageReady;
    /**
     * Only stored and read back through isFlipped; it is toggled by the swap button and set to the
     * inverse of isimage when a background is picked.
     */
    private boolean flipped;

    private String mainPath = "";
    private String bgPath = "";

    /**
     * Committed alpha pair used by every re-render outside a preview; commitPreset and
     * commitSecondaryAlpha are the only writers after construction.
     */
    private int primaryAlpha = 70;
    private int secondaryAlpha = 50;
    /**
     * Preset pair last chosen by applyMode; it stays a preview until commitPreset copies it into
     * primaryAlpha and secondaryAlpha.
     */
    private int presetPrimary = 70;
    private int presetSecondary = 50;
    /**
     * Holds the preview value from setTempSecondaryAlpha until commitSecondaryAlpha adopts it.
     */
    private int tempSecondaryAlpha = 50;
    /**
     * Mask chosen by setPendingMask but not yet committed; commitMaskIndex moves it into
     * maskIndex.
     */
    private int pendingMask;
    private int maskIndex;
    /**
     * savedModeIndex is the committed blend mode; modeIndex tracks whatever applyMode last drew,
     * including uncommitted previews.
     */
    private int savedModeIndex = 1;
    private int modeIndex = 1;
    /**
     * List position is the mask index, so any maskIndex or pendingMask must lie in 0..18 once
     * initMasks has run; an index outside that range throws from get.
     */
    private final ArrayList<float[]> masks = new ArrayList<>();

    private StickerTool stickerTool;
    private PickerTool pickerTool;
    private EffectTool effectTool;

    private BaseFragment currentFragment;

    /**
     * Adds a panel to the container the first time and only shows it afterwards, so each tool
     * fragment instance is attached once; the previous panel is hidden rather than removed,
     * keeping its state for the next switch.
     */
    private void showFragment(BaseFragment panel) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (panel.isAdded()) {
            transaction.show(panel);
        } else {
            transaction.add(R.id.cente, panel);
        }
        if (currentFragment != null && currentFragment != panel) {
            transaction.hide(currentFragment);
        }
        // Recorded before commit so the next call knows which panel to hide.
        currentFragment = panel;
        transaction.commit();
        ((FrameLayout) findViewCached(R.id.cente)).postDelayed(new Runnable() {
            @Override
            public final void run() {
                FrameLayout panel = (FrameLayout) findViewCached(R.id.cente);
                panel.setVisibility(View.VISIBLE);
            }
        }, 100L);
    }

    /**
     * Fills the list in order so mask N sits at index N; calling it a second time would append a
     * duplicate run of 19 entries and leave indexes 0..18 unchanged.
     */
    private void initMasks() {
        masks.add(MaskTables.mask0);
        masks.add(MaskTables.mask1);
        masks.add(MaskTables.mask2);
        masks.add(MaskTables.mask3);
        masks.add(MaskTables.mask4);
        masks.add(MaskTables.mask5);
        masks.add(MaskTables.mask6);
        masks.add(MaskTables.mask7);
        masks.add(MaskTables.mask8);
        masks.add(MaskTables.mask9);
        masks.add(MaskTables.mask10);
        masks.add(MaskTables.mask11);
        masks.add(MaskTables.mask12);
        masks.add(MaskTables.mask13);
        masks.add(MaskTables.mask14);
        masks.add(MaskTables.mask15);
        masks.add(MaskTables.mask16);
        masks.add(MaskTables.mask17);
        masks.add(MaskTables.mask18);
    }

    /**
     * Snapshots the composite view itself, so the saved image is what is on screen with the blend
     * mode, alphas and mask already applied.
     */
    private void saveToAlbum() {
        AlbumSaverKt.saveBitmapToAlbum(BitmapMerger.createViewBitmap((PorterDuffXfermodeView) findViewCached(R.id.compositeView)));
        FuncSwitchUtils.countFuncUse("functab3Save");
        Toast.makeText(activity, "已保存到相册", Toast.LENGTH_SHORT).show();
    }

    /**
     * Makes the last previewed mode permanent: after applyMode(2), this sets savedModeIndex to 2,
     * primaryAlpha to 50 and secondaryAlpha to 70, then re-renders with them.
     */
    public final void commitPreset() {
        savedModeIndex = modeIndex;
        primaryAlpha = presetPrimary;
        secondaryAlpha = presetSecondary;
        applyAll();
    }

    public final void setBgPath(String path) {
        bgPath = path;
    }

    public final void setDstBitmap(Bitmap bitmap) {
        dstBitmap = bitmap;
    }

    public final void setFlipped(boolean flipped) {
        this.flipped = flipped;
    }

    public final void setSrcBitmap(Bitmap bitmap) {
        srcBitmap = bitmap;
    }

    public final void setMainPath(String path) {
        mainPath = path;
    }

    /**
     * Previews a background alpha with the committed primary alpha and mask; secondaryAlpha is
     * left unchanged until commitSecondaryAlpha.
     */
    public final void setTempSecondaryAlpha(int value) {
        tempSecondaryAlpha = value;
        renderComposite(primaryAlpha, value, maskIndex);
    }

    /**
     * Each layer is faded first and then masked with the same mask array, after which the view
     * receives both results; maskValue must be a valid index into masks.
     */
    public final void renderComposite(int primaryValue, int secondaryValue, int maskValue) {
        ((PorterDuffXfermodeView) findViewCached(R.id.compositeView)).setSrcBitmap(MaskTables.applyMask(BitmapMerger.applyAlpha(srcBitmap, primaryValue), masks.get(maskValue)));
        ((PorterDuffXfermodeView) findViewCached(R.id.compositeView)).setDstBitmap(MaskTables.applyMask(BitmapMerger.applyAlpha(dstBitmap, secondaryValue), masks.get(maskValue)));
    }

    /**
     * Previews a mask with the committed alphas; maskIndex keeps its old value until
     * commitMaskIndex.
     */
    public final void setPendingMask(int value) {
        pendingMask = value;
        renderComposite(primaryAlpha, secondaryAlpha, value);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_picsythesis;
    }

    /**
     * Starts from two bundled images so the composite has content before anything is picked;
     * previewImage shows the portrait, which the delayed snapshot at the end of this method turns
     * into srcBitmap.
     */
    @Override
    protected void init() {
        AppCompatActivity activity = this.activity;
        dstBitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.da13);
        srcBitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.txioc);
        ((ImageView) findViewCached(R.id.previewImage)).setImageBitmap(srcBitmap);
        ((QMUIAlphaImageButton) findViewCached(R.id.bgButton)).setImageBitmap(dstBitmap);
        ((QMUIAlphaImageButton) findViewCached(R.id.portraitButton)).setImageBitmap(srcBitmap);
        ((QMUITopBarLayout) findViewCached(R.id.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PicsythesisActivity.this.finish();
            }
        });
        ((QMUITopBarLayout) findViewCached(R.id.topBar)).setTitle("合成编辑");
        ((QMUITopBarLayout) findViewCached(R.id.topBar)).addRightImageButton(R.mipmap.ic_save, R.id.top_bar_right_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // A tap before any image is ready only shows a hint; otherwise saving goes through
                // the ad flow and finishes in onAdDismissed.
                if (PicsythesisActivity.this.imageReady) {
                    PicsythesisActivity.this.startAdIfEnabled("functab3Save");
                    return;
                }
                Toast.makeText(PicsythesisActivity.this, "请先选择人像或背景哦！", Toast.LENGTH_SHORT).show();
            }
        });
        ((QMUIAlphaImageButton) findViewCached(R.id.pickBgButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The picker reports either a file path (isimage true) or a drawable resource id,
                // and each branch loads previewImage differently before snapshotting it into
                // dstBitmap.
                SelecrbgActivity.SelecrbgLauncher.launch(activity, new PickbgListener() {
                    @Override
                    public void onPickers(String picpath, boolean isimage, int id) {
                        PicsythesisActivity.this.setFlipped(!isimage);
                        if (isimage) {
                            PicsythesisActivity.this.setBgPath(picpath);
                            ((ImageView) PicsythesisActivity.this.findViewCached(R.id.previewImage)).setImageBitmap(PhotoUtils.getBitmap(PicsythesisActivity.this.getBgPath()));
                            ((QMUIAlphaImageButton) PicsythesisActivity.this.findViewCached(R.id.pickBgButton)).postDelayed(new Runnable() {
                                @Override
                                public final void run() {
                                    PicsythesisActivity.this.setDstBitmap(BitmapMerger.createViewBitmap((ImageView) PicsythesisActivity.this.findViewCached(R.id.previewImage)));
                                    PicsythesisActivity.this.renderComposite(PicsythesisActivity.this.getPrimaryAlpha(), PicsythesisActivity.this.getSecondaryAlpha(), PicsythesisActivity.this.getMaskIndex());
                                    ((QMUIAlphaImageButton) PicsythesisActivity.this.findViewCached(R.id.bgButton)).setImageBitmap(PhotoUtils.getBitmap(PicsythesisActivity.this.getBgPath()));
                                }
                            }, 1000L);
                            return;
                        }
                        ((ImageView) PicsythesisActivity.this.findViewCached(R.id.previewImage)).setImageResource(id);
                        ((QMUIAlphaImageButton) PicsythesisActivity.this.findViewCached(R.id.pickBgButton)).postDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                PicsythesisActivity.this.setDstBitmap(BitmapMerger.createViewBitmap((ImageView) PicsythesisActivity.this.findViewCached(R.id.previewImage)));
                                PicsythesisActivity.this.renderComposite(PicsythesisActivity.this.getPrimaryAlpha(), PicsythesisActivity.this.getSecondaryAlpha(), PicsythesisActivity.this.getMaskIndex());
                                PicsythesisActivity.this.imageReady = true;
                            }
                        }, 1000L);
                        ((QMUIAlphaImageButton) PicsythesisActivity.this.findViewCached(R.id.bgButton)).setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), id));
                    }
                });
            }
        });
        ((QMUIAlphaImageButton) findViewCached(R.id.swapButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PicsythesisActivity.this.setFlipped(!PicsythesisActivity.this.isFlipped());
                String tempPath = PicsythesisActivity.this.getMainPath();
                PicsythesisActivity.this.setMainPath(PicsythesisActivity.this.getBgPath());
                PicsythesisActivity.this.setBgPath(tempPath);
                PicsythesisActivity.this.renderComposite(PicsythesisActivity.this.getPrimaryAlpha(), PicsythesisActivity.this.getSecondaryAlpha(), PicsythesisActivity.this.getMaskIndex());
            }
        });
        ((QMUIAlphaImageButton) findViewCached(R.id.pickPortraitButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The pick result is used through it.get(0), so the listener relies on at least
                // one item being returned.
                PickerMediaActivity.PickerMediaLauncher.launch(activity, 1, 1, 1, new PickerMediaListener() {
                    @Override
                    public final void onPicker(ArrayList<MediaModel> it) {
                        KoutuActivity.launcher.launch(activity, it.get(0).getPath(), new PickedPathCallback() {
                            @Override
                            public void onPicked(String path) {
                                // A null path leaves the preview and thumbnail as they were, but
                                // the delayed snapshot below still runs and still sets imageReady.
                                if (path != null) {
                                    setMainPath(path);
                                    Glide.with(activity).load(getMainPath()).into((QMUIAlphaImageButton) findViewCached(R.id.portraitButton));
                                    ((ImageView) findViewCached(R.id.previewImage)).setImageBitmap(PhotoUtils.getBitmap(getMainPath()));
                                }
                                ((QMUIAlphaImageButton) findViewCached(R.id.pickPortraitButton)).postDelayed(new Runnable() {
                                    @Override
                                    public final void run() {
                                        setSrcBitmap(BitmapMerger.createViewBitmap((ImageView) findViewCached(R.id.previewImage)));
                                        renderComposite(getPrimaryAlpha(), getSecondaryAlpha(), getMaskIndex());
                                        imageReady = true;
                                    }
                                }, 1000L);
                            }
                        });
                    }
                });
            }
        });
        ((QMUIAlphaImageButton) findViewCached(R.id.pickerToolButton)).setOnClickListener(new View.OnClickListener() {
            // Each tool is built on first open with the committed value at that moment; later
            // commits reach it through applyAll.
            @Override
            public final void onClick(View view) {
                if (pickerTool == null) {
                    pickerTool = new PickerTool(PicsythesisActivity.this, secondaryAlpha);
                }
                PicsythesisActivity.this.showFragment(pickerTool);
            }
        });
        ((QMUIAlphaImageButton) findViewCached(R.id.stickerToolButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (stickerTool == null) {
                    stickerTool = new StickerTool(PicsythesisActivity.this, savedModeIndex);
                }
                PicsythesisActivity.this.showFragment(stickerTool);
            }
        });
        ((QMUIAlphaImageButton) findViewCached(R.id.effectToolButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (effectTool == null) {
                    effectTool = new EffectTool(PicsythesisActivity.this, maskIndex);
                }
                PicsythesisActivity.this.showFragment(effectTool);
            }
        });
        // Must run before the first render; the render that follows is delayed one second, so the
        // list is filled before it.
        initMasks();
        ((QMUIAlphaImageButton) findViewCached(R.id.pickPortraitButton)).postDelayed(new Runnable() {
            @Override
            public final void run() {
                PicsythesisActivity.this.setSrcBitmap(BitmapMerger.createViewBitmap((ImageView) PicsythesisActivity.this.findViewCached(R.id.previewImage)));
                PicsythesisActivity.this.imageReady = true;
                PicsythesisActivity.this.applyMode(PicsythesisActivity.this.getSavedModeIndex());
            }
        }, 1000L);
    }

    @Override
    protected void onAdDismissed() {
        super.onAdDismissed();
        ((QMUITopBarLayout) findViewCached(R.id.topBar)).post(new Runnable() {
            @Override
            public final void run() {
                PicsythesisActivity.this.saveToAlbum();
            }
        });
    }

    /**
     * Selects the xfermode at index mode and sets a preset alpha pair for it, then renders that
     * pair without committing it. Modes 1 to 5 have their own pairs, for example mode 5 gives
     * primary 60 and secondary 30. Any other mode, such as 0, gets 100 and 100.
     */
    public final void applyMode(int mode) {
        modeIndex = mode;
        ((PorterDuffXfermodeView) findViewCached(R.id.compositeView)).setXfermode(BackgroundLoader.getXfermodes().get(mode));
        if (mode == 1) {
            presetPrimary = 70;
            presetSecondary = 50;
        } else if (mode == 2) {
            presetPrimary = 50;
            presetSecondary = 70;
        } else if (mode == 3) {
            presetPrimary = 70;
            presetSecondary = 60;
        } else if (mode == 4) {
            presetPrimary = 60;
            presetSecondary = 50;
        } else if (mode != 5) {
            presetPrimary = 100;
            presetSecondary = 100;
        } else {
            presetSecondary = 30;
            presetPrimary = 60;
        }
        renderComposite(presetPrimary, presetSecondary, maskIndex);
    }

    private HashMap<Integer, View> viewCache;

    /**
     * Lazily memoizes findViewById per id; a null result is stored too, so the get misses again
     * and the lookup repeats on the next call.
     */
    public View findViewCached(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View viewById = this.viewCache.get(viewId);
        if (viewById == null) {
            viewById = findViewById(viewId);
            this.viewCache.put(viewId, viewById);
        }
        return viewById;
    }

    public final String getBgPath() {
        return bgPath;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        srcBitmap = null;
        dstBitmap = null;
    }

    public final int getSecondaryAlpha() {
        return secondaryAlpha;
    }

    public final boolean isFlipped() {
        return flipped;
    }

    public final int getMaskIndex() {
        return maskIndex;
    }

    public final int getSavedModeIndex() {
        return savedModeIndex;
    }

    public final String getMainPath() {
        return mainPath;
    }

    public final int getPrimaryAlpha() {
        return primaryAlpha;
    }

    /**
     * The call order decides what ends up on screen: applyMode first draws the saved mode's preset
     * alphas, then renderComposite immediately redraws with the committed alphas and mask, so the
     * committed values win while the xfermode stays that of the saved mode.
     */
    public final void applyAll() {
        applyMode(savedModeIndex);
        ((FrameLayout) findViewCached(R.id.cente)).postDelayed(new Runnable() {
            @Override
            public final void run() {
                FrameLayout panel = (FrameLayout) findViewCached(R.id.cente);
                panel.setVisibility(View.GONE);
            }
        }, 100L);
        renderComposite(primaryAlpha, secondaryAlpha, maskIndex);
        // Tools are created lazily, so only panels that have been opened are brought in line with
        // the committed mask, mode and secondary alpha.
        if (effectTool != null) {
            effectTool.setMaskIndex(maskIndex);
        }
        if (stickerTool != null) {
            stickerTool.setModeIndex(savedModeIndex);
        }
        if (pickerTool != null) {
            pickerTool.setAlpha(secondaryAlpha);
        }
    }

    /**
     * Commits the alpha previewed through setTempSecondaryAlpha; if no preview happened since the
     * last commit, this re-applies the older temp value.
     */
    public final void commitSecondaryAlpha() {
        secondaryAlpha = tempSecondaryAlpha;
        applyAll();
    }

    /**
     * Commits the mask previewed through setPendingMask and re-renders; pendingMask starts at 0,
     * so committing before any preview selects mask 0.
     */
    public final void commitMaskIndex() {
        maskIndex = pendingMask;
        applyAll();
    }
}

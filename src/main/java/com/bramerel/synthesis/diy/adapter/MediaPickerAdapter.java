/*
 * Shows a grid of media thumbnails with tap-to-select up to maxCount items. The constructor wires
 * every item click to toggle, which adds or removes the tapped item in selectedList and rebinds
 * only that cell; convert then shows the check mark from list membership. A SelectionListener is
 * told when a tap is refused because the limit has been reached.
 */
package com.bramerel.synthesis.diy.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.bramerel.synthesis.diy.R;
import com.bramerel.synthesis.diy.entity.MediaModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;

/**
 * 媒体选择网格：点按选中或取消，最多选 maxCount 个
 */
public class MediaPickerAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> {
    public interface SelectionListener {
        /**
         * Called when a tap would select more than the maximum; the selection stays as it was.
         */
        void onLimitReached();
    }

    private final int maxCount;
    /**
     * MediaModel does not override equals, so remove and contains match the very same object: a
     * copy rebuilt from a Parcel counts as a different item.
     */
    private final ArrayList<MediaModel> selectedList = new ArrayList<>();
    private SelectionListener selectionListener;

    public MediaPickerAdapter(ArrayList<MediaModel> data, int maxCount) {
        super(R.layout.item_media_picker, data);
        this.maxCount = maxCount;
        // The listener is set once here, so every tap on any cell goes through toggle.
        setOnItemClickListener((adapter, view, position) -> toggle(position));
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * In the order the items were tapped.
     */
    public ArrayList<MediaModel> getSelectedList() {
        return selectedList;
    }

    private void toggle(int position) {
        MediaModel item = getItem(position);
        // remove returns true only when the item was already selected, which makes the tap a
        // deselect; otherwise the tap tries to add the item.
        if (!selectedList.remove(item)) {
            // With maxCount 3 and three items selected, a fourth tap calls onLimitReached and
            // returns before notifyItemChanged, so nothing is redrawn; with maxCount 0, every
            // select is refused.
            if (selectedList.size() >= maxCount) {
                if (selectionListener != null) {
                    selectionListener.onLimitReached();
                }
                return;
            }
            selectedList.add(item);
        }
        notifyItemChanged(position);
    }

    @Override
    protected void convert(BaseViewHolder holder, MediaModel item) {
        holder.<ImageView>getView(R.id.iv_media).setImageBitmap(thumbnail(item.getPath()));
        holder.setVisible(R.id.tv_check, selectedList.contains(item));
    }

    /**
     * About 200 px on the shorter side; null for a file that is no image.
     */
    private static Bitmap thumbnail(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The bounds pass reads only the size. For a 4000x3000 photo, 3000 / 200 = 15, which the
        // decoder rounds down to the power of two 8, giving 500x375; an image under 400 px on its
        // short side gets 1 and is decoded at full size.
        options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / 200);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}

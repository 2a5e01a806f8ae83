package com.bramerel.synthesis.diy.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bramerel.synthesis.diy.util.AlbumSaverKt;
import com.yyx.beautifylib.view.CropImageView.CropMode;
import com.zero.magicshow.crop.CropImageView;

/**
 * A picture with a crop frame over it that can be shown or hidden; the frame keeps its place while hidden.
 */
public class BeautifyImageView extends FrameLayout {
    private final ImageView image;
    private final CropImageView cropView;
    private Bitmap current;

    public BeautifyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        image = new ImageView(context);
        cropView = new CropImageView(context);
        // INVISIBLE rather than GONE keeps the frame laid out, which is how it holds its place
        // while hidden.
        cropView.setVisibility(INVISIBLE);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Added after the image, so it draws on top of it.
        addView(cropView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImage(Bitmap bitmap) {
        current = bitmap;
        image.setImageBitmap(bitmap);
        // Both views get the same bitmap, so the crop frame lines up with the picture shown.
        cropView.setImageBitmap(bitmap);
    }

    public Bitmap getCurrentBitmap() {
        return current;
    }

    public void isCrop(boolean crop) {
        cropView.setVisibility(crop ? VISIBLE : INVISIBLE);
    }

    public void setCropMode(CropMode mode) {
        switch (mode) {
            case RATIO_1_1:
                cropView.setAspectRatio(1, 1);
                break;
            case RATIO_4_3:
                cropView.setAspectRatio(4, 3);
                break;
            case RATIO_3_4:
                cropView.setAspectRatio(3, 4);
                break;
            case RATIO_16_9:
                cropView.setAspectRatio(16, 9);
                break;
            case RATIO_9_16:
                cropView.setAspectRatio(9, 16);
                break;
            default:
        }
        // Modes with no case above keep the previous ratio. Only RATIO_FREE lets the frame change
        // shape.
        cropView.setFixedAspectRatio(mode != CropMode.RATIO_FREE);
    }

    /**
     * Makes the part inside the crop frame the current picture.
     */
    public void crop() {
        // The cropped part replaces current in both views, so a further crop works on the result.
        setImage(cropView.getCroppedImage());
    }

    /**
     * Writes the current picture to the album.
     *
     * @return the path of the file written
     */
    public String save() {
        // Writes the file on the calling thread, so call this off the main thread.
        return AlbumSaverKt.saveBitmapToAlbum(current).getPath();
    }
}

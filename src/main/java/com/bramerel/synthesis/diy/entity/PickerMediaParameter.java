package com.bramerel.synthesis.diy.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

// 选择器需要传的参数类
public class PickerMediaParameter implements Parcelable {
    /**
     * Used when no request code is set, both here and in the contract.
     */
    public static final int DEFAULT_REQUEST_CODE = 0x3E9;
    /**
     * The result code the contract treats as a successful pick; any other code yields an empty
     * result.
     */
    public static final int RESULT_OK = 0x3E8;
    public static final String PICKER_MEDIA = "PickerMediaOptions";
    public static final String PICKER_MEDIA_DATA = "PickerMedia";
    public static final String REQUEST_CODE = "requestCode";
    /**
     * 选择的类型，默认 TYPE_PICTURE
     */
    private int type = TYPE_PICTURE;
    /**
     * 选择的最小数
     */
    private int min = 1;
    /**
     * 选择的最大数
     */
    private int max = 1;

    /**
     * The picker answers it back with the picked list, so the result is tagged with it.
     */
    private int requestCode = DEFAULT_REQUEST_CODE;

    /**
     * Travels through the intent as its own extra, since writeToParcel does not include it.
     */
    private final ArrayList<MediaModel> pickerData = new ArrayList<>();

    /**
     * 选择的类型：图片
     */
    public static final int TYPE_PICTURE = 1;
    /**
     * 选择的类型：视频
     */
    public static final int TYPE_VIDEO = 2;
    /**
     * 选择的类型：音频
     */
    public static final int TYPE_AUDIO = 3;

    public PickerMediaParameter() {
    }

    /**
     * Reads the same four ints in the order writeToParcel writes them; pickerData is not in the
     * parcel, so a restored copy has an empty list.
     */
    protected PickerMediaParameter(Parcel in) {
        type = in.readInt();
        min = in.readInt();
        max = in.readInt();
        requestCode = in.readInt();
    }

    public PickerMediaParameter audio() {
        type = TYPE_AUDIO;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getMax() {
        return max;
    }

    public int getMin() {
        return min;
    }

    public ArrayList<MediaModel> getPickerData() {
        return pickerData;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getType() {
        return type;
    }

    public PickerMediaParameter max(int max) {
        this.max = max;
        return this;
    }

    public PickerMediaParameter min(int min) {
        this.min = min;
        return this;
    }

    /**
     * Replaces rather than appends; a null list throws from addAll after the old data is already
     * cleared.
     */
    public PickerMediaParameter pickerData(List<MediaModel> array) {
        pickerData.clear();
        pickerData.addAll(array);
        return this;
    }

    public PickerMediaParameter picture() {
        type = TYPE_PICTURE;
        return this;
    }

    public PickerMediaParameter requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public PickerMediaParameter video() {
        type = TYPE_VIDEO;
        return this;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order type, min, max, requestCode must match the read order in the Parcel constructor, or
        // the values swap on restore.
        dest.writeInt(type);
        dest.writeInt(min);
        dest.writeInt(max);
        dest.writeInt(requestCode);
    }

    public static final Creator<PickerMediaParameter> CREATOR = new Creator<PickerMediaParameter>() {
        @Override
        public PickerMediaParameter createFromParcel(Parcel in) {
            return new PickerMediaParameter(in);
        }

        @Override
        public PickerMediaParameter[] newArray(int size) {
            return new PickerMediaParameter[size];
        }
    };
}

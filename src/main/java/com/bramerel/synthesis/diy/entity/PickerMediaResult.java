/*
 * Carries what the picker hands back: a request code fixed at construction and, once addData runs,
 * the picked items with isPicker set true. A result never given data stays empty and unpicked.
 */
package com.bramerel.synthesis.diy.entity;

import java.util.ArrayList;

// 返回结果封装类
public class PickerMediaResult {

    private final ArrayList<MediaModel> resultData;
    private final int requestCode;
    private boolean isPicker;

    public PickerMediaResult(int requestCode) {
        resultData = new ArrayList<>();
        isPicker = false;
        this.requestCode = requestCode;
    }

    public void addData(ArrayList<MediaModel> data) {
        isPicker = true;
        // Clearing first makes a repeat call replace the list rather than append to it.
        resultData.clear();
        resultData.addAll(data);
    }

    public int getRequestCode() {
        return requestCode;
    }

    public ArrayList<MediaModel> getData() {
        return resultData;
    }

    /**
     * Only for a picked result, which holds at least one item.
     */
    public String getFirstPath() {
        return resultData.get(0).getPath();
    }

    public boolean isPicker() {
        return isPicker;
    }
}

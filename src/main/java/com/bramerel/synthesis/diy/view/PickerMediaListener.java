/*
 * Callback receiving the media items a picker has chosen.
 */
package com.bramerel.synthesis.diy.view;

import com.bramerel.synthesis.diy.entity.MediaModel;

import java.util.ArrayList;

// 媒体选择器的结果回调
public interface PickerMediaListener {
    void onPicker(ArrayList<MediaModel> items);
}

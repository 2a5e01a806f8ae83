/*
 * Launches PickerMediaActivity with the options and any preselected items as extras, then turns
 * its reply into a PickerMediaResult. createIntent stores the request code on this contract
 * instance, and parseResult later falls back to it when the reply carries none.
 */
package com.bramerel.synthesis.diy.view;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import com.bramerel.synthesis.diy.activity.PickerMediaActivity;
import com.bramerel.synthesis.diy.entity.MediaModel;
import com.bramerel.synthesis.diy.entity.PickerMediaParameter;
import com.bramerel.synthesis.diy.entity.PickerMediaResult;

import java.util.ArrayList;

/**
 * 可以给AppCompatActivity的子类使用，用于跳转媒体选择器
 */
public class PickerMediaContract extends ActivityResultContract<PickerMediaParameter, PickerMediaResult> {

    private int requestCode = PickerMediaParameter.DEFAULT_REQUEST_CODE;

    @Override
    public Intent createIntent(Context context, PickerMediaParameter parameter) {
        Intent intent = new Intent(context, PickerMediaActivity.class);
        if (parameter != null) {
            // Kept on the contract so parseResult can tag a cancelled result; a null parameter leaves
            // the previous or default code.
            requestCode = parameter.getRequestCode();
            intent.putExtra(PickerMediaParameter.PICKER_MEDIA, parameter);
            intent.putExtra(PickerMediaParameter.PICKER_MEDIA_DATA, parameter.getPickerData());
        }
        return intent;
    }

    @Override
    public PickerMediaResult parseResult(int resultCode, Intent intent) {
        // A REQUEST_CODE extra in the reply wins; with a null intent, as after a cancel, the
        // stored code is used.
        PickerMediaResult result = new PickerMediaResult(
                intent == null ? requestCode : intent.getIntExtra(PickerMediaParameter.REQUEST_CODE, requestCode));
        if (resultCode == PickerMediaParameter.RESULT_OK && intent != null) {
            // The picked list returns under PICKER_MEDIA, the key that carried the options out; a
            // missing or empty list leaves isPicker false.
            ArrayList<MediaModel> array = intent.getParcelableArrayListExtra(PickerMediaParameter.PICKER_MEDIA);
            if (array != null && array.size() > 0) {
                result.addData(array);
            }
        }
        return result;
    }
}

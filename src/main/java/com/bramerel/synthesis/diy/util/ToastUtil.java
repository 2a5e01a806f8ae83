/*
 * Shows a short, centered custom toast with an icon and a message, inflated from a layout. The
 * static helpers each build a fresh instance on the application context and run the required
 * sequence: initToast first, then icon and message, then show.
 */
package com.bramerel.synthesis.diy.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bramerel.synthesis.diy.App;
import com.bramerel.synthesis.diy.R;

public class ToastUtil {

    private Context context;
    private Toast toast = null;
    private TextView messageView;
    private ImageView iconView;

    public ToastUtil(Context context) {
        this.context = context;
    }

    public static void showSuccess(String msg) {
        ToastUtil toastUtil = new ToastUtil(App.getInstance());
        toastUtil.initToast();
        toastUtil.setIconResource(R.mipmap.toast_success);
        toastUtil.setMessage(msg);
        toastUtil.show();
    }

    public static void showError(String msg) {
        ToastUtil toastUtil = new ToastUtil(App.getInstance());
        toastUtil.initToast();
        toastUtil.setIconResource(R.mipmap.toast_error);
        toastUtil.setMessage(msg);
        toastUtil.show();
    }


    /**
     * Must run before any setter or show, because they use the toast and views created here; a
     * second call does nothing because the toast already exists.
     */
    public void initToast() {
        if (toast == null) {
            toast = new Toast(context);
            View toastView = LayoutInflater.from(context).inflate(R.layout.layout_toast, null, false);
            messageView = toastView.findViewById(R.id.toast_msg);
            iconView = toastView.findViewById(R.id.toast_icon);

            toast.setView(toastView);

            // Needs toast to be assigned already, which is why it comes after the setView block.
            setGravity(Gravity.CENTER);
            setDuration(Toast.LENGTH_SHORT);
        }
    }

    public void setGravity(int gravity) {
        // Zero x and y offsets keep the toast exactly at the gravity position.
        toast.setGravity(gravity, 0, 0);
    }

    public void setIconResource(int imgID) {
        iconView.setImageResource(imgID);
    }

    public void setDuration(int duration) {
        toast.setDuration(duration);
    }

    public void setMessage(String msg) {
        messageView.setText(msg);
    }


    public void show() {
        toast.show();
    }

}

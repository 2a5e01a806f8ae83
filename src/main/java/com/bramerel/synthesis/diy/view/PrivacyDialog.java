/*
 * Shows a non-cancelable consent dialog whose message links to the user agreement and privacy
 * policy pages. showPrivacy shows it only while the "first" flag in the LuckyPrivacy preferences
 * is unset or true. Agreeing clears the flag and declining leaves it; either button notifies the
 * listener and dismisses the dialog.
 */
package com.bramerel.synthesis.diy.view;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.bramerel.synthesis.diy.R;
import com.bramerel.synthesis.diy.activity.PrivacyActivity;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

public class PrivacyDialog extends Dialog {
    private TextView negtiveBn;
    private QMUIAlphaImageButton positiveBn;
    private TextView messageTv;

    public OnClickBottomListener onClickBottomListener;

    public PrivacyDialog(Context context, OnClickBottomListener onClickBottomListener) {
        super(context, R.style.Dialog);
        this.onClickBottomListener = onClickBottomListener;
    }


    private void onAgreeClicked(View view) {
        SharedPreferences preferences = getContext().getSharedPreferences("LuckyPrivacy", Context.MODE_PRIVATE);
        // Stored before notifying, so later showPrivacy calls return false and skip the dialog.
        preferences.edit().putBoolean("first", false).apply();
        onClickBottomListener.onPositiveClick();
        dismiss();
    }

    private void onDisagreeClicked(View view) {
        // Nothing is stored, so the dialog appears again on the next showPrivacy call.
        onClickBottomListener.onNegtiveClick();
        dismiss();
    }

    private void initEvent() {
        //设置同意按钮监听
        positiveBn.setOnClickListener(this::onAgreeClicked);
        //设置不同意按钮监听
        negtiveBn.setOnClickListener(this::onDisagreeClicked);
    }

    private void initView() {
        negtiveBn = findViewById(R.id.negtive);
        positiveBn = findViewById(R.id.positive);
        messageTv = findViewById(R.id.message);
    }

    private void refreshView() {
        SpannableStringBuilder message = new SpannableStringBuilder();
        message.append("(1)《隐私政策》中我们如何收集和使用您的个人信息。\n(2)《隐私政策》中我们如何共享、转让、公开披露您的个人信息。\n用户协议和隐私政策说明：\n阅读完整的《用户协议》和《隐私政策》了解详情信息内容。");

        ClickableSpan userProtocolspan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyActivity.start(getContext(), 1);
            }
        };
        ClickableSpan privacyspan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyActivity.start(getContext(), 0);
            }
        };
        // Spans use fixed character offsets into the text above, four characters each, at 78 and
        // 85, so editing the text means recomputing them. The first span opens PrivacyActivity
        // with 1, the second with 0.
        message.setSpan(userProtocolspan, 78, 78 + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        message.setSpan(privacyspan, 85, 85 + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        messageTv.setText(message);

        // 设置高亮颜色
        ForegroundColorSpan userHightSpan = new ForegroundColorSpan(Color.parseColor("#31A16A"));
        message.setSpan(userHightSpan, 78, 78 + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan privacyHightSpan = new ForegroundColorSpan(Color.parseColor("#31A16A"));
        message.setSpan(privacyHightSpan, 85, 85 + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 使链接可点击
        messageTv.setMovementMethod(LinkMovementMethod.getInstance());
        // Set again so that the text shown carries the color spans added after the first setText.
        messageTv.setText(message);
    }

    public static boolean showPrivacy(Context context, OnClickBottomListener onClickBottomListener) {
        SharedPreferences preferences = context.getSharedPreferences("LuckyPrivacy", Context.MODE_PRIVATE);
        // A missing flag defaults to true, so a fresh install shows the dialog.
        boolean first = preferences.getBoolean("first", true);
        if (first) {
            new PrivacyDialog(context, onClickBottomListener).show();
        }
        // Returns true exactly when the dialog was shown.
        return first;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy);
        // Back presses and outside taps are ignored, so only the two buttons close the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // initView must come first, because refreshView and initEvent use the views it finds.
        initView();
        refreshView();
        initEvent();
    }

    @Override
    public void show() {
        super.show();
        // On the first show, super.show() runs onCreate, so the text is built twice then and once
        // on later shows.
        refreshView();
    }

    public interface OnClickBottomListener {

        void onNegtiveClick();

        void onPositiveClick();
    }
}

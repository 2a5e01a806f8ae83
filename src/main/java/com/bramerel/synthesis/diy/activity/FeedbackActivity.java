/*
 * Shows a feedback screen whose top bar has a back button that closes it, and a submit view that
 * shows a long thank-you toast and then closes the screen.
 */
package com.bramerel.synthesis.diy.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.bramerel.synthesis.diy.R;
import com.bramerel.synthesis.diy.base2.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public final class FeedbackActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void init() {
        QMUITopBarLayout topBar = findViewById(R.id.topBar);
        topBar.setTitle("给点意见");
        // addLeftBackImageButton() returns the button it adds, so the listener is attached in the
        // same chain; finish() only removes this screen from the back stack.
        topBar.addLeftBackImageButton().setOnClickListener(new OnClickListener() {
            public final void onClick(View it) {
                FeedbackActivity.this.finish();
            }
        });
        findViewById(R.id.tv_submit).setOnClickListener(new OnClickListener() {
            public final void onClick(View it) {
                // The toast is shown before finish().
                Toast.makeText(FeedbackActivity.this, "谢谢您的宝贵意见~", Toast.LENGTH_LONG).show();
                FeedbackActivity.this.finish();
            }
        });
    }
}

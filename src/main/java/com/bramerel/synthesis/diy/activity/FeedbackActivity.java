package com.bramerel.synthesis.diy.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.bramerel.synthesis.diy.R;
import com.bramerel.synthesis.diy.base2.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.HashMap;

/**
 * Feedback screen. Submit only shows a long toast and closes the screen; this class never reads
 * any entered text.
 */
public final class FeedbackActivity extends BaseActivity {
    private HashMap _$_findViewCache;

    /**
     * Caches views by id. A null lookup is stored too, but it reads back as null, so findViewById
     * runs again on the next call.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View)this._$_findViewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void init() {
        ((QMUITopBarLayout)this._$_findCachedViewById(R.id.topBar)).setTitle("给点意见");
        ((QMUITopBarLayout)this._$_findCachedViewById(R.id.topBar)).addLeftBackImageButton().setOnClickListener(new OnClickListener() {
            public final void onClick(View it) {
                FeedbackActivity.this.finish();
            }
        });
        ((TextView)this._$_findCachedViewById(R.id.tv_submit)).setOnClickListener(new OnClickListener() {
            public final void onClick(View it) {
                // The toast is shown before finish().
                Toast.makeText(FeedbackActivity.this, "谢谢您的宝贵意见~", Toast.LENGTH_LONG).show();
                FeedbackActivity.this.finish();
            }
        });
    }
}

/*
 * A RecyclerView whose measured size is capped by optional maxWidth and maxHeight XML attributes.
 * The constructors read the caps once. Each measure pass then lets RecyclerView measure normally
 * and shrinks either side that exceeds its cap.
 */
package com.bramerel.synthesis.diy.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.synthesis.diy.R;

public class MaxLimitRecyclerView extends RecyclerView {

    private int mMaxHeight;
    private int mMaxWidth;

    public MaxLimitRecyclerView(Context context) {
        this(context, null);
    }

    public MaxLimitRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxLimitRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
    }

    //获取自定义属性
    private void initAttrs(AttributeSet attrs) {
        // Views created in code without attributes keep both caps at 0, which means no limit.
        if (getContext() != null && attrs != null) {

            TypedArray typedArray = null;
            try {
                typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MaxLimitRecyclerView);

                //最大高度
                if (typedArray.hasValue(R.styleable.MaxLimitRecyclerView_maxHeight)) {
                    // Read only when the attribute is set, so an absent attribute leaves the field
                    // at 0 rather than the -1 fallback.
                    this.mMaxHeight = typedArray.getDimensionPixelOffset(R.styleable.MaxLimitRecyclerView_maxHeight, -1);
                }

                //最大宽度
                if (typedArray.hasValue(R.styleable.MaxLimitRecyclerView_maxWidth)) {
                    this.mMaxWidth = typedArray.getDimensionPixelOffset(R.styleable.MaxLimitRecyclerView_maxWidth, -1);
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs even if reading the attributes threw.
                if (typedArray != null) {
                    //obtainStyledAttributes() 返回的 类型数组 必须调用recycle方法
                    typedArray.recycle();
                }
            }
        }
    }

    //按最大宽高限制测量尺寸
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Caps of 0 or below are ignored, so the recorded size changes only when a positive cap is
        // set.
        boolean hasLimit = this.mMaxHeight > 0 || this.mMaxWidth > 0;

        if (hasLimit) {
            int heightMeasure = this.getMeasuredHeight();
            int widthMeasure = this.getMeasuredWidth();

            if (this.mMaxHeight > 0) {
                // For example, a measured height of 800 with maxHeight 500 gives 500, while a
                // measured height of 300 stays 300.
                heightMeasure = this.getMeasuredHeight() > this.mMaxHeight ? this.mMaxHeight : this.getMeasuredHeight();
            }

            if (this.mMaxWidth > 0) {
                widthMeasure = this.getMeasuredWidth() > this.mMaxWidth ? this.mMaxWidth : this.getMeasuredWidth();
            }

            // Replaces the size recorded by super.onMeasure; a side without a cap keeps its
            // measured value.
            this.setMeasuredDimension(widthMeasure, heightMeasure);
        }
    }
}

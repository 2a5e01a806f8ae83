/*
 * A Banner that cycles through six fixed local images, each shown centered at a 375:229 aspect
 * ratio. initBanner must be called to install the adapter, tie the banner to a lifecycle, add a
 * circle indicator and listen for page changes. Each newly selected position is forwarded to an
 * optional listener.
 */
package com.bramerel.synthesis.diy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.synthesis.diy.R;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnPageChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片轮播banner
 */
public class MyBanner extends Banner<Integer, MyBanner.MyBannerAdapter> {

    /**
     * Optional; it may be set before or after initBanner, since it is read on each page selection.
     */
    private Listener mListener;

    public MyBanner(Context context) {
        super(context);
    }

    public MyBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initBanner(LifecycleOwner lifecycle) {
        List<Integer> data = new ArrayList<>();
        data.add(R.mipmap.ic_banner_01);
        data.add(R.mipmap.ic_banner_02);
        data.add(R.mipmap.ic_banner_03);
        data.add(R.mipmap.ic_banner_04);
        data.add(R.mipmap.ic_banner_05);
        data.add(R.mipmap.ic_banner_06);
        // The data items are drawable resource ids, bound straight to each page's ImageView.
        setAdapter(new MyBannerAdapter(data));
        // Makes the banner follow the owner's lifecycle events, so a valid owner must be passed.
        addBannerLifecycleObserver(lifecycle);
        setIndicator(new CircleIndicator(getContext()));
        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pages may change before a listener is set, so a missing listener is skipped.
                if (mListener != null) {
                    mListener.updateBg(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Builds each page as a full-size ConstraintLayout holding one ImageView, which the Holder
     * later finds by child index.
     */
    static class MyBannerAdapter extends BannerAdapter<Integer, MyBannerAdapter.Holder> {


        public MyBannerAdapter(List<Integer> data) {
            super(data);
        }

        @Override
        public Holder onCreateHolder(ViewGroup parent, int viewType) {
            ConstraintLayout constraintLayout;
            constraintLayout = new ConstraintLayout(parent.getContext());
            constraintLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Both sides match the constraints to the page's edges, so the ratio gives the largest
            // 375:229 shape that fits the page, centred.
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.MATCH_CONSTRAINT);
            layoutParams.startToStart = layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.topToTop = layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            // For example, a 750 by 400 page gives a height of 400 and a width of 400 × 375 / 229
            // ≈ 655, because using the full width would need a height of 458.
            layoutParams.dimensionRatio = "375:229";
            ImageView imageView = new ImageView(parent.getContext());
            // CENTER_CROP fills the ratio box and crops image edges that do not match 375:229.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(layoutParams);
            constraintLayout.addView(imageView);
            return new Holder(constraintLayout);
        }

        @Override
        public void onBindView(Holder holder, Integer data, int position, int size) {
            holder.imageView.setImageResource(data);
        }

        static class Holder extends RecyclerView.ViewHolder {

            ImageView imageView;

            public Holder(ConstraintLayout view) {
                super(view);
                // Index 0 works only because onCreateHolder adds the ImageView as the sole child.
                imageView = (ImageView) view.getChildAt(0);
            }
        }

    }

    /**
     * Receives the position of each newly selected page.
     */
    public interface Listener {
        void updateBg(int position);
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }
}

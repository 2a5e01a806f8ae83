/* Stand-in for com.youth.banner.Banner: a FrameLayout that shows its adapter's pages one at a time and
   turns to the next page every few seconds while its lifecycle owner is resumed. */
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.indicator.Indicator;
import com.youth.banner.listener.OnPageChangeListener;

import java.util.ArrayList;
import java.util.List;

public class Banner<T, BA extends BannerAdapter<T, ? extends RecyclerView.ViewHolder>> extends FrameLayout {
    private static final long LOOP_TIME = 3000;

    private Indicator indicator;
    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    /**
     * Every page is built at once and stacked, with only the current one visible; the library's
     * Banner shows its pages in a ViewPager2 that the user can swipe.
     */
    private final List<View> pages = new ArrayList<>();
    private int current;
    private final Runnable loop = new Runnable() {
        @Override
        public void run() {
            if (!pages.isEmpty()) {
                setCurrentItem((current + 1) % pages.size());
            }
            postDelayed(this, LOOP_TIME);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Banner<T, BA> setAdapter(BA adapter) {
        BannerAdapter<T, ?> source = adapter;
        for (View page : pages) {
            removeView(page);
        }
        pages.clear();
        for (int position = 0; position < source.getItemCount(); position++) {
            View page = createPage(source, this, position);
            pages.add(page);
            addView(page, position);
        }
        if (!pages.isEmpty()) {
            setCurrentItem(0);
        }
        return this;
    }

    /** Plays while the owner is resumed. */
    public Banner<T, BA> addBannerLifecycleObserver(LifecycleOwner owner) {
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            removeCallbacks(loop);
            if (event == Lifecycle.Event.ON_RESUME) {
                postDelayed(loop, LOOP_TIME);
            }
        });
        return this;
    }

    public Banner<T, BA> setIndicator(Indicator indicator) {
        if (this.indicator != null) {
            removeView(this.indicator.getIndicatorView());
        }
        this.indicator = indicator;
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = Math.round(10 * getResources().getDisplayMetrics().density);
        addView(indicator.getIndicatorView(), params);
        indicator.onPageChanged(pages.size(), current);
        return this;
    }

    public Banner<T, BA> addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
        return this;
    }

    public void setCurrentItem(int position) {
        current = position;
        for (int i = 0; i < pages.size(); i++) {
            pages.get(i).setVisibility(i == position ? VISIBLE : INVISIBLE);
        }
        if (indicator != null) {
            indicator.onPageChanged(pages.size(), position);
        }
        // Only onPageSelected is ever called in this stub, while the library's Banner also passes
        // on its pager's onPageScrolled and onPageScrollStateChanged.
        for (OnPageChangeListener listener : listeners) {
            listener.onPageSelected(position);
        }
    }

    private static <VH extends RecyclerView.ViewHolder> View createPage(BannerAdapter<?, VH> adapter,
                                                                        ViewGroup parent, int position) {
        VH holder = adapter.createViewHolder(parent, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }
}

/* Stand-in for androidx.recyclerview.widget.RecyclerView: binds one view per adapter item (no recycling),
   lays them out through its layout manager with the item decorations' offsets, and scrolls by touch. */
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private Adapter adapter;
    private LayoutManager layoutManager;
    /**
     * The library's default animator is DefaultItemAnimator, a subclass of SimpleItemAnimator;
     * this one never animates, whatever its flags.
     */
    private final ItemAnimator itemAnimator = new SimpleItemAnimator();
    private final List<ItemDecoration> decorations = new ArrayList<>();
    private final State state = new State();
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }
    };
    private int contentWidth;
    private int contentHeight;
    private float lastX;
    private float lastY;
    private boolean dragging;
    private final int touchSlop;

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        rebuild();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public ItemAnimator getItemAnimator() {
        return itemAnimator;
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        requestLayout();
    }

    public int getChildLayoutPosition(View child) {
        ViewHolder holder = getChildViewHolder(child);
        return holder == null ? -1 : holder.position;
    }

    public int getChildAdapterPosition(View child) {
        return getChildLayoutPosition(child);
    }

    public ViewHolder getChildViewHolder(View child) {
        // A view without this class's LayoutParams gives null here; the library throws
        // IllegalArgumentException for a view whose parent is another view.
        ViewGroup.LayoutParams params = child.getLayoutParams();
        return params instanceof LayoutParams ? ((LayoutParams) params).viewHolder : null;
    }

    public void scrollToPosition(int position) {
        if (position < 0 || position >= getChildCount()) {
            return;
        }
        View child = getChildAt(position);
        if (isVertical()) {
            scrollTo(0, clamp(child.getTop() - getPaddingTop(), contentHeight - getHeight()));
        } else {
            scrollTo(clamp(child.getLeft() - getPaddingLeft(), contentWidth - getWidth()), 0);
        }
    }

    /**
     * Jumps at once here; the library animates the scroll.
     */
    public void smoothScrollToPosition(int position) {
        scrollToPosition(position);
    }

    private static int clamp(int value, int max) {
        return Math.max(0, Math.min(value, Math.max(0, max)));
    }

    private boolean isVertical() {
        // With no layout manager, items are still laid out in one column here; the library skips
        // layout and shows no items.
        return layoutManager == null || layoutManager.orientation() == VERTICAL;
    }

    @SuppressWarnings("unchecked")
    private void rebuild() {
        // Holders are made anew on each rebuild, so onCreateViewHolder runs for every item each
        // time; the library keeps holders in a pool and creates and binds only those it lays out.
        removeAllViews();
        if (adapter != null) {
            for (int position = 0; position < adapter.getItemCount(); position++) {
                ViewHolder holder = adapter.createViewHolder(this, adapter.getItemViewType(position));
                holder.owner = this;
                ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
                LayoutParams lp = params == null ? generateDefaultLayoutParams()
                        : params instanceof LayoutParams ? (LayoutParams) params : generateLayoutParams(params);
                lp.viewHolder = holder;
                holder.position = position;
                addView(holder.itemView, lp);
                adapter.bindViewHolder(holder, position);
            }
        }
        requestLayout();
        invalidate();
    }

    private Rect offsets(View child) {
        Rect total = new Rect();
        Rect rect = new Rect();
        for (ItemDecoration decoration : decorations) {
            rect.setEmpty();
            decoration.getItemOffsets(rect, child, this, state);
            total.left += rect.left;
            total.top += rect.top;
            total.right += rect.right;
            total.bottom += rect.bottom;
        }
        return total;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int span = layoutManager == null ? 1 : layoutManager.spanCount();
        boolean vertical = isVertical();
        int availableWidth = MeasureSpec.getSize(widthSpec) - getPaddingLeft() - getPaddingRight();
        // Cells get an equal integer share, so a remainder goes unused: 1000 px over 3 spans gives
        // 333 px cells and 1 px spare, where the library's GridLayoutManager spreads spare pixels
        // over the spans. Spans are ignored when the orientation is horizontal, so items go in one
        // row rather than spanCount rows.
        int cellWidth = vertical && span > 1 && MeasureSpec.getMode(widthSpec) != MeasureSpec.UNSPECIFIED
                ? availableWidth / span : -1;
        int x = 0;
        int y = 0;
        int lineSize = 0;
        int maxX = 0;
        int maxY = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            Rect inset = offsets(child);
            lp.insets.set(inset);
            int horizontal = inset.left + inset.right + lp.leftMargin + lp.rightMargin;
            int verticalSpace = inset.top + inset.bottom + lp.topMargin + lp.bottomMargin;
            int childWidthSpec;
            if (cellWidth >= 0) {
                childWidthSpec = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(Math.max(0, cellWidth - horizontal), MeasureSpec.EXACTLY);
            } else if (vertical) {
                childWidthSpec = getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight() + horizontal, lp.width);
            } else {
                childWidthSpec = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            }
            int childHeightSpec = vertical
                    ? (lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
                    : getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom() + verticalSpace, lp.height);
            child.measure(childWidthSpec, childHeightSpec);
            int w = child.getMeasuredWidth() + horizontal;
            int h = child.getMeasuredHeight() + verticalSpace;
            if (vertical) {
                int column = i % span;
                if (column == 0 && i > 0) {
                    y += lineSize;
                    lineSize = 0;
                }
                lp.cellLeft = cellWidth >= 0 ? column * cellWidth : 0;
                lp.cellTop = y;
                lineSize = Math.max(lineSize, h);
                maxX = Math.max(maxX, lp.cellLeft + w);
                maxY = y + lineSize;
            } else {
                lp.cellLeft = x;
                lp.cellTop = 0;
                x += w;
                maxX = x;
                maxY = Math.max(maxY, h);
            }
        }
        contentWidth = maxX + getPaddingLeft() + getPaddingRight();
        contentHeight = maxY + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(contentWidth, widthSpec), resolveSize(contentHeight, heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int left = getPaddingLeft() + lp.cellLeft + lp.insets.left + lp.leftMargin;
            int top = getPaddingTop() + lp.cellTop + lp.insets.top + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
            lastY = event.getY();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float distance = isVertical() ? event.getY() - lastY : event.getX() - lastX;
            dragging = Math.abs(distance) > touchSlop;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Content follows the finger only; no fling continues after the finger lifts, unlike the
        // library.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            if (isVertical()) {
                scrollTo(0, clamp(getScrollY() - (int) (event.getY() - lastY), contentHeight - getHeight()));
            } else {
                scrollTo(clamp(getScrollX() - (int) (event.getX() - lastX), contentWidth - getWidth()), 0);
            }
            lastX = event.getX();
            lastY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
            lastY = event.getY();
        }
        return true;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams params) {
        return params instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) params) : new LayoutParams(params);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams params) {
        return params instanceof LayoutParams;
    }

    public static class LayoutParams extends MarginLayoutParams {
        ViewHolder viewHolder;
        final Rect insets = new Rect();
        int cellLeft;
        int cellTop;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    public static class State {
    }

    public abstract static class ViewHolder {
        public final View itemView;
        RecyclerView owner;
        int position = -1;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }
    }

    public abstract static class AdapterDataObserver {
        public void onChanged() {
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private final List<AdapterDataObserver> observers = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final VH createViewHolder(ViewGroup parent, int viewType) {
            return onCreateViewHolder(parent, viewType);
        }

        public final void bindViewHolder(VH holder, int position) {
            holder.position = position;
            onBindViewHolder(holder, position);
        }

        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            observers.add(observer);
        }

        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            observers.remove(observer);
        }

        public final void notifyDataSetChanged() {
            for (AdapterDataObserver observer : new ArrayList<>(observers)) {
                observer.onChanged();
            }
        }

        /**
         * Item-level notifications rebuild every item view here; the library updates only the
         * given positions and animates the change.
         */
        public final void notifyItemChanged(int position) {
            notifyDataSetChanged();
        }

        public final void notifyItemInserted(int position) {
            notifyDataSetChanged();
        }

        public final void notifyItemRemoved(int position) {
            notifyDataSetChanged();
        }
    }

    public abstract static class LayoutManager {
        int orientation() {
            return VERTICAL;
        }

        int spanCount() {
            return 1;
        }
    }

    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
        }
    }

    public abstract static class ItemAnimator {
    }
}

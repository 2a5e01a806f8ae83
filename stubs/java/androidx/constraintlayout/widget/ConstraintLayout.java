/* Stand-in for androidx.constraintlayout.widget.ConstraintLayout: a FrameLayout in which a child with a
   dimensionRatio ("w:h") and a side of MATCH_CONSTRAINT takes the width it is given, its height from that
   width (narrower when that would be too tall), and is centred; as in the library, the ratio is not read
   when no side is MATCH_CONSTRAINT. Other constraints are not read. */
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class ConstraintLayout extends FrameLayout {
    public ConstraintLayout(Context context) {
        super(context);
    }

    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int maxHeight = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) child.getLayoutParams();
            String ratio = params instanceof LayoutParams ? ((LayoutParams) params).dimensionRatio : null;
            boolean matchConstraint = params.width == LayoutParams.MATCH_CONSTRAINT
                    || params.height == LayoutParams.MATCH_CONSTRAINT;
            if (ratio != null && matchConstraint && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                String[] sides = ratio.split(":");
                // Only the plain "w:h" form is read: a ratio with a leading "W," or "H,", or a
                // single number, fails to parse here, while the library accepts all of these.
                float widthPerHeight = Float.parseFloat(sides[0]) / Float.parseFloat(sides[1]);
                int childWidth = params.width > 0 ? params.width : maxWidth;
                int childHeight = Math.round(childWidth / widthPerHeight);
                if (childHeight > maxHeight) {
                    childHeight = maxHeight;
                    childWidth = Math.round(childHeight * widthPerHeight);
                }
                child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
                params.gravity = Gravity.CENTER;
            } else {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            }
            width = Math.max(width, child.getMeasuredWidth() + params.leftMargin + params.rightMargin);
            height = Math.max(height, child.getMeasuredHeight() + params.topMargin + params.bottomMargin);
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    /**
     * Extends FrameLayout's params, so gravity can be set on it, while the library's params extend
     * ViewGroup.MarginLayoutParams.
     */
    public static class LayoutParams extends FrameLayout.LayoutParams {
        public static final int MATCH_CONSTRAINT = 0;
        public static final int PARENT_ID = 0;
        public static final int UNSET = -1;

        /** "w:h". */
        public String dimensionRatio;
        public int startToStart = UNSET;
        public int endToEnd = UNSET;
        public int topToTop = UNSET;
        public int bottomToBottom = UNSET;

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}

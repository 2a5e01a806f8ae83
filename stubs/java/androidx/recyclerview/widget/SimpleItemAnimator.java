/* Stand-in for androidx.recyclerview.widget.SimpleItemAnimator: items change without animation, so the
   flag is only kept. */
package androidx.recyclerview.widget;

public class SimpleItemAnimator extends RecyclerView.ItemAnimator {
    private boolean supportsChangeAnimations = true;

    public boolean getSupportsChangeAnimations() {
        return supportsChangeAnimations;
    }

    public void setSupportsChangeAnimations(boolean supportsChangeAnimations) {
        this.supportsChangeAnimations = supportsChangeAnimations;
    }
}

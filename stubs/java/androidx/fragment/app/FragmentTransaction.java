/* Stand-in for androidx.fragment.app.FragmentTransaction: adds fragment views to containers, shows and hides them. */
package androidx.fragment.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentTransaction {
    private final FragmentActivity activity;
    private final List<Runnable> operations = new ArrayList<>();

    FragmentTransaction(FragmentActivity activity) {
        this.activity = activity;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        operations.add(() -> {
            ViewGroup container = activity.findViewById(containerViewId);
            fragment.view = fragment.onCreateView(LayoutInflater.from(activity), container, null);
            fragment.added = true;
            if (fragment.view != null) {
                container.addView(fragment.view);
            }
        });
        return this;
    }

    public FragmentTransaction show(Fragment fragment) {
        operations.add(() -> setVisibility(fragment, View.VISIBLE));
        return this;
    }

    public FragmentTransaction hide(Fragment fragment) {
        operations.add(() -> setVisibility(fragment, View.GONE));
        return this;
    }

    private static void setVisibility(Fragment fragment, int visibility) {
        if (fragment.view != null) {
            fragment.view.setVisibility(visibility);
        }
    }

    /** Carries the operations out at once, in order. */
    public int commit() {
        operations.forEach(Runnable::run);
        // Always 0 here; the library returns a negative number unless the transaction was added to
        // the back stack.
        return 0;
    }
}

/* Stand-in for androidx.fragment.app.FragmentManager: starts the transactions of its activity's fragments. */
package androidx.fragment.app;

public class FragmentManager {
    private final FragmentActivity activity;

    FragmentManager(FragmentActivity activity) {
        this.activity = activity;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(activity);
    }
}

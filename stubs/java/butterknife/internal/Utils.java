/* Stand-in for the ButterKnife runtime's Utils: looks up a bound view and checks its type. */
package butterknife.internal;

import android.view.View;

public final class Utils {
    private Utils() {
    }

    public static <T> T findRequiredViewAsType(View source, int id, String who, Class<T> cls) {
        View view = source.findViewById(id);
        if (view == null) {
            throw new IllegalStateException("Required view with ID " + id + " for " + who + " was not found.");
        }
        // A view of the wrong type throws ClassCastException here, while ButterKnife throws
        // IllegalStateException.
        return cls.cast(view);
    }
}

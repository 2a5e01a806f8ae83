/* Stand-in for androidx.fragment.app.Fragment: a part of a screen whose view a FragmentTransaction puts into a
   container of the activity. */
package androidx.fragment.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    View view;
    boolean added;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public final boolean isAdded() {
        return added;
    }
}

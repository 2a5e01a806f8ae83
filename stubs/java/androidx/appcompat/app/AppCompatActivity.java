/* Stand-in for androidx.appcompat.app.AppCompatActivity: the project's screens need only what
   FragmentActivity gives. */
package androidx.appcompat.app;

import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}

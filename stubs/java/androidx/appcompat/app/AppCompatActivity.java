/* Stand-in for androidx.appcompat.app.AppCompatActivity: the project's screens need only what
   ComponentActivity gives. */
package androidx.appcompat.app;

import androidx.activity.ComponentActivity;

public class AppCompatActivity extends ComponentActivity {
}

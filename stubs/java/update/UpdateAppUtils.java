/* Stand-in for UpdateAppUtils 2.x (teprinciple): shows the update dialog with the given title and content over the
   top activity; "update" hands the apk URL to the system (browser or download manager) to fetch. */
package update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.blankj.utilcode.util.ActivityUtils;

import model.UpdateConfig;

public final class UpdateAppUtils {
    private static final UpdateAppUtils INSTANCE = new UpdateAppUtils();
    private static Context appContext;
    private String apkUrl = "";
    private String title = "";
    private String content = "";
    private UpdateConfig config = new UpdateConfig();

    private UpdateAppUtils() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static UpdateAppUtils getInstance() {
        return INSTANCE;
    }

    public UpdateAppUtils apkUrl(String url) {
        apkUrl = url;
        return this;
    }

    public UpdateAppUtils updateTitle(String title) {
        this.title = title;
        return this;
    }

    public UpdateAppUtils updateContent(String content) {
        this.content = content;
        return this;
    }

    public UpdateAppUtils updateConfig(UpdateConfig config) {
        this.config = config;
        return this;
    }

    public void update() {
        Activity activity = ActivityUtils.getTopActivity();
        if (activity == null) {
            return;
        }
        boolean force = config.getForce();
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(content)
                .setCancelable(!force)
                .setPositiveButton("立即更新", null)
                .setNegativeButton(force ? null : "暂不更新", null)
                .create();
        String url = apkUrl;
        dialog.setOnShowListener(d -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            Context context = appContext != null ? appContext : activity;
            // UpdateAppUtils downloads and installs the apk itself; here a URL that no app can
            // view makes this throw ActivityNotFoundException.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            if (!force && !config.getAlwaysShowDownLoadDialog()) {
                dialog.dismiss();
            }
        }));
        dialog.show();
    }
}

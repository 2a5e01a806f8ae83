/* Stand-in for UpdateAppUtils 2.x's model.UpdateConfig: the update dialog's settings, with the accessors of its
   Kotlin properties force and alwaysShowDownLoadDialog. */
package model;

public class UpdateConfig {
    private boolean force;
    private boolean alwaysShowDownLoadDialog;

    /** A forced update cannot be dismissed. */
    public void setForce(boolean force) {
        this.force = force;
    }

    public boolean getForce() {
        return force;
    }

    /** The dialog stays open after the download has been started. */
    public void setAlwaysShowDownLoadDialog(boolean alwaysShow) {
        this.alwaysShowDownLoadDialog = alwaysShow;
    }

    public boolean getAlwaysShowDownLoadDialog() {
        return alwaysShowDownLoadDialog;
    }
}

/* Stand-in for QMUI's QMUIDialogAction: the listener of a dialog action. */
package com.qmuiteam.qmui.widget.dialog;

public class QMUIDialogAction {
    public interface ActionListener {
        void onClick(QMUIDialog dialog, int index);
    }
}

/*
 * Base for the app's screens. onCreate runs a fixed sequence: status bar mode, entry transition,
 * pre-content hook, layout, view binding, then init, so subclasses supply only a layout id and
 * init. It routes activity results and can register the screen on EventBus, unregistering it on
 * destroy. It owns two QMUI dialogs: a loading one that the caller dismisses, and a tip one for
 * success, error or info messages that hides itself after one second.
 */
package com.bramerel.synthesis.diy.base2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.bramerel.synthesis.diy.R;
import com.qmuiteam.qmui.arch.QMUIActivity;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity extends QMUIActivity {
    /**
     * Both fields point to this activity and are assigned in onCreate, so they are null before it
     * runs.
     */
    protected Context context;
    protected BaseActivity activity;

    // 布局 id
    protected abstract int getLayoutId();

    /**
     * The default true gives light status bar mode; overriding it to return false gives dark mode.
     */
    protected boolean isImmersiveStatusBar() {
        return true;
    }

    // 初始化 UI、监听
    protected abstract void init();

    // 任何布局填充前预加载的一些操作，各不影响的初始化
    protected void initBeforeContentView() {
    }

    @Override
    public void finish() {
        // The exit animation is overridden after super.finish so it applies to this closing
        // transition.
        super.finish();
        // 修改 默认退场转场效果
        overridePendingTransition(R.anim.pop_exit_anim, R.anim.pop_enter_anim);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1025：从系统权限设置页返回
        if (requestCode == 1025) {
            handleSystemPermissionBack();
        } else {
            handleActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Does nothing by default; it receives every result except request code 1025.
     */
    protected void handleActivityResult(int requestCode, int resultCode, Intent data){}

    /**
     * By default it only prints a marker line; subclasses can override it to react to the return.
     */
    protected void handleSystemPermissionBack() {
        System.out.println("BaseActivity-turnSystemPermissionBack");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isImmersiveStatusBar()) {
            QMUIStatusBarHelper.setStatusBarLightMode(this);
        } else {
            QMUIStatusBarHelper.setStatusBarDarkMode(this);
        }
        context = this;
        activity = this;
        // 修改 默认入场转场效果
        overridePendingTransition(R.anim.push_enter_anim, R.anim.push_exit_anim);
        initBeforeContentView();
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void onDestroy() {
        // The check means a screen that never called registerEventBus does not try to unregister.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        super.onDestroy();
        // Both dialogs are cancelled and their references dropped once the activity is destroyed.
        if (tipDialog != null) {
            tipDialog.cancel();
            tipDialog = null;
        }
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }

    protected void registerEventBus() {
        // A second call while already registered does nothing. EventBus expects the subclass to
        // declare subscriber methods when register runs.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * loadingDialog is shared by both loading variants. tipDialog holds only the latest timed tip,
     * so a new tip replaces the reference to an older one.
     */
    private QMUITipDialog loadingDialog, tipDialog;

    private void hideTipDialog() {
        // The null check covers a delayed hide that arrives after onDestroy has cleared the
        // reference.
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }

    protected void dismissLoadingDialog() {
        // The reference is kept after dismissing; the next loading call replaces it.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    protected void showSuccessTip(View view, String tip) {
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS);
        builder.setTipWord(tip);
        tipDialog = builder.create();
        tipDialog.show();
        // The tip hides itself 1000 ms later through the passed view's message queue.
        view.postDelayed(this::hideTipDialog, 1000L);
    }

    /**
     * Any loading dialog already showing is dismissed before the reference is replaced.
     */
    protected void showLoadingDialog(String tip) {
        dismissLoadingDialog();
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        builder.setTipWord(tip);
        loadingDialog = builder.create();
        loadingDialog.show();
    }

    protected void showLoadingDialog() {
        showLoadingDialog("");
    }

    protected void showNonCancelableLoadingDialog(String tip) {
        dismissLoadingDialog();
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        builder.setTipWord(tip);
        // create(false) builds a non-cancelable dialog, so back presses and outside taps leave it
        // showing until dismissLoadingDialog.
        loadingDialog = builder.create(false);
        loadingDialog.show();
    }

    protected void showErrorTip(View view, String tip) {
        // Follows the same one-second show-and-hide flow as showSuccessTip, with the failure icon.
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL);
        builder.setTipWord(tip);
        tipDialog = builder.create();
        tipDialog.show();
        view.postDelayed(this::hideTipDialog, 1000L);
    }

    protected void showInfoTip(View view, String tip) {
        // Follows the same one-second show-and-hide flow as the other tips, with the info icon.
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO);
        builder.setTipWord(tip);
        tipDialog = builder.create();
        tipDialog.show();
        view.postDelayed(this::hideTipDialog, 1000L);
    }
}

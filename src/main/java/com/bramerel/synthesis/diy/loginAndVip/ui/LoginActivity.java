/*
 * Login screen that checks the entered account, password and agreement checkbox, then posts the
 * hashed password to api/dologin. On a 200 reply it saves the user in UserSession, may open the
 * VIP center, returns RESULT_OK and closes. The static Launcher starts it through the caller's
 * ActivityResultRegistry, and ResultHandler closes the caller on that RESULT_OK. View lookups go
 * through findView, which caches each view by id.
 */
package com.bramerel.synthesis.diy.loginAndVip.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.bramerel.synthesis.diy.R;
import com.bramerel.synthesis.diy.account.HashUtils;
import com.bramerel.synthesis.diy.account.UserSession;
import com.bramerel.synthesis.diy.activity.PrivacyActivity;
import com.bramerel.synthesis.diy.base2.BaseActivity;
import com.bramerel.synthesis.diy.loginAndVip.model.ApiModel;
import com.bramerel.synthesis.diy.loginAndVip.model.User;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.ObservableLife;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.functions.Consumer;

import kotlin.Pair;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.UUID;

import org.jetbrains.anko.internals.AnkoInternals;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

public final class LoginActivity extends BaseActivity {
    /**
     * Built once through the marker constructor; callers use LoginActivity.launcher.launch(...).
     */
    public static final Launcher launcher = new Launcher(null);
    /**
     * Created on the first findView call and maps a view id, boxed as Integer, to the view found
     * for it.
     */
    private HashMap viewCache;

    /**
     * Read from the "isBuy" extra in init, defaulting to false, and checked after a successful
     * login to decide on the VIP redirect.
     */
    private boolean fromBuy;

    @Override
    protected int getLayoutId() {
        return R.layout.login_activity_login;
    }

    @Override
    protected void init() {
        ((QMUITopBarLayout) this.findView(R.id.topBar)).addLeftImageButton(R.mipmap.login_back, R.id.top_bar_left_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                finish();
            }
        });
        ((QMUITopBarLayout) this.findView(R.id.topBar)).setBackgroundAlpha(0);
        this.fromBuy = this.getIntent().getBooleanExtra("isBuy", false);
    }

    /**
     * A miss calls findViewById and stores the result, so a later call for R.id.agree returns the
     * same instance without a new lookup. A null result is also stored, but reads back as a miss,
     * so that id is looked up again next time.
     */
    public View findView(int id) {
        if(viewCache == null){
            viewCache = new HashMap();
        }
        View view = (View)viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Checks run in order: account, then password, then agreement. Only the first failure shows a
     * tip under agreeLayout, and a value counts as empty only at length 0, so spaces pass.
     */
    private void attemptLogin() {
        EditText et_account = (EditText)this.findView(R.id.et_account);
        String account = et_account.getText().toString();
        String tip;
        if (account.length() == 0) {
            tip = "请输入账号";
            this.showInfoTip((LinearLayout)this.findView(R.id.agreeLayout), tip);
        } else {
            EditText et_password = (EditText)this.findView(R.id.et_password);
            String passWord = et_password.getText().toString();
            if (passWord.length() == 0) {
                tip = "请输入密码";
                this.showInfoTip((LinearLayout)this.findView(R.id.agreeLayout), tip);
            } else {
                ImageView agree = (ImageView)this.findView(R.id.agree);
                // The checkbox's selected state is flipped by taps on agreeLayout in
                // onItemBtnClick.
                if (agree.isSelected()) {
                    this.performLogin(account, passWord);
                } else {
                    tip = "请阅读并勾选用户协议";
                    this.showInfoTip((LinearLayout)this.findView(R.id.agreeLayout), tip);
                }
            }
        }
    }

    private void performLogin(String account, String pwd) {
        // Both the success and the error callback dismiss this dialog, so it closes whatever the
        // outcome.
        showLoadingDialog("正在登录...");
        // Only the hashed value is sent, and that same hashed value is later stored on the saved
        // user.
        final String password = HashUtils.hash(pwd);
        RxHttpFormParam request = RxHttp.postForm("api/dologin");
        request.add("appid", "YOUR_APP_ID");
        request.add("username", account);
        request.add("pwd", password);
        // RxLife ties the subscription to this activity's lifecycle and delivers results on the
        // main thread, so the callbacks can touch views.
        ObservableLife<ApiModel> life = request.asClass(ApiModel.class).to(RxLife.asOnMain(this));
        Consumer<ApiModel> onSuccess = new Consumer<ApiModel>() {
            @Override
            public final void accept(ApiModel apiModel) {
                dismissLoadingDialog();
                // Any code other than 200 is a failure: the server's msg is shown, or a generic
                // network message when msg is empty.
                if (apiModel.getCode() == 200) {
                    Toast toast = Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_LONG);
                    toast.show();
                    User user = apiModel.getObj();
                    user.setPassword(password);
                    UserSession.getInstance().saveUser(user);
                    // Opened from a purchase: a user without VIP goes on to the VIP page
                    if (fromBuy && user.getIsVip() == 0) {
                        AnkoInternals.internalStartActivity(LoginActivity.this, VipCenterActivity.class, new Pair[0]);
                    }
                    // RESULT_OK is the only code on which ResultHandler closes the calling
                    // activity.
                    setResult(Activity.RESULT_OK);
                    finish();
                } else if (TextUtils.isEmpty(apiModel.getMsg())) {
                    showErrorTip((LinearLayout)LoginActivity.this.findView(R.id.agreeLayout), "网络异常，请重试！");
                } else {
                    showErrorTip((LinearLayout)LoginActivity.this.findView(R.id.agreeLayout), apiModel.getMsg());
                }

            }
        };
        // Any error thrown by the request or parsing ends here and shows one generic failure tip.
        life.subscribe(onSuccess, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable it) {
                dismissLoadingDialog();
                showErrorTip((LinearLayout)LoginActivity.this.findView(R.id.agreeLayout), "登录失败");
            }
        });
    }

    /**
     * Dispatches a click by comparing v with each cached view in turn; a view matching none of
     * them does nothing.
     */
    public final void onItemBtnClick(View v) {
        Intrinsics.checkNotNullParameter(v, "v");
        if (Intrinsics.areEqual(v, this.findView(R.id.passwordOp))) {
            QMUIAlphaImageButton passwordOp = (QMUIAlphaImageButton)this.findView(R.id.passwordOp);
            // Selected means the password is shown as plain text; each tap flips between the two
            // states.
            passwordOp.setSelected(!passwordOp.isSelected());
            EditText passwordField = (EditText)this.findView(R.id.et_password);
            if (passwordOp.isSelected()) {
                passwordOp.setImageResource(R.mipmap.login_password_show);
                passwordField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                passwordOp.setImageResource(R.mipmap.login_password_hide);
                passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }

            // Puts the cursor back at the end of the text after the transformation method is
            // swapped.
            passwordField.setSelection(passwordField.length());
        } else if (Intrinsics.areEqual(v, this.findView(R.id.loginBtn))) {
            this.attemptLogin();
        } else if (Intrinsics.areEqual(v, this.findView(R.id.agreeLayout))) {
            ImageView agree = (ImageView)this.findView(R.id.agree);
            agree.setSelected(!agree.isSelected());
            agree.setImageResource(agree.isSelected() ? R.mipmap.login_checkbox_sel : R.mipmap.login_checkbox_nor);
        } else if (Intrinsics.areEqual(v, this.findView(R.id.userAgreement))) {
            // Argument 1 opens from the user agreement link; 0 below opens from the privacy policy
            // link.
            PrivacyActivity.start(this, 1);
        } else if (Intrinsics.areEqual(v, this.findView(R.id.privacyPolicy))) {
            PrivacyActivity.start(this, 0);
        }

    }

    // Closes the calling activity once the login screen reports success
    static final class ResultHandler<O> implements ActivityResultCallback<ActivityResult> {
        final ComponentActivity activity;
        /**
         * Assigned by Launcher.launch in the same statement as registration, before the launch
         * starts, so it is set when the result arrives.
         */
        ActivityResultLauncher<Intent> launcher;

        ResultHandler(ComponentActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onActivityResult(ActivityResult it) {
            Intrinsics.checkNotNullExpressionValue(it, "it");
            // Unregisters on every result, whatever its code, so each uniquely keyed registration
            // is released after one use.
            launcher.unregister();
            // A cancelled login, such as one closed with the back button, leaves the caller open.
            if (it.getResultCode() == Activity.RESULT_OK) {
                activity.finish();
            }
        }
    }

    /**
     * Its only instance is the static launcher field, built through the marker constructor.
     */
    public static final class Launcher {
        private Launcher() {
        }

        /**
         * Registers a result callback with the caller's registry on every call, which works while the
         * caller is started; the callback unregisters itself when the result arrives.
         */
        public final void launch(ComponentActivity context, boolean isBuy) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra("isBuy", isBuy);
            ResultHandler<ActivityResult> handler = new ResultHandler<>(context);
            // A random UUID in the key gives every launch its own registry entry, so repeated
            // launches don't clash on one key.
            ActivityResultLauncher<Intent> resultLauncher = handler.launcher = context.getActivityResultRegistry().register("LoginActivity#" + UUID.randomUUID(), new ActivityResultContracts.StartActivityForResult(), handler);
            // Launches a copy of the intent that carries the "isBuy" extra.
            resultLauncher.launch(new Intent(intent));
        }

        /**
         * Ignores the marker and delegates to the private constructor; the static field passes
         * null here.
         */
        public Launcher(DefaultConstructorMarker marker) {
            this();
        }
    }
}

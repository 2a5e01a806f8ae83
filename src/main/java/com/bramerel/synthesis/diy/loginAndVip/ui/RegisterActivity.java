/*
 * Runs the sign-up screen. It checks the account and password fields, posts a registration form
 * and, on success, saves the returned user in UserSession and closes; if the screen was started
 * with isBuy and the user's isVip is 0, it opens VipCenterActivity first. The WeChat path chains
 * calls instead: startWechatLogin gets an auth code, requestWechatToken trades it for an openid
 * and access token, fetchWechatUserInfo loads the profile, and registerWechatUser registers with
 * the openid, falling back to loginWithAccount on code 1. Every request is bound through
 * RxLife.asOnMain, so its callbacks run on the main thread and are tied to this activity. The
 * loading dialog opened at the start of each chain is dismissed by whichever callback ends that
 * chain.
 */
package com.bramerel.synthesis.diy.loginAndVip.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bramerel.synthesis.diy.R;
import com.bramerel.synthesis.diy.account.HashUtils;
import com.bramerel.synthesis.diy.account.UserSession;
import com.bramerel.synthesis.diy.account.WeChatAuth;
import com.bramerel.synthesis.diy.activity.PrivacyActivity;
import com.bramerel.synthesis.diy.base2.BaseActivity;
import com.bramerel.synthesis.diy.loginAndVip.model.ApiModel;
import com.bramerel.synthesis.diy.loginAndVip.model.User;
import com.bramerel.synthesis.diy.loginAndVip.wechatpay.WechatLoginModel;
import com.bramerel.synthesis.diy.loginAndVip.wechatpay.WechatUserInfo;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.RxLife;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

import io.reactivex.rxjava3.functions.Consumer;
import kotlin.Pair;
import kotlin.TuplesKt;

import org.jetbrains.anko.internals.AnkoInternals;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

/**
 * Screen state is the isBuy flag and a view lookup cache; every field and button handler is
 * reached from init or onItemBtnClick.
 */
public final class RegisterActivity extends BaseActivity {
    /**
     * Single instance that the static start method forwards to.
     */
    public static final Companion Companion = new Companion();
    /**
     * Set from the "isBuy" extra in init; read by every success handler and passed on to
     * LoginActivity.
     */
    private boolean buyRequested;
    /**
     * Raw map from view id to View, created lazily by findViewCached.
     */
    private HashMap viewCache;

    /**
     * Checks run in a fixed order and the first failure wins, so later fields are not read. For
     * example, a 5-character account stops at the length check and the password is never examined.
     * Only when every check passes and the agree box is selected does it call registerAccount;
     * otherwise one info tip is shown at agreeLayout.
     */
    private final void checkRegisterForm() {
        LinearLayout linearLayout;
        String message;
        String account = ((EditText) findViewCached(R.id.et_account)).getText().toString();
        if (account.length() == 0) {
            linearLayout = (LinearLayout) findViewCached(R.id.agreeLayout);
            message = "请输入账号";
        } else if (account.length() < 6) {
            linearLayout = (LinearLayout) findViewCached(R.id.agreeLayout);
            message = "账号的长度不能少于6个字符";
        } else {
            String password = ((EditText) findViewCached(R.id.et_password)).getText().toString();
            if (password.length() == 0) {
                linearLayout = (LinearLayout) findViewCached(R.id.agreeLayout);
                message = "请输入密码";
            } else if (password.length() < 6) {
                linearLayout = (LinearLayout) findViewCached(R.id.agreeLayout);
                message = "密码的长度不能少于6个字符";
            } else {
                // Exact string comparison against the confirmation field.
                if (!password.equals(((EditText) findViewCached(R.id.et_password1)).getText().toString())) {
                    linearLayout = (LinearLayout) findViewCached(R.id.agreeLayout);
                    message = "密码不一致";
                } else {
                    // The selected state is toggled in onItemBtnClick when agreeLayout is tapped.
                    if (findViewCached(R.id.agree).isSelected()) {
                        registerAccount(account, password);
                        return;
                    } else {
                        linearLayout = (LinearLayout) findViewCached(R.id.agreeLayout);
                        message = "请阅读并勾选用户协议";
                    }
                }
            }
        }
        showInfoTip(linearLayout, message);
    }

    /**
     * Second step of the WeChat chain. The loading dialog opened in requestWechatToken is still
     * up; it is dismissed here on failure and otherwise left for registerWechatUser to close.
     */
    private final void fetchWechatUserInfo(String openid, String access_token) {
        String url = String.format("https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s&lang=zh_CN", access_token, openid);
        RxHttp.get(url).asClass(WechatUserInfo.class).to(RxLife.asOnMain(this)).subscribe(new Consumer<WechatUserInfo>() {
            @Override
            public final void accept(WechatUserInfo wechatUserInfo) {
                // A null errcode and an empty one both count as success.
                if (wechatUserInfo.errcode != null && wechatUserInfo.errcode.length() != 0) {
                    Toast.makeText(RegisterActivity.this, "登录失败，请重试", Toast.LENGTH_SHORT).show();
                    RegisterActivity.this.dismissLoadingDialog();
                } else {
                    RegisterActivity.this.registerWechatUser(wechatUserInfo);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable throwable) {
                RegisterActivity.this.dismissLoadingDialog();
                Toast.makeText(RegisterActivity.this, "登录失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Hashes the password with HashUtils.hash and posts it to api/dologin. It opens no loading
     * dialog of its own, but dismisses it in every callback, which closes the one still open from
     * the WeChat chain.
     */
    private final void loginWithAccount(String account, String password) {
        final String encodedPassword = HashUtils.hash(password);
        RxHttpFormParam params = RxHttp.postForm("api/dologin");
        params.add("appid", "YOUR_API_APP_ID");
        params.add("username", account);
        params.add("pwd", encodedPassword);
        params.asClass(ApiModel.class).to(RxLife.asOnMain(this)).subscribe(new Consumer<ApiModel>() {
            @Override
            public final void accept(ApiModel apiModel) {
                LinearLayout linearLayout;
                String message;
                RegisterActivity.this.dismissLoadingDialog();
                if (apiModel.getCode() == 200) {
                    Toast.makeText(RegisterActivity.this, "登录成功", Toast.LENGTH_LONG).show();
                    User user = apiModel.getObj();
                    // The hashed value, not the raw password, is stored on the user before saving.
                    user.setPassword(encodedPassword);
                    UserSession.getInstance().saveUser(user);
                    // The VIP screen is started before finish, so the user lands there instead of
                    // on the previous screen.
                    if (RegisterActivity.this.buyRequested && user.getIsVip() == 0) {
                        AnkoInternals.internalStartActivity(RegisterActivity.this, VipCenterActivity.class, new Pair[0]);
                    }
                    RegisterActivity.this.finish();
                    return;
                }
                // A non-empty server message is shown as is; otherwise a generic network error is
                // shown.
                if (TextUtils.isEmpty(apiModel.getMsg())) {
                    linearLayout = (LinearLayout) findViewCached(R.id.agreeLayout);
                    message = "网络异常，请重试！";
                } else {
                    linearLayout = (LinearLayout) findViewCached(R.id.agreeLayout);
                    message = apiModel.getMsg();
                }
                RegisterActivity.this.showErrorTip(linearLayout, message);
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable throwable) {
                RegisterActivity.this.dismissLoadingDialog();
                RegisterActivity.this.showErrorTip((LinearLayout) RegisterActivity.this.findViewCached(R.id.agreeLayout), "登录失败");
            }
        });
    }

    /**
     * Account sign-up: opens the loading dialog, hashes the password and posts loginType "1",
     * while the WeChat path posts "2". Every callback dismisses the dialog before it does anything
     * else.
     */
    private final void registerAccount(String account, String password) {
        showLoadingDialog("请稍后...");
        final String encodedPassword = HashUtils.hash(password);
        RxHttpFormParam params = RxHttp.postForm("api/doRegister");
        params.add("appid", "YOUR_API_APP_ID");
        params.add("username", account);
        params.add("pwd", encodedPassword);
        params.add("loginType", "1");
        params.asClass(ApiModel.class).to(RxLife.asOnMain(this)).subscribe(new Consumer<ApiModel>() {
            @Override
            public final void accept(ApiModel apiModel) {
                LinearLayout linearLayout;
                String message;
                RegisterActivity.this.dismissLoadingDialog();
                if (apiModel.getCode() == 200) {
                    Toast.makeText(RegisterActivity.this, "注册成功", Toast.LENGTH_LONG).show();
                    User user = apiModel.getObj();
                    user.setPassword(encodedPassword);
                    UserSession.getInstance().saveUser(user);
                    if (RegisterActivity.this.buyRequested && user.getIsVip() == 0) {
                        AnkoInternals.internalStartActivity(RegisterActivity.this, VipCenterActivity.class, new Pair[0]);
                    }
                    RegisterActivity.this.finish();
                    return;
                }
                // Code 1 is shown as an "account already exists" message instead of the server
                // text.
                if (apiModel.getCode() == 1) {
                    linearLayout = (LinearLayout) findViewCached(R.id.agreeLayout);
                    message = "账号已存在";
                } else if (TextUtils.isEmpty(apiModel.getMsg())) {
                    linearLayout = (LinearLayout) findViewCached(R.id.agreeLayout);
                    message = "网络异常，请重试！";
                } else {
                    // Shows the server message directly; the early return has the same effect as
                    // falling through with it.
                    RegisterActivity.this.showErrorTip((LinearLayout) findViewCached(R.id.agreeLayout), apiModel.getMsg());
                    return;
                }
                RegisterActivity.this.showErrorTip(linearLayout, message);
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable throwable) {
                RegisterActivity.this.dismissLoadingDialog();
                RegisterActivity.this.showErrorTip((LinearLayout) RegisterActivity.this.findViewCached(R.id.agreeLayout), "网络异常，请重试！");
            }
        });
    }

    /**
     * Final step of the WeChat chain: registers the openid as username, with the nickname, under
     * loginType "2".
     */
    private final void registerWechatUser(final WechatUserInfo userInfo) {
        // The openid doubles as the password. loginWithAccount hashes its password argument again,
        // so the fallback login below sends the same pwd value, hash(openid), that registration
        // sent here.
        final String encodedPassword = HashUtils.hash(userInfo.openid);
        RxHttpFormParam params = RxHttp.postForm("api/doRegister");
        params.add("appid", "YOUR_API_APP_ID");
        params.add("username", userInfo.openid);
        params.add("pwd", encodedPassword);
        params.add("loginType", "2");
        params.add("nickName", userInfo.nickname);
        params.asClass(ApiModel.class).to(RxLife.asOnMain(this)).subscribe(new Consumer<ApiModel>() {
            @Override
            public final void accept(ApiModel apiModel) {
                // The dialog is dismissed only in branches that end the chain; the code 1 branch
                // leaves it open for loginWithAccount.
                if (apiModel.getCode() == 200) {
                    RegisterActivity.this.dismissLoadingDialog();
                    Toast.makeText(RegisterActivity.this, "登录成功", Toast.LENGTH_LONG).show();
                    User user = apiModel.getObj();
                    user.setPassword(encodedPassword);
                    UserSession.getInstance().saveUser(user);
                    if (RegisterActivity.this.buyRequested && user.getIsVip() == 0) {
                        AnkoInternals.internalStartActivity(RegisterActivity.this, VipCenterActivity.class, new Pair[0]);
                    }
                    RegisterActivity.this.finish();
                    return;
                }
                // Any code other than 200 and 1 ends the chain with an error tip.
                if (apiModel.getCode() != 1) {
                    RegisterActivity.this.dismissLoadingDialog();
                    if (TextUtils.isEmpty(apiModel.getMsg())) {
                        RegisterActivity.this.showErrorTip((LinearLayout) findViewCached(R.id.agreeLayout), "网络异常，请重试！");
                        return;
                    } else {
                        RegisterActivity.this.showErrorTip((LinearLayout) findViewCached(R.id.agreeLayout), apiModel.getMsg());
                        return;
                    }
                }
                // The account already exists, so log in with the same credentials instead
                RegisterActivity.this.loginWithAccount(userInfo.openid, userInfo.openid);
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable throwable) {
                RegisterActivity.this.dismissLoadingDialog();
                RegisterActivity.this.showErrorTip((LinearLayout) RegisterActivity.this.findViewCached(R.id.agreeLayout), "网络异常，请重试！");
            }
        });
    }

    /**
     * First network step after WeChat returns an auth code. It opens the loading dialog and
     * exchanges the code, together with the app id and secret, for an openid and access token. The
     * success handler does not inspect the response for an error field; it passes both values
     * straight to fetchWechatUserInfo, which checks errcode on the profile response.
     */
    private final void requestWechatToken(String code) {
        showLoadingDialog("正在登录...");
        String url = String.format("https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code", "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET", code);
        RxHttp.get(url).asClass(WechatLoginModel.class).to(RxLife.asOnMain(this)).subscribe(new Consumer<WechatLoginModel>() {
            @Override
            public final void accept(WechatLoginModel wechatLoginModel) {
                RegisterActivity.this.fetchWechatUserInfo(wechatLoginModel.openid, wechatLoginModel.access_token);
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable throwable) {
                RegisterActivity.this.dismissLoadingDialog();
                Toast.makeText(RegisterActivity.this, "登录失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Static entry point that forwards to Companion.start.
     */
    public static final void start(Context context, boolean isBuy) {
        Companion.start(context, isBuy);
    }

    /**
     * Requires the agreement box like the form path does. WeChatAuth is initialised with the app
     * id before getInstance on every attempt. onError and onCancel only show a toast, because no
     * loading dialog has been opened yet.
     */
    private final void startWechatLogin() {
        if (!findViewCached(R.id.agree).isSelected()) {
            showInfoTip((LinearLayout) findViewCached(R.id.agreeLayout), "请阅读并勾选用户协议");
            return;
        }
        WeChatAuth.init(this, "YOUR_WECHAT_APP_ID");
        WeChatAuth authHelper = WeChatAuth.getInstance();
        authHelper.login(new WeChatAuth.AuthCallback() {
            @Override
            public void onError() {
                Toast.makeText(RegisterActivity.this, "登录失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancel() {
                Toast.makeText(RegisterActivity.this, "用户取消", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(String code) {
                RegisterActivity.this.requestWechatToken(code);
            }
        });
    }

    /**
     * Looks up a view once and reuses it. A null result is stored too, but because a null from get
     * is treated as a miss, ids that are not found are looked up again on each call.
     */
    public View findViewCached(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View foundView = findViewById(i);
        this.viewCache.put(Integer.valueOf(i), foundView);
        return foundView;
    }

    /**
     * Layout that BaseActivity inflates for this screen.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.login_activity_register;
    }

    /**
     * Builds the top bar: a back button that finishes, a "password login" text button and a
     * transparent background. It then registers the app with the WeChat API and reads the isBuy
     * extra.
     */
    @Override
    protected void init() {
        ((QMUITopBarLayout) findViewCached(R.id.topBar)).addLeftImageButton(R.mipmap.login_back, R.id.top_bar_left_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                RegisterActivity.this.finish();
            }
        });
        Button passwordLoginButton = ((QMUITopBarLayout) findViewCached(R.id.topBar)).addRightTextButton("密码登录", R.id.top_bar_right_text);
        passwordLoginButton.setTextColor(Color.parseColor("#212832"));
        passwordLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // buyRequested is read at click time, after init has set it.
                LoginActivity.launcher.launch(RegisterActivity.this, RegisterActivity.this.buyRequested);
            }
        });
        ((QMUITopBarLayout) findViewCached(R.id.topBar)).setBackgroundAlpha(0);
        // Registers the app id with the WeChat SDK, so the auth request started in
        // startWechatLogin can reach the WeChat app.
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false).registerApp("YOUR_WECHAT_APP_ID");
        // Defaults to false when the extra is absent.
        this.buyRequested = getIntent().getBooleanExtra("isBuy", false);
    }

    /**
     * Click dispatcher that matches v by identity against cached views. The two password-eye
     * branches fall through to the cursor reset at the end; every other branch returns early, and
     * views that match nothing are ignored.
     */
    public final void onItemBtnClick(View v) {
        EditText editText;
        if (v == findViewCached(R.id.passwordOp)) {
            QMUIAlphaImageButton passwordButton = (QMUIAlphaImageButton) findViewCached(R.id.passwordOp);
            // Selected means the text is visible: HideReturnsTransformationMethod shows plain
            // text, and PasswordTransformationMethod masks it.
            passwordButton.setSelected(!passwordButton.isSelected());
            if (passwordButton.isSelected()) {
                passwordButton.setImageResource(R.mipmap.login_password_show);
                ((EditText) findViewCached(R.id.et_password)).setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                passwordButton.setImageResource(R.mipmap.login_password_hide);
                ((EditText) findViewCached(R.id.et_password)).setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            editText = (EditText) findViewCached(R.id.et_password);
        } else {
            if (v == findViewCached(R.id.password1Op)) {
                QMUIAlphaImageButton confirmButton = (QMUIAlphaImageButton) findViewCached(R.id.password1Op);
                // Same toggle as above, applied to the confirmation field.
                confirmButton.setSelected(!confirmButton.isSelected());
                if (confirmButton.isSelected()) {
                    confirmButton.setImageResource(R.mipmap.login_password_show);
                    ((EditText) findViewCached(R.id.et_password1)).setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    confirmButton.setImageResource(R.mipmap.login_password_hide);
                    ((EditText) findViewCached(R.id.et_password1)).setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                editText = (EditText) findViewCached(R.id.et_password1);
            } else if (v == findViewCached(R.id.registerBtn)) {
                checkRegisterForm();
                return;
            } else if (v == findViewCached(R.id.wechatLoginBtn)) {
                startWechatLogin();
                return;
            } else if (v == findViewCached(R.id.agreeLayout)) {
                // The checkbox's selected state is the flag read by checkRegisterForm and
                // startWechatLogin; the icon follows it.
                ImageView agree = (ImageView) findViewCached(R.id.agree);
                agree.setSelected(!agree.isSelected());
                agree.setImageResource(agree.isSelected() ? R.mipmap.login_checkbox_sel : R.mipmap.login_checkbox_nor);
                return;
            } else if (v == findViewCached(R.id.agreementLink)) {
                // The agreement link passes 1 and the privacy link below passes 0.
                PrivacyActivity.start(this, 1);
                return;
            } else if (v != findViewCached(R.id.privacyLink)) {
                return;
            } else {
                PrivacyActivity.start(this, 0);
                return;
            }
        }
        // Keep the cursor at the end after toggling password visibility
        editText.setSelection(editText.length());
    }

    /**
     * The private constructor leaves the static Companion field as the only instance.
     */
    public static final class Companion {
        private Companion() {
        }

        public final void start(Context context, boolean isBuy) {
            // A null context is ignored silently. isBuy travels as the "isBuy" extra that init
            // reads back.
            if (context != null) {
                AnkoInternals.internalStartActivity(context, RegisterActivity.class, new Pair[]{TuplesKt.to("isBuy", Boolean.valueOf(isBuy))});
            }
        }
    }
}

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
import com.bramerel.synthesis.diy.ViewIds;
import com.bramerel.synthesis.diy.activity.PrivacyActivity;
import com.bramerel.synthesis.diy.base.BaseActivity;
import com.bramerel.synthesis.diy.util.PasswordEncoder;
import com.bramerel.synthesis.diy.util.UserManager;
import com.bramerel.synthesis.diy.util.WechatAuthHelper;
import com.bramerel.synthesis.diy.loginAndVip.model.ApiModel;
import com.bramerel.synthesis.diy.loginAndVip.model.User;
import com.bramerel.synthesis.diy.loginAndVip.model.UserEvent;
import com.bramerel.synthesis.diy.loginAndVip.wechatpay.WechatLoginModel;
import com.bramerel.synthesis.diy.loginAndVip.wechatpay.WechatUserInfo;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.f_2;
import com.rxjava.rxlife.h_2;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Arrays;
import java.util.HashMap;

import k.f.i.r;
import k.f.i.t;
import kotlin.Pair;
import kotlin.TuplesKt;

public final class RegisterActivity extends BaseActivity {
    public static final Companion Companion = new Companion();
    private boolean buyRequested;
    private HashMap viewCache;

    private final void checkRegisterForm() {
        LinearLayout linearLayout;
        String message;
        EditText editText = (EditText) findViewCached(ViewIds.et_account);
        String account = editText.getText().toString();
        if (account.length() == 0) {
            linearLayout = (LinearLayout) findViewCached(ViewIds.agreeLayout);
            message = "请输入账号";
        } else if (account.length() < 6) {
            linearLayout = (LinearLayout) findViewCached(ViewIds.agreeLayout);
            message = "账号的长度不能少于6个字符";
        } else {
            EditText editText2 = (EditText) findViewCached(ViewIds.et_password);
            String password = editText2.getText().toString();
            if (password.length() == 0) {
                linearLayout = (LinearLayout) findViewCached(ViewIds.agreeLayout);
                message = "请输入密码";
            } else if (password.length() < 6) {
                linearLayout = (LinearLayout) findViewCached(ViewIds.agreeLayout);
                message = "密码的长度不能少于6个字符";
            } else {
                EditText editText3 = (EditText) findViewCached(ViewIds.et_password1);
                if (!password.equals(editText3.getText().toString())) {
                    linearLayout = (LinearLayout) findViewCached(ViewIds.agreeLayout);
                    message = "密码不一致";
                } else {
                    ImageView imageView = (ImageView) findViewCached(ViewIds.agree);
                    if (imageView.isSelected()) {
                        registerAccount(account, password);
                        return;
                    } else {
                        linearLayout = (LinearLayout) findViewCached(ViewIds.agreeLayout);
                        message = "请阅读并勾选用户协议";
                    }
                }
            }
        }
        showWarningTip(linearLayout, message);
    }

    private final void fetchWechatUserInfo(String openid, String access_token) {
        String str = "https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s&lang=zh_CN";
        String url = String.format(str, Arrays.copyOf(new Object[]{access_token, openid}, 2));
        ((f_2) r.k(url).b(WechatUserInfo.class).g(h_2.c(this))).a(new g.a.a.e.c<WechatUserInfo>() {
            @Override
            public final void a(WechatUserInfo wechatUserInfo) {
                if (wechatUserInfo.errcode != null && wechatUserInfo.errcode.length() != 0) {
                    Toast.makeText(RegisterActivity.this, "登录失败，请重试", 0).show();
                    RegisterActivity.this.hideLoading();
                } else {
                    RegisterActivity.this.registerWechatUser(wechatUserInfo);
                }
            }
        }, new g.a.a.e.c<Throwable>() {
            @Override
            public final void a(Throwable throwable) {
                RegisterActivity.this.hideLoading();
                Toast.makeText(RegisterActivity.this, "登录失败，请重试", 0).show();
            }
        });
    }

    private final void loginWithAccount(String account, String password) {
        final String encodedPassword = PasswordEncoder.encode(password);
        t params = r.p("api/dologin");
        params.s("appid", "YOUR_API_APP_ID");
        params.s("username", account);
        params.s("pwd", encodedPassword);
        ((f_2) params.b(ApiModel.class).g(h_2.c(this))).a(new g.a.a.e.c<ApiModel>() {
            @Override
            public final void a(ApiModel apiModel) {
                RegisterActivity registerActivity;
                LinearLayout linearLayout;
                String message;
                RegisterActivity.this.hideLoading();
                if (apiModel.getCode() == 200) {
                    Toast.makeText(RegisterActivity.this, "登录成功", 1).show();
                    User user = apiModel.getObj();
                    user.setPassword(encodedPassword);
                    UserManager.getInstance().saveUser(user);
                    org.greenrobot.eventbus.c.c().l(new UserEvent());
                    if (RegisterActivity.this.buyRequested && user.getIsVip() == 0) {
                        org.jetbrains.anko.d.a.c(RegisterActivity.this, VipActivity.class, new Pair[0]);
                    }
                    RegisterActivity.this.finish();
                    return;
                }
                if (TextUtils.isEmpty(apiModel.getMsg())) {
                    registerActivity = RegisterActivity.this;
                    linearLayout = (LinearLayout) registerActivity.findViewCached(ViewIds.agreeLayout);
                    message = "网络异常，请重试！";
                } else {
                    registerActivity = RegisterActivity.this;
                    linearLayout = (LinearLayout) registerActivity.findViewCached(ViewIds.agreeLayout);
                    message = apiModel.getMsg();
                }
                registerActivity.showFailureTip(linearLayout, message);
            }
        }, new g.a.a.e.c<Throwable>() {
            @Override
            public final void a(Throwable throwable) {
                RegisterActivity.this.hideLoading();
                RegisterActivity.this.showFailureTip((LinearLayout) RegisterActivity.this.findViewCached(ViewIds.agreeLayout), "登录失败");
            }
        });
    }

    private final void registerAccount(String account, String password) {
        showLoading("请稍后...");
        final String encodedPassword = PasswordEncoder.encode(password);
        t params = r.p("api/doRegister");
        params.s("appid", "YOUR_API_APP_ID");
        params.s("username", account);
        params.s("pwd", encodedPassword);
        params.s("loginType", "1");
        ((f_2) params.b(ApiModel.class).g(h_2.c(this))).a(new g.a.a.e.c<ApiModel>() {
            @Override
            public final void a(ApiModel apiModel) {
                RegisterActivity registerActivity;
                LinearLayout linearLayout;
                String message;
                RegisterActivity.this.hideLoading();
                if (apiModel.getCode() == 200) {
                    Toast.makeText(RegisterActivity.this, "注册成功", 1).show();
                    User user = apiModel.getObj();
                    user.setPassword(encodedPassword);
                    UserManager.getInstance().saveUser(user);
                    org.greenrobot.eventbus.c.c().l(new UserEvent());
                    if (RegisterActivity.this.buyRequested && user.getIsVip() == 0) {
                        org.jetbrains.anko.d.a.c(RegisterActivity.this, VipActivity.class, new Pair[0]);
                    }
                    RegisterActivity.this.finish();
                    return;
                }
                if (apiModel.getCode() == 1) {
                    registerActivity = RegisterActivity.this;
                    linearLayout = (LinearLayout) registerActivity.findViewCached(ViewIds.agreeLayout);
                    message = "账号已存在";
                } else if (TextUtils.isEmpty(apiModel.getMsg())) {
                    registerActivity = RegisterActivity.this;
                    linearLayout = (LinearLayout) registerActivity.findViewCached(ViewIds.agreeLayout);
                    message = "网络异常，请重试！";
                } else {
                    RegisterActivity registerActivity2 = RegisterActivity.this;
                    registerActivity2.showFailureTip((LinearLayout) registerActivity2.findViewCached(ViewIds.agreeLayout), apiModel.getMsg());
                    return;
                }
                registerActivity.showFailureTip(linearLayout, message);
            }
        }, new g.a.a.e.c<Throwable>() {
            @Override
            public final void a(Throwable throwable) {
                RegisterActivity.this.hideLoading();
                RegisterActivity.this.showFailureTip((LinearLayout) RegisterActivity.this.findViewCached(ViewIds.agreeLayout), "网络异常，请重试！");
            }
        });
    }

    private final void registerWechatUser(final WechatUserInfo userInfo) {
        final String encodedPassword = PasswordEncoder.encode(userInfo.openid);
        t params = r.p("api/doRegister");
        params.s("appid", "YOUR_API_APP_ID");
        params.s("username", userInfo.openid);
        params.s("pwd", encodedPassword);
        params.s("loginType", "2");
        params.s("nickName", userInfo.nickname);
        ((f_2) params.b(ApiModel.class).g(h_2.c(this))).a(new g.a.a.e.c<ApiModel>() {
            @Override
            public final void a(ApiModel apiModel) {
                if (apiModel.getCode() == 200) {
                    RegisterActivity.this.hideLoading();
                    Toast.makeText(RegisterActivity.this, "登录成功", 1).show();
                    User user = apiModel.getObj();
                    user.setPassword(encodedPassword);
                    UserManager.getInstance().saveUser(user);
                    org.greenrobot.eventbus.c.c().l(new UserEvent());
                    if (RegisterActivity.this.buyRequested && user.getIsVip() == 0) {
                        org.jetbrains.anko.d.a.c(RegisterActivity.this, VipActivity.class, new Pair[0]);
                    }
                    RegisterActivity.this.finish();
                    return;
                }
                if (apiModel.getCode() != 1) {
                    RegisterActivity.this.hideLoading();
                    if (TextUtils.isEmpty(apiModel.getMsg())) {
                        RegisterActivity registerActivity = RegisterActivity.this;
                        registerActivity.showFailureTip((LinearLayout) registerActivity.findViewCached(ViewIds.agreeLayout), "网络异常，请重试！");
                        return;
                    } else {
                        RegisterActivity registerActivity2 = RegisterActivity.this;
                        registerActivity2.showFailureTip((LinearLayout) registerActivity2.findViewCached(ViewIds.agreeLayout), apiModel.getMsg());
                        return;
                    }
                }
                // The account already exists, so log in with the same credentials instead
                RegisterActivity registerActivity3 = RegisterActivity.this;
                String str = userInfo.openid;
                String str2 = userInfo.openid;
                registerActivity3.loginWithAccount(str, str2);
            }
        }, new g.a.a.e.c<Throwable>() {
            @Override
            public final void a(Throwable throwable) {
                RegisterActivity.this.hideLoading();
                RegisterActivity.this.showFailureTip((LinearLayout) RegisterActivity.this.findViewCached(ViewIds.agreeLayout), "网络异常，请重试！");
            }
        });
    }

    private final void requestWechatToken(String code) {
        showLoading("正在登录...");
        String str = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code";
        String url = String.format(str, Arrays.copyOf(new Object[]{"YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET", code}, 3));
        ((f_2) r.k(url).b(WechatLoginModel.class).g(h_2.c(this))).a(new g.a.a.e.c<WechatLoginModel>() {
            @Override
            public final void a(WechatLoginModel wechatLoginModel) {
                RegisterActivity.this.fetchWechatUserInfo(wechatLoginModel.openid, wechatLoginModel.access_token);
            }
        }, new g.a.a.e.c<Throwable>() {
            @Override
            public final void a(Throwable throwable) {
                RegisterActivity.this.hideLoading();
                Toast.makeText(RegisterActivity.this, "登录失败，请重试", 0).show();
            }
        });
    }

    public static final void start(Context context, boolean isBuy) {
        Companion.start(context, isBuy);
    }

    private final void startWechatLogin() {
        ImageView imageView = (ImageView) findViewCached(ViewIds.agree);
        if (!imageView.isSelected()) {
            showWarningTip((LinearLayout) findViewCached(ViewIds.agreeLayout), "请阅读并勾选用户协议");
            return;
        }
        WechatAuthHelper.init(this, "YOUR_WECHAT_APP_ID");
        WechatAuthHelper authHelper = WechatAuthHelper.getInstance();
        authHelper.authorize(new WechatAuthHelper.AuthListener() {
            @Override
            public void onFailure() {
                Toast.makeText(RegisterActivity.this, "登录失败", 1).show();
            }

            @Override
            public void onCancel() {
                Toast.makeText(RegisterActivity.this, "用户取消", 1).show();
            }

            @Override
            public void onSuccess(String code) {
                RegisterActivity.this.requestWechatToken(code);
            }
        });
    }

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

    @Override
    protected int getLayoutId() {
        return R.layout.login_activity_register;
    }

    @Override
    protected void initTopBar() {
        ((QMUITopBarLayout) findViewCached(ViewIds.topBar)).addLeftImageButton(R.mipmap.login_back, R.id.top_bar_left_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                RegisterActivity.this.finish();
            }
        });
        Button passwordLoginButton = ((QMUITopBarLayout) findViewCached(ViewIds.topBar)).addRightTextButton("密码登录", R.id.top_bar_right_text);
        passwordLoginButton.setTextColor(Color.parseColor("#212832"));
        passwordLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                LoginActivity.launcher.start(RegisterActivity.this, RegisterActivity.this.buyRequested);
            }
        });
        ((QMUITopBarLayout) findViewCached(ViewIds.topBar)).g(0);
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false).registerApp("YOUR_WECHAT_APP_ID");
        this.buyRequested = getIntent().getBooleanExtra("isBuy", false);
    }

    @Override
    protected boolean isTopBarVisible() {
        return true;
    }

    public final void onItemBtnClick(View v) {
        EditText editText;
        int i = ViewIds.passwordOp;
        if (v == (QMUIAlphaImageButton) findViewCached(i)) {
            QMUIAlphaImageButton passwordButton = (QMUIAlphaImageButton) findViewCached(i);
            QMUIAlphaImageButton passwordButton2 = (QMUIAlphaImageButton) findViewCached(i);
            passwordButton.setSelected(!passwordButton2.isSelected());
            QMUIAlphaImageButton passwordButton3 = (QMUIAlphaImageButton) findViewCached(i);
            if (passwordButton3.isSelected()) {
                ((QMUIAlphaImageButton) findViewCached(i)).setImageResource(R.mipmap.login_password_show);
                EditText editText2 = (EditText) findViewCached(ViewIds.et_password);
                editText2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                ((QMUIAlphaImageButton) findViewCached(i)).setImageResource(R.mipmap.login_password_hide);
                EditText editText3 = (EditText) findViewCached(ViewIds.et_password);
                editText3.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            editText = (EditText) findViewCached(ViewIds.et_password);
        } else {
            int i2 = ViewIds.password1Op;
            if (v == (QMUIAlphaImageButton) findViewCached(i2)) {
                QMUIAlphaImageButton confirmButton = (QMUIAlphaImageButton) findViewCached(i2);
                QMUIAlphaImageButton confirmButton2 = (QMUIAlphaImageButton) findViewCached(i2);
                confirmButton.setSelected(!confirmButton2.isSelected());
                QMUIAlphaImageButton confirmButton3 = (QMUIAlphaImageButton) findViewCached(i2);
                if (confirmButton3.isSelected()) {
                    ((QMUIAlphaImageButton) findViewCached(i2)).setImageResource(R.mipmap.login_password_show);
                    EditText editText4 = (EditText) findViewCached(ViewIds.et_password1);
                    editText4.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    ((QMUIAlphaImageButton) findViewCached(i2)).setImageResource(R.mipmap.login_password_hide);
                    EditText editText5 = (EditText) findViewCached(ViewIds.et_password1);
                    editText5.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                editText = (EditText) findViewCached(ViewIds.et_password1);
            } else if (v == (QMUIAlphaImageButton) findViewCached(ViewIds.registerBtn)) {
                checkRegisterForm();
                return;
            } else if (v == (QMUIAlphaImageButton) findViewCached(ViewIds.wechatLoginBtn)) {
                startWechatLogin();
                return;
            } else if (v == (LinearLayout) findViewCached(ViewIds.agreeLayout)) {
                ImageView imageView = (ImageView) findViewCached(ViewIds.agree);
                ImageView imageView2 = (ImageView) findViewCached(ViewIds.agree);
                imageView.setSelected(true ^ imageView2.isSelected());
                int i3 = ViewIds.agree;
                ImageView imageView3 = (ImageView) findViewCached(i3);
                boolean selected = imageView3.isSelected();
                ((ImageView) findViewCached(i3)).setImageResource(selected ? R.mipmap.login_checkbox_sel : R.mipmap.login_checkbox_nor);
                return;
            } else if (v == (TextView) findViewCached(ViewIds.agreementLink)) {
                PrivacyActivity.PrivacyLauncher.start(this, 0);
                return;
            } else if (!(v == (TextView) findViewCached(ViewIds.privacyLink))) {
                return;
            } else {
                PrivacyActivity.PrivacyLauncher.start(this, 1);
                return;
            }
        }
        // Keep the cursor at the end after toggling password visibility
        editText.setSelection(editText.length());
    }

    public static final class Companion {
        private Companion() {
        }

        public final void start(Context context, boolean isBuy) {
            if (context != null) {
                org.jetbrains.anko.d.a.c(context, RegisterActivity.class, new Pair[]{TuplesKt.to("isBuy", Boolean.valueOf(isBuy))});
            }
        }
    }
}

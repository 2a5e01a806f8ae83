/*
 * A single shared object that sets up the customer-service chat SDK and gives it the signed-in
 * user's identity. The holder class creates the instance on the first getInstance call, and the
 * constructor then sets the SDK's request base and its Glide image loader. initChat sends app,
 * device and user details as extra parameters and then starts the chat. getUnreadCount asks the
 * service for unread messages for the same identity.
 */
package com.bramerel.synthesis.diy.support;

import android.os.Build;

import com.m7.imkfsdk.KfStartHelper;
import com.moor.imkf.IMChatManager;
import com.moor.imkf.requesturl.RequestUrl;
import com.bramerel.synthesis.diy.App;
import com.bramerel.synthesis.diy.R;
import com.bramerel.synthesis.diy.account.UserSession;
import com.bramerel.synthesis.diy.loginAndVip.model.User;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerServiceHelper {
    private KfStartHelper kfStartHelper;

    /**
     * The JVM initialises this holder only on first access, and does so exactly once, so the
     * instance is created lazily without explicit locking.
     */
    private static class SingletonHolder {
        private static final CustomerServiceHelper INSTANCE = new CustomerServiceHelper();
    }

    public static CustomerServiceHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private CustomerServiceHelper() {
        initKefu();
    }

    private void initKefu() {
        kfStartHelper = KfStartHelper.getInstance();
        RequestUrl.setRequestBasic(RequestUrl.TENCENT_REQUEST);
        kfStartHelper.setImageLoader(new GlideImageLoader());

    }

    /**
     * Maps the login codes "1" to "6" to display labels, and any other code keeps the default
     * label. The code must not be null, because switching on a null String throws
     * NullPointerException.
     */
    private String loginTypeName(String loginType) {
        String loginTypeStr = "未知";
        switch (loginType) {
            case "1":
                loginTypeStr = "账号登录";
                break;
            case "2":
                loginTypeStr = "微信登录";
                break;
            case "3":
                loginTypeStr = "QQ登录";
                break;
            case "4":
                loginTypeStr = "华为账号登录";
                break;
            case "5":
                loginTypeStr = "手机号登录";
                break;
            case "6":
                loginTypeStr = "验证码登录";
                break;
        }
        return loginTypeStr;
    }


    private void setUserParams(User user) {
        JSONObject userParam = new JSONObject();
        try {
            userParam.put("包名", "com.bramerel.synthesis.diy");
            userParam.put("App版本", "v2.7.5");
            userParam.put("App名称", App.getInstance().getString(R.string.app_name));
            userParam.put("公司", App.getInstance().getString(R.string.company));
            userParam.put("渠道", App.getInstance().getString(R.string.channel));
            userParam.put("手机型号", Build.MODEL);
            userParam.put("手机类型", Build.BRAND);
            userParam.put("手机系统版本", Build.VERSION.RELEASE);
            userParam.put("AndroidSDK", Build.VERSION.SDK_INT);
            userParam.put("用户ID", user.getId());
            userParam.put("用户名", user.getUsername());
            userParam.put("用户昵称", user.getNickName());
            userParam.put("会员用户", UserSession.getInstance().isVip() ? "是" : "不是");
            userParam.put("用户登录方式", loginTypeName(user.getLoginType()));
            // If any put above throws JSONException, this call is skipped, so the SDK receives no
            // parameters at all.
            IMChatManager.getInstance().setUserOtherParams("", userParam, false, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void getUnreadCount(IMChatManager.HttpUnReadListen listener) {
        // A logged-out user gets no request and no listener callback, so callers must not wait on
        // one.
        if (!UserSession.getInstance().isLoggedIn()) {
            return;
        }
        User userInfo = UserSession.getInstance().getUser();
        // Account login (code "1") is identified by username and every other login type by
        // nickname; initChat uses the same rule so both calls name the same visitor.
        String userName = "1".equals(userInfo.getLoginType())?userInfo.getUsername() : userInfo.getNickName();
        IMChatManager.getInstance().getMsgUnReadCountFromService("YOUR_KF_ACCESS_ID",
                userName, userInfo.getId(),listener);

    }

    public void initChat() {
        // Unlike getUnreadCount, this does not check isLoggedIn and uses whatever getUser returns
        // directly.
        User userInfo = UserSession.getInstance().getUser();
        // The user parameters are sent before initSdkChat, so they are already set when the chat
        // session starts.
        setUserParams(userInfo);

        String userName =  "1".equals(userInfo.getLoginType())?userInfo.getUsername() : userInfo.getNickName();
        kfStartHelper.initSdkChat("YOUR_KF_ACCESS_ID", userName, userInfo.getId());
    }
}

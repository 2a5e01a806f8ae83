package com.bramerel.synthesis.diy.account;

import android.text.TextUtils;

import com.bramerel.synthesis.diy.App;
import com.bramerel.synthesis.diy.loginAndVip.model.ApiModel;
import com.bramerel.synthesis.diy.loginAndVip.model.User;
import com.bramerel.synthesis.diy.loginAndVip.model.UserEvent;
import com.bramerel.synthesis.diy.util.PrefsHelper;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import rxhttp.wrapper.param.RxHttp;

/**
 * The signed-in user, kept in preferences and read from there on every call. Every change posts a UserEvent.
 */
public final class UserSession {
    public static final UserSession instance = new UserSession();
    private static final String KEY_USER = "user";
    private static final Gson GSON = new Gson();

    private UserSession() {
    }

    public static UserSession getInstance() {
        return instance;
    }

    private static PrefsHelper prefs() {
        // A new helper on each call. Every read goes to the "user_session" preferences, so no copy
        // is held in memory.
        return new PrefsHelper(App.getInstance(), "user_session");
    }

    /** The stored user, or null when nobody is signed in. */
    public User getUser() {
        String json = prefs().getString(KEY_USER, "");
        // logout writes "", so a cleared user and a never-stored one both read as null.
        return TextUtils.isEmpty(json) ? null : GSON.fromJson(json, User.class);
    }

    public boolean isLoggedIn() {
        return getUser() != null;
    }

    public boolean isVip() {
        User user = getUser();
        // Only isVip 1 counts as VIP; any other value does not.
        return user != null && user.getIsVip() == 1;
    }

    public String getUserId() {
        User user = getUser();
        return user == null ? "" : user.getId();
    }

    public String getVipType() {
        User user = getUser();
        return user == null ? "" : user.getVipType();
    }

    public String getOrderNo() {
        User user = getUser();
        return user == null ? "" : user.getOrderNo();
    }

    public int getVipTimes() {
        User user = getUser();
        return user == null ? 0 : user.getVipTimes();
    }

    /**
     * Every save posts a UserEvent, even when nothing changed.
     */
    public void saveUser(User user) {
        prefs().putString(KEY_USER, GSON.toJson(user));
        EventBus.getDefault().post(new UserEvent());
    }

    /** Takes the backend's copy of the signed-in user, keeping the stored password hash. */
    public void updateUser(User user) {
        User current = getUser();
        // A reply for a different id than the stored user is dropped, so it can never overwrite
        // the current user.
        if (current == null || !TextUtils.equals(current.getId(), user.getId())) {
            return;
        }
        // The reply's password value is always replaced by the stored hash.
        user.setPassword(current.getPassword());
        saveUser(user);
    }

    public void clearVip() {
        User user = getUser();
        // When there is nothing to clear, it returns without saving, so no UserEvent is posted.
        if (user == null || user.getIsVip() == 0) {
            return;
        }
        user.setIsVip(0);
        user.setVipType("");
        user.setVipDay("");
        saveUser(user);
    }

    public void logout() {
        // Writes "" rather than removing the key; getUser treats it as signed out.
        prefs().putString(KEY_USER, "");
        EventBus.getDefault().post(new UserEvent());
    }

    /**
     * Fetches the signed-in user from the backend (api/userIsVip) and stores it; code -1 clears the VIP state.
     * A failed fetch leaves the stored user as it is.
     */
    public void loadUser() {
        // Signed out: no request is sent.
        if (!isLoggedIn()) {
            return;
        }
        RxHttp.postForm("api/userIsVip")
                .add("appid", "YOUR_APP_ID")
                .add("userId", getUserId())
                .asClass(ApiModel.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    if (model.getCode() == 200 && model.getObj() != null) {
                        updateUser(model.getObj());
                    } else if (model.getCode() == -1) {
                        clearVip();
                    }
                }, error -> {
                });
    }

    /** Re-reads the stored user (a no-op, since nothing is held in memory); with fetch, also loads it from the backend. */
    public void reloadUser(boolean fetch) {
        if (fetch) {
            loadUser();
        }
    }
}

package com.bramerel.synthesis.diy.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.a.a.c.d_2;
import com.bramerel.synthesis.diy.R;
import com.bramerel.synthesis.diy.ViewIds;
import com.bramerel.synthesis.diy.adapter.IconAdapter;
import com.bramerel.synthesis.diy.base.BaseActivity;
import com.bramerel.synthesis.diy.loginAndVip.model.User;
import com.bramerel.synthesis.diy.loginAndVip.model.UserEvent;
import com.bramerel.synthesis.diy.loginAndVip.ui.RegisterActivity;
import com.bramerel.synthesis.diy.loginAndVip.ui.UserActivity;
import com.bramerel.synthesis.diy.loginAndVip.ui.VipActivity;
import com.bramerel.synthesis.diy.manager.UserManager;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import h.i_2;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Profile screen: a title bar, a name that depends on login state, and a menu list. The interface
 * onClick is empty because each view sets its own listener.
 */
public final class MineActivity extends BaseActivity implements View.OnClickListener {

    private HashMap _$_findViewCache;

    /**
     * Opts out of the base class default top bar. The title, white text and back icon are set up
     * in initViews.
     */
    @Override
    protected boolean usesDefaultTopBar() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine;
    }

    @Override
    protected void initViews() {
        ((QMUITopBarLayout)this._$_findCachedViewById(ViewIds.topBar)).v("我的").setTextColor(-1);
        ((QMUITopBarLayout)this._$_findCachedViewById(ViewIds.topBar)).r(R.mipmap.back_write, R.id.qmui_topbar_item_left_back).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                MineActivity.this.finish();
            }
        });
        QMUITopBarLayout topBar = (QMUITopBarLayout)this._$_findCachedViewById(ViewIds.topBar);
        org.jetbrains.anko.c.a(topBar, R.color.color1c);
        this.setupStatusBar();
        this.refreshUserName();
        ((TextView)this._$_findCachedViewById(ViewIds.tv_personal)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                MineActivity.this.openUserOrRegister();
            }
        });
        ((ImageView)this._$_findCachedViewById(ViewIds.iv_vip)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                MineActivity.this.openVipOrRegister();
            }
        });
        // The icon order defines the positions handled below. The two PrivacyActivity entries
        // differ only in the 0 or 1 argument.
        IconAdapter iconAdapter = new IconAdapter(h.r.j_2.c(new Integer[]{R.mipmap.login_mine_personal, R.mipmap.icon_set_feedback, R.mipmap.icon_set_about_us, R.mipmap.icon_set_privacy_policy, R.mipmap.icon_set_user_agreement}));
        iconAdapter.M(new d_2() {
            public final void c(com.chad.library.a.a.a<?, ?> adapter, View view, int position) {
                // 0 opens the user or register screen, 1 feedback, 2 about us, and 3 and 4 open
                // PrivacyActivity with 0 and 1.
                switch(position) {
                    case 0:
                        MineActivity.this.openUserOrRegister();
                        break;
                    case 1:
                        org.jetbrains.anko.d.a.c(MineActivity.this, FeedbackActivity.class, new i_2[0]);
                        break;
                    case 2:
                        org.jetbrains.anko.d.a.c(MineActivity.this, AboutUsActivity.class, new i_2[0]);
                        break;
                    case 3:
                        PrivacyActivity.Companion.start(MineActivity.this, 0);
                        break;
                    case 4:
                        PrivacyActivity.Companion.start(MineActivity.this, 1);
                }

            }
        });
        RecyclerView recyclerMine = (RecyclerView)this._$_findCachedViewById(ViewIds.recycler_mine);
        recyclerMine.setLayoutManager(new LinearLayoutManager(this));
        recyclerMine = (RecyclerView)this._$_findCachedViewById(ViewIds.recycler_mine);
        recyclerMine.setAdapter(iconAdapter);
    }

    /**
     * Logged-in users go to UserActivity; everyone else goes to registration with false. The VIP
     * variant passes true.
     */
    private final void openUserOrRegister() {
        UserManager instance = UserManager.getInstance();
        if (instance.isLoggedIn()) {
            org.jetbrains.anko.d.a.c(this, UserActivity.class, new i_2[0]);
        } else {
            RegisterActivity.launcher.start(this, false);
        }

    }

    private final void openVipOrRegister() {
        UserManager instance = UserManager.getInstance();
        if (instance.isLoggedIn()) {
            org.jetbrains.anko.d.a.c(this, VipActivity.class, new i_2[0]);
        } else {
            RegisterActivity.launcher.start(this, true);
        }

    }

    /**
     * A loginType of "1" shows the username; any other value, including null, shows the nickname.
     * Logged-out users see the login/register label.
     */
    private final void refreshUserName() {
        UserManager instance = UserManager.getInstance();
        if (instance.isLoggedIn()) {
            instance = UserManager.getInstance();
            User user = instance.getUser();
            TextView personal;
            String name;
            if ("1".equals(user.getLoginType())) {
                personal = (TextView)this._$_findCachedViewById(ViewIds.tv_personal);
                name = user.getUsername();
            } else {
                personal = (TextView)this._$_findCachedViewById(ViewIds.tv_personal);
                name = user.getNickName();
            }

            personal.setText(name);
        } else {
            TextView personal = (TextView)this._$_findCachedViewById(ViewIds.tv_personal);
            personal.setText("登录/注册");
        }

    }

    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View) this._$_findViewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void onClick(View it) {
    }

    /**
     * Delivered on the main thread because it updates a TextView. Any UserEvent refreshes the
     * displayed name.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void doEventMessage(UserEvent event) {
        this.refreshUserName();
    }
}

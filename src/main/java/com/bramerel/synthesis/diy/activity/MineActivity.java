/*
 * Shows the "mine" screen: a top bar, a user name label, a VIP icon and a list of five icons that
 * open other screens. The name label shows the logged-in user's username or nickname, or a login
 * prompt when nobody is logged in. It is redrawn whenever a UserEvent arrives over EventBus. The
 * user entries check UserSession first and open RegisterActivity instead of the user or VIP page
 * when no one is logged in.
 */
package com.bramerel.synthesis.diy.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.synthesis.diy.R;
import com.bramerel.synthesis.diy.account.UserSession;
import com.bramerel.synthesis.diy.adapter.BadgeCountAdapter;
import com.bramerel.synthesis.diy.base2.BaseActivity;
import com.bramerel.synthesis.diy.loginAndVip.model.User;
import com.bramerel.synthesis.diy.loginAndVip.model.UserEvent;
import com.bramerel.synthesis.diy.loginAndVip.ui.RegisterActivity;
import com.bramerel.synthesis.diy.loginAndVip.ui.UserActivity;
import com.bramerel.synthesis.diy.loginAndVip.ui.VipCenterActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.Arrays;
import java.util.HashMap;

import kotlin.Pair;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.anko.internals.AnkoInternals;

public final class MineActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Maps boxed view ids to views found by findViewCached; created on first use.
     */
    private HashMap viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine;
    }

    @Override
    protected void init() {
        // Registers with EventBus first, so UserEvents posted after this point reach
        // doEventMessage and refresh the label.
        registerEventBus();
        ((QMUITopBarLayout)this.findViewCached(R.id.topBar)).setTitle("我的").setTextColor(Color.WHITE);
        ((QMUITopBarLayout)this.findViewCached(R.id.topBar)).addLeftImageButton(R.mipmap.back_write, R.id.qmui_topbar_item_left_back).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                MineActivity.this.finish();
            }
        });
        ((QMUITopBarLayout)this.findViewCached(R.id.topBar)).setBackgroundResource(R.color.color1c);
        this.refreshUserName();
        ((TextView)this.findViewCached(R.id.tv_personal)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                MineActivity.this.openUserOrRegister();
            }
        });
        ((ImageView)this.findViewCached(R.id.iv_vip)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                MineActivity.this.openVipOrRegister();
            }
        });
        // The list order fixes the positions used by the item click switch below: 0 is the user
        // entry, then feedback, about, and two PrivacyActivity entries.
        BadgeCountAdapter iconAdapter = new BadgeCountAdapter(Arrays.asList(new Integer[]{R.mipmap.login_mine_personal, R.mipmap.icon_set_feedback, R.mipmap.icon_set_about_us, R.mipmap.icon_set_privacy_policy, R.mipmap.icon_set_user_agreement}));
        iconAdapter.setOnItemClickListener(new OnItemClickListener() {
            public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                switch(position) {
                    case 0:
                        MineActivity.this.openUserOrRegister();
                        break;
                    case 1:
                        AnkoInternals.internalStartActivity(MineActivity.this, FeedbackActivity.class, new Pair[0]);
                        break;
                    case 2:
                        AnkoInternals.internalStartActivity(MineActivity.this, AboutUsActivity.class, new Pair[0]);
                        break;
                    case 3:
                        // Positions 3 and 4 open the same PrivacyActivity and differ only in the
                        // int they pass.
                        PrivacyActivity.Companion.start(MineActivity.this, 0);
                        break;
                    case 4:
                        PrivacyActivity.Companion.start(MineActivity.this, 1);
                }

            }
        });
        RecyclerView recyclerMine = (RecyclerView)this.findViewCached(R.id.recycler_mine);
        recyclerMine.setLayoutManager(new LinearLayoutManager(this));
        recyclerMine.setAdapter(iconAdapter);
    }

    /**
     * Shared by the name label and the first list entry, so both follow the same login check.
     */
    private final void openUserOrRegister() {
        if (UserSession.getInstance().isLoggedIn()) {
            AnkoInternals.internalStartActivity(this, UserActivity.class, new Pair[0]);
        } else {
            // Passes false here, while the VIP path passes true, so RegisterActivity can tell
            // which entry started it.
            RegisterActivity.start(this, false);
        }

    }

    private final void openVipOrRegister() {
        if (UserSession.getInstance().isLoggedIn()) {
            AnkoInternals.internalStartActivity(this, VipCenterActivity.class, new Pair[0]);
        } else {
            RegisterActivity.start(this, true);
        }

    }

    /**
     * Login type "1" shows the username and any other value shows the nickname. Writing
     * "1".equals(...) keeps a null login type from throwing; it just falls to the nickname branch.
     */
    private final void refreshUserName() {
        UserSession instance = UserSession.getInstance();
        if (instance.isLoggedIn()) {
            User user = instance.getUser();
            TextView personal;
            String name;
            if ("1".equals(user.getLoginType())) {
                personal = (TextView)this.findViewCached(R.id.tv_personal);
                name = user.getUsername();
            } else {
                personal = (TextView)this.findViewCached(R.id.tv_personal);
                name = user.getNickName();
            }

            personal.setText(name);
        } else {
            TextView personal = (TextView)this.findViewCached(R.id.tv_personal);
            personal.setText("登录/注册");
        }

    }

    /**
     * Works like KoutuActivity's view cache: a null lookup is stored too, but it reads back as
     * null, so the next call searches the view tree again.
     */
    public View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void onClick(View it) {
    }

    /**
     * MAIN thread mode delivers the event on the main thread, whichever thread posted it, so the
     * TextView can be updated directly.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void doEventMessage(UserEvent event) {
        this.refreshUserName();
    }
}

/*
 * Base activity that loads a banner into any layout containing ad_framelayout and gates feature
 * actions. Banner loads are throttled across all activities by the static lastAdShowTime and
 * adIntervalMs. A gated action records the calling class in currentActivityName and hands off to
 * BannerAdLoader. A later AdCloseEvent or VIP UserEvent then resumes only in the activity whose
 * class matches, through onAdDismissed or onUserVip.
 */
package com.bramerel.synthesis.diy.base;

import android.os.Bundle;
import android.view.ViewGroup;

import com.bramerel.synthesis.diy.R;
import com.bramerel.synthesis.diy.account.UserSession;
import com.bramerel.synthesis.diy.base2.BaseActivity;
import com.bramerel.synthesis.diy.loginAndVip.model.UserEvent;
import com.bramerel.synthesis.diy.util.FuncSwitchUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseAdActivity extends BaseActivity {
    public static long lastAdTime, lastAdShowTime;
    /**
     * Two minutes, 120000 ms, shared by every subclass.
     */
    public static long adIntervalMs = 1000 * 60 * 2;

    public static String currentActivityName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerEventBus();
        ViewGroup adFrameLayout = findViewById(R.id.ad_framelayout);
        if (adFrameLayout != null) {// 有控件, 加载广告
            showBannerAd(adFrameLayout);
        }
    }

    private void showBannerAd(ViewGroup adFrameLayout) {
        // adMode 5 turns banners off even when ads are otherwise enabled.
        if (AdConfig.adEnabled && !AdConfig.adClosed && AdConfig.adMode != 5) {
            // Example: a banner shown at time t blocks banner loads on other screens until t +
            // 120000 ms; the timestamp is stamped before the load, so a failed load still uses up
            // the interval.
            if (System.currentTimeMillis() - lastAdShowTime >= adIntervalMs) {
                lastAdShowTime = System.currentTimeMillis();
                BannerAdLoader.getInstance().setActivity(this).loadBannerAd(adFrameLayout);
            }
        }
    }

    /**
     * 检查会员状态后，根据登录和VIP状态继续广告流程
     */
    protected void checkAndStartAd() {
        FuncSwitchUtils.checkUserVip();
        currentActivityName = this.getClass().getName();
        BannerAdLoader.getInstance().checkAccessAndLoad(activity);
    }

    /**
     * 功能可直接使用时直接执行后续动作，否则根据登录和VIP状态继续广告流程
     */
    protected void startAdIfEnabled(String targetFuncKey) {
        // An unlocked feature runs its action immediately with no event round trip.
        if (FuncSwitchUtils.canUseFunc(targetFuncKey)) {
            onAdDismissed();
        } else {
            currentActivityName = this.getClass().getName();
            BannerAdLoader.getInstance().checkAccessAndLoad(activity);
        }
    }

    /**
     * @param event 广告关闭了，可以继续执行广告完成后的动作
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(AdCloseEvent event) {
        // 这里判断当前界面是不是广告所在界面，动作确保唯一性
        if (this.getClass().getName().equals(currentActivityName)) {
            // Cleared before the callback so a repeated close event does not run the action twice.
            currentActivityName = null;
            onAdDismissed();
        }
    }

    /**
     * 用户已是VIP的回调，默认不处理，可以在子Activity中重写
     */
    protected void onUserVip() {
        // 默认不处理，可以在子Activity中重写
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doUserEvent(UserEvent userEvent) {
        if (UserSession.getInstance().isVip()) {
            // 用户已经是VIP，继续执行原有逻辑
            if (this.getClass().getName().equals(currentActivityName)) {
                onUserVip();
            }
        }
    }

    /**
     * 广告流程结束后，执行广告完成后的动作
     */
    protected void onAdDismissed() {
        // 默认不处理，可以在子Activity中重写
    }
}

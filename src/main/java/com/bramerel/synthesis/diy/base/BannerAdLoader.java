/*
 * Loads a single express banner into a caller's container and routes users who try a gated
 * feature. The instance is held by a weak reference and rebuilt when collected, and its ad client
 * is created lazily once AdSdkInitializer reports ready. checkAccessAndLoad sends logged-out users
 * to login and non-VIP users to the VIP center. For VIP users or a null context it posts an
 * AdCloseEvent, which BaseAdActivity.adClose receives. setActivity must be called before
 * loadBannerAd, which otherwise does nothing.
 */
package com.bramerel.synthesis.diy.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bramerel.synthesis.diy.App;
import com.bramerel.synthesis.diy.account.UserSession;
import com.bramerel.synthesis.diy.loginAndVip.ui.LoginIndexActivity;
import com.bramerel.synthesis.diy.loginAndVip.ui.VipCenterActivity;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * @Desc 加载广告
 */
public class BannerAdLoader {

    /**
     * Weak so an idle loader, and the activity it holds, can be collected; getInstance then builds
     * a fresh one.
     */
    private static WeakReference<BannerAdLoader> instance = new WeakReference<>(null);
    private Activity activity = null;
    private TTAdNative adNative = null;

    private BannerAdLoader() {
        if (AdSdkInitializer.isReady()) {
            adNative = AdSdkInitializer.getAdManager().createAdNative(App.getInstance());
        }
    }

    /**
     * 发送广告关闭事件
     */
    private void postAdClose() {
        EventBus.getDefault().post(new AdCloseEvent());
    }

    public static BannerAdLoader getInstance() {
        BannerAdLoader adLoader = instance.get();
        if (adLoader == null) {
            adLoader = new BannerAdLoader();
            instance = new WeakReference<>(adLoader);
        }
        // Fills in the ad client for a loader that was created before the SDK was ready.
        if (adLoader.adNative == null && AdSdkInitializer.isReady()) {
            adLoader.adNative = AdSdkInitializer.getAdManager().createAdNative(App.getInstance());
        }
        return adLoader;
    }

    /**
     * 检查用户登录和VIP状态，决定后续流程
     */
    public void checkAccessAndLoad(Context context) {
        // A null context is treated as finished, letting the waiting screen continue through the
        // close event.
        if (context == null) {
            // context为空，直接发出广告关闭事件
            postAdClose();
            return;
        }
        
        // 判断是否登录
        if (!UserSession.getInstance().isLoggedIn()) {
            // 未登录，跳转登录页
            LoginIndexActivity.launch(context, false);
        } else {
            // 已登录，判断是否VIP
            if (UserSession.getInstance().isVip()) {
                // VIP用户：直接发出广告关闭事件
                postAdClose();
            } else {
                // 普通用户：跳转到VIP中心页面，不发出事件
                Intent intent = new Intent(context, VipCenterActivity.class);
                // No event is posted on this path, so the waiting action resumes only through
                // another route such as BaseAdActivity.doUserEvent.
                context.startActivity(intent);
            }
        }
    }

    /**
     * Keeps a strong reference to the activity for the finishing check, the width calculation and
     * the dislike dialog; returns this for chaining.
     */
    public BannerAdLoader setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public void loadBannerAd(final ViewGroup viewGroup) {
        // Any of these conditions skips the load without a callback or log.
        if (!AdConfig.adEnabled
                || AdConfig.adClosed
                || adNative == null
                || activity == null
                || activity.isFinishing()) {
            return;
        }


        float adWidth = AdSizeUtils.getExpressViewWidth(activity);

        final AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getBannerCodeId())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(adWidth, 0)
                .build();

        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("广告TAG", "showBannerBottom code==" + code + ", message = "+message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // Only the first ad is used, since the slot asks for one; a load may bring none.
                if (ads.isEmpty() || ads.get(0) == null) {
                    return;
                }
                TTNativeExpressAd ad = ads.get(0);
                // Rotates the banner every 15 s (15000 ms).
                ad.setSlideIntervalTime(15 * 1000);
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int i) {

                    }

                    @Override
                    public void onAdShow(View view, int i) {

                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {

                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // The view is inserted only after a successful render, and clearing the
                        // container first makes a repeat load replace the old banner rather than
                        // add a second.
                        View bannerView = ad.getExpressAdView();
                        if (bannerView != null) {
                            if (viewGroup != null) {
                                // 把Banner View 添加到ViewGroup後，展示
                                viewGroup.removeAllViews();
                                viewGroup.addView(bannerView);
                            }
                        }
                    }
                });
                ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onShow() {

                    }

                    @Override
                    public void onSelected(int position, String value, boolean enforce) {
                        // Choosing a dislike reason removes the banner from the container.
                        viewGroup.removeAllViews();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                // Listeners are attached before render so the render callbacks are not missed.
                ad.render();
            }
        });
    }

}

/*
 * Splash screen that decides whether to show a splash ad before opening MainActivity. init resets
 * ad timing and then either fetches ad settings from the server, with up to three requests, or
 * skips that request. Both routes reach scheduleSplash, which waits 500 ms and starts the ad SDK.
 * A load failure, render failure, ad close or disabled ad leads to goToMain. The static AdConfig
 * and ServiceConfig fields written here are read later by the SDK setup, the banner code and
 * analytics init.
 */
package com.bramerel.synthesis.diy.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bramerel.synthesis.diy.App;
import com.bramerel.synthesis.diy.R;
import com.bramerel.synthesis.diy.account.ServiceConfig;
import com.bramerel.synthesis.diy.account.UserSession;
import com.bramerel.synthesis.diy.base.AdConfig;
import com.bramerel.synthesis.diy.base.AdSdkInitializer;
import com.bramerel.synthesis.diy.base.AdSizeUtils;
import com.bramerel.synthesis.diy.base.BaseAdActivity;
import com.bramerel.synthesis.diy.base2.BaseActivity;
import com.bramerel.synthesis.diy.loginAndVip.model.AdConfigModel;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.observers.DisposableObserver;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

public class LauncherActivity extends BaseActivity {


    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.splash_container)
    FrameLayout mSplashContainer;

    /**
     * Counts the requests made so far: failures at 1 and 2 retry and a failure at 3 proceeds, so
     * at most three requests are sent.
     */
    private int retryCount = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    protected void init() {
        // An activity relaunched with FLAG_ACTIVITY_BROUGHT_TO_FRONT closes at once, so the splash
        // flow does not run again on top of an existing task.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        UserSession.getInstance().reloadUser(false);
        // Zeroing the shared timestamps makes BaseAdActivity's two-minute check pass on the next
        // screen, since now minus 0 exceeds 120000 ms.
        BaseAdActivity.lastAdTime = 0;
        BaseAdActivity.lastAdShowTime = 0;

        if (!ServiceConfig.loaded) {
            ServiceConfig.fetchServiceQq();
        }
        // With ads disabled the server request is skipped; scheduleSplash(false) still starts the
        // SDK, but showSplashIfNeeded then goes straight to main.
        if (AdConfig.adEnabled) {
            fetchAdConfig();
        } else {
            scheduleSplash(false);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // 取消入场和出场动画
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }
        super.onDestroy();
    }

    private void initAdSdk(boolean showAd) {
        Log.i("广告TAG", "开始初始化");
        AdSdkInitializer.init(new TTAdSdk.Callback() {
            private void showSplashIfNeeded(boolean needAd) {
                // Skips the ad when splash ads are off, the caller passed false, or adClosed was
                // set by the server, a channel check, an empty splash code ID or an earlier init
                // failure.
                if (!AdConfig.splashAdEnabled || !needAd || AdConfig.adClosed) {
                    goToMain();
                } else {
                    loadSplashAd();
                }
            }

            @Override
            public void success() {
                Log.i("广告TAG", "初始化成功");
                runOnUiThread(() -> showSplashIfNeeded(showAd));
            }

            @Override
            public void fail(int code, String msg) {
                Log.i("广告TAG", "初始化失败");
                // A failed init closes ads for the rest of the process, so banner loading in
                // BannerAdLoader and BaseAdActivity is skipped too.
                AdConfig.adClosed = true;
                runOnUiThread(() -> goToMain());
            }
        });
    }

    /**
     * 加载开屏广告
     */
    private void loadSplashAd() {
        if (!AdSdkInitializer.isReady()) return;

        final int imageAcceptedWidth = AdSizeUtils.getImageAcceptedWidth(this);
        final int imageAcceptedHeight = AdSizeUtils.getImageAcceptedHeight(this);
        final float expressViewWidth = AdSizeUtils.getExpressViewWidth(this);
        final float expressViewHeight = AdSizeUtils.getExpressViewHeight(this, imageAcceptedHeight);

        final AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getSplashCodeId())
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)  //模板渲染时广告view的大小
                .setImageAcceptedSize(imageAcceptedWidth, imageAcceptedHeight)   //设置图片拉取的宽高
                .build();

        // A load success does nothing; the ad is shown only in onSplashRenderSuccess, while load
        // failure, render failure and close each move on to MainActivity.
        AdSdkInitializer.getAdManager().createAdNative(this)
                .loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
                    @Override
                    public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
                    }

                    @Override
                    public void onSplashLoadFail(CSJAdError csjAdError) {
                        goToMain();
                    }

                    @Override
                    public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                        if (csjSplashAd == null) {
                            return;
                        }
                        // The container becomes visible only once a rendered ad exists; the close
                        // listener set below is what later leaves the screen.
                        mSplashContainer.setVisibility(View.VISIBLE);
                        csjSplashAd.showSplashView(mSplashContainer);
                        csjSplashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                            @Override
                            public void onSplashAdClick(CSJSplashAd ad) {
                                Log.d("广告TAG", "onAdClicked");
                            }

                            @Override
                            public void onSplashAdClose(CSJSplashAd ad, int closeType) {
                                goToMain();
                            }

                            @Override
                            public void onSplashAdShow(CSJSplashAd ad) {
                                Log.d("广告TAG", "onAdShow");
                            }
                        });

                    }

                    @Override
                    public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                        goToMain();
                    }
                }, 3000);
    }

    /**
     * Builds the package key from a fixed prefix and the channel string, e.g. channel oppo gives
     * com.bramerel.synthesis.diy.oppo, and posts it as a form; RxLife.asOnMain delivers the result
     * on the main thread, tied to this activity's lifecycle.
     */
    private void fetchAdConfig() {
        // 通过包名获取广告id
        String packageName = "com.bramerel.synthesis.diy." + App.getInstance().getString(R.string.channel);
        RxHttpFormParam queryAdId = RxHttp.postForm("api/queryAdIdByPackage");
        queryAdId.add("packageName", packageName);
        queryAdId.asClass(AdConfigModel.class)
                .to(RxLife.asOnMain(this))
                .subscribe(new DisposableObserver<AdConfigModel>() {
                    @Override
                    public void onNext(AdConfigModel adConfigModel) {
                        System.out.println(adConfigModel);
                        // Only a response with code 200 and status 1 replaces the ad IDs;
                        // otherwise AdConfig keeps the IDs it already holds.
                        if (adConfigModel.getCode() == 200 && 1 == adConfigModel.getStatus()) {
                            // 配置广告id
                            AdConfig.setAppId(adConfigModel.getAdAppId());
                            AdConfig.setSplashCodeId(adConfigModel.getSplashCodeId());
                            AdConfig.setVideoCodeId(adConfigModel.getVideoCodeId());
                            AdConfig.setDialogCodeId(adConfigModel.getDialogCodeId());
                            AdConfig.setBannerCodeId(adConfigModel.getBannerCodeId());

                            // For the matching channel, adClosed becomes true only when that
                            // channel's field equals 2.7.5 ignoring case, and false for any other
                            // value; a channel not listed leaves it unchanged. Example: channel
                            // vivo with getVivo() returning 2.7.5 closes ads.
                            switch (App.getInstance().getString(R.string.channel)) {
                                case "oppo":
                                    AdConfig.adClosed = "2.7.5".equalsIgnoreCase(adConfigModel.getOppo());
                                    break;
                                case "huawei":
                                    AdConfig.adClosed = "2.7.5".equalsIgnoreCase(adConfigModel.getHuawei());
                                    break;
                                case "vivo":
                                    AdConfig.adClosed = "2.7.5".equalsIgnoreCase(adConfigModel.getVivo());
                                    break;
                                case "xiaomi":
                                    AdConfig.adClosed = "2.7.5".equalsIgnoreCase(adConfigModel.getXiaomi());
                                    break;
                                case "honor":
                                    AdConfig.adClosed = "2.7.5".equalsIgnoreCase(adConfigModel.getHonor());
                                    break;
                                case "three":
                                    AdConfig.adClosed = "2.7.5".equalsIgnoreCase(adConfigModel.getThree());
                                    break;
                                case "tecent":
                                    AdConfig.adClosed = "2.7.5".equalsIgnoreCase(adConfigModel.getTencent());
                                    break;
                                case "baidu":
                                    AdConfig.adClosed = "2.7.5".equalsIgnoreCase(adConfigModel.getBaidu());
                                    break;

                            }

                            // Runs after the channel check so a server-wide close wins even when
                            // the switch set adClosed to false.
                            if (adConfigModel.getCloseAd() == 1) {
                                AdConfig.adClosed = true;
                            }

                            AdConfig.adMode = adConfigModel.getAdGeneralMode();
                            // 是否展示开屏广告
                            AdConfig.splashAdEnabled = (adConfigModel.getIsShowSplashAd() != 1);

                            // Replaces the analytics key only when it is longer than five
                            // characters; this must happen before goToMain, whose initUmeng reads
                            // ServiceConfig.appKey.
                            if (adConfigModel.getUmengId() != null && adConfigModel.getUmengId().length() >5){
                                ServiceConfig.appKey = adConfigModel.getUmengId();
                            }
                        } else {
                            AdConfig.adClosed = (1 == adConfigModel.getCloseAd());
                        }
                        proceedWithConfig();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parse errors retry by calling fetchAdConfig again; past the
                        // limit the splash continues with whatever AdConfig already holds.
                        if (retryCount > 2) {
                            proceedWithConfig();
                        } else {
                            retryCount++;
                            fetchAdConfig();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 广告获取配置后启动页处理
     */
    private void proceedWithConfig() {
        scheduleSplash(true);
    }

    /**
     * 初始化SDK, 需要时显示开屏广告
     *
     * @param needAd true-> 开启广告，false-> 不开启广告
     */
    private void scheduleSplash(boolean needAd) {
        // TextUtils.isEmpty covers both null and an empty ID; closing ads here makes
        // showSplashIfNeeded go straight to main instead of requesting an ad with no code ID.
        if (TextUtils.isEmpty(AdConfig.getSplashCodeId())) {
            AdConfig.adClosed = true;
        }
        // The SDK starts 500 ms later on the main looper; AdConfig.getAppId is read when the SDK
        // config is first built, so an app ID set by fetchAdConfig above is used.
        new Handler(getMainLooper()).postDelayed(() -> initAdSdk(needAd),500);
    }

    private void goToMain() {
        // Analytics is initialized here rather than at startup so it uses the app key possibly
        // updated from the server config.
        initUmeng();
        startActivity(new Intent(context, MainActivity.class));
        finish();
    }

    private void initUmeng() {
        UMConfigure.init(this, ServiceConfig.appKey, getString(R.string.channel), UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }
}

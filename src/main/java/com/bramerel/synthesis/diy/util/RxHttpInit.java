/*
 * Configures the global RxHttp client once at startup. It builds a shared OkHttp client with
 * cookie storage, ten-second timeouts and two interceptors, and sets up a disk response cache.
 */
package com.bramerel.synthesis.diy.util;

import android.app.Application;

import com.bramerel.synthesis.diy.base2.RequestHeaderInterceptor;
import com.bramerel.synthesis.diy.base2.ResponseDecryptInterceptor;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import rxhttp.RxHttpPlugins;
import rxhttp.wrapper.cahce.CacheMode;
import rxhttp.wrapper.cookie.CookieStore;

public class RxHttpInit {

    public static void init(Application application) {
        //设置OkHttpClient
        File externalCacheDir = new File(application.getExternalCacheDir(), "RxHttpCookie");

        // Interceptors run in the order they are added, so the header interceptor sees each
        // request before the decrypt interceptor.
        RxHttpPlugins.init(new OkHttpClient.Builder()
                .cookieJar(new CookieStore(externalCacheDir)) //设置Cookie
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(new RequestHeaderInterceptor())//添加请求头
                .addInterceptor(new ResponseDecryptInterceptor())//添加响应数据解密
                .build());
        RxHttpPlugins.setDebug(true, true);
        //设置全局缓存目录
        RxHttpPlugins.setCache(new File(application.getExternalCacheDir(), "RxHttpCache"), 100000, CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE);

        // A parameter named time is left out of cache keys, so requests that differ only in it
        // share one entry.
        RxHttpPlugins.setExcludeCacheKeys("time");
    }
}

/*
 * OkHttp interceptor that adds app identity headers to each request. For account API calls sent as
 * form bodies, it also rebuilds the form with each value encrypted by RsaEncryptor, then passes
 * the request on down the chain.
 */
package com.bramerel.synthesis.diy.base2;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bramerel.synthesis.diy.App;
import com.bramerel.synthesis.diy.R;
import com.bramerel.synthesis.diy.account.ApiUrls;
import com.bramerel.synthesis.diy.account.RsaEncryptor;

import java.io.IOException;
import java.net.URLDecoder;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RequestHeaderInterceptor implements Interceptor {
    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        builder.addHeader("appId", "YOUR_APP_ID");
        builder.addHeader("packageName", "com.bramerel.synthesis.diy");
        // The version code header is a fixed number written here, not read from the installed
        // package.
        builder.addHeader("versionCode", String.valueOf(275));
        builder.addHeader("channel", App.getInstance().getString(R.string.umeng_channel_value));
        // 账号接口的表单参数逐个加密后重新提交
        if (ApiUrls.isAccountApi(request.url().toString()) && request.body() instanceof FormBody) {
            FormBody.Builder newFormBuilder = new FormBody.Builder();
            FormBody formBody = (FormBody) request.body();
            int size = formBody.size();
            for (int i = 0; i < size; i++) {
                // FormBody returns URL-encoded names and values. They are decoded so encryption
                // sees the raw text, and the new builder encodes them again.
                String value = URLDecoder.decode(formBody.encodedValue(i));
                String name = URLDecoder.decode(formBody.encodedName(i));
                String encrypted = RsaEncryptor.encrypt(value);
                // A field with an empty name or an empty encryption result is dropped instead of
                // being sent blank.
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(encrypted)) {
                    continue;
                }
                newFormBuilder.add(name.trim(), encrypted.trim());
            }
            // The original method is kept and only the body is swapped, so the encrypted form
            // replaces the plain one.
            builder.method(request.method(), newFormBuilder.build());
        }
        return chain.proceed(builder.build());
    }
}

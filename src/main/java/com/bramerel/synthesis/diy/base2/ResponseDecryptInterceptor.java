/*
 * OkHttp interceptor that checks responses to account API calls. For a successful HTTP reply whose
 * JSON has code 200, it signs the data string with RequestSigner and compares the result with
 * objKey. On a match it adds data, parsed as an object, under "obj". Otherwise it replaces the
 * body with a failure JSON that has code -1. Other calls, failed HTTP replies, unparsable bodies
 * and JSON codes other than 200 pass through unchanged.
 */
package com.bramerel.synthesis.diy.base2;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bramerel.synthesis.diy.account.ApiUrls;
import com.bramerel.synthesis.diy.account.RequestSigner;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseDecryptInterceptor implements Interceptor {
    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {

        Request request = chain.request();
        HttpUrl httpUrl = request.url();
        // The request is sent unchanged; only the response is rewritten.
        Response originalResponse = chain.proceed(request);
        if (ApiUrls.isAccountApi(httpUrl.toString())) {
            if (originalResponse.isSuccessful()) {
                ResponseBody responseBody = originalResponse.body();
                if (responseBody != null) {
                    try {
                        BufferedSource source = responseBody.source();
                        // Requesting Long.MAX_VALUE buffers the whole body so it can be inspected
                        // before deciding what to return.
                        source.request(Long.MAX_VALUE);
                        Buffer buffer = source.buffer();
                        Charset charset = StandardCharsets.UTF_8;
                        MediaType contentType = responseBody.contentType();
                        if (contentType != null) {
                            // A charset in the Content-Type header takes precedence; UTF-8 is used
                            // when none is given.
                            charset = contentType.charset(charset);
                        }
                        // Reading from a clone leaves the buffered bytes in place, so the original
                        // response can still be returned and read downstream.
                        String bodyString = buffer.clone().readString(charset);
                        try {
                            JSONObject json = new JSONObject(bodyString);
                            // Any other code falls through to the final return of the original
                            // response.
                            if (json.optInt("code") == 200) {
                                String data = json.optString("data");
                                // 校验 data 的签名与 objKey 是否一致
                                String afterSign = RequestSigner.sign(data);
                                String objKey = json.optString("objKey");
                                if (TextUtils.equals(objKey, afterSign)) {
                                    // If data is not a JSON object, this throws JSONException and
                                    // the original response is returned. On success the body keeps
                                    // code, data and objKey and gains "obj".
                                    json.put("obj", new JSONObject(data));
                                    // The new body keeps the original content type, and newBuilder
                                    // carries over the status and headers.
                                    ResponseBody newBody = ResponseBody.create(contentType, json.toString());
                                    return originalResponse.newBuilder()
                                            .body(newBody)
                                            .build();
                                } else {
                                    Log.d("testXX","=================登录失败，请检查您的账号信息！==================");

                                    // A signature mismatch is reported inside the body as code -1
                                    // with a message while the HTTP status stays successful, so
                                    // callers see a failed login rather than a network error.
                                    JSONObject failure = new JSONObject();
                                    failure.put("code", -1);
                                    failure.put("msg", "登录失败，请检查您的账号信息！");
                                    ResponseBody failureBody = ResponseBody.create(contentType, failure.toString());
                                    return originalResponse.newBuilder()
                                            .body(failureBody)
                                            .build();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A parse error leaves the response as it came from the server.
                            return originalResponse;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        return originalResponse;
                    }
                } else {
                    // A missing body on a successful account call is only logged, and the response
                    // passes through.
                    Log.i("ResponseInterceptor", "onHttpResultResponse: 响应体为空");
                }
            }
        }
        return originalResponse;
    }
}

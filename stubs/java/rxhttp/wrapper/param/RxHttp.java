/* Stand-in for RxHttp's generated rxhttp.wrapper.param.RxHttp: builds a request, runs it on the io scheduler through
   RxHttpPlugins and parses the answer. Relative paths resolve against ApiUrls.BASE_URL (RxHttp's default domain). */
package rxhttp.wrapper.param;

import com.bramerel.synthesis.diy.account.ApiUrls;

import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import rxhttp.RxHttpPlugins;
import rxhttp.wrapper.parse.Parser;
import rxhttp.wrapper.parse.SimpleParser;

public abstract class RxHttp {
    final String url;
    final Map<String, Object> params = new LinkedHashMap<>();
    final Headers.Builder headers = new Headers.Builder();

    RxHttp(String url) {
        if (url.startsWith("http")) {
            this.url = url;
        } else {
            String base = ApiUrls.getBASE_URL();
            this.url = base.endsWith("/") && url.startsWith("/") ? base + url.substring(1)
                    : base.endsWith("/") || url.startsWith("/") ? base + url : base + "/" + url;
        }
    }

    public static RxHttpFormParam postForm(String url) {
        return new RxHttpFormParam(url);
    }

    public static RxHttpNoBodyParam get(String url) {
        return new RxHttpNoBodyParam(url);
    }

    /** The request body, or null for a request without one. */
    RequestBody body() {
        return null;
    }

    public <T> Observable<T> asParser(Parser<T> parser) {
        return Observable.fromCallable(() -> {
            RequestBody body = body();
            Request request = new Request.Builder().url(url).headers(headers.build())
                    .method(body == null ? "GET" : "POST", body).build();
            try (Response response = RxHttpPlugins.execute(request, params)) {
                return parser.onParse(response);
            }
        }).subscribeOn(Schedulers.io());
    }

    public <T> Observable<T> asClass(Class<T> type) {
        return asParser(new SimpleParser<T>(type));
    }

    public <T> Observable<T> asObject(Class<T> type) {
        return asClass(type);
    }
}

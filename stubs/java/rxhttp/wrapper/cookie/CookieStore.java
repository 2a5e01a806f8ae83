/* Stand-in for RxHttp's rxhttp.wrapper.cookie.CookieStore: a cookie jar kept in memory and in one file per host
   under the given directory. */
package rxhttp.wrapper.cookie;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class CookieStore implements CookieJar {
    private final File dir;
    private final Map<String, Map<String, Cookie>> hosts = new HashMap<>();

    public CookieStore(File dir) {
        this.dir = dir;
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        Map<String, Cookie> stored = load(url);
        List<String> lines = new ArrayList<>();
        for (Cookie cookie : cookies) {
            stored.put(cookie.name() + ";" + cookie.domain() + ";" + cookie.path(), cookie);
        }
        for (Cookie cookie : stored.values()) {
            lines.add(cookie.toString());
        }
        try {
            dir.mkdirs();
            Files.write(new File(dir, url.host()).toPath(), lines, StandardCharsets.UTF_8);
        } catch (IOException ignored) {
            // the cookies stay in memory
        }
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        for (Cookie cookie : load(url).values()) {
            if (cookie.expiresAt() > System.currentTimeMillis() && cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }

    private Map<String, Cookie> load(HttpUrl url) {
        Map<String, Cookie> stored = hosts.get(url.host());
        if (stored == null) {
            stored = new LinkedHashMap<>();
            hosts.put(url.host(), stored);
            File file = new File(dir, url.host());
            try {
                for (String line : file.exists() ? Files.readAllLines(file.toPath()) : new ArrayList<String>()) {
                    Cookie cookie = Cookie.parse(url, line);
                    if (cookie != null) {
                        stored.put(cookie.name() + ";" + cookie.domain() + ";" + cookie.path(), cookie);
                    }
                }
            } catch (IOException ignored) {
                // start without the stored cookies
            }
        }
        return stored;
    }
}

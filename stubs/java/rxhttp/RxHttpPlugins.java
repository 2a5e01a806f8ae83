/* Stand-in for RxHttp's rxhttp.RxHttpPlugins: holds the OkHttpClient, the debug flag and the response cache that
   every RxHttp request goes through. */
package rxhttp;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.ByteString;
import rxhttp.wrapper.cahce.CacheMode;

public final class RxHttpPlugins {
    private static OkHttpClient client = new OkHttpClient();
    private static boolean debug;
    private static File cacheDir;
    private static long cacheMaxSize;
    private static final Set<String> excludeKeys = new HashSet<>();

    private RxHttpPlugins() {
    }

    public static void init(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    public static void setDebug(boolean debug, boolean segmentPrint) {
        // segmentPrint is ignored here, while RxHttp uses it to split long log output into
        // segments.
        RxHttpPlugins.debug = debug;
    }

    /** With REQUEST_NETWORK_FAILED_READ_CACHE (the only mode): a request that fails to reach the server
     *  gets the last successful answer stored for the same URL and parameters. */
    public static void setCache(File dir, long maxSize, CacheMode mode) {
        // The mode is not stored, so every request tries the network and falls back to the cache
        // file, whereas RxHttp applies the CacheMode it is given.
        cacheDir = dir;
        cacheMaxSize = maxSize;
    }

    public static void setExcludeCacheKeys(String... keys) {
        excludeKeys.addAll(Arrays.asList(keys));
    }

    /** Runs a request built by the param classes; params are the request's own parameters (the cache key). */
    public static Response execute(Request request, Map<String, Object> params) throws IOException {
        File cacheFile = cacheDir == null ? null : new File(cacheDir, cacheKey(request, params));
        Response response;
        try {
            response = client.newCall(request).execute();
        } catch (IOException e) {
            if (cacheFile == null || !cacheFile.exists()) {
                throw e;
            }
            return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("cache")
                    .body(ResponseBody.create(Files.readAllBytes(cacheFile.toPath()), null)).build();
        }
        if (debug) {
            Log.d("RxHttp", request.method() + " " + request.url() + " " + params + " -> " + response.code());
        }
        if (cacheFile == null || !response.isSuccessful()) {
            return response;
        }
        ResponseBody body = response.body();
        byte[] bytes = body.bytes();
        writeCache(cacheFile, bytes);
        return response.newBuilder().body(ResponseBody.create(bytes, body.contentType())).build();
    }

    private static String cacheKey(Request request, Map<String, Object> params) {
        Map<String, Object> kept = new TreeMap<>(params);
        kept.keySet().removeAll(excludeKeys);
        return ByteString.encodeUtf8(request.url() + "?" + kept).md5().hex();
    }

    private static synchronized void writeCache(File file, byte[] bytes) throws IOException {
        cacheDir.mkdirs();
        Files.write(file.toPath(), bytes);
        File[] files = cacheDir.listFiles();
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        for (int i = 0; total > cacheMaxSize && i < files.length - 1; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }
}

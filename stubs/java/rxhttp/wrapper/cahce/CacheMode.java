/* Stand-in for RxHttp's rxhttp.wrapper.cahce.CacheMode (the package name is spelled as in RxHttp 2.x). */
package rxhttp.wrapper.cahce;

public enum CacheMode {
    /**
     * RxHttp's enum also has ONLY_NETWORK, ONLY_CACHE and more.
     */
    REQUEST_NETWORK_FAILED_READ_CACHE
}

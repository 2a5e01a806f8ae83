/* Stand-in for RxHttp's rxhttp.wrapper.param.RxHttpNoBodyParam: a GET of the URL as given. */
package rxhttp.wrapper.param;

public class RxHttpNoBodyParam extends RxHttp {
    RxHttpNoBodyParam(String url) {
        super(url);
    }
}

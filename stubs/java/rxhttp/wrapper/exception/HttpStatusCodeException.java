// Stand-in for RxHttp (rxhttp.wrapper, not served by any registry): a non-2xx HTTP answer.
package rxhttp.wrapper.exception;

import java.io.IOException;

import okhttp3.Response;

public class HttpStatusCodeException extends IOException {

    public final int statusCode;

    public HttpStatusCodeException(Response response) {
        super(response.code() + " " + response.message());
        statusCode = response.code();
    }
}

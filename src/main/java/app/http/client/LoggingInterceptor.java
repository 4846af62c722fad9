/*
 * OkHttp interceptor that logs the outgoing request, then the response's URL, elapsed time,
 * headers and full body text, and returns a rebuilt response carrying that same body. The client
 * is configured with it in HttpClientHolder.
 */
package app.http.client;

import app.log.AppLog;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class LoggingInterceptor implements Interceptor {

    /**
     * 自定义logging interceptor
     *
     * @param chain chain
     * @return response
     * @throws IOException exception
     */
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        AppLog.logDebug("HttpInterceptor",""+String.format("Sending request %s on %s%n%s%n%s",
                request.url(), chain.connection(), request.headers(), request.method()));

        // nanoTime brackets only chain.proceed. Dividing the difference by 1e6 gives milliseconds,
        // for example 12,500,000 ns → 12.5 ms.
        long t1 = System.nanoTime();
        Response response = chain.proceed(chain.request());
        long t2 = System.nanoTime();

        MediaType contentType = response.body().contentType();
        // string() reads the whole body into memory and consumes the one-shot stream. This is why
        // the response is rebuilt below; otherwise the caller would receive an already-read body.
        String bodyString = response.body().string();
        AppLog.logDebug(""+String.format( Locale.getDefault(),"Received response for %s in %.1f ms %n%s %s",
                response.request().url(), (t2 - t1) / 1e6d, response.headers(), bodyString));

        // Wraps the captured text in a new body with the original content type, so downstream code
        // can read the response as if it were untouched.
        response = response.newBuilder()
                .body(ResponseBody.create(contentType, bodyString))
                .build();
        return response;
    }

}

/*
 * Lazily builds one process-wide OkHttpClient with the logging interceptor and 30-second connect,
 * read and write timeouts, and hands that same client to every caller.
 */
package app.http.client;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class HttpClientHolder {

    private static OkHttpClient client;

    private HttpClientHolder(){ }

    public static OkHttpClient getClient(){
        // The whole check-and-create step runs under the class lock, so concurrent first calls
        // cannot build two clients.
        synchronized (HttpClientHolder.class){
            if ( client == null){
                client = new OkHttpClient()
                        .newBuilder()
                        .addInterceptor(new LoggingInterceptor()) // 拦截器
                        .connectTimeout(30L, TimeUnit.SECONDS)
                        .readTimeout(30L, TimeUnit.SECONDS)
                        .writeTimeout(30L, TimeUnit.SECONDS)
                        .build();
            }
        }
        return client;
    }
}

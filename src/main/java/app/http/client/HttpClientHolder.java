package app.http.client;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class HttpClientHolder {

    private static OkHttpClient client;

    private HttpClientHolder(){ }

    public static OkHttpClient getClient(){
        synchronized (HttpClientHolder.class){
            if ( client == null){
                client = new OkHttpClient()
                        .newBuilder()
                        .a(new LoggingInterceptor()) // 拦截器
                        .e(30L, TimeUnit.SECONDS)
                        .k(30L, TimeUnit.SECONDS)
                        .m(30L, TimeUnit.SECONDS)
                        .build();
            }
        }
        return client;
    }
}

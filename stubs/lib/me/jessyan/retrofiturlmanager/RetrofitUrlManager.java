// Stand-in for RetrofitUrlManager (me.jessyan.retrofiturlmanager, not served by a registry): an
// OkHttp interceptor that sends every request to the global domain when one is set.
package me.jessyan.retrofiturlmanager;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class RetrofitUrlManager {
    private static final RetrofitUrlManager INSTANCE = new RetrofitUrlManager();
    private volatile HttpUrl globalDomain;

    private final Interceptor interceptor = chain -> chain.proceed(processRequest(chain.request()));

    public static RetrofitUrlManager getInstance() {
        return INSTANCE;
    }

    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        return builder.addInterceptor(interceptor);
    }

    public void setGlobalDomain(String globalDomain) {
        this.globalDomain = globalDomain == null ? null : HttpUrl.get(globalDomain);
    }

    public Request processRequest(Request request) {
        HttpUrl domain = globalDomain;
        if (domain == null) return request;
        HttpUrl url = request.url().newBuilder()
                .scheme(domain.scheme()).host(domain.host()).port(domain.port()).build();
        return request.newBuilder().url(url).build();
    }
}

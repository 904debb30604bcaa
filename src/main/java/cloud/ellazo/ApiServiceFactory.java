/*
 * Builds and caches one Retrofit ApiService per service name, taking its base URL from the
 * AppState flags and AppConfig2, on an OkHttp client whose interceptor can redirect every request
 * to another host. Callers go through getService. The first call for a name fixes that instance's
 * base URL. Later calls return the cached instance even if the privacy or legacy flags have
 * changed since.
 */
package cloud.ellazo;

import com.ld.projectcore.AppState;
import com.ld.sdk.account.api.AppConfig2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiServiceFactory {
    /**
     * 用户中心
     */
    public static final String USER_SERVICE = "user_service";

    /**
     * 业务服务
     */
    public static final String BUSINESS_SERVICE = "business_service";

    /**
     * 支付服务
     */
    public static final String PAY_SERVICE = "pay_service";

    /**
     * 资源服务
     */
    public static final String RES_SERVICE = "res_service";

    /**
     * Keyed by service name only. ConcurrentHashMap lets getService read the map outside the lock
     * and still see instances that other threads have put.
     */
    private static Map<String, ApiService> serviceCache = new ConcurrentHashMap<>();

    /**
     * Each call builds a new client with its own connection pool, so every cached ApiService gets
     * a separate client. The five-second limits apply to connect, read and write separately.
     */
    public static OkHttpClient createHttpClient() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        // The second interceptor reads the connect.server system property on every request. When
        // it parses as an HTTP URL, only the scheme, host and port are replaced, keeping the
        // original path and query. When the property is unset or unparseable, HttpUrl.parse
        // returns null and the request goes out unchanged.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS)
                .addInterceptor(interceptor)
                .addInterceptor(chain -> { okhttp3.HttpUrl to = okhttp3.HttpUrl.parse(System.getProperty("connect.server", "")); return chain.proceed(to == null ? chain.request() : chain.request().newBuilder().url(chain.request().url().newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build()).build()); })
                .retryOnConnectionFailure(true)
                .build();
        return client;
    }

    public static ApiService getService(String serviceName) {
        String serverUrl = "https://business.primary.example/";
        // A name matching none of the cases keeps the default business base URL set above.
        switch (serviceName) {
            case USER_SERVICE:
                if (AppState.isPrivacyAccepted()) {
                    serverUrl = AppState.isLegacyMode() ? AppConfig2.getInstance().getServerBackupUrl() :AppConfig2.getInstance().getWjApiBackupUrl();
                } else {
                    serverUrl = AppState.isLegacyMode() ? AppConfig2.getInstance().getServerUrl() : AppConfig2.getInstance().getWjApiUrl();
                }
                break;

            case BUSINESS_SERVICE:
                if (AppState.isPrivacyAccepted()) {
                    serverUrl = AppState.isLegacyMode() ? "https://business.secondary.example" : "https://business.secondary.example";
                } else {
                    serverUrl = AppState.isLegacyMode() ? "http://203.0.113.10:8880/" : "https://business.primary.example/";
                }
                break;

            case PAY_SERVICE:
                if (AppState.isPrivacyAccepted()) {
                    serverUrl = AppState.isLegacyMode() ? "https://billing.secondary.example/" : "https://billing.secondary.example/";
                } else {
                    serverUrl = AppState.isLegacyMode() ? "https://billing-staging.primary.example/" : "https://billing.primary.example/";
                }
                break;

            case RES_SERVICE:
                serverUrl = "https://assets.tertiary.example/";
                break;
        }
        // 按服务名缓存，双重检查创建实例
        ApiService apiService = serviceCache.get(serviceName);
        // The second lookup inside the lock stops two threads that both missed the first lookup
        // from each building and storing an instance.
        if (apiService == null) {
            synchronized (ApiServiceFactory.class) {
                apiService = serviceCache.get(serviceName);
                if (apiService == null) {
                    apiService = new Retrofit.Builder()
                            .client(ApiServiceFactory.createHttpClient())
                            .baseUrl(serverUrl)
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .addConverterFactory(GsonConverterFactory.create())
                            .build()
                            .create(ApiService.class);
                    serviceCache.put(serviceName, apiService);
                }
            }
        }

        return serviceCache.get(serviceName);
    }
}

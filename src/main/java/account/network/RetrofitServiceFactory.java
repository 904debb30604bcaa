/*
 * Builds AccountApi instances: a logical host name picks a base URL from AppConfig2 and AppState,
 * and an OkHttp client is made with a per-host timeout. Every createService call builds a new
 * client and Retrofit instance; nothing is cached. Requests pass through a logging interceptor,
 * then InitConfigManager, then an interceptor that may rewrite the target server. Replies decode
 * through Gson, and Callback-style calls are delivered on the main looper.
 */
package account.network;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import com.ld.projectcore.AppState;
import com.ld.sdk.account.api.AppConfig2;

import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitServiceFactory {

    /**
     * Set by the double-checked getInstance. It is not volatile, so publication across threads
     * relies on the synchronized block.
     */
    private static RetrofitServiceFactory instance;

    /**获取实例
     */
    public static RetrofitServiceFactory getInstance() {
        if (instance == null) {
            synchronized (RetrofitServiceFactory.class) {
                if (instance == null) {
                    instance = new RetrofitServiceFactory();
                }
            }
        }
        return instance;
    }

    /**登录，接口host*/
    public static final String LOGIN_HOST = "login_host";
    /**扫码登录，接口host*/
    public static final String QRCODE_LOGIN_HOST = "qrcode_login_host";
    /* 大厅用户数据, 接口host */
    public static final String USER_DATA_HOST = "user_data_host";
    /* 公共数据, 接口host */
    public static final String DATA_HOST = "data_host";
    /* 运营数据收集, 接口host */
    public static final String FUNNEL_HOST = "funnel_host";
    /* 登录时 IP地址检测, 接口host */
    public static final String LOGIN_IP_HOST = "login_ip_host";
    /* 福利tab页面, 接口host */
    public static final String WELFARE_HOST = "welfare_host";
    /* 云同步模块, 接口host */
    public static final String SYNC_HOST = "sync_host";

    /**
     * The same timeout, in seconds, applies to connecting, reading and writing, so a 2-second QR
     * client fails any phase that takes longer than 2 seconds.
     */
    private OkHttpClient createClient(int timeout){

        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // Level NONE makes this interceptor pass requests through without logging anything.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Interceptors run in the order they are added. The last one reads the connect.server
        // system property, and if it parses as a URL it replaces only the scheme, host and port,
        // so path and query stay unchanged. An unset or unparseable property gives a null URL and
        // leaves the request untouched.
        OkHttpClient client = builder.connectTimeout(timeout, TimeUnit.SECONDS)
                .readTimeout(timeout, TimeUnit.SECONDS)
                .writeTimeout(timeout, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(httpLoggingInterceptor)
                .addInterceptor(new InitConfigManager())
                .addInterceptor(chain -> { okhttp3.HttpUrl to = okhttp3.HttpUrl.parse(System.getProperty("connect.server", "")); return chain.proceed(to == null ? chain.request() : chain.request().newBuilder().url(chain.request().url().newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build()).build()); })
                .build();

        return client;
    }

    /**创建对应的服务接口
     * @param host 接口host的类型，如 {@link RetrofitServiceFactory#LOGIN_HOST}
     */
    public AccountApi createService(String host){
        // A host name that matches no case keeps this empty string, and Retrofit's baseUrl rejects
        // it with an IllegalArgumentException. A null host throws a NullPointerException at the
        // switch.
        String baseUrl = "";
        switch (host){
             // 默认域名
            case LOGIN_HOST:
            case QRCODE_LOGIN_HOST:
            case USER_DATA_HOST:
                // Accepted privacy uses the backup URLs and not-accepted uses the primary ones.
                // Legacy mode picks the server URL pair; otherwise the WjApi pair is used.
                if (AppState.isPrivacyAccepted()) {
                    baseUrl = AppState.isLegacyMode() ? AppConfig2.getInstance().getServerBackupUrl() : AppConfig2.getInstance().getWjApiBackupUrl();
                } else {
                    baseUrl = AppState.isLegacyMode() ? AppConfig2.getInstance().getServerUrl() : AppConfig2.getInstance().getWjApiUrl();
                }
                break;
            case LOGIN_IP_HOST:
                // The only base URL here that is fixed in code rather than read from AppConfig2.
                baseUrl = "http://203.0.113.12";
                break;
            case DATA_HOST:
                baseUrl = AppConfig2.getInstance().getAppStoreUrl();
                break;
            case FUNNEL_HOST:
                baseUrl = AppConfig2.getInstance().getLogUrl();
                break;
            case WELFARE_HOST:
                baseUrl = AppConfig2.getInstance().getWelfareUrl();
                break;
            case SYNC_HOST:
                baseUrl = AppConfig2.getInstance().getSyncUrl();
                break;
        }
        // Only QRCODE_LOGIN_HOST gets 2 seconds; every other host type gets 10.
        int timeout = 10;
        if (host.equals(QRCODE_LOGIN_HOST)) {
            timeout = 2;
        }
        // The RxJava2 adapter also lets interfaces return Rx types, although AccountApi itself
        // declares only Call.
        Retrofit retrofit = new Retrofit.Builder()
                .client(createClient(timeout))
                .callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post) // answers on the main thread, as on a device
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create()).build();
        AccountApi accountApi = retrofit.create(AccountApi.class);
        return accountApi;
    }

}

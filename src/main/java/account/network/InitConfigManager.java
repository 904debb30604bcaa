/*
 * OkHttp interceptor: HostRouter.resolveHost picks each request's host, and only the host of the
 * URL is replaced when it differs. An IOException is rethrown after its host goes to
 * HostRouter.markInUse.
 */
package account.network;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 账号接口的域名切换：请求前按 HostRouter 换到可用域名，请求失败时把该域名标记为不可用，
 * 下次请求换用其它域名
 */
public class InitConfigManager implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();
        String host = HostRouter.getInstance().resolveHost(url.host());
        if (!host.equals(url.host())) {
            request = request.newBuilder().url(url.newBuilder().host(host).build()).build();
        }
        try {
            return chain.proceed(request);
        } catch (IOException e) {
            // Reports the rewritten host, the one actually tried.
            HostRouter.getInstance().markInUse(request.url().host());
            throw e;
        }
    }
}

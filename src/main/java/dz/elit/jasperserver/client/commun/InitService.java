/*
 * Builds and caches Retrofit ApiService adapters for a JasperReports Server and holds the session
 * cookie that AdministrationClient copies from responses. initAdapter keeps one adapter per
 * endpoint URL, and its interceptor reads the static cookie at request time, so a cookie stored
 * after the adapter was built is still sent. initAdapterByCookie pins a given cookie instead and
 * caches one adapter per endpoint and cookie pair. Both methods share the same map and the same
 * OkHttp setup.
 */
package dz.elit.jasperserver.client.commun;

import com.squareup.okhttp.OkHttpClient;

import dz.elit.jasperserver.client.interfaces.ApiService;

import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;

public class InitService {
    /**
     * Created lazily by the first adapter request and not cleared anywhere in this class.
     */
    static Map<String, ApiService> apiServiceMap;
    /**
     * A single value for every server: setCookies replaces it outright, and it is not keyed by
     * endpoint.
     */
    private static String cookies;

    public static String getCookies() {
        return cookies;
    }
    public static void setCookies(String cookies) {
        InitService.cookies = cookies;
    }

    private static HostnameVerifier getHostnameVerifier() {
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }

    private static SSLContext getSSLContext() {
        SSLContext ctx = null;
        try {
            // Passing null to init makes JSSE use its default key managers, trust managers and
            // random source; on a GeneralSecurityException the method returns null.
            ctx = SSLContext.getInstance("TLS");
            // default trust managers
            ctx.init(null, null, null);
        } catch (GeneralSecurityException ex) {
        }
        return ctx;
    }
    public static String getEndpoint(String host, int port) {
        return "http://" + host + ":" + port + "/" + "jasperserver";
    }
    public static ApiService initAdapter(String host, int port) throws Exception {

        RequestInterceptor COOKIES_REQUEST_INTERCEPTOR = new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                // Reads the static field on every request, so an adapter that is already cached
                // sends whatever cookie was stored last.
                if (null != cookies && cookies.length() > 0) {
                    request.addHeader("Cookie", cookies);
                }
            }
        };
        ApiService apiService = null;
        if (apiServiceMap == null) apiServiceMap = new HashMap<String, ApiService>();
        // On a cache hit the interceptor built above goes unused. This changes nothing, since
        // every such interceptor reads the same static field.
        if (apiServiceMap.containsKey(getEndpoint(host, port))) {
            apiService = apiServiceMap.get(getEndpoint(host, port));
        } else {
            OkHttpClient okHttpClient = new OkHttpClient();
            okHttpClient.setReadTimeout(6000, TimeUnit.SECONDS);
            okHttpClient.setConnectTimeout(6000, TimeUnit.SECONDS);
            okHttpClient.setHostnameVerifier(getHostnameVerifier());
            okHttpClient.setSslSocketFactory(getSSLContext().getSocketFactory());
            System.err.println("getEndpoint---->" + getEndpoint(host, port));
            apiService = new RestAdapter.Builder()
                    .setEndpoint(getEndpoint(host, port))
                    .setRequestInterceptor(COOKIES_REQUEST_INTERCEPTOR)
                    .setLogLevel(RestAdapter.LogLevel.NONE)
                    .setClient(new OkClient(okHttpClient))
                    .build()
                    .create(ApiService.class);
            apiServiceMap.put(getEndpoint(host, port), apiService);
        }

        return apiService;
    }

    public static ApiService initAdapterByCookie(String host, int port, String cookie) throws Exception {

        RequestInterceptor COOKIES_REQUEST_INTERCEPTOR = new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                // Sends only the cookie captured when this adapter was created and ignores the
                // shared static cookie.
                if (null != cookie && cookie.length() > 0) {
                    request.addHeader("Cookie", cookie);
                }
            }
        };
        ApiService apiService = null;
        if (apiServiceMap == null) apiServiceMap = new HashMap<String, ApiService>();
        // The key is the endpoint with the cookie text appended, so each distinct cookie gets its
        // own adapter; a null cookie yields a key ending in "null".
        if (apiServiceMap.containsKey(getEndpoint(host, port) + cookie)) {
            apiService = apiServiceMap.get(getEndpoint(host, port) + cookie);
        } else {

            OkHttpClient okHttpClient = new OkHttpClient();

            okHttpClient.setReadTimeout(6000, TimeUnit.SECONDS);
            okHttpClient.setConnectTimeout(6000, TimeUnit.SECONDS);
            okHttpClient.setHostnameVerifier(getHostnameVerifier());
            okHttpClient.setSslSocketFactory(getSSLContext().getSocketFactory());
            System.err.println("getEndpoint---->" + getEndpoint(host, port));
            apiService = new RestAdapter.Builder()
                    .setEndpoint(getEndpoint(host, port))
                    .setRequestInterceptor(COOKIES_REQUEST_INTERCEPTOR)
                    .setLogLevel(RestAdapter.LogLevel.NONE)
                    .setClient(new OkClient(okHttpClient))
                    .build()
                    .create(ApiService.class);
            apiServiceMap.put(getEndpoint(host, port) + cookie, apiService);
        }

        return apiService;
    }

    //verifier le chemin par rapport au motif reg
    public static boolean virifierPath(String path){
        String reg = "^[a-zA-Z0-9]+";
        // matches requires the whole string to fit, so this returns false for abc123 but true for
        // an empty string or any path with a slash, dot or other symbol; a null path throws
        // NullPointerException.
        return !path.matches(reg);
    }
}

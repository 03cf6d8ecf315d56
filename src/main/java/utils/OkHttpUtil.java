/*
 * One static client with a 10 s connect and 20 s read timeout, and cookies kept in memory per
 * host. The two send methods enqueue the request, so their callbacks run on OkHttp's threads and
 * callers must switch to the main thread themselves, as MyAddressActivity does with runOnUiThread.
 * isNetworkAvailable checks only the active network.
 */
package utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The one OkHttp client of the app. Its cookie jar keeps the session cookie that user/login sets,
 * and http.RetrofitServiceManager sends through the same client, so every call carries it.
 */
public class OkHttpUtil {

    /**
     * Keyed by url.host(), so the cookies are sent back to the same host on any path.
     */
    private static final Map<String, List<Cookie>> cookieStore = new HashMap<>();

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .cookieJar(new CookieJar() {
                @Override
                public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                    // Guarded because requests on several threads save and load at the same time.
                    synchronized (cookieStore) {
                        List<Cookie> kept = new ArrayList<>();
                        List<Cookie> old = cookieStore.get(url.host());
                        if (old != null) {
                            for (Cookie cookie : old) {
                                // A stored cookie is dropped when the response sets one with the
                                // same name. For example, stored JSESSIONID and a, plus a new
                                // JSESSIONID, leave a and the new JSESSIONID.
                                boolean replaced = false;
                                for (Cookie fresh : cookies) {
                                    replaced |= fresh.name().equals(cookie.name());
                                }
                                if (!replaced) {
                                    kept.add(cookie);
                                }
                            }
                        }
                        kept.addAll(cookies);
                        cookieStore.put(url.host(), kept);
                    }
                }

                @Override
                public List<Cookie> loadForRequest(HttpUrl url) {
                    synchronized (cookieStore) {
                        List<Cookie> cookies = cookieStore.get(url.host());
                        // Gives a copy, so a later save does not change a list already handed out,
                        // and an empty list rather than null for an unknown host.
                        return cookies != null ? new ArrayList<>(cookies) : new ArrayList<Cookie>();
                    }
                }
            })
            .build();

    public static OkHttpClient getClient() {
        return client;
    }

    /** GET, answered on a background thread. */
    public static void sendOkHttpRequest(String address, Callback callback) {
        Request request = new Request.Builder().url(address).build();
        client.newCall(request).enqueue(callback);
    }

    /** POST of a form or multipart body, answered on a background thread. */
    public static void sendOkhttpPost(String address, RequestBody body, Callback callback) {
        Request request = new Request.Builder().url(address).post(body).build();
        client.newCall(request).enqueue(callback);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a connectivity service, the network is reported as unavailable.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}

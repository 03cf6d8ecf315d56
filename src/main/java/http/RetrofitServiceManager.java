package http;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import utils.OkHttpUtil;
import utils.Url;

/**
 * The Retrofit of the app: base URL Url.BaseAddress, Gson, RxJava 1, and OkHttpUtil's client, so
 * that Retrofit calls and OkHttp calls share the session cookie.
 */
public class RetrofitServiceManager {

    private static RetrofitServiceManager instance;

    private final Retrofit retrofit;

    private RetrofitServiceManager() {
        retrofit = new Retrofit.Builder()
                .client(OkHttpUtil.getClient())
                .baseUrl(Url.BaseAddress)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    public static synchronized RetrofitServiceManager getInstance() {
        if (instance == null) {
            instance = new RetrofitServiceManager();
        }
        return instance;
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }
}

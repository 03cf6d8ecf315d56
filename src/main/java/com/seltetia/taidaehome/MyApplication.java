package com.seltetia.taidaehome;

import android.app.Application;
import android.content.Context;

import org.litepal.LitePal;

/**
 * The application: keeps itself in a static field for the code that needs a Context anywhere,
 * and starts LitePal, the local database of the carts and the cameras.
 */
public class MyApplication extends Application {

    public static MyApplication app;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        LitePal.initialize(this);
    }

    public static Context getContext() {
        return app;
    }
}

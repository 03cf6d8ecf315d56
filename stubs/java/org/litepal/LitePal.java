/*
 * Stand-in for the LitePal library's entry point (org.litepal), which no registry serves: it keeps
 * the application context for org.litepal.crud.DataSupport, whose tables live in Android's SQLite.
 */
package org.litepal;

import android.content.Context;

public class LitePal {

    private static Context context;

    public static void initialize(Context appContext) {
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
    }

    public static Context getContext() {
        return context;
    }
}

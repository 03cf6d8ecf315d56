/*
 * Runs the home screen under Robolectric against the shared Backend server and waits for its
 * background loads with Backend.waitUntil before checking anything. The first test checks the
 * loaded news, the programme list and the stored "version" preference. It then checks that tapping
 * a programme opens a viewer on a server address, that a name search narrows the list to one
 * entry, and that each service tile opens its screen with the right title. The second test lowers
 * the server's latest version and expects nothing to be stored.
 */
package com.seltetia.taidaehome;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J3: the home hub after login. */
@RunWith(RobolectricTestRunner.class)
public class HomeHubTest {

    private final stubserver.StubServer server = Backend.server;

    @Test
    public void hubShowsNewsProgrammesVersionAndStartsEachService() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final TextView news = (TextView) main.findViewById(R.id.main_news);
        final RecyclerView tv = (RecyclerView) main.findViewById(R.id.main_tv_recycler);
        // All three loads finish on their own schedule, so the wait covers each of them: news text
        // present, an adapter attached, and a non-empty "version" preference.
        Backend.waitUntil(() -> news.getText().length() > 0 && tv.getAdapter() != null
                && !main.getSharedPreferences("version", Context.MODE_PRIVATE).getString("version", "").isEmpty());
        assertEquals("2.0", main.getSharedPreferences("version", Context.MODE_PRIVATE).getString("version", ""));
        assertTrue(tv.getAdapter().getItemCount() > 0);

        // A programme plays through the video viewer.
        tv.measure(0, 0);
        // A RecyclerView creates no child views until it has been measured and laid out, so
        // without these calls getChildAt(0) returns null.
        tv.layout(0, 0, 1000, 400);
        tv.getChildAt(0).performClick();
        Intent play = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertTrue(play.getDataString().startsWith(server.address()));

        // The search by name lists only that programme.
        ((android.widget.EditText) main.findViewById(R.id.main_tv_search)).setText("美食");
        // The search installs a different adapter object rather than changing this one, so the old
        // reference is kept for the wait to detect the switch.
        final RecyclerView.Adapter all = tv.getAdapter();
        main.findViewById(R.id.main_tv_search_button).performClick();
        Backend.waitUntil(() -> tv.getAdapter() != all);
        assertEquals(1, tv.getAdapter().getItemCount());

        ShadowActivity shadow = shadowOf(main);
        int[] ids = {R.id.main_maintain, R.id.main_metergarden, R.id.main_security, R.id.main_restaurant,
                R.id.main_monitor, R.id.main_special, R.id.main_evalute};
        Class<?>[] screens = {MainTainActivity.class, MeterGardenActivity.class, IntelligentSecurityActivity.class,
                MutualAidRestaurantActivity.class, EquipmentListActivity.class, DailySpecialActivity.class,
                EvaluteActivity.class};
        String[] titles = {"维护报修", "e生活超市", "智能安防", "互助餐厅", "视频监控", "每日特价", "服务评价"};
        // The three arrays are parallel, so index i pairs a tile with its expected screen and
        // title; e.g. i = 0 pairs main_maintain with MainTainActivity and "维护报修".
        for (int i = 0; i < ids.length; i++) {
            main.findViewById(ids[i]).performClick();
            Intent started = shadow.getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            assertEquals(titles[i], started.getStringExtra("title"));
        }
    }

    @Test
    public void noVersionNoteWhenTheAppIsCurrent() throws InterruptedException {
        server.setLatestVersion("1.0");
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            final RecyclerView tv = (RecyclerView) main.findViewById(R.id.main_tv_recycler);
            Backend.waitUntil(() -> tv.getAdapter() != null);
            // The expected outcome is that nothing gets stored, which no condition can wait for,
            // so a fixed pause gives the version check time to run before the assertion.
            Thread.sleep(500);
            Backend.waitUntil(() -> true);
            assertEquals("", main.getSharedPreferences("version", Context.MODE_PRIVATE).getString("version", ""));
        } finally {
            // Backend.server is shared by every test, so "2.0", the value the first test expects,
            // is put back even when an assertion fails.
            server.setLatestVersion("2.0");
        }
    }
}

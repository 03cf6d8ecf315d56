package com.seltetia.taidaehome;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import stubserver.StubServer;
import utils.OkHttpUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The restaurant: home, orders and appraisal, joining, chefs and their cameras, dish orders, comments (J26-J30). */
@RunWith(RobolectricTestRunner.class)
public class RestaurantTest {

    private final StubServer server = Backend.server;
    static { org.robolectric.shadows.ShadowLog.stream = System.out; }

    // ---- J26 ----

    @Test
    public void homeShowsCookNewsTilesAndMenu() {
        Activity home = start(MutualAidRestaurantActivity.class, new Intent().putExtra("title", "互助餐厅"));
        RecyclerView list = home.findViewById(R.id.myrestauran_recyclerview);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        assertEquals("互助餐厅", text(home, R.id.tv_title));
        // the cook news picture, whichever answer comes first
        await(() -> ((ImageView) row(list, 0).findViewById(R.id.banner)).getDrawable() != null);
        View tile = row(list, 1);
        assertEquals("妈妈的味道", ((TextView) tile.findViewById(R.id.restauran_name)).getText().toString());

        tile.performClick();
        await(() -> shown(home, "妈妈的味道稍后推出，敬请期待！"));

        home.findViewById(R.id.toolbar_menu).performClick();
        android.widget.PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(R.id.menu03).performClick();
        Intent chefs = shadowOf(home).getNextStartedActivity();
        assertEquals(ChefListActivity.class.getName(), chefs.getComponent().getClassName());
        assertEquals(6, chefs.getIntExtra("catalogId", 0));
        assertFalse(menu.isShowing());
    }

    // ---- helpers ----

    private <T extends Activity> T start(Class<T> screen, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), screen);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Runs the main looper, moving the clock with it, until the condition holds. */
    private static void await(Callable<Boolean> condition) {
        Backend.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.call();
        });
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The row at this adapter position, laid out. */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    /** Whether a TextView with this text is on the screen. */
    private static boolean shown(Activity screen, String wanted) {
        return find(screen.getWindow().getDecorView(), wanted);
    }

    private static boolean find(View view, String wanted) {
        if (view instanceof TextView && wanted.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (find(((ViewGroup) view).getChildAt(i), wanted)) {
                    return true;
                }
            }
        }
        return false;
    }
}

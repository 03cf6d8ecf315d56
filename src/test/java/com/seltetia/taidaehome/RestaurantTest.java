/*
 * Robolectric tests drive the restaurant screens against the stub HTTP server shared through
 * Backend.server. The screens covered are the home list, order list, appraisal, joining, the chef
 * list and detail, comments, dish detail, the cart and order placement. Setup goes through the
 * app's OkHttp client: logIn, addAddress and placeOrder create server data, and server.fail
 * injects failures, which each test clears again in a finally block. Because answers arrive
 * asynchronously, screen steps pair click, which idles the main looper, with await, which polls
 * while moving the looper clock. Cart rows live in the LitePal table that tests empty with
 * DataSupport.deleteAll.
 */
package com.seltetia.taidaehome;

import adapter.ChefAdapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.yancy.imageselector.ImageSelectorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.litepal.crud.DataSupport;
import stubserver.StubServer;
import utils.OkHttpUtil;
import widget.Franchisee;
import widget.MutualAidRestaurant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The restaurant: home, orders and appraisal, joining, chefs and their cameras, dish orders, comments (J26-J30). */
@RunWith(RobolectricTestRunner.class)
public class RestaurantTest {

    /**
     * One stub server object, reached through a static field, serves every test, so orders and
     * addresses pile up between tests. That is why each test logs in with its own phone and clears
     * injected failures.
     */
    private final StubServer server = Backend.server;

    // ---- J26 ----

    @Test
    public void homeShowsCookNewsTilesAndMenu() {
        // The title extra ends up in the toolbar title, as the assertion after the wait checks.
        Activity home = start(MutualAidRestaurantActivity.class, new Intent().putExtra("title", "互助餐厅"));
        RecyclerView list = home.findViewById(R.id.myrestauran_recyclerview);
        // The five rows are the banner row at position 0 followed by the tiles, as the row lookups
        // below use them.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        assertEquals("互助餐厅", text(home, R.id.tv_title));
        // the cook news picture, whichever answer comes first
        await(() -> ((ImageView) row(list, 0).findViewById(R.id.banner)).getDrawable() != null);
        // row lays the list out first, so the holder for position 1 exists even before any
        // scrolling.
        View tile = row(list, 1);
        assertEquals("妈妈的味道", ((TextView) tile.findViewById(R.id.restauran_name)).getText().toString());

        // Tapping the tile shows a coming-soon text somewhere in the window, which shown finds by
        // walking the decor view.
        click(tile);
        await(() -> shown(home, "妈妈的味道稍后推出，敬请期待！"));

        // the menu: my orders (TAG "2"), join, and the chefs of the first catalogue
        int[] items = {R.id.menu01, R.id.menu02, R.id.menu03};
        Class<?>[] screens = {ResturanOrderActivity.class, JoinApplyActivity.class, ChefListActivity.class};
        // After the loop this holds the intent of the last menu item, the chef list.
        Intent started = null;
        // The toolbar menu is opened again on each pass because picking an item dismisses the
        // popup, as the assertion after the tap checks.
        for (int i = 0; i < items.length; i++) {
            click(home.findViewById(R.id.toolbar_menu));
            PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(menu.isShowing());
            click(menu.getContentView().findViewById(items[i]));
            assertFalse(menu.isShowing());
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // screen its own item started.
            started = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
        // A default of 0 is used, so a missing catalogId extra would fail here rather than pass by
        // chance.
        assertEquals(6, started.getIntExtra("catalogId", 0));
    }

    /** The header row bound again after the tiles' rows were made (as a recycled row is) loads into its own banner. */
    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void headerBoundAgainKeepsCookNewsPicture() {
        // The setup is the same as the home test, up to the point where the banner picture has
        // loaded once.
        Activity home = start(MutualAidRestaurantActivity.class, new Intent().putExtra("title", "互助餐厅"));
        RecyclerView list = home.findViewById(R.id.myrestauran_recyclerview);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        await(() -> ((ImageView) row(list, 0).findViewById(R.id.banner)).getDrawable() != null);
        // The holder lookup works because row, inside the previous wait, has already laid the list
        // out.
        RecyclerView.ViewHolder header = list.findViewHolderForAdapterPosition(0);
        ((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(header, 0);
        // The same holder bound again must get a picture into its own banner view once more.
        await(() -> ((ImageView) header.itemView.findViewById(R.id.banner)).getDrawable() != null);
    }

    /** Both requests fail, then both are refused: the loading dialog goes and the user is told. */
    @Test
    public void homeTellsWhenItsRequestsFail() {
        // Failure codes and expected toasts are paired by index: code 0 is expected to give the
        // network-error toast, and 101 the server-error toast.
        int[] codes = {0, 101};
        String[] told = {"网络错误，请稍后重试", "服务器出错"};
        for (int i = 0; i < codes.length; i++) {
            // Both home requests are made to fail with the same code, so whichever answers first,
            // the screen meets a failure.
            server.fail("scrollNews/getNewsForCook", codes[i]);
            server.fail("goods/getCatalog", codes[i]);
            try {
                // The dialog and toast records are reset, so the latest dialog and toast read
                // below belong to this pass only.
                ShadowDialog.reset();
                ShadowToast.reset();
                start(MutualAidRestaurantActivity.class, new Intent().putExtra("title", "互助餐厅"));
                // The loading dialog is captured right after the screen starts, before the failing
                // answers can close it.
                Dialog loading = ShadowDialog.getLatestDialog();
                // The message is copied into a local that is never reassigned, so the lambda can
                // capture it.
                String expected = told[i];
                await(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
                await(() -> !loading.isShowing());
            } finally {
                // Null clears the injected failure; it sits in the finally block so later passes
                // and tests get normal answers even when an assertion fails.
                server.fail("scrollNews/getNewsForCook", null);
                server.fail("goods/getCatalog", null);
            }
        }
    }

    // ---- J27 ----

    @Test
    public void ordersCancelPayAndAppraise() throws IOException {
        // The phone must be logged in first, because placeOrder and the order screen both rely on
        // the session held by the app's client.
        logIn(PHONE_ORDERS);
        // Three orders are placed. The list shows the newest first, so rows 0, 1 and 2 are
        // toCancel, done and unpaid.
        String unpaid = placeOrder(PHONE_ORDERS);
        String done = placeOrder(PHONE_ORDERS);
        // State 4 is the one these tests treat as finished, which is the state that offers
        // appraisal.
        server.setOrderState(done, 4);
        String toCancel = placeOrder(PHONE_ORDERS);

        ResturanOrderActivity orders = start(ResturanOrderActivity.class,
                new Intent().putExtra("title", "我的订单").putExtra("TAG", "2"));
        RecyclerView list = orders.findViewById(R.id.myorder_recycler);
        // Three rows are expected, one for each order this phone has placed.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        // The order screen carries five tabs; the state-rules test below selects tabs 0 to 3.
        assertEquals(5, ((android.support.design.widget.TabLayout) orders.findViewById(R.id.tab_layout)).getTabCount());

        // newest first: cancel the last one placed
        click(row(list, 0).findViewById(R.id.order_cancle));
        // confirm taps the confirm button of the SweetAlert dialog that the cancel button opened.
        confirm();
        await(() -> "订单已取消".equals(ShadowToast.getTextOfLatestToast()));
        // After cancelling, the server records the order's state as 0.
        assertEquals(0, state(PHONE_ORDERS, toCancel));
        // The cancelled label appears only once the row has been rebound from the server's answer,
        // so the check waits for it.
        await(() -> row(list, 0).findViewById(R.id.text_cancle).getVisibility() == View.VISIBLE);

        // the finished order is appraised with two pictures from the image selector
        click(row(list, 1).findViewById(R.id.go_appraise));
        Intent appraiseIntent = shadowOf(orders).getNextStartedActivity();
        assertEquals(AppraiseOrderActivity.class.getName(), appraiseIntent.getComponent().getClassName());
        AppraiseOrderActivity appraise = start(AppraiseOrderActivity.class, appraiseIntent);
        ((RatingBar) appraise.findViewById(R.id.ratingbar)).setRating(4);
        ((EditText) appraise.findViewById(R.id.appraise_edit)).setText("火候正好");
        click(appraise.findViewById(R.id.select_img));
        // The started-for-result record is needed so that receiveResult below can hand the
        // pictures back to the request that asked for them.
        Intent picker = shadowOf(appraise).getNextStartedActivityForResult().intent;
        assertEquals(ImageSelectorActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(picture("a.png"));
        chosen.add(picture("b.png"));
        // The result carries two real PNG paths under the select_result key, which is how the
        // image selector returns its choice.
        shadowOf(appraise).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", chosen));
        click(appraise.findViewById(R.id.submit));
        // The upload and comment call are asynchronous; the appraisal screen finishes only after
        // the server accepts them.
        await(appraise::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((Number) order(PHONE_ORDERS, done).get("isComment")).intValue());
        // A start of 0 and a limit of 1 read only the first type-1 comment of catalogue 6. The
        // assertions expect that comment to be the one just posted.
        JsonObject comments = call("comment/getCommentsByCatalogId", new FormBody.Builder()
                .add("catalogId", "6").add("start", "0").add("limit", "1").add("type", "1").build());
        JsonObject mine = comments.getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("火候正好", mine.get("description").getAsString());
        assertEquals(4, mine.get("rating").getAsInt());
        // The picture URLs come back joined by commas, one part per uploaded picture.
        assertEquals(2, mine.get("imgUrl").getAsString().split(",").length);

        // Row 2 is the oldest order, the one still unpaid.
        click(row(list, 2).findViewById(R.id.go_pay));
        Intent pay = shadowOf(orders).getNextStartedActivity();
        assertEquals(WxPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(unpaid, pay.getStringExtra("orderNum"));
        // Here the pay tag is read as an int; the dish order test reads it as a String.
        assertEquals(2, pay.getIntExtra("tag", 0));
        assertTrue(orders.isFinishing());
    }

    /** A paste past 200 characters at the end is cut back to 200 with the cursor kept at the end; a dropped upload closes the dialog and says so. */
    @Test
    public void appraiseCutsPasteAndReportsDroppedUpload() {
        // No order extras are passed; this test checks only the text limit and the failing upload.
        AppraiseOrderActivity appraise = start(AppraiseOrderActivity.class, new Intent().putExtra("title", "评价"));
        EditText text = appraise.findViewById(R.id.appraise_edit);
        // A char array is created with 195 NUL chars, then each NUL is replaced by one Chinese
        // character, giving 195 characters.
        text.setText(new String(new char[195]).replace('\0', '好'));
        text.setSelection(195);
        // Inserting 10 characters at the end makes 205; the screen cuts the text back to 200 and
        // keeps the cursor at 200.
        text.getText().insert(195, "0123456789");
        assertEquals(200, text.length());
        assertEquals(200, text.getSelectionStart());

        // Code 0 on the comment upload leads to the connection-timeout toast awaited below.
        server.fail("comment/addComment", 0);
        try {
            click(appraise.findViewById(R.id.submit));
            await(() -> "服务器连接超时，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
            // The latest dialog is the upload's progress dialog, and it must be closed after the
            // failure.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            server.fail("comment/addComment", null);
        }
    }

    /**
     * A new screen refreshes the tab it shows (全部), whatever tab an earlier one was left on; a long press only
     * asks to delete; an answer arriving after the screen is gone changes nothing.
     */
    @Test
    public void ordersTabLongPressAndLeaving() throws Exception {
        logIn(PHONE_LEAVE);
        placeOrder(PHONE_LEAVE);
        // The second order is marked finished, so tab 1 holds exactly one of the phone's two
        // orders.
        server.setOrderState(placeOrder(PHONE_LEAVE), 4);
        Intent intent = new Intent().putExtra("title", "我的订单").putExtra("TAG", "2");

        ResturanOrderActivity earlier = start(ResturanOrderActivity.class, intent);
        RecyclerView earlierList = earlier.findViewById(R.id.myorder_recycler);
        await(() -> earlierList.getAdapter() != null && earlierList.getAdapter().getItemCount() == 2);
        ((android.support.design.widget.TabLayout) earlier.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // The earlier screen is left on tab 1, with one row, before it is finished.
        await(() -> earlierList.getAdapter().getItemCount() == 1);
        earlier.finish();

        // The new screen must start on the all tab, with both orders, even though the earlier
        // screen was left on tab 1.
        ResturanOrderActivity orders = start(ResturanOrderActivity.class, intent);
        RecyclerView list = orders.findViewById(R.id.myorder_recycler);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // The adapter is kept so the wait below can tell when a refresh has replaced it with a new
        // one.
        RecyclerView.Adapter<?> before = list.getAdapter();
        // Reflection reads SwipeRefreshLayout's private listener field to run the same refresh
        // that a pull-down would start. This depends on that field name in the support library.
        java.lang.reflect.Field refresh = SwipeRefreshLayout.class.getDeclaredField("mListener");
        refresh.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) refresh.get(orders.findViewById(R.id.orderswipe_refresh))).onRefresh();
        await(() -> list.getAdapter() != before);
        // After refresh the all tab still holds both orders.
        assertEquals(2, list.getAdapter().getItemCount());

        View row = row(list, 0);
        // A long press is synthesized: a down event, one second of looper time, then an up event
        // with the same down time. One second outlasts the platform long-press timeout.
        long down = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The long press must open the delete question.
        assertTrue(shown(ShadowDialog.getLatestDialog(), "确定删除此订单吗？"));
        // No screen must start, so the release did not also count as a tap on the row.
        assertNull(shadowOf(orders).getNextStartedActivity());

        // This thread holds the server object's monitor for the screen's whole life. Any server
        // code that synchronizes on that object must wait until the screen has been destroyed.
        synchronized (server) {
            ActivityController<ResturanOrderActivity> leaving = Robolectric.buildActivity(ResturanOrderActivity.class,
                    new Intent(intent).setClass(RuntimeEnvironment.getApplication(), ResturanOrderActivity.class)).setup();
            leaving.pause().stop().destroy();
        }
        // Waiting until the client has no running calls means the late answer has been delivered.
        Backend.waitUntil(() -> OkHttpUtil.getClient().dispatcher().runningCallsCount() == 0);
        // The looper runs on, so callbacks posted for the destroyed screen execute. The test fails
        // if any of them throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The buttons follow the order state, and the server's refusals and answers are shown. */
    @Test
    public void orderStateRulesAndRefusals() throws IOException {
        logIn(PHONE_RULES);
        String finished = placeOrder(PHONE_RULES);
        server.setOrderState(finished, 4);
        String shipped = placeOrder(PHONE_RULES);
        server.setOrderState(shipped, 3);
        // The newest order stays unpaid, so the rows run unpaid, shipped (state 3), finished.
        placeOrder(PHONE_RULES);

        ResturanOrderActivity orders = start(ResturanOrderActivity.class,
                new Intent().putExtra("title", "我的订单").putExtra("TAG", "2"));
        RecyclerView list = orders.findViewById(R.id.myorder_recycler);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        // An unpaid row offers pay and cancel, but neither refund nor appraise.
        assertVisible(row(list, 0), R.id.go_pay, R.id.order_cancle);
        assertGone(row(list, 0), R.id.refund_img, R.id.go_appraise);
        // A shipped row offers refund, but neither pay nor appraise.
        assertVisible(row(list, 1), R.id.refund_img);
        assertGone(row(list, 1), R.id.go_pay, R.id.go_appraise);
        // A finished row offers appraise, delete and after-sale, but neither pay nor refund.
        assertVisible(row(list, 2), R.id.go_appraise, R.id.delete, R.id.order_aftersale);
        assertGone(row(list, 2), R.id.go_pay, R.id.refund_img);

        click(row(list, 1).findViewById(R.id.order_cancle));
        confirm();
        // Cancelling a shipped order is refused with the server's message.
        await(() -> "订单已支付，不能取消".equals(ShadowToast.getTextOfLatestToast()));
        // The server leaves the shipped order's state at 3.
        assertEquals(3, state(PHONE_RULES, shipped));

        click(row(list, 1).findViewById(R.id.refund_img));
        confirm();
        await(() -> "退款申请已提交，请等待审核".equals(ShadowToast.getTextOfLatestToast()));
        // A refund request moves the order to state 5 on the server, and the row then shows the
        // refund label.
        assertEquals(5, state(PHONE_RULES, shipped));
        await(() -> row(list, 1).findViewById(R.id.refund_text).getVisibility() == View.VISIBLE);

        // the tabs: 待评价 holds the finished order not yet appraised, 已评价 none, 退款 the refunded one
        android.support.design.widget.TabLayout tabs = orders.findViewById(R.id.tab_layout);
        tabs.getTabAt(1).select();
        // Tab 1 lists only the finished order that has not yet been appraised.
        await(() -> list.getAdapter().getItemCount() == 1);
        assertVisible(row(list, 0), R.id.go_appraise);
        tabs.getTabAt(2).select();
        await(() -> list.getAdapter().getItemCount() == 0);
        // The empty-tab view lives outside the list, so it is looked up from the window's decor
        // view.
        assertVisible(orders.getWindow().getDecorView(), R.id.noorder_relative);
        tabs.getTabAt(3).select();
        // Tab 3 lists only the order whose refund was requested.
        await(() -> list.getAdapter().getItemCount() == 1);
        assertVisible(row(list, 0), R.id.refund_text);

        tabs.getTabAt(0).select();
        // Back on tab 0, all three orders are listed again before the delete.
        await(() -> list.getAdapter().getItemCount() == 3);
        // Row 2 is the finished order, the only one offering delete.
        click(row(list, 2).findViewById(R.id.delete));
        confirm();
        await(() -> "删除订单成功".equals(ShadowToast.getTextOfLatestToast()));
        // The server now holds two orders for this phone.
        assertEquals(2, server.orders(PHONE_RULES).size());
        await(() -> list.getAdapter().getItemCount() == 2);
    }

    // ---- J28 ----

    @Test
    public void joinAfterAgreeing() throws IOException {
        // This phone also serves the nickname test below; the join screen relies on the session it
        // creates.
        logIn(PHONE_JOIN);
        JoinApplyActivity apply = start(JoinApplyActivity.class, new Intent().putExtra("title", "申请加盟"));
        // Until the agreement box is ticked, the next button only shows a toast and starts
        // nothing.
        click(apply.findViewById(R.id.next_join));
        assertEquals("同意以上协议才能进行下一步", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(apply).getNextStartedActivity());
        click(apply.findViewById(R.id.checkbox_join));
        click(apply.findViewById(R.id.next_join));
        Intent next = shadowOf(apply).getNextStartedActivity();
        assertEquals(JoinActivity.class.getName(), next.getComponent().getClassName());

        JoinActivity join = start(JoinActivity.class, next);
        assertEquals("申请加盟", text(join, R.id.tv_title));
        // The fill arguments are, in order: nickname, name, phone, address and description.
        fill(join, "小周私房菜", "周敏", "13926000028", "生态城-和风路3号", "家常川菜");
        click(join.findViewById(R.id.submit_btn));
        await(join::isFinishing);
        // A successful submission opens the restaurant home screen and finishes the join screen.
        assertEquals(MutualAidRestaurantActivity.class.getName(),
                shadowOf(join).getNextStartedActivity().getComponent().getClassName());
        assertEquals("加盟申请已提交", ShadowToast.getTextOfLatestToast());
        boolean joined = false;
        // The loop looks through the server's franchisee list for catalogue 6 for one that has
        // both the new nickname and the new phone.
        for (Map<String, Object> chef : server.franchisees("6")) {
            joined |= "小周私房菜".equals(chef.get("nickname")) && "13926000028".equals(chef.get("phone"));
        }
        assertTrue(joined);
    }

    /** A taken nickname is told while typing (franchisee/checkNickname) and refused with the server's message. */
    @Test
    public void joinRefusesTakenNicknameAndBadPhone() throws IOException {
        logIn(PHONE_JOIN);
        JoinActivity join = start(JoinActivity.class, new Intent().putExtra("title", "申请加盟"));
        ((EditText) join.findViewById(R.id.nickname)).setText("王阿姨家常菜");
        await(() -> "昵称已存在，换一个吧".equals(ShadowToast.getTextOfLatestToast()));

        // Passing null as the nickname keeps the taken nickname typed above.
        fill(join, null, "王芳", "12345", "生态城-和风路5号", "面点");
        click(join.findViewById(R.id.submit_btn));
        // The phone check is made on the device before any request, so its toast is asserted
        // without waiting.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) join.findViewById(R.id.phone)).setText("13926000029");
        click(join.findViewById(R.id.submit_btn));
        // With a valid phone, the request is sent, the server refuses it with its own message, and
        // the screen stays open.
        await(() -> "该昵称已被使用".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(join.isFinishing());
    }

    // ---- J29 ----

    @Test
    public void chefListDetailAndCamera() {
        // The catalogue is passed as an int extra, as the home menu passes it.
        ChefListActivity chefs = start(ChefListActivity.class,
                new Intent().putExtra("title", "厨师列表").putExtra("catalogId", 6));
        RecyclerView list = chefs.findViewById(R.id.chef_recycler);
        await(() -> list.getAdapter() != null);
        // The list shows one row for each franchisee the server holds for catalogue 6.
        assertEquals(server.franchisees("6").size(), list.getAdapter().getItemCount());
        View first = row(list, 0);
        assertEquals("王阿姨家常菜", ((TextView) first.findViewById(R.id.chef_name)).getText().toString());
        // Tapping the first row starts the detail screen, whose intent is started again by hand
        // below.
        click(first);
        Intent detail = shadowOf(chefs).getNextStartedActivity();
        assertEquals(ChefDescActivity.class.getName(), detail.getComponent().getClassName());

        ChefDescActivity chef = start(ChefDescActivity.class, detail);
        assertEquals("王阿姨家常菜", text(chef, R.id.nickname));
        assertEquals("二十年掌勺经验，拿手红烧肉", text(chef, R.id.introduce));
        click(chef.findViewById(R.id.monitoring));
        // A one-element array lets the lambda store the intent it finds while waiting.
        Intent[] camera = new Intent[1];
        // The camera screen does not start at once on the tap, so the test polls for it.
        await(() -> (camera[0] = shadowOf(chef).getNextStartedActivity()) != null);
        assertEquals(MonitoerActivity.class.getName(), camera[0].getComponent().getClassName());
        // The device id and password reach the camera screen as String extras.
        assertEquals("5200011", camera[0].getStringExtra("id"));
        assertEquals("123456", camera[0].getStringExtra("pwd"));

        MonitoerActivity monitor = start(MonitoerActivity.class, camera[0]);
        // The camera screen's status text names the chef once it has loaded.
        await(() -> "实时画面：王阿姨家常菜".equals(text(monitor, R.id.monitor_state)));

        // a chef without a camera shows no camera row
        click(row(list, 2));
        ChefDescActivity noCamera = start(ChefDescActivity.class, shadowOf(chefs).getNextStartedActivity());
        assertEquals("孙姐饺子馆", text(noCamera, R.id.nickname));
        // The equipment row is hidden for a chef with no camera.
        assertEquals(View.GONE, noCamera.findViewById(R.id.equipment_linear).getVisibility());
    }

    /** A row that showed a top-three badge and is reused for the fourth chef shows none. */
    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void rankBadgeOnlyOnTheFirstThreeChefs() {
        // Four chefs with only nicknames are enough to bind rows at positions 0 and 3.
        List<Franchisee> chefs = new Gson().fromJson("[{nickname:'甲'},{nickname:'乙'},{nickname:'丙'},{nickname:'丁'}]",
                new TypeToken<List<Franchisee>>() {
                }.getType());
        RecyclerView.Adapter rows = new ChefAdapter(RuntimeEnvironment.getApplication(), chefs);
        // A bare FrameLayout serves only as the parent for inflating the row.
        RecyclerView.ViewHolder holder = rows.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        rows.bindViewHolder(holder, 0);
        // Position 0 gets a badge background.
        assertNotNull(holder.itemView.findViewById(R.id.ranking).getBackground());
        // Binding the same holder again at position 3 imitates recycling; the badge must be
        // cleared, not left over from position 0.
        rows.bindViewHolder(holder, 3);
        assertEquals("丁", ((TextView) holder.itemView.findViewById(R.id.chef_name)).getText().toString());
        assertNull(holder.itemView.findViewById(R.id.ranking).getBackground());
    }

    /** A camera entry with a device id and no password opens the chef and tells that the device data is missing. */
    @Test
    public void chefCameraWithoutPasswordIsRefused() {
        // The intent carries a device id but no password extra.
        ChefDescActivity chef = start(ChefDescActivity.class, new Intent().putExtra("title", "厨师详情")
                .putExtra("nickname", "赵师傅小厨").putExtra("ipc", "5200012").putExtra("description", "擅长鲁菜与面点"));
        click(chef.findViewById(R.id.monitoring));
        assertEquals("设备信息为空", ShadowToast.getTextOfLatestToast());
        // No camera screen is started when the device data is missing.
        assertNull(shadowOf(chef).getNextStartedActivity());
    }

    // ---- J30 ----

    @Test
    public void commentsByCatalogueAndTab() {
        GetCommentActivity comments = start(GetCommentActivity.class,
                new Intent().putExtra("title", "用户评价").putExtra("catalogId", 6));
        RecyclerView list = comments.findViewById(R.id.evaluation_recycler);
        // The bad-comment caption gains its count form only once counts have arrived, which makes
        // it a signal that loading has finished.
        await(() -> list.getAdapter() != null && text(comments, R.id.bad_evaluation).startsWith("差评("));
        int all = count(text(comments, R.id.all_evaluation));
        assertEquals(all, list.getAdapter().getItemCount());
        // The good, middle and bad counts add up to the all count.
        assertEquals(all, count(text(comments, R.id.good_evaluation)) + count(text(comments, R.id.center_evaluation))
                + count(text(comments, R.id.bad_evaluation)));

        int bad = count(text(comments, R.id.bad_evaluation));
        // Tapping the bad caption filters the list down to bad comments.
        click(comments.findViewById(R.id.bad_evaluation));
        await(() -> list.getAdapter().getItemCount() == bad);
        boolean seen = false;
        // Every filtered row carries the bad label, and at least one row has the expected text.
        for (int i = 0; i < bad; i++) {
            View row = row(list, i);
            assertEquals("差评", ((TextView) row.findViewById(R.id.comment)).getText().toString());
            seen |= "等了太久，菜有点凉了".equals(((TextView) row.findViewById(R.id.user_comment)).getText().toString());
        }
        assertTrue(seen);
    }

    /** A row bound again, as scrolling does, for an anonymous comment without pictures shows neither the earlier pictures nor user. */
    @Test
    @SuppressWarnings("unchecked")
    public void commentRowReusedForAnonymousCommentWithoutPictures() {
        GetCommentActivity comments = start(GetCommentActivity.class,
                new Intent().putExtra("title", "用户评价").putExtra("catalogId", 6));
        RecyclerView list = comments.findViewById(R.id.evaluation_recycler);
        await(() -> list.getAdapter() != null);
        RecyclerView.Adapter adapter = list.getAdapter();
        // A fresh holder outside the list's own pool is bound twice, the way scrolling reuses a
        // row. It takes the view type of row 0.
        RecyclerView.ViewHolder reused = adapter.createViewHolder(list, adapter.getItemViewType(0));
        // position scans with a holder of its own, so that scan leaves this holder untouched.
        adapter.bindViewHolder(reused, position(list, "红烧肉软烂入味，送餐也很准时"));
        // The first comment shows a user name and its picture list.
        assertEquals("社区用户", ((TextView) reused.itemView.findViewById(R.id.nick_name)).getText().toString());
        assertEquals(View.VISIBLE, reused.itemView.findViewById(R.id.comment_recycler).getVisibility());
        adapter.bindViewHolder(reused, position(list, "味道还行，分量可以再多一点"));
        assertEquals("匿名用户", ((TextView) reused.itemView.findViewById(R.id.nick_name)).getText().toString());
        // The anonymous comment without pictures must replace the name and hide the picture list.
        assertEquals(View.GONE, reused.itemView.findViewById(R.id.comment_recycler).getVisibility());
    }

    /** A comment request the network drops closes the dialog and says so. */
    @Test
    public void commentsThatFailCloseTheDialogAndSaySo() {
        // Code 0 makes the comment request fail as a dropped connection.
        server.fail("comment/getCommentsByCatalogId", 0);
        try {
            start(GetCommentActivity.class, new Intent().putExtra("title", "用户评价").putExtra("catalogId", 6));
            await(() -> "服务器连接超时，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            server.fail("comment/getCommentsByCatalogId", null);
        }
    }

    // ---- J30 ----

    @Test
    @Config(shadows = PlaceGeocoder.class)
    public void dishToCartToOrderWithNearChef() throws IOException {
        // The address contains the road name that PlaceGeocoder places beside the seeded chefs.
        logIn(PHONE_DISH);
        addAddress(PHONE_DISH, "生态城-天津市 滨海新区 中新大道5号");
        // The cart table is emptied, so the counts and sums below start from zero.
        DataSupport.deleteAll(MutualAidRestaurant.class);
        CookingDelActivity dish = start(CookingDelActivity.class, new Intent().putExtra("title", "菜品详情")
                .putExtra("goodsid", 301L).putExtra("name", "红烧肉").putExtra("price", 38.0)
                .putExtra("url", server.address() + "/ehome/img/hongshaorou.png").putExtra("description", "肥而不腻")
                .putExtra("time", 0L).putExtra("count", "12"));
        // The price extra 38.0 shows as "¥38.0/盘".
        assertEquals("¥38.0/盘", text(dish, R.id.cooking_price));
        click(dish.findViewById(R.id.add_shopcart));
        // A second add of the same dish is merged into the existing row: number 2, sum 2 × 38 =
        // 76.
        click(dish.findViewById(R.id.add_shopcart));
        List<MutualAidRestaurant> rows = DataSupport.findAll(MutualAidRestaurant.class);
        assertEquals(1, rows.size());
        assertEquals(2, (int) rows.get(0).getNum());
        assertEquals(76.0, rows.get(0).getPrices(), 0.001);
        // The second dish adds a row with a sum of 18.
        CookingDelActivity egg = start(CookingDelActivity.class, new Intent().putExtra("title", "菜品详情")
                .putExtra("goodsid", 302L).putExtra("name", "西红柿炒鸡蛋").putExtra("price", 18.0)
                .putExtra("url", server.address() + "/ehome/img/chaojidan.png").putExtra("description", "酸甜下饭")
                .putExtra("time", 0L).putExtra("count", "66"));
        click(egg.findViewById(R.id.add_shopcart));

        // untick the eggs, then 全选: what is ordered is what is stored as selected
        RestaurantShopCartActivity cart = start(RestaurantShopCartActivity.class, new Intent());
        // The footer shows 76 + 18 = 94, formatted with two decimals.
        assertEquals("94.00", text(cart, R.id.shopcar_price));
        // Unticking row 1, the eggs, drops the footer to 76.
        click(row(cart.findViewById(R.id.shopcart_recycler), 1).findViewById(R.id.shop_checkbox));
        assertEquals("76.00", text(cart, R.id.shopcar_price));
        // Select-all ticks every row again: 94.00, and a count of 3, which is 2 + 1 portions.
        click(cart.findViewById(R.id.checkbox));
        assertEquals("94.00", text(cart, R.id.shopcar_price));
        assertEquals("3", text(cart, R.id.shopcar_num));
        click(cart.findViewById(R.id.order_text));
        Intent next = shadowOf(cart).getNextStartedActivity();
        assertEquals("2", next.getStringExtra("TAG"));
        // The total passes to the order screen as the footer's formatted text.
        assertEquals("94.00", next.getStringExtra("total"));

        // a first order: no address chosen yet, so the default one is geocoded and the near chefs offered
        OrderActivity order = start(OrderActivity.class, next);
        Spinner chefs = order.findViewById(R.id.chef_spinner);
        await(() -> chefs.getAdapter() != null);
        // The chef spinner holds two entries, and entry 1 is a chef name.
        assertEquals(2, chefs.getAdapter().getCount());
        assertEquals("赵强", chefs.getAdapter().getItem(1));
        chefs.setSelection(1);
        ((EditText) order.findViewById(R.id.remarks_edittext)).setText("少放辣");
        // The step runs at noon so the order screen's late-hour check does not refuse the order.
        atNoon(() -> click(order.findViewById(R.id.submit_order)));
        await(order::isFinishing);
        // The newly placed order is this phone's only order on the server.
        Map<String, Object> placed = server.orders(PHONE_DISH).get(0);
        assertEquals("2", placed.get("type"));
        // Spinner entry 1 maps to franchisee id 2 on the server.
        assertEquals(2L, ((Number) placed.get("franchiseeId")).longValue());
        assertEquals("少放辣", placed.get("remarks"));
        assertEquals(94.0, ((Number) placed.get("total")).doubleValue(), 0.001);
        // The order has one line per cart row: two dishes, not three portions.
        assertEquals(2, ((List<?>) placed.get("lines")).size());
        Intent pay = shadowOf(order).getNextStartedActivity();
        assertEquals(WxPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(placed.get("orderNum"), pay.getStringExtra("orderNum"));
        // The pay tag goes out as a String on this path.
        assertEquals("2", pay.getStringExtra("tag"));
    }

    /** A row delete keeps the other rows' selection; deleting the selected rows brings the footer to zero. */
    @Test
    public void cartDeletesKeepSelectionAndFooter() {
        DataSupport.deleteAll(MutualAidRestaurant.class);
        // Three selected rows at 38, 18 and 25 give 81.00.
        dishes(301L, 38.0, 302L, 18.0, 303L, 25.0);
        RestaurantShopCartActivity cart = start(RestaurantShopCartActivity.class, new Intent());
        RecyclerView list = cart.findViewById(R.id.shopcart_recycler);
        assertEquals("81.00", text(cart, R.id.shopcar_price));
        // Row 1, goods 302, is unticked first.
        click(row(list, 1).findViewById(R.id.shop_checkbox));
        // Deleting row 0, goods 301, leaves 302 unticked and 303 ticked, so the footer reads 25.00
        // and a count of 1.
        click(row(list, 0).findViewById(R.id.shop_delete));
        confirm();
        assertEquals("25.00", text(cart, R.id.shopcar_price));
        assertEquals("1", text(cart, R.id.shopcar_num));
        // The unticked state of 302 is also kept in the database after the other row is deleted.
        assertFalse(DataSupport.where("goodsId=?", "302").find(MutualAidRestaurant.class).get(0).isSelect);

        // This delete removes only the selected rows: 303 goes and 302 stays, so the footer drops
        // to zero.
        click(cart.findViewById(R.id.delete_text));
        confirm();
        assertEquals(1, DataSupport.findAll(MutualAidRestaurant.class).size());
        assertEquals("0.00", text(cart, R.id.shopcar_price));
        assertEquals("0", text(cart, R.id.shopcar_num));
    }

    /** Where a comma is the decimal separator, a second add of a dish and + in the cart still count, and the order gets a dot. */
    @Test
    public void dishAndCartTotalsWithCommaDecimals() {
        DataSupport.deleteAll(MutualAidRestaurant.class);
        Locale locale = Locale.getDefault();
        // The German locale formats decimals with a comma, so any parsing of formatted sums would
        // break here.
        Locale.setDefault(Locale.GERMANY);
        try {
            CookingDelActivity dish = start(CookingDelActivity.class, new Intent().putExtra("title", "菜品详情")
                    .putExtra("goodsid", 303L).putExtra("name", "手工水饺").putExtra("price", 25.5)
                    .putExtra("url", server.address() + "/ehome/img/shuijiao.png").putExtra("description", "猪肉白菜馅")
                    .putExtra("time", 0L).putExtra("count", "31"));
            click(dish.findViewById(R.id.add_shopcart));
            click(dish.findViewById(R.id.add_shopcart));
            // Two adds at 25.5 store a sum of 51.
            assertEquals(51.0, DataSupport.findAll(MutualAidRestaurant.class).get(0).getPrices(), 0.001);

            RestaurantShopCartActivity cart = start(RestaurantShopCartActivity.class, new Intent());
            click(row(cart.findViewById(R.id.shopcart_recycler), 0).findViewById(R.id.add_img));
            // The plus button in the cart raises the sum to 76.5.
            assertEquals(76.5, DataSupport.findAll(MutualAidRestaurant.class).get(0).getPrices(), 0.001);
            click(cart.findViewById(R.id.order_text));
            // The total handed on uses a dot, whatever the locale.
            assertEquals("76.50", shadowOf(cart).getNextStartedActivity().getStringExtra("total"));
        } finally {
            // The default locale is restored even on failure, so later tests format as before.
            Locale.setDefault(locale);
        }
    }

    /** Stores cart rows (goods id, price pairs) as CookingDelActivity does, each selected. */
    private static void dishes(Object... idsAndPrices) {
        // Arguments are taken in pairs. An odd count throws on the missing price, and the casts
        // need exactly Long ids and Double prices.
        for (int i = 0; i < idsAndPrices.length; i += 2) {
            MutualAidRestaurant row = new MutualAidRestaurant();
            row.setGoodsId((Long) idsAndPrices[i]);
            row.setName("dish" + idsAndPrices[i]);
            row.setPrice((Double) idsAndPrices[i + 1]);
            // The row sum equals the unit price because each row holds one portion.
            row.setPrices((Double) idsAndPrices[i + 1]);
            row.setNum(1);
            row.setTime(0L);
            row.setIsSelect(true);
            row.save();
        }
    }

    /** Far from every chef: the server's 101 message is shown and the order is refused; late orders are refused too. */
    @Test
    @Config(shadows = PlaceGeocoder.class)
    public void noChefNearbyAndLateOrdersAreRefused() throws IOException {
        logIn(PHONE_FAR);
        // This address lacks the road name, so PlaceGeocoder puts it about 40 km from the chefs.
        addAddress(PHONE_FAR, "生态城-天津站前广场1号");
        OrderActivity order = start(OrderActivity.class,
                new Intent().putExtra("total", "38.00").putExtra("TAG", "2").putExtra("number", "1"));
        await(() -> "您的附近暂无厨师".equals(text(order, R.id.tvResult)));
        // The default address is shown once it has loaded, after the no-chef result.
        await(() -> text(order, R.id.userinfo_address).contains("天津站"));
        // At 23:00 the screen refuses the order on the device, before any request, so no wait is
        // needed.
        at(23, () -> click(order.findViewById(R.id.submit_order)));
        assertEquals("今天已经太晚了，明天再下单试试吧!", ShadowToast.getTextOfLatestToast());
        atNoon(() -> click(order.findViewById(R.id.submit_order)));
        // At noon the submission still fails, because no chef is near.
        assertTrue(shown(ShadowDialog.getLatestDialog(), "您的附近暂无厨师，请您继续关注"));
        // The server holds no order for this phone after either attempt.
        assertTrue(server.orders(PHONE_FAR).isEmpty());
    }

    /** The device's geocoding service: places on 中新大道 lie beside the seeded chefs, others 40 km away. */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        /**
         * This stands in for Geocoder.getFromLocationName. It ignores max and always returns
         * exactly one place.
         */
        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            Address place = new Address(Locale.CHINA);
            // Only whether the name contains the road name decides which of the two points is
            // returned.
            boolean near = name.contains("中新大道");
            place.setLatitude(near ? 39.13 : 39.14);
            place.setLongitude(near ? 117.73 : 117.21);
            return Collections.singletonList(place);
        }
    }

    // ---- helpers ----

    private static final String PASSWORD = "0123456789abcdef0123456789abcdef";
    /**
     * Each test gets its own phone, so order counts and addresses on the shared server don't mix
     * between tests.
     */
    private static final String PHONE_ORDERS = "13926000027";
    private static final String PHONE_RULES = "13926000127";
    private static final String PHONE_LEAVE = "13926000227";
    private static final String PHONE_JOIN = "13926000028";
    private static final String PHONE_DISH = "13926000030";
    private static final String PHONE_FAR = "13926000130";
    /**
     * The media type for the JSON body that placeOrder sends.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /** Registers the phone (once) and logs in through the app's own client, so its calls carry the session. */
    private void logIn(String phone) throws IOException {
        // phoneVerify asks the server for a code, which verificationCode then reads back for
        // registration.
        call("user/phoneVerify", new FormBody.Builder().add("phone", phone).build());
        // Registration runs on every call; its answer is not checked, so a phone registered in an
        // earlier test is still fine.
        call("user/register", new FormBody.Builder().add("phone", phone).add("password", PASSWORD)
                .add("code", String.valueOf(server.verificationCode(phone))).build());
        JsonObject login = call("user/login", new FormBody.Builder().add("phone", phone).add("password", PASSWORD).build());
        // Code 100 is the success code that the login answer must carry.
        assertEquals(100, login.get("code").getAsInt());
    }

    /**
     * This adds an address for the logged-in user, with fixed receiver and title fields.
     */
    private void addAddress(String phone, String address) throws IOException {
        call("user/insertAddress", new FormBody.Builder().add("receiver", "李四").add("tel", phone)
                .add("address", address).add("sex", "先生").build());
    }

    /** Runs the step with the device clock at that hour (the order screen refuses orders after 21:59). */
    private static void at(int hour, Runnable step) {
        TimeZone zone = TimeZone.getDefault();
        // The current UTC hour is read so a fixed-offset zone can make the local hour equal the
        // wanted one.
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Example: the wanted hour is 12 at 15:xx UTC, giving an offset of (12 - 15) × 3600000 ms
        // = -3 h, so local time reads 12:xx. Minutes are kept.
        TimeZone.setDefault(new SimpleTimeZone((hour - utcHour) * 3600000, "at" + hour));
        try {
            step.run();
        } finally {
            // The previous default zone is restored even when the step throws.
            TimeZone.setDefault(zone);
        }
    }

    private static void atNoon(Runnable step) {
        // Noon falls inside the hours when the order screen accepts orders.
        at(12, step);
    }

    /** A restaurant order of two 红烧肉 from chef 1, as OrderActivity places it; returns its number. */
    private String placeOrder(String phone) throws IOException {
        // An address is added only on a phone's first order; later orders reuse the first
        // address's id.
        if (server.addresses(phone).isEmpty()) {
            addAddress(phone, "生态城-中新大道90号");
        }
        Object addressId = server.addresses(phone).get(0).get("id");
        // The JSON body is built by hand: two portions of dish 301 with a total of "76", type "2"
        // and franchisee "1".
        JsonObject reply = call("orders/addOrder", RequestBody.create(JSON, "{\"details\":[{\"goodsId\":301,\"num\":2,"
                + "\"name\":\"红烧肉\"}],\"total\":\"76\",\"addressId\":\"" + addressId + "\",\"type\":\"2\","
                + "\"franchiseeId\":\"1\",\"remarks\":\"\"}"));
        return reply.getAsJsonObject("data").get("orderNum").getAsString();
    }

    private JsonObject call(String path, RequestBody body) throws IOException {
        // Every call posts to /ehome/app/ plus the path on the stub server.
        Request request = new Request.Builder().url(server.address() + "/ehome/app/" + path).post(body).build();
        // try-with-resources closes the response. A body that is not a JSON object throws here.
        try (Response response = OkHttpUtil.getClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    private Map<String, Object> order(String phone, String orderNum) {
        // This is a linear search of the phone's orders on the server; an unknown order number
        // fails the test with an AssertionError.
        for (Map<String, Object> o : server.orders(phone)) {
            if (orderNum.equals(o.get("orderNum"))) {
                return o;
            }
        }
        throw new AssertionError("no order " + orderNum);
    }

    private int state(String phone, String orderNum) {
        // The state is read as a Number, whatever numeric type the server map holds.
        return ((Number) order(phone, orderNum).get("state")).intValue();
    }

    /** Taps the view and runs the main looper (ButterKnife ignores a second tap until it ran). */
    private static void click(View view) {
        // The tap runs synchronously; the idle then runs anything the click posted.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the confirm button of the SweetAlertDialog on the screen. */
    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog must be showing, so a missing confirmation fails here rather than tapping a
        // hidden button.
        assertTrue(dialog.isShowing());
        click(dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button));
    }

    /** A small PNG file, as the image selector hands back. */
    private static String picture(String name) throws IOException {
        // The file goes in the app's cache directory; the same name overwrites an earlier file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 4×4 ARGB bitmap is written as PNG at quality 100.
            android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    private <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setClass changes the caller's intent as well, which is harmless for the intents passed
        // here.
        intent.setClass(RuntimeEnvironment.getApplication(), screen);
        // setup runs create, start and resume, so the screen is resumed and its first requests are
        // sent.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Runs the main looper, moving the clock with it, until the condition holds. */
    private static void await(Callable<Boolean> condition) {
        // The condition is handed to Backend.waitUntil, as the order test does directly.
        Backend.waitUntil(() -> {
            // Each check first advances 20 ms of looper time, so posted callbacks and timers run
            // before the condition is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.call();
        });
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The position of the comment with this text, found by binding a holder of its own to each row in turn. */
    @SuppressWarnings("unchecked")
    private static int position(RecyclerView list, String description) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // One holder of row 0's view type is reused for every position, which assumes a single row
        // type.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(0));
        // Rows are bound in order and the first position whose comment text matches is returned.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            adapter.bindViewHolder(holder, i);
            if (description.equals(((TextView) holder.itemView.findViewById(R.id.user_comment)).getText().toString())) {
                return i;
            }
        }
        throw new AssertionError("no comment " + description);
    }

    /** The row at this adapter position, laid out. */
    private static View row(RecyclerView list, int position) {
        // Measuring at exactly 1080 × 4000 makes the list lay out more rows than the default size
        // would.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // A position beyond what fits the 4000-pixel height has no holder, and the assertion below
        // names it.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    private static void fill(Activity join, String nickname, String name, String phone, String address, String about) {
        // Null skips the nickname, so a value typed earlier stays.
        if (nickname != null) {
            ((EditText) join.findViewById(R.id.nickname)).setText(nickname);
        }
        ((EditText) join.findViewById(R.id.name)).setText(name);
        ((EditText) join.findViewById(R.id.phone)).setText(phone);
        ((EditText) join.findViewById(R.id.address)).setText(address);
        ((EditText) join.findViewById(R.id.description)).setText(about);
    }

    /** The number in a tab caption such as "差评(2)". */
    private static int count(String caption) {
        // Every non-digit is stripped, so "差评(2)" becomes 2. A caption with no digits throws
        // NumberFormatException.
        return Integer.parseInt(caption.replaceAll("\\D", ""));
    }

    private static void assertVisible(View row, int... ids) {
        for (int id : ids) {
            // The view's resource entry name is the failure message, so a failure says which
            // button was wrong.
            assertEquals(row.getResources().getResourceEntryName(id), View.VISIBLE, row.findViewById(id).getVisibility());
        }
    }

    private static void assertGone(View row, int... ids) {
        for (int id : ids) {
            // This mirrors assertVisible, but expects GONE rather than INVISIBLE.
            assertEquals(row.getResources().getResourceEntryName(id), View.GONE, row.findViewById(id).getVisibility());
        }
    }

    /** Whether a TextView with this text is on the screen. */
    private static boolean shown(Activity screen, String wanted) {
        // The search starts from the window's decor view, so views outside the content area are
        // found too.
        return find(screen.getWindow().getDecorView(), wanted);
    }

    /**
     * The same search runs over the dialog's own window, which is separate from the screen's.
     */
    private static boolean shown(Dialog dialog, String wanted) {
        return find(dialog.getWindow().getDecorView(), wanted);
    }

    /**
     * This is a depth-first walk that stops at the first TextView whose text matches exactly.
     */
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

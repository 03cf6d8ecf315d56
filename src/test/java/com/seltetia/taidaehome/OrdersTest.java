/*
 * Robolectric tests of the order screens (my orders, orders by state, order details and the
 * after-sale form) run against the shared stub server. Setup goes through call(), which posts form
 * fields with the app's own OkHttp client, so the session and address that logIn creates apply to
 * the requests the screens send. order() then places orders and moves them through staff steps
 * with server.setOrderState. The phone and addressId fields hold what logIn set and are read by
 * order(), state() and id(), so logIn must run first in a test. Screens are driven by row(), which
 * forces a layout to get view holders, and by tap, click and confirm, which reset the shadow toast
 * so each wait sees only the message that follows.
 */
package com.seltetia.taidaehome;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.yancy.imageselector.ImageSelectorActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import stubserver.StubServer;
import utils.OkHttpUtil;
import utils.Url;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J13-J16: my orders, orders by state, order details and the after-sale request. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    /**
     * Each test uses its own phone, so the orders it creates on this shared server stay apart from
     * the others'.
     */
    private final StubServer server = Backend.server;
    /**
     * Set by logIn and read by state(), id() and the server lookups.
     */
    private String phone;
    /**
     * The id of the address logIn created; every order() is delivered to it.
     */
    private String addressId;

    /** J13: the order list pages, refreshes, cancels, deletes and leads to payment. */
    @Test
    public void myOrdersPageRefreshCancelDeleteAndPay() throws Exception {
        logIn("13700130001");
        // Sixteen orders are one more than the fifteen of the first page, so the scroll below must
        // append exactly one.
        for (int i = 0; i < 16; i++) {
            order();
        }
        MyOrderActivity screen = myOrders();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.myorder_recycler);
        assertEquals("我的订单", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(15, list.getAdapter().getItemCount());

        // Scrolling to the bottom appends the next page.
        list.smoothScrollToPosition(14);
        // The smooth scroll is animated, so the clock is advanced before the appended page is
        // waited for.
        idle(1000);
        Backend.waitUntil(() -> list.getAdapter().getItemCount() == 16);

        // Cancel the newest order; a pull to refresh shows it cancelled.
        click(row(list, 0), R.id.order_cancle);
        confirm();
        Backend.waitUntil(() -> "订单已取消".equals(ShadowToast.getTextOfLatestToast()));
        // Orders are newest first, so position 0 is the one just cancelled, in state 0 on the
        // server.
        assertEquals(0, state(0));
        pull(screen);
        Backend.waitUntil(() -> "刷新成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the refresh row 0 shows its text_cancle view.
        Backend.waitUntil(() -> row(list, 0).findViewById(R.id.text_cancle).getVisibility() == View.VISIBLE);

        // A long press deletes it, consumed so that no click opens the order on release; the first page is
        // loaded again.
        assertTrue(row(list, 0).performLongClick());
        confirm();
        Backend.waitUntil(() -> "删除订单成功".equals(ShadowToast.getTextOfLatestToast()));
        // Afterwards the list holds 15 again and row 0 is the next unpaid order, showing go_pay.
        Backend.waitUntil(() -> list.getAdapter().getItemCount() == 15
                && row(list, 0).findViewById(R.id.go_pay).getVisibility() == View.VISIBLE);
        assertEquals(15, server.orders(phone).size());

        click(row(list, 0), R.id.go_pay);
        Intent pay = shadowOf(screen).getNextStartedActivity();
        assertEquals(WxPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(server.orders(phone).get(0).get("orderNum"), pay.getStringExtra("orderNum"));
        // 21.8 is the 16.8 item plus 5.0 delivery that order() places; tag 0 goes with it and the
        // list screen finishes.
        assertEquals("21.8", pay.getStringExtra("total"));
        assertEquals("0", pay.getStringExtra("tag"));
        assertTrue(screen.isFinishing());
    }

    /** J13: a failed or refused list load closes the loading dialog with a message. */
    @Test
    public void myOrdersLoadFailureIsShown() throws Exception {
        logIn("13700130006");
        order();
        Intent intent = new Intent(MyApplication.getContext(), MyOrderActivity.class)
                .putExtra("title", "我的订单").putExtra("TAG", "0");
        String[] messages = {"网络错误，请稍后重试", "服务器出错"};
        // codes[i] pairs with messages[i]: 0 expects the network error message, 101 the server
        // error.
        int[] codes = {0, 101};
        for (int i = 0; i < codes.length; i++) {
            String message = messages[i];
            server.fail("orders/getOrdersList", codes[i]);
            try {
                ShadowToast.reset();
                Robolectric.buildActivity(MyOrderActivity.class, intent).setup();
                Backend.waitUntil(() -> message.equals(ShadowToast.getTextOfLatestToast()));
                // A second of clock runs before the loading dialog is checked.
                idle(1000);
                assertFalse(ShadowDialog.getLatestDialog().isShowing());
            } finally {
                server.fail("orders/getOrdersList", null);
            }
        }
    }

    /** J13's mended slips: refund and receipt redraw the row with payloads the adapter knows; a free user reads why not. */
    @Test
    public void refundAndReceiptRedrawTheRowAndFreeUserIsToldWhy() throws Exception {
        logIn("13700130002");
        // Both orders go through staff steps 2 and 3, ending in state 3, the state the 待收货 screen
        // lists.
        order(2, 3);
        order(2, 3);
        MyOrderActivity screen = myOrders();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.myorder_recycler);

        // isFree 1 makes the refund answer with a one-button dialog, and the order keeps state 3.
        freeUser("1");
        click(row(list, 0), R.id.refund_img);
        Dialog told = ShadowDialog.getLatestDialog();
        assertEquals("您已是免单用户，不能退款,如果想要退单清和我们的客服人员联系", text(told, cn.pedant.SweetAlert.R.id.content_text));
        assertEquals(View.GONE, told.findViewById(cn.pedant.SweetAlert.R.id.cancel_button).getVisibility());
        confirm();
        assertEquals(3, state(0));

        // With isFree 0 the refund is sent and the row is redrawn in place, refund_text replacing
        // refund_img; the server's state becomes 5.
        freeUser("0");
        click(row(list, 0), R.id.refund_img);
        confirm();
        Backend.waitUntil(() -> "退款申请已提交，请等待审核".equals(ShadowToast.getTextOfLatestToast()));
        Backend.waitUntil(() -> row(list, 0).findViewById(R.id.refund_text).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.refund_img).getVisibility());
        assertEquals(5, state(0));

        // Receiving row 1 sets state 4, shows the success image and the after-sale button, and
        // hides the refund text.
        click(row(list, 1), R.id.go_affirm);
        confirm();
        Backend.waitUntil(() -> "确认收货成功".equals(ShadowToast.getTextOfLatestToast()));
        Backend.waitUntil(() -> row(list, 1).findViewById(R.id.go_affirm).getVisibility() == View.GONE);
        View received = row(list, 1);
        assertEquals(View.VISIBLE, received.findViewById(R.id.order_success_img).getVisibility());
        assertEquals(View.VISIBLE, received.findViewById(R.id.order_aftersale).getVisibility());
        assertEquals(View.GONE, received.findViewById(R.id.refund_text).getVisibility());
        assertEquals(4, state(1));
    }

    /** J14: each state screen lists the orders of its state (onStart loads no refund list); 6 has two tabs. */
    @Test
    public void stateScreensListTheirOrdersAndTabs() throws Exception {
        logIn("13700130003");
        String unpaid = order();
        String paid = order(2);
        String shipped = order(2, 3);
        String refunding = order(2);
        // The paid order asked for a refund through the app's own request, so it stays in the
        // refund list without reaching state 6.
        call("orders/refundOrder", "id", id(refunding), "payWay", "0", "reason", "不要了", "totalFee", "21.8");
        String refunded = order(2, 5, 6);
        String returned = order(2, 3, 4);
        // The done order (state 4) gets an after-sale request, which the aftersale_list tab shows.
        call("afterSale/addAfterSale", "orderId", id(returned), "reason", "菜不新鲜");

        // Each entry is a title, the state extra and the single order number expected on that
        // screen.
        String[][] screens = {{"待付款", "1", unpaid}, {"待发货", "2", paid}, {"待收货", "3", shipped}};
        for (String[] s : screens) {
            ShowOrderActivity screen = showOrders(s[0], s[1]);
            assertEquals(s[0], ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
            // The layout shown only on the state 6 screen stays hidden here.
            assertEquals(View.GONE, screen.findViewById(R.id.leafy_orderlayout).getVisibility());
            assertEquals(Arrays.asList(s[2]), numbers(screen));
        }
        // 确认收货 on the 待收货 list: asked, sent, and the list reloads without it.
        ShowOrderActivity toReceive = showOrders("待收货", "3");
        RecyclerView list = (RecyclerView) toReceive.findViewById(R.id.order_recycler);
        click(row(list, 0), R.id.go_affirm);
        confirm();
        // The toast and the emptied list are both waited for, as the reload comes after the
        // confirmation.
        Backend.waitUntil(() -> "确认收货成功".equals(ShadowToast.getTextOfLatestToast()) && list.getAdapter().getItemCount() == 0);
        assertEquals(4, ((Number) server.orders(phone).stream().filter(o -> o.get("orderNum").equals(shipped))
                .findFirst().get().get("state")).intValue());

        ShowOrderActivity screen = showOrders("售后申请", "6");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.leafy_orderlayout).getVisibility());
        // The first tab lists only the refunded order; line_aftersale adds the one still
        // refunding, newest first; aftersale_list shows the after-sale request.
        assertEquals(Arrays.asList(refunded), numbers(screen));
        tab(screen, R.id.line_aftersale);
        assertEquals(Arrays.asList(refunded, refunding), numbers(screen));
        tab(screen, R.id.aftersale_list);
        assertEquals(Arrays.asList(returned), numbers(screen));
    }

    /** J15: details show the lines and state; pay, cancel, dial, and delete (refused before the order is done). */
    @Test
    public void orderDetailsShowLinesAndPayCancelDialDelete() throws Exception {
        logIn("13700130004");
        String done = order(2, 3, 4);
        String paid = order(2);
        String shipped = order(2, 3);
        String unpaid = order();
        MyOrderActivity screen = myOrders();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.myorder_recycler);
        Intent[] rows = new Intent[4];
        for (int i = 0; i < 4; i++) {
            // Each row tap starts OrderDetailsActivity; the intents are kept so the same details
            // can be opened again below.
            row(list, i).performClick();
            rows[i] = shadowOf(screen).getNextStartedActivity();
        }

        OrderDetailsActivity details = details(rows[0]);
        assertEquals("订单详情", text(details, R.id.tv_title));
        assertEquals(unpaid, text(details, R.id.order_number));
        assertEquals("未付款", text(details, R.id.order_status));
        // The price label prefixes ¥: to the 21.8 total.
        assertEquals("¥:21.8", text(details, R.id.prices));
        RecyclerView lines = (RecyclerView) details.findViewById(R.id.detailsrecycler);
        Backend.waitUntil(() -> lines.getAdapter() != null);
        assertEquals(1, lines.getAdapter().getItemCount());
        assertEquals("五花肉", ((TextView) row(lines, 0).findViewById(R.id.orderdetails_name)).getText().toString());
        tap(details, R.id.order_gopay);
        Intent pay = shadowOf(details).getNextStartedActivity();
        assertEquals(WxPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(unpaid, pay.getStringExtra("orderNum"));
        assertEquals("21.8", pay.getStringExtra("total"));
        assertEquals("0", pay.getStringExtra("tag"));
        assertTrue(details.isFinishing());

        // A fresh details screen for the same unpaid order cancels it; the server shows state 0 at
        // position 0.
        details = details(rows[0]);
        tap(details, R.id.order_cancle);
        confirm();
        Backend.waitUntil(details::isFinishing);
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
        assertEquals(0, state(0));

        details = details(rows[1]);
        assertEquals("已支付，未签收", text(details, R.id.order_status));
        // server.orders is newest first, so index 1 is the shipped order, whose staff name and
        // phone the screen shows.
        Map<String, Object> order = server.orders(phone).get(1);
        assertEquals(shipped, order.get("orderNum"));
        assertEquals("配送员" + order.get("staffName"), text(details, R.id.staff_username));
        tap(details, R.id.staff_phone);
        Intent dial = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + order.get("staffPhone"), dial.getDataString());

        details = details(rows[2]);
        // Deleting a paid order that is not done is refused, and the screen stays.
        tap(details, R.id.order_delete);
        confirm();
        Backend.waitUntil(() -> "订单尚未完成，不能删除".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(details.isFinishing());
        assertEquals(paid, server.orders(phone).get(2).get("orderNum"));

        // The done order can be deleted: three orders remain and none carries its number.
        details = details(rows[3]);
        tap(details, R.id.order_delete);
        confirm();
        Backend.waitUntil(details::isFinishing);
        assertEquals("删除订单成功", ShadowToast.getTextOfLatestToast());
        assertEquals(3, server.orders(phone).size());
        assertFalse(server.orders(phone).toString().contains(done));
    }

    /** J15: a failed or refused line list closes the loading dialog with a message. */
    @Test
    public void orderDetailsLineFailureIsShown() throws Exception {
        logIn("13700130007");
        order();
        MyOrderActivity screen = myOrders();
        row((RecyclerView) screen.findViewById(R.id.myorder_recycler), 0).performClick();
        // The details intent from one row tap is reused for each failure.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        String[] messages = {"网络错误，请稍后重试", "服务器出错"};
        int[] codes = {0, 101};
        for (int i = 0; i < codes.length; i++) {
            String message = messages[i];
            server.fail("orders/getOrdersDetailList", codes[i]);
            try {
                details(intent);
                Backend.waitUntil(() -> message.equals(ShadowToast.getTextOfLatestToast()));
                idle(1000);
                assertFalse(ShadowDialog.getLatestDialog().isShowing());
            } finally {
                server.fail("orders/getOrdersDetailList", null);
            }
        }
    }

    /** J16: reason and two pictures go to afterSale/addAfterSale; older than three days, or asked twice, is refused. */
    @Test
    public void afterSaleSendsReasonAndPicturesWithinThreeDays() throws Exception {
        logIn("13700130005");
        String num = order(2, 3, 4);
        MyOrderActivity screen = myOrders();
        click(row((RecyclerView) screen.findViewById(R.id.myorder_recycler), 0), R.id.order_aftersale);
        Intent intent = shadowOf(screen).getNextStartedActivity();

        // A time of four days before now, formatted yyyy-MM-dd HH:mm:ss and passed as the time
        // extra, makes the form refuse at submit.
        String fourDaysAgo = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 4 * 86400000L));
        AfterSaleActivity late = Robolectric.buildActivity(AfterSaleActivity.class,
                new Intent(intent).putExtra("time", fourDaysAgo)).setup().get();
        type(late, "菜不新鲜");
        tap(late, R.id.submit);
        assertEquals("订单时间已超过三天无法申请售后", ShadowToast.getTextOfLatestToast());
        assertFalse(late.isFinishing());

        // With the row's own time the form is open; an empty reason is refused first.
        AfterSaleActivity form = Robolectric.buildActivity(AfterSaleActivity.class, intent).setup().get();
        assertEquals("订单编号：" + num, text(form, R.id.order_number));
        tap(form, R.id.submit);
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        tap(form, R.id.select_img);
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(ImageSelectorActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<String> pictures = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            File file = File.createTempFile("after", ".png");
            // Five bytes starting with the PNG signature; the last byte i makes the two files
            // differ.
            Files.write(file.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', (byte) i});
            pictures.add(file.getPath());
        }
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", pictures));
        assertEquals(2, ((RecyclerView) form.findViewById(R.id.recycler)).getAdapter().getItemCount());
        // afterSaleState is 0 before the submit and 1 after, with the reason and both images
        // stored.
        assertEquals(0, ((Number) server.orders(phone).get(0).get("afterSaleState")).intValue());
        type(form, "菜不新鲜");
        tap(form, R.id.submit);
        Backend.waitUntil(form::isFinishing);
        assertEquals("售后申请已提交", ShadowToast.getTextOfLatestToast());
        Map<String, Object> order = server.orders(phone).get(0);
        assertEquals(1, ((Number) order.get("afterSaleState")).intValue());
        assertEquals("菜不新鲜", order.get("afterSaleReason"));
        assertEquals(2, ((List<?>) order.get("afterSaleImages")).size());

        // A second request for the same order is refused by the server, and the form stays.
        AfterSaleActivity again = Robolectric.buildActivity(AfterSaleActivity.class, intent).setup().get();
        type(again, "还是不新鲜");
        tap(again, R.id.submit);
        Backend.waitUntil(() -> "该订单已申请售后".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }

    /** J16: a paste past 200 characters is cut back to 200; a request the network drops closes the dialog and says so. */
    @Test
    public void afterSaleCutsPasteAndReportsDroppedRequest() throws Exception {
        logIn("13700130025");
        order(2, 3, 4);
        MyOrderActivity screen = myOrders();
        click(row((RecyclerView) screen.findViewById(R.id.myorder_recycler), 0), R.id.order_aftersale);
        AfterSaleActivity form = Robolectric.buildActivity(AfterSaleActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        EditText reason = (EditText) form.findViewById(R.id.problemdescription_edit);
        // 195 copies of 菜, then ten digits inserted at the cursor: 205 characters, cut back to 200
        // with the cursor at the end.
        reason.setText(new String(new char[195]).replace('\0', '菜'));
        reason.setSelection(195);
        reason.getText().insert(195, "0123456789");
        assertEquals(200, reason.length());
        assertEquals(200, reason.getSelectionStart());

        // Code 0 drops the request; the dialog must close and the form stay open.
        server.fail("afterSale/addAfterSale", 0);
        try {
            tap(form, R.id.submit);
            Backend.waitUntil(() -> "服务器连接超时，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertFalse(form.isFinishing());
        } finally {
            server.fail("afterSale/addAfterSale", null);
        }
    }

    // ---- setup through the app's own client, and staff steps ----

    /** Registers this phone, logs it in through the app's OkHttp client (its cookie jar) and adds an address. */
    private void logIn(String phone) throws Exception {
        this.phone = phone;
        call("user/phoneVerify", "phone", phone);
        // Registration takes the verification code the server issued for this phone, and the login
        // must answer code 100.
        call("user/register", "phone", phone, "password", "pw", "code", server.verificationCode(phone));
        assertEquals(100, call("user/login", "phone", phone, "password", "pw").getInt("code"));
        // The address id is read from data.address.id of the insert reply.
        addressId = call("user/insertAddress", "receiver", "王五", "tel", phone, "address", "中新大道2号")
                .getJSONObject("data").getJSONObject("address").getString("id");
        // Each test starts with no latest toast.
        ShadowToast.reset();
    }

    /** Places a vegetable order (one 五花肉, 16.8 + 5.0 delivery) as the cart does; staff steps set its state. */
    private String order(int... staffSteps) throws Exception {
        // The cart is filled before the order is placed, as the app does.
        call("cart/addObj", "goodsId", "111", "actId", "1");
        String num = call("orders/addVegetableOrder", "total", "21.8", "addressId", addressId, "remarks", "")
                .getJSONObject("data").getString("orderNum");
        // Steps are applied in the given order; order(2, 3, 4) passes through 2 and 3 to reach 4.
        for (int step : staffSteps) {
            server.setOrderState(num, step);
        }
        return num;
    }

    private static JSONObject call(String path, String... kv) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        // kv is read as name, value pairs; an odd count throws ArrayIndexOutOfBoundsException at
        // the last name.
        for (int i = 0; i < kv.length; i += 2) {
            form.add(kv[i], kv[i + 1]);
        }
        Request request = new Request.Builder().url(Url.BaseAddress + path).post(form.build()).build();
        try (Response response = OkHttpUtil.getClient().newCall(request).execute()) {
            // The body is read before the response is closed; a reply that is not JSON throws.
            return new JSONObject(response.body().string());
        }
    }

    /** The state of the user's order at this list position (newest first). */
    private int state(int position) {
        // Reads the server's state as a Number, with positions newest first as server.orders
        // returns them.
        return ((Number) server.orders(phone).get(position).get("state")).intValue();
    }

    /** The id of the user's order with this number. */
    private String id(String orderNum) {
        for (Map<String, Object> o : server.orders(phone)) {
            if (o.get("orderNum").equals(orderNum)) {
                // Read as a Number and printed via longValue, so the id shows without a decimal
                // part.
                return String.valueOf(((Number) o.get("id")).longValue());
            }
        }
        throw new AssertionError("no order " + orderNum);
    }

    /** What the login stored about the user being a free-order user. */
    private static void freeUser(String isFree) {
        // commit() writes synchronously, so the next tap reads the new value.
        MyApplication.getContext().getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit()
                .putString("isFree", isFree).commit();
    }

    // ---- driving the screens ----

    private MyOrderActivity myOrders() {
        Intent intent = new Intent(MyApplication.getContext(), MyOrderActivity.class)
                .putExtra("title", "我的订单").putExtra("TAG", "0");
        MyOrderActivity screen = Robolectric.buildActivity(MyOrderActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.myorder_recycler);
        // Waiting for the adapter here keeps callers from reading rows before the first page is
        // shown.
        Backend.waitUntil(() -> list.getAdapter() != null);
        return screen;
    }

    /** ShowOrderActivity as MyFragment starts it; the calls its start sent are checked before any is answered. */
    private ShowOrderActivity showOrders(String title, String state) {
        Intent intent = new Intent(MyApplication.getContext(), ShowOrderActivity.class)
                .putExtra("title", title).putExtra("state", state);
        ShowOrderActivity screen;
        List<String> calls = new ArrayList<>();
        // The dispatcher is read while the server's monitor is held, so both running and queued
        // calls are seen before any is answered.
        synchronized (server) {
            screen = Robolectric.buildActivity(ShowOrderActivity.class, intent).setup().get();
            Dispatcher dispatcher = OkHttpUtil.getClient().dispatcher();
            for (Call call : dispatcher.runningCalls()) {
                calls.add(call.request().url().encodedPath());
            }
            for (Call call : dispatcher.queuedCalls()) {
                calls.add(call.request().url().encodedPath());
            }
        }
        // Paths are the encoded URL paths: the order list must be requested at start and the
        // refund list must not.
        assertTrue(calls.toString(), calls.contains("/ehome/app/orders/getOrdersList"));
        assertFalse(calls.toString(), calls.contains("/ehome/app/orders/getRefundList"));
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.order_recycler);
        Backend.waitUntil(() -> list.getAdapter() != null);
        return screen;
    }

    /** Clicks a tab of the after-sale screen and waits for its list. */
    private static void tab(ShowOrderActivity screen, int id) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.order_recycler);
        RecyclerView.Adapter<?> before = list.getAdapter();
        tap(screen, id);
        // A new adapter instance marks the tab's list as arrived; identity, not item count, is
        // compared.
        Backend.waitUntil(() -> list.getAdapter() != before);
    }

    /** The order numbers of the rows, as a tap on each opens its details. */
    private static List<String> numbers(ShowOrderActivity screen) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.order_recycler);
        List<String> numbers = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each row's number is read from the number extra of the details intent its tap
            // starts.
            row(list, i).performClick();
            numbers.add(shadowOf(screen).getNextStartedActivity().getStringExtra("number"));
        }
        return numbers;
    }

    private static OrderDetailsActivity details(Intent intent) {
        ShadowToast.reset();
        return Robolectric.buildActivity(OrderDetailsActivity.class, intent).setup().get();
    }

    /** A click on a view of the screen (ButterKnife ignores a second click until the looper ran). */
    private static void tap(Activity screen, int id) {
        // The clock moves 10 ms before and after, so an earlier click no longer blocks this one
        // and what this one posts has run.
        idle(10);
        ShadowToast.reset();
        screen.findViewById(id).performClick();
        idle(10);
    }

    private static void type(AfterSaleActivity screen, String text) {
        ((EditText) screen.findViewById(R.id.problemdescription_edit)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The row view at this adapter position, after laying the list out. */
    private static View row(RecyclerView list, int position) {
        ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static void click(View row, int id) {
        ShadowToast.reset();
        row.findViewById(id).performClick();
    }

    /** Presses the confirm button of the dialog shown last. */
    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ShadowToast.reset();
        // The confirm button of the SweetAlert layout; the 100 ms afterwards run what its click
        // posted.
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        idle(100);
    }

    /** A pull to refresh: what the finished gesture calls (its spinner animates only when drawn). */
    private static void pull(Activity screen) throws Exception {
        // The refresh listener is held in the private field mListener, so it is read by reflection
        // and called directly.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ShadowToast.reset();
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(screen.findViewById(R.id.orderswipe_refresh))).onRefresh();
        // 400 ms lets the reload and its toast post.
        idle(400);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}

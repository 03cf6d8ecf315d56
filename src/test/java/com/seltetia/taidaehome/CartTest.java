/*
 * Runs the cart, vegetable-order, payment and payment-result screens against the shared
 * StubServer. The tests read the server's carts, orders and addresses, and steer its answers with
 * fail, setOrderState and setUserFree. State is prepared through the app's own OkHttp client
 * (call), so every request carries the logged-in user's session cookie. Server answers arrive off
 * the main thread and lists are built on timers. Because of that, checks go through settle: it
 * advances the main looper in 100 ms steps until a condition holds, then runs 600 ms more. Before
 * each test the default time zone is shifted so that the local time is noon; after the test the
 * zone is restored. clock(22) moves a test onto the late-night path.
 */
package com.seltetia.taidaehome;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.google.gson.Gson;
import com.seltetia.taidaehome.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import cn.pedant.SweetAlert.SweetAlertDialog;
import fragment.ShopCartFragment;
import okhttp3.Cookie;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import stubserver.StubServer;
import utils.OkHttpUtil;
import utils.Url;
import widget.OrdersDetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J10 cart (the supermarket's cart tab and ShopCartActivity), J11 vegetable order, J12 payment and its result screens.
 * Promotions of the stand-in's seed: 1 每日特惠 (no gift), 2 满30元送赠品 (gifts from 30 yuan); minimum charge 10,
 * delivery fee 5 under 30.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp") // the cart's rows all on screen
public class CartTest {


    /**
     * fail(path, code) makes that path answer with the given code until fail(path, null) clears
     * it, which is why every use sits in a try/finally. In these tests, code 0 leads to the
     * "网络错误，请稍后重试" toast, and 101 to "服务器出错" or the server's own refusal text.
     */
    private final StubServer server = Backend.server;
    /**
     * clock changes the JVM-wide default zone, so the original is kept here and put back after
     * each test.
     */
    private TimeZone zone;

    /** Orders placed after 21:59 take another path (next-morning notice): the tests run at noon of a zone. */
    @Before
    public void noon() {
        zone = TimeZone.getDefault();
        clock(12);
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** J10: the cart tab shows the server cart by promotion; every edit goes to the server; checkout opens the order. */
    @Test
    public void cartTabGroupsRowsEditsThemAndChecksOut() throws Exception {
        String phone = "15877180001";
        Backend.logIn(phone);
        // The goods are added in this order, but the rows come back grouped by promotion, with
        // each group's header shown only on its first row.
        for (long goods : new long[]{101, 104, 102, 103}) {
            addToCart(goods);
        }
        Intent supermarket = new Intent(RuntimeEnvironment.getApplication(), MeterGardenActivity.class).putExtra("title", "e生活超市");
        MeterGardenActivity garden = Robolectric.buildActivity(MeterGardenActivity.class, supermarket).setup().get();
        ((BottomNavigationBar) garden.findViewById(R.id.my_bottomnavigation)).selectTab(2);
        View tab = cartTab(garden).getView();
        RecyclerView list = tab.findViewById(R.id.shopcart_recycler);
        // rows == 4 holds only when the adapter has 4 items and all 4 are laid out.
        settle(() -> rows(list) == 4);
        assertEquals("每日特惠", text(row(list, 0), R.id.act_name));
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.act_layout).getVisibility());
        assertEquals("满30元送赠品", text(row(list, 3), R.id.act_name));
        // 11.80 is the total of all four selected lines.
        assertEquals("11.80", text(tab, R.id.shopcar_price));
        assertEquals("结算(4)", text(tab, R.id.order_text));

        // A row, its group, all.
        tap(row(list, 1), R.id.shop_checkbox);
        // Unselecting row 1 (goods 104) drops the total from 11.80 to 10.00, so that line costs
        // 1.80. The row's group checkbox and the select-all box (a SweetAlert id reused by the
        // layout) both clear.
        settle(() -> !line(phone, 104).get("isSelect").equals(true) && text(tab, R.id.shopcar_price).equals("10.00"));
        assertFalse(((CheckBox) row(list, 0).findViewById(R.id.act_checkbox)).isChecked());
        assertFalse(((CheckBox) tab.findViewById(cn.pedant.SweetAlert.R.id.checkbox)).isChecked());
        tap(row(list, 0), R.id.act_checkbox);
        settle(() -> line(phone, 104).get("isSelect").equals(true) && text(tab, R.id.shopcar_price).equals("11.80"));
        assertTrue(((CheckBox) tab.findViewById(cn.pedant.SweetAlert.R.id.checkbox)).isChecked());
        tap(tab, cn.pedant.SweetAlert.R.id.checkbox);
        // Select-all off sends isSelect false for every line, and the button shows 0; turning it
        // on again restores all 4.
        settle(() -> line(phone, 103).get("isSelect").equals(false) && text(tab, R.id.order_text).equals("结算(0)"));
        tap(tab, cn.pedant.SweetAlert.R.id.checkbox);
        settle(() -> line(phone, 101).get("isSelect").equals(true) && text(tab, R.id.order_text).equals("结算(4)"));

        // Quantity: +, -, typed.
        tap(row(list, 0), R.id.add_img);
        settle(() -> line(phone, 101).get("num").equals(2) && text(row(list, 0), R.id.numtextview).equals("2"));
        tap(row(list, 0), R.id.remove);
        settle(() -> line(phone, 101).get("num").equals(1) && text(row(list, 0), R.id.numtextview).equals("1"));
        tap(row(list, 0), R.id.numtextview);
        Dialog count = ShadowDialog.getLatestDialog();
        find(count, EditText.class).get(0).setText("3");
        clickText(count, "确定");
        // Typing 3 in the count dialog raises goods 101 from 1 to 3. The total goes from 11.80 to
        // 16.80, so each unit costs 2.50.
        settle(() -> line(phone, 101).get("num").equals(3) && text(tab, R.id.shopcar_price).equals("16.80"));

        // Another promotion for 菠菜 (in both).
        tap(row(list, 2), R.id.change_act);
        // The count dialog is still the latest until the promotion dialog replaces it, so the wait
        // compares against it.
        Backend.waitUntil(() -> ShadowDialog.getLatestDialog() != count);
        ListView acts = find(ShadowDialog.getLatestDialog(), ListView.class).get(0);
        assertEquals(2, acts.getCount());
        // Item 1 of the two promotions is the second one, so the line moves to actId 2 and row 2
        // then shows that promotion's name.
        acts.performItemClick(acts.getChildAt(1), 1, 1);
        settle(() -> line(phone, 102).get("actId").equals(2) && rows(list) == 4
                && "满30元送赠品".equals(text(row(list, 2), R.id.act_name)));

        // Delete one row.
        tap(row(list, 1), R.id.shop_delete);
        confirm("确认删除？");
        // After the confirmed delete, the server has no line for 104 left, and the list shrinks to
        // 3 rows.
        settle(() -> line(phone, 104) == null && rows(list) == 3);

        // The gift of a group is chosen on the gift list.
        tap(row(list, 1), R.id.act_gift);
        Intent gifts = shadowOf(garden).getNextStartedActivity();
        assertEquals(GoodsGiftListActivity.class.getName(), gifts.getComponent().getClassName());
        assertEquals("选择赠品", gifts.getStringExtra("title"));
        // The gift list receives the group's promotion id and name as string extras.
        assertEquals("2", gifts.getStringExtra("actId"));
        assertEquals("满30元送赠品", gifts.getStringExtra("actName"));

        // Checkout: 小白菜 x3 7.50 + 菠菜 3.00 + 生菜 4.50.
        tap(tab, R.id.order_text);
        Intent order = shadowOf(garden).getNextStartedActivity();
        assertEquals(OrderVegetableActivity.class.getName(), order.getComponent().getClassName());
        // The checkout extras are worked out from the rows: 3 × 2.50 + 3.00 + 4.50 = 15.00, and 3
        // + 1 + 1 = 5 items.
        assertEquals("15.00", order.getStringExtra("total"));
        assertEquals("5", order.getStringExtra("number"));

        // Delete the selected rows (all but 小白菜).
        tap(row(list, 0), R.id.shop_checkbox);
        settle(() -> line(phone, 101).get("isSelect").equals(false) && text(tab, R.id.order_text).equals("结算(2)"));
        tap(tab, R.id.delete_text);
        confirm("清空购物车？");
        // delete_text removes the selected lines only, so the one unselected line, goods 101, is
        // the only one left.
        settle(() -> server.cart(phone).size() == 1 && rows(list) == 1);
        // The "data" preferences hold num 3 afterwards, the quantity of the remaining line.
        assertEquals(3, garden.getSharedPreferences("data", 0).getInt("num", 0));
    }

    /**
     * J10 after refusals: a failed delete of the selected rows is not sent again with the next selection; a count
     * change refused because the goods left the cart meanwhile (made where a comma is the decimal separator) leaves
     * the rows usable.
     */
    @Test
    public void cartTabAfterRefusedDeleteAndCountChange() throws Exception {
        String phone = "15877180008";
        Backend.logIn(phone);
        for (long goods : new long[]{101, 104, 102}) {
            addToCart(goods);
        }
        Intent supermarket = new Intent(RuntimeEnvironment.getApplication(), MeterGardenActivity.class).putExtra("title", "e生活超市");
        MeterGardenActivity garden = Robolectric.buildActivity(MeterGardenActivity.class, supermarket).setup().get();
        ((BottomNavigationBar) garden.findViewById(R.id.my_bottomnavigation)).selectTab(2);
        View tab = cartTab(garden).getView();
        RecyclerView list = tab.findViewById(R.id.shopcart_recycler);
        settle(() -> rows(list) == 3);
        // Unselecting 104 and then 102 leaves only goods 101 selected.
        tap(row(list, 1), R.id.shop_checkbox);
        settle(() -> line(phone, 104).get("isSelect").equals(false) && text(tab, R.id.order_text).equals("结算(2)"));
        tap(row(list, 2), R.id.shop_checkbox);
        settle(() -> line(phone, 102).get("isSelect").equals(false) && text(tab, R.id.order_text).equals("结算(1)"));

        // 小白菜's delete fails; then 土豆 is selected instead of it and deleted.
        server.fail("cart/deleteSelect", 101);
        try {
            tap(tab, R.id.delete_text);
            confirm("清空购物车？");
            tap(row(list, 1), R.id.shop_checkbox);
            // While the refusal is active, the selection moves from 101 to 104.
            settle(() -> line(phone, 104).get("isSelect").equals(true) && text(tab, R.id.order_text).equals("结算(2)"));
            tap(row(list, 0), R.id.shop_checkbox);
            settle(() -> line(phone, 101).get("isSelect").equals(false) && text(tab, R.id.order_text).equals("结算(1)"));
        } finally {
            server.fail("cart/deleteSelect", null);
        }
        tap(tab, R.id.delete_text);
        confirm("清空购物车？");
        // The second delete removes 104 and leaves 101, so the refused delete of 101 was not sent
        // again.
        Backend.waitUntil(() -> line(phone, 104) == null);
        assertNotNull(line(phone, 101));
        settle(() -> rows(list) == 2);

        // 菠菜 (row 1) leaves the cart elsewhere; its + is refused with the cart, and the rows still answer.
        call(Url.deletegoods, "actId", "1", "goodsId", "102");
        Locale locale = Locale.getDefault();
        // A German default locale makes the decimal separator a comma; it is restored in finally
        // because the default is JVM-wide.
        Locale.setDefault(Locale.GERMANY);
        try {
            tap(row(list, 1), R.id.add_img);
            // Waiting until OkHttp has no running calls, then idling, delivers the refusal to the
            // main thread before the next tap.
            Backend.waitUntil(() -> OkHttpUtil.getClient().dispatcher().runningCallsCount() == 0);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            Locale.setDefault(locale);
        }
        tap(row(list, 0), R.id.shop_checkbox);
        // Row 0 still reacts after the refusal, and the rebuilt list has the one remaining line.
        settle(() -> line(phone, 101).get("isSelect").equals(true) && rows(list) == 1);
    }

    /** J10: leaving the cart (tab or screen) when its answer is in but its list not yet shown does not crash. */
    @Test
    public void leavingCartsWhileTheirListsAreBuilt() {
        Backend.logIn("15877180009");
        Intent supermarket = new Intent(RuntimeEnvironment.getApplication(), MeterGardenActivity.class).putExtra("title", "e生活超市");
        ActivityController<MeterGardenActivity> garden = Robolectric.buildActivity(MeterGardenActivity.class, supermarket).setup();
        ((BottomNavigationBar) garden.get().findViewById(R.id.my_bottomnavigation)).selectTab(2);
        View tab = cartTab(garden.get()).getView();
        // The empty cart's answer shows the empty panel at once; the list follows 300 ms later.
        Backend.waitUntil(() -> tab.findViewById(R.id.relative).getVisibility() == View.VISIBLE);
        garden.pause().stop().destroy();
        // 600 ms passes the 300 ms list timer after the screen is destroyed; the test passes if
        // that timer throws nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        ActivityController<ShopCartActivity> cart = Robolectric.buildActivity(ShopCartActivity.class).setup();
        Backend.waitUntil(() -> cart.get().findViewById(R.id.relative).getVisibility() == View.VISIBLE);
        cart.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** J11: the order shows the default address, then a chosen one, goods, fee and total; submit goes to payment. */
    @Test
    public void vegetableOrderTakesAddressGoodsFeeRemarksAndGoesToPay() throws Exception {
        String phone = "15877180002";
        Backend.logIn(phone);
        addAddress("王芳", "13912345678", "泰达花园1号");
        addAddress("李雷", "13700001111", "泰达大街8号");
        addToCart(101);
        addToCart(111);
        ActivityController<OrderVegetableActivity> controller = Robolectric.buildActivity(OrderVegetableActivity.class,
                fromCart("19.30", "2")).setup();
        OrderVegetableActivity order = controller.get();
        View screen = order.getWindow().getDecorView();
        settle(() -> text(screen, R.id.prices_text).equals("订单总价：¥24.30") && text(screen, R.id.userinfo_name).equals("王芳"));
        // The phone number is shown with its middle four digits masked.
        assertEquals("139****5678", text(screen, R.id.userinfo_phone));
        assertEquals("泰达花园1号", text(screen, R.id.userinfo_address));
        assertEquals("共2件", text(screen, R.id.shop_number));
        assertEquals(2, ((RecyclerView) order.findViewById(R.id.shopimg_recycler)).getAdapter().getItemCount());
        assertEquals("+5.0", text(screen, R.id.deliveryFee));
        assertFalse(text(screen, R.id.timeout).isEmpty());
        // The gift card stays hidden for this order.
        assertEquals(View.GONE, order.findViewById(R.id.gift_cardview).getVisibility());

        // Another address from the address book.
        tap(screen, R.id.address_card);
        // The address card starts MyAddressActivity, built here from the Intent the order screen
        // fired.
        MyAddressActivity book = Robolectric.buildActivity(MyAddressActivity.class, started(order)).setup().get();
        RecyclerView addresses = book.findViewById(R.id.address_recycler);
        settle(() -> rows(addresses) == 2);
        row(addresses, 1).performClick();
        assertTrue(book.isFinishing());
        // The pause-to-resume cycle is what makes the order screen show the chosen address.
        controller.pause().stop().restart().resume();
        settle(() -> text(screen, R.id.userinfo_name).equals("李雷"));
        assertEquals("137****1111", text(screen, R.id.userinfo_phone));

        ((EditText) order.findViewById(R.id.remarks_edittext)).setText("少放葱");
        tap(screen, R.id.submit_order);
        Intent pay = started(order);
        assertEquals(WxPayActivity.class.getName(), pay.getComponent().getClassName());
        Map<String, Object> placed = server.orders(phone).get(0);
        assertEquals(placed.get("orderNum"), pay.getStringExtra("orderNum"));
        // The order screen starts payment with tag "0" as a string; compare the int and absent
        // tags used in leavingPaymentWhateverTheTagAndAPaidOrderRefused.
        assertEquals("0", pay.getStringExtra("tag"));
        assertEquals("24.30", pay.getStringExtra("total"));
        assertEquals("支付订单", pay.getStringExtra("title"));
        assertEquals("少放葱", placed.get("remarks"));
        assertEquals("泰达大街8号", placed.get("address"));
        // A newly placed order has state 1 on the server, unlike the state 2 of a free order
        // below.
        assertEquals(1, placed.get("state"));
        assertEquals(2, ((List<?>) placed.get("lines")).size());
        // Placing the order empties the server cart.
        assertTrue(server.cart(phone).isEmpty());
        assertTrue(order.isFinishing());
    }

    /**
     * Refusals without data (default address, order) are shown; a submit before the total is known says so; the
     * late-night question closes once confirmed.
     */
    @Test
    public void vegetableOrderRefusalsAndLateConfirmation() throws Exception {
        String phone = "15877180011";
        Backend.logIn(phone);
        addAddress("王芳", "13912345678", "泰达花园1号");
        addToCart(111);
        server.fail("user/getDefaultAddress", 101);
        try {
            Robolectric.buildActivity(OrderVegetableActivity.class, fromCart("16.80", "1")).setup();
            // A refused default-address request shows "服务器出错" as a toast.
            settle(() -> "服务器出错".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            server.fail("user/getDefaultAddress", null);
        }

        server.fail("cart/getTotalPrice", 0);
        try {
            OrderVegetableActivity noTotal = Robolectric.buildActivity(OrderVegetableActivity.class, fromCart("16.80", "1")).setup().get();
            settle(() -> text(noTotal.getWindow().getDecorView(), R.id.userinfo_name).equals("王芳"));
            tap(noTotal.getWindow().getDecorView(), R.id.submit_order);
            // With the total request failing, the submit is stopped on the screen with a busy
            // message.
            assertEquals("服务器繁忙，请稍后重试", ShadowToast.getTextOfLatestToast());
        } finally {
            server.fail("cart/getTotalPrice", null);
        }

        OrderVegetableActivity order = Robolectric.buildActivity(OrderVegetableActivity.class, fromCart("16.80", "1")).setup().get();
        View screen = order.getWindow().getDecorView();
        // 16.80 plus the delivery fee of 5 gives 21.80.
        settle(() -> text(screen, R.id.prices_text).equals("订单总价：¥21.80") && text(screen, R.id.userinfo_name).equals("王芳"));
        server.fail("orders/addVegetableOrder", 101);
        try {
            tap(screen, R.id.submit_order);
            // A refused order shows its error in a SweetAlert dialog, not a toast.
            settle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), cn.pedant.SweetAlert.R.id.content_text).equals("服务器出错"));
        } finally {
            server.fail("orders/addVegetableOrder", null);
        }
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), cn.pedant.SweetAlert.R.id.confirm_button);
        assertTrue(server.orders(phone).isEmpty());

        // At 22:00 local time the submit first asks about next-morning delivery.
        clock(22);
        tap(screen, R.id.submit_order);
        Dialog question = ShadowDialog.getLatestDialog();
        confirmText("超过晚上9点的订单，第二天上午送达");
        // Tapped again while it closes: no second order is sent, so no refusal of an empty cart.
        tap(question.getWindow().getDecorView(), cn.pedant.SweetAlert.R.id.confirm_button);
        // After the second tap and all calls finish, exactly one order exists, and the error
        // dialog never showed.
        Backend.waitUntil(() -> OkHttpUtil.getClient().dispatcher().runningCallsCount() == 0);
        settle(() -> !question.isShowing() && order.isFinishing());
        assertFalse(order.dialog_error.isShowing());
        assertEquals(1, server.orders(phone).size());
    }

    /** J12: Alipay (its SDK answers unpaid) leads to the failed result; WeChat's answer to the success screen. */
    @Test
    public void payByAlipayAndWeChatShowsResultAndRecommendations() throws Exception {
        String phone = "15877180003";
        Backend.logIn(phone);
        String orderNum = placeOrder(phone, 111);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), WxPayActivity.class).putExtra("title", "支付订单")
                .putExtra("orderNum", orderNum).putExtra("tag", "0").putExtra("total", "21.80");
        WxPayActivity pay = Robolectric.buildActivity(WxPayActivity.class, start).setup().get();
        View screen = pay.getWindow().getDecorView();
        assertEquals("支付订单", text(screen, R.id.tv_title));
        assertEquals(orderNum, text(screen, R.id.order_des));
        assertEquals("¥21.80", text(screen, R.id.order_total));

        tap(screen, R.id.alipay_layout);
        // Tapping the Alipay row checks pay_way2.
        assertTrue(((CheckBox) pay.findViewById(R.id.pay_way2)).isChecked());
        tap(screen, R.id.go_pay);
        Intent result = started(pay);
        // payWay 1 is recorded for Alipay, and 0 for WeChat further down.
        assertEquals(1, server.orders(phone).get(0).get("payWay"));
        assertEquals(OrderSuccessActivity.class.getName(), result.getComponent().getClassName());
        // status 1 on the result Intent selects the failed-payment title.
        assertEquals(1, result.getIntExtra("status", -1));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isFinishing());
        OrderSuccessActivity failed = Robolectric.buildActivity(OrderSuccessActivity.class, result).setup().get();
        assertEquals("订单支付失败", text(failed.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("¥21.80", text(failed.getWindow().getDecorView(), R.id.order_total));
        RecyclerView recommended = failed.findViewById(R.id.recommend_recycler);
        settle(() -> recommended.getAdapter() != null && recommended.getAdapter().getItemCount() > 0);

        pay = Robolectric.buildActivity(WxPayActivity.class, start).setup().get();
        tap(pay.getWindow().getDecorView(), R.id.wxpay_layout);
        assertTrue(((CheckBox) pay.findViewById(R.id.pay_way)).isChecked());
        tap(pay.getWindow().getDecorView(), R.id.go_pay);
        Backend.waitUntil(() -> server.orders(phone).get(0).get("payWay").equals(0));

        // WeChat answers the app's entry screen (the SDK's own message channel): paid.
        PayResp paid = new PayResp();
        // 0 is the success code of the WeChat SDK's responses.
        paid.errCode = 0;
        Intent answer = weChatAnswer(paid);
        // The entry screen is built from the Intent the SDK's send produced.
        WXPayEntryActivity done = Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get();
        assertEquals("订单支付成功", text(done.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("¥21.80", text(done.getWindow().getDecorView(), R.id.order_total));
        RecyclerView more = done.findViewById(R.id.recommend_recycler);
        settle(() -> more.getAdapter() != null && more.getAdapter().getItemCount() > 0);
        // A recommendation opens its goods details.
        settle(() -> more.findViewHolderForAdapterPosition(0) != null);
        row(more, 0).performClick();
        Intent details = shadowOf(done).getNextStartedActivity();
        assertEquals(GoodsDetailsActivity.class.getName(), details.getComponent().getClassName());
        // Its "+" puts the good in the cart.
        GoodsDetailsActivity good = Robolectric.buildActivity(GoodsDetailsActivity.class, details).setup().get();
        RecyclerView lines = good.findViewById(R.id.des_recycler);
        settle(() -> lines.getAdapter() != null && lines.findViewHolderForAdapterPosition(0) != null);
        tap(row(lines, 0), R.id.add);
        // The + on the goods details puts the goods into the server cart.
        settle(() -> !server.cart(phone).isEmpty());
    }

    /**
     * The WeChat result screen opened without WeChat's answer shows no payment and keeps the carts; a failed or
     * refused recommendation list closes the loading dialog of either result screen with a message.
     */
    @Test
    public void resultScreensWithoutAnswerOrRecommendations() throws Exception {
        DataSupport.deleteAll(OrdersDetail.class);
        // One OrdersDetail row is saved; it must survive opening the entry screen without a WeChat
        // answer.
        new Gson().fromJson("{\"goodsId\":111,\"name\":\"五花肉\",\"num\":1,\"isSelect\":true}", OrdersDetail.class).save();
        WXPayEntryActivity opened = Robolectric.buildActivity(WXPayEntryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class)).setup().get();
        assertEquals("支付发生错误", text(opened.getWindow().getDecorView(), R.id.tv_title));
        assertEquals(1, DataSupport.findAll(OrdersDetail.class).size());

        // messages[i] is the toast expected when getNewArrival1 fails with codes[i].
        String[] messages = {"网络错误，请稍后重试", "服务器出错"};
        int[] codes = {0, 101};
        for (int i = 0; i < codes.length; i++) {
            String message = messages[i];
            server.fail("goods/getNewArrival1", codes[i]);
            try {
                for (Class<? extends Activity> result : new Class[]{WXPayEntryActivity.class, OrderSuccessActivity.class}) {
                    // Each toast is reset so that settle waits for the toast of this screen and
                    // not one left from before.
                    ShadowToast.reset();
                    Robolectric.buildActivity(result, new Intent(RuntimeEnvironment.getApplication(), result)
                            .putExtra("status", 1).putExtra("title", "订单支付失败")).setup();
                    settle(() -> message.equals(ShadowToast.getTextOfLatestToast()));
                    // Whatever the failure, the loading dialog must be closed once the toast
                    // shows.
                    assertFalse(ShadowDialog.getLatestDialog().isShowing());
                }
            } finally {
                server.fail("goods/getNewArrival1", null);
            }
        }
    }

    /** The mended J12 slip: tag as an int (ResturanOrderActivity) or absent (ShowOrderActivity) no longer breaks leaving. */
    @Test
    public void leavingPaymentWhateverTheTagAndAPaidOrderRefused() throws Exception {
        String phone = "15877180004";
        Backend.logIn(phone);
        String orderNum = placeOrder(phone, 111);
        // The restaurant path passes tag as an int (2), and the copy with the tag removed stands
        // for the orders path.
        Intent fromRestaurant = new Intent(RuntimeEnvironment.getApplication(), WxPayActivity.class)
                .putExtra("total", "21.8").putExtra("title", "支付订单").putExtra("orderNum", orderNum).putExtra("tag", 2);
        Intent fromOrders = new Intent(fromRestaurant);
        fromOrders.removeExtra("tag");
        for (Intent start : new Intent[]{fromRestaurant, fromOrders}) {
            WxPayActivity pay = Robolectric.buildActivity(WxPayActivity.class, start).setup().get();
            // Both ways out, leftback and the back key, must lead to the leave dialog.
            tap(pay.getWindow().getDecorView(), R.id.leftback);
            leave(pay);
            pay = Robolectric.buildActivity(WxPayActivity.class, start).setup().get();
            pay.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            leave(pay);
        }

        // An order paid meanwhile is not paid again.
        server.setOrderState(orderNum, 2);
        WxPayActivity pay = Robolectric.buildActivity(WxPayActivity.class, fromOrders).setup().get();
        tap(pay.getWindow().getDecorView(), R.id.wxpay_layout);
        tap(pay.getWindow().getDecorView(), R.id.go_pay);
        Backend.waitUntil(() -> "支付已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());
    }

    /** Checkout refuses an empty selection and (ShopCartActivity) a total under the minimum charge; the server refuses such an order. */
    @Test
    public void checkoutRefusesNothingSelectedAndUnderMinimumCharge() throws Exception {
        String phone = "15877180005";
        Backend.logIn(phone);
        addAddress("王芳", "13912345678", "泰达花园1号");
        addToCart(102);
        ShopCartActivity cart = Robolectric.buildActivity(ShopCartActivity.class).setup().get();
        View screen = cart.getWindow().getDecorView();
        RecyclerView list = cart.findViewById(R.id.shopcart_recycler);
        settle(() -> rows(list) == 1);
        // Checkout is tapped only once the screen's deliveryFee field has been filled in.
        Backend.waitUntil(() -> cart.deliveryFee != null);
        tap(screen, R.id.order_text);
        // Goods 102 alone costs 3.00, under the 10 minimum, so ShopCartActivity refuses the
        // checkout.
        assertEquals("满10元才能起送哦，快去选购吧!", ShadowToast.getTextOfLatestToast());
        // 换活动 here too.
        tap(row(list, 0), R.id.change_act);
        Backend.waitUntil(() -> ShadowDialog.getLatestDialog() != null && !find(ShadowDialog.getLatestDialog(), ListView.class).isEmpty());
        ListView acts = find(ShadowDialog.getLatestDialog(), ListView.class).get(0);
        acts.performItemClick(acts.getChildAt(1), 1, 1);
        settle(() -> line(phone, 102).get("actId").equals(2) && "满30元送赠品".equals(text(row(list, 0), R.id.act_name)));
        tap(row(list, 0), R.id.shop_checkbox);
        settle(() -> text(screen, R.id.order_text).equals("结算(0)"));
        tap(screen, R.id.order_text);
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
        // An empty selection starts no screen.
        assertNull(shadowOf(cart).getNextStartedActivity());
        tap(row(list, 0), R.id.shop_checkbox);
        settle(() -> line(phone, 102).get("isSelect").equals(true) && text(screen, R.id.order_text).equals("结算(1)"));

        // The cart tab checks no minimum: the order screen submits and shows the server's refusal.
        OrderVegetableActivity order = Robolectric.buildActivity(OrderVegetableActivity.class, fromCart("3.00", "1")).setup().get();
        settle(() -> text(order.getWindow().getDecorView(), R.id.prices_text).equals("订单总价：¥8.00")
                && !text(order.getWindow().getDecorView(), R.id.userinfo_name).isEmpty());
        tap(order.getWindow().getDecorView(), R.id.submit_order);
        Backend.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), cn.pedant.SweetAlert.R.id.content_text).equals("满10元才能起送哦"));
        assertTrue(server.orders(phone).isEmpty());
    }

    /**
     * ShopCartActivity: + where a comma is the decimal separator, and a count change refused because the goods left
     * the cart meanwhile leaves the rows usable.
     */
    @Test
    public void shopCartActivityCommaDecimalsAndRefusedCountChange() throws Exception {
        String phone = "15877180010";
        Backend.logIn(phone);
        addToCart(101);
        addToCart(104);
        ShopCartActivity cart = Robolectric.buildActivity(ShopCartActivity.class).setup().get();
        RecyclerView list = cart.findViewById(R.id.shopcart_recycler);
        settle(() -> rows(list) == 2);
        call(Url.deletegoods, "actId", "1", "goodsId", "104");
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            tap(row(list, 1), R.id.add_img);
            Backend.waitUntil(() -> OkHttpUtil.getClient().dispatcher().runningCallsCount() == 0);
            shadowOf(Looper.getMainLooper()).idle();
            tap(row(list, 0), R.id.add_img);
            settle(() -> line(phone, 101).get("num").equals(2) && rows(list) == 1);
        } finally {
            Locale.setDefault(locale);
        }
    }

    /** A promotion's gift not chosen blocks submit; chosen on the gift list it joins the order; a free-order user skips payment. */
    @Test
    public void giftMustBeChosenAndFreeUserSkipsPayment() throws Exception {
        String phone = "15877180006";
        Backend.logIn(phone);
        addAddress("王芳", "13912345678", "泰达花园1号");
        // Goods 112 alone costs 58.00, so no delivery fee is added and the gift promotion applies.
        addToCart(112);
        ActivityController<OrderVegetableActivity> controller = Robolectric.buildActivity(OrderVegetableActivity.class,
                fromCart("58.00", "1")).setup();
        OrderVegetableActivity order = controller.get();
        View screen = order.getWindow().getDecorView();
        settle(() -> text(screen, R.id.prices_text).equals("订单总价：¥58.00") && !text(screen, R.id.userinfo_name).isEmpty());
        tap(screen, R.id.submit_order);
        // Without a chosen gift, the submit is stopped with a toast.
        assertEquals("暂未选择赠品，快去赠品列表选择吧", ShadowToast.getTextOfLatestToast());
        // After 21:59 the screen only warns of next-morning delivery and submits: the server refuses.
        clock(22);
        tap(screen, R.id.submit_order);
        confirmText("超过晚上9点的订单，第二天上午送达");
        // At 22:00 the screen only warns about delivery and then submits, so the server's refusal
        // about the missing gift appears.
        Backend.waitUntil(() -> ShadowDialog.getLatestDialog().isShowing() && text(ShadowDialog.getLatestDialog()
                .getWindow().getDecorView(), cn.pedant.SweetAlert.R.id.content_text).startsWith("已满30元，暂未选择赠品"));
        clock(12);
        assertTrue(server.orders(phone).isEmpty());

        // The gift list, as the cart's group row starts it.
        Intent giftList = new Intent(order, GoodsGiftListActivity.class).putExtra("title", "选择赠品")
                .putExtra("actId", "2").putExtra("actName", "满30元送赠品");
        GoodsGiftListActivity gifts = Robolectric.buildActivity(GoodsGiftListActivity.class, giftList).setup().get();
        assertEquals("选择赠品", text(gifts.getWindow().getDecorView(), R.id.tv_title));
        RecyclerView list = gifts.findViewById(R.id.gift_recycler);
        settle(() -> rows(list) == 2);
        assertEquals("香葱一把", text(row(list, 1), R.id.gift_name));
        // Choosing row 1 closes the gift list and shows a success toast once the server has
        // answered.
        row(list, 1).performClick();
        Backend.waitUntil(gifts::isFinishing);
        Backend.waitUntil(() -> "选择赠品成功".equals(ShadowToast.getTextOfLatestToast()));

        // Back on screen, the default address (its id) loads again beside the total, the old one still shown meanwhile.
        controller.pause().stop().restart().resume();
        settle(() -> order.findViewById(R.id.gift_cardview).getVisibility() == View.VISIBLE && !order.id.isEmpty());
        assertEquals("香葱一把", text(screen, R.id.gift_name));
        assertEquals("免运费", text(screen, R.id.deliveryFee));

        // Once the user is marked free, the submit ends in a dialog instead of payment.
        server.setUserFree(phone, true);
        tap(screen, R.id.submit_order);
        Backend.waitUntil(() -> !server.orders(phone).isEmpty());
        settle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog free = ShadowDialog.getLatestDialog();
        assertEquals("您已享受免单特权，每周限免1单金额不超过100元",
                text(free.getWindow().getDecorView(), cn.pedant.SweetAlert.R.id.content_text));
        tap(free.getWindow().getDecorView(), cn.pedant.SweetAlert.R.id.confirm_button);
        Intent next = shadowOf(order).getNextStartedActivity();
        assertEquals(MyOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("0", next.getStringExtra("TAG"));
        // Only MyOrderActivity is started; no payment screen follows it.
        assertNull(shadowOf(order).getNextStartedActivity());
        Map<String, Object> placed = server.orders(phone).get(0);
        assertEquals(2, placed.get("state"));
        assertEquals(true, placed.get("free"));
        // The free order is stored as paid (state 2), with two lines: the goods and the gift.
        assertEquals(2, ((List<?>) placed.get("lines")).size());
    }

    /** The gift list whose request fails or is refused closes its loading dialog and says so. */
    @Test
    public void giftListFailureClosesLoadingAndTells() {
        Intent giftList = new Intent(RuntimeEnvironment.getApplication(), GoodsGiftListActivity.class).putExtra("title", "选择赠品")
                .putExtra("actId", "2").putExtra("actName", "满30元送赠品");
        try {
            server.fail("activity/getGiftById", 0);
            GoodsGiftListActivity unanswered = Robolectric.buildActivity(GoodsGiftListActivity.class, giftList).setup().get();
            // Code 0 leads to the network-error toast, and code 101 to the server-error toast,
            // each with the loading dialog closed.
            settle(() -> !unanswered.adialog.isShowing() && "网络错误，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
            server.fail("activity/getGiftById", 101);
            GoodsGiftListActivity refused = Robolectric.buildActivity(GoodsGiftListActivity.class, giftList).setup().get();
            settle(() -> !refused.adialog.isShowing() && "服务器出错".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            server.fail("activity/getGiftById", null);
        }
    }

    /** Code 400 (session gone) on the order screen leads to LoginActivity. */
    @Test
    public void expiredSessionOnOrderLeadsToLogin() throws Exception {
        Backend.logIn("15877180007");
        // The session cookie is replaced by an invalid value for the server host. The order
        // screen's first request then gets the expired-session answer.
        OkHttpUtil.getClient().cookieJar().saveFromResponse(HttpUrl.get(Url.BaseAddress), Collections.singletonList(
                new Cookie.Builder().hostOnlyDomain("127.0.0.1").path("/").name("EHOMESESSION").value("expired").build()));
        OrderVegetableActivity order = Robolectric.buildActivity(OrderVegetableActivity.class, fromCart("12.00", "2")).setup().get();
        Backend.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        confirmText("用户登录信息已过期请重新登录");
        assertEquals(LoginActivity.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());
        assertTrue(order.isFinishing());
    }

    // ---- helpers ----



    /** A call the way the app makes it (its client, so the user's session), for setting up state. */
    private static String call(String url, String... form) throws Exception {
        FormBody.Builder body = new FormBody.Builder();
        // form holds name/value pairs in turn; an odd count would fail at form[i + 1].
        for (int i = 0; i < form.length; i += 2) {
            body.add(form[i], form[i + 1]);
        }
        // try-with-resources closes the response. The assertion requires "code":100 in the body,
        // so a failed setup stops the test at once and shows the body.
        try (Response response = OkHttpUtil.getClient().newCall(new Request.Builder().url(url).post(body.build()).build()).execute()) {
            String answer = response.body().string();
            assertTrue(answer, answer.contains("\"code\":100"));
            return answer;
        }
    }

    /** Makes the local time of day that hour (the default zone becomes the one where it is that hour now). */
    private static void clock(int hour) {
        // The current UTC hour; the minutes are kept, so if UTC moves to the next hour during a
        // test, the local hour moves too.
        long utc = System.currentTimeMillis() / 3600000 % 24;
        // The offset is brought into -12..11. For example, UTC hour 3 and hour 12 give (12 - 3 +
        // 36) % 24 - 12 = 9, so GMT+09:00. UTC hour 20 and hour 12 give 4 - 12 = -8, and 20 - 8 =
        // 12.
        int offset = (int) ((hour - utc + 36) % 24) - 12;
        // %+03d writes a signed two-digit hour such as +09 or -08.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
    }

    private static void addAddress(String receiver, String tel, String address) throws Exception {
        call(Url.insertAddress, "receiver", receiver, "tel", tel, "address", address, "sex", "女士");
    }

    /** An unpaid order of one goods to a new address, placed as the order screen places it; returns its number. */
    private String placeOrder(String phone, long goodsId) throws Exception {
        addAddress("王芳", "13912345678", "泰达花园1号");
        addToCart(goodsId);
        // The order is placed with total "0" and the first stored address of this user.
        call(Url.addVegetableOrder, "total", "0", "addressId", String.valueOf(server.addresses(phone).get(0).get("id")), "remarks", "");
        // The test assumes this user has no earlier orders, so order 0 is the new one.
        return (String) server.orders(phone).get(0).get("orderNum");
    }

    /** The order screen as the cart's checkout starts it. */
    private static Intent fromCart(String total, String number) {
        return new Intent(RuntimeEnvironment.getApplication(), OrderVegetableActivity.class).putExtra("total", total)
                .putExtra("number", number);
    }

    /** What WeChat sends back to the app after a payment, through the SDK's message channel. */
    private static Intent weChatAnswer(PayResp resp) {
        android.os.Bundle bundle = new android.os.Bundle();
        resp.toBundle(bundle);
        // The SDK checks this token key on an incoming response.
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        // send must succeed; the Intent it starts is then taken from the application's shadow, not
        // from an activity.
        assertTrue(MMessageActV2.send(RuntimeEnvironment.getApplication(), args));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The next screen an activity starts (after an answer and its timers). */
    private static Intent started(Activity activity) {
        // peek leaves the Intent in place so settle can poll; get then takes it.
        settle(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The leave dialog of the payment screen, answered "去意已决". */
    private static void leave(WxPayActivity pay) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您还未支付，确定要离开吗？", text(dialog.getWindow().getDecorView(), cn.pedant.SweetAlert.R.id.content_text));
        tap(dialog.getWindow().getDecorView(), cn.pedant.SweetAlert.R.id.cancel_button);
        assertTrue(pay.isFinishing());
    }

    private static void confirmText(String content) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(content, text(dialog.getWindow().getDecorView(), cn.pedant.SweetAlert.R.id.content_text));
        tap(dialog.getWindow().getDecorView(), cn.pedant.SweetAlert.R.id.confirm_button);
    }

    /** Into the goods' first promotion, as the goods screens add it. */
    private static void addToCart(long goodsId) throws Exception {
        // An empty actId lets the server pick the goods' first promotion.
        call(Url.addgoods, "goodsId", String.valueOf(goodsId), "actId", "");
    }

    /** The cart row of a goods on the server (actId, num, isSelect, ...), or null. */
    private Map<String, Object> line(String phone, long goodsId) {
        for (Map<String, Object> group : server.cart(phone)) {
            for (Object row : (List<?>) group.get("list")) {
                Map<String, Object> line = (Map<String, Object>) row;
                // The comparison boxes goodsId to Long, so it matches only a Long stored by the
                // server. Gift lines of the same goods are skipped.
                if (line.get("goodsId").equals(goodsId) && line.get("isGift").equals(false)) {
                    return line;
                }
            }
        }
        return null;
    }

    private static ShopCartFragment cartTab(MeterGardenActivity garden) {
        // Returns the first ShopCartFragment among the activity's fragments, and fails when the
        // cart tab was never created.
        for (Fragment f : garden.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShopCartFragment) {
                return (ShopCartFragment) f;
            }
        }
        throw new AssertionError("no cart tab");
    }

    /** Runs the clock (lists are built 300-500 ms after an answer) until cond holds, then lets the last timers end. */
    private static void settle(Callable<Boolean> cond) {
        Backend.waitUntil(() -> {
            // Each poll advances the looper 100 ms before checking cond. This lets timers and
            // answers posted to the main thread arrive between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return cond.call();
        });
        // The final 600 ms covers the 300–500 ms list builds that the last answer started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private static int rows(RecyclerView list) {
        // -1 means no adapter yet, or items not all laid out; the h1600dp qualifier keeps every
        // row on screen so the counts can match.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount() == list.getChildCount()
                ? list.getChildCount() : -1;
    }

    private static View row(RecyclerView list, int position) {
        // Throws a NullPointerException if the row at that position is not laid out.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A tap, then the looper runs (ButterKnife takes the next tap only after that). */
    private static void tap(View parent, int id) {
        parent.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void confirm(String title) {
        // Used for the SweetAlert questions, which are matched by their title and answered with
        // the confirm button.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(title, text(dialog.getWindow().getDecorView(), cn.pedant.SweetAlert.R.id.title_text));
        tap(dialog.getWindow().getDecorView(), cn.pedant.SweetAlert.R.id.confirm_button);
    }

    private static void clickText(Dialog dialog, String text) {
        // The first TextView in the dialog whose text equals the given text exactly is clicked;
        // the test fails if there is none.
        for (TextView view : find(dialog, TextView.class)) {
            if (text.equals(view.getText().toString())) {
                view.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no " + text);
    }

    private static <T extends View> List<T> find(Dialog dialog, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Searches the dialog's whole view tree, depth-first and in child order.
        collect(dialog.getWindow().getDecorView(), type, found);
        return found;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        // The root itself is counted when it has the wanted type.
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }
}

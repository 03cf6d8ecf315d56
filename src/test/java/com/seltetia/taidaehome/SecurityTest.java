/*
 * Robolectric tests that drive the security-goods screens against the shared stub backend: adding
 * goods to the local LitePal cart, editing and selecting cart lines, placing the order and handing
 * off to payment or the order list. Each test logs in or seeds data through the stub and
 * RepairTest's static helpers, builds the activities, then checks views, toasts, dialogs and what
 * the stub server recorded. Cart state lives in the IntelligentSecurity table, which the @Before
 * method empties so every test starts with no rows. The tests that change TimeZone or Locale
 * defaults restore them in finally blocks, so later tests see the original clock and number
 * format.
 */
package com.seltetia.taidaehome;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import stubserver.StubServer;
import widget.IntelligentSecurity;
import widget.OrdersDetail;

import static com.seltetia.taidaehome.RepairTest.await;
import static com.seltetia.taidaehome.RepairTest.click;
import static com.seltetia.taidaehome.RepairTest.idle;
import static com.seltetia.taidaehome.RepairTest.logIn;
import static com.seltetia.taidaehome.RepairTest.open;
import static com.seltetia.taidaehome.RepairTest.post;
import static com.seltetia.taidaehome.RepairTest.row;
import static com.seltetia.taidaehome.RepairTest.text;
import static com.seltetia.taidaehome.RepairTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J25: security goods from MainActivity into the local cart, the order (TAG "1") and on to payment. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SecurityTest.QuickGeocoder.class)
public class SecurityTest {

    /**
     * The stub is a static shared through Backend, so its stored orders and injected failures are
     * seen by every test; each fail(path, code) here is cleared with fail(path, null) in a finally
     * block.
     */
    private final StubServer server = Backend.server;

    /** OrderActivity geocodes on the UI thread; the SDK's Geocoder would wait for a service there is none of. */
    @Implements(Geocoder.class)
    public static class QuickGeocoder {
        /**
         * Any name and max give the same one-element list, so the lookup returns at once and
         * OrderActivity gets a result on the UI thread.
         */
        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            Address address = new Address(Locale.CHINA);
            address.setLatitude(39.16);
            address.setLongitude(117.76);
            return Collections.singletonList(address);
        }
    }

    @Before
    public void emptyCart() {
        // Row positions and counts asserted below assume the cart table starts empty.
        DataSupport.deleteAll(IntelligentSecurity.class);
    }

    @Test
    public void goodsToCartToOrderToPayment() throws Exception {
        String phone = logIn();
        post("user/insertAddress", "receiver", "王女士", "tel", "13912345678", "address", "中新天津生态城-和畅路1号", "sex", "女士");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        IntelligentSecurityActivity goods = open(main, R.id.main_security, IntelligentSecurityActivity.class);
        assertEquals("智能安防", text(goods, R.id.tv_title));
        RecyclerView list = goods.findViewById(R.id.equipment_recycler);
        // Rows are only clicked once the adapter holds all three goods, since the list fills
        // asynchronously.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        // Position 0 is clicked twice, so the first good is expected as one row with num 2, and
        // the other two goods as one row each.
        for (int position : new int[]{0, 0, 1, 2}) {
            click(row(list, position).findViewById(R.id.classify_addcart));
            idle();
        }
        List<IntelligentSecurity> rows = DataSupport.findAll(IntelligentSecurity.class);
        assertEquals(3, rows.size());
        // Two of the first good give prices 2598.0, so its unit price is 1299.0.
        assertEquals(201L, (long) rows.get(0).getGoodsId());
        assertEquals(2, (int) rows.get(0).getNum());
        assertEquals(2598.0, rows.get(0).getPrices(), 0.001);
        assertEquals("无线摄像头", rows.get(1).getName());

        IntellignShopCartActivity cart = open(goods, R.id.shoping_cart, IntellignShopCartActivity.class);
        RecyclerView lines = cart.findViewById(R.id.shopcart_recycler);
        assertEquals("2", ((TextView) row(lines, 0).findViewById(R.id.num_textview)).getText().toString());
        // Footer count is 2+1+1 = 4 and the total 2886.00, so rows 1 and 2 together cost 288.
        assertEquals("4", text(cart, R.id.shopcar_num));
        assertEquals("2886.00", text(cart, R.id.shopcar_price));
        // Unchecking row 2 and adding one to row 1 gives count 2+2 = 4 and total 2996.00: row 1's
        // unit price is (2996 - 2598) / 2 = 199, which leaves 89 for row 2.
        click(row(lines, 2).findViewById(R.id.shop_checkbox));
        click(row(lines, 1).findViewById(R.id.add_img));
        assertEquals("2", ((TextView) row(lines, 1).findViewById(R.id.num_textview)).getText().toString());
        assertEquals("4", text(cart, R.id.shopcar_num));
        assertEquals("2996.00", text(cart, R.id.shopcar_price));
        // The unchecked row is also stored as unselected, which is what decides whether it is
        // ordered.
        assertFalse(DataSupport.where("goodsId=?", "203").find(IntelligentSecurity.class).get(0).isSelect);

        OrderActivity order = open(cart, R.id.order_text, OrderActivity.class);
        // Opening the order from this cart passes TAG "1".
        assertEquals("1", order.getIntent().getStringExtra("TAG"));
        // The address is fetched from the stub after the screen opens, so the test waits for it
        // before reading the other fields.
        await(() -> "中新天津生态城-和畅路1号".equals(text(order, R.id.userinfo_address)));
        // The stored tel is shown with its middle four digits masked.
        assertEquals("139****5678", text(order, R.id.userinfo_phone));
        assertEquals("王女士", text(order, R.id.userinfo_name));
        assertEquals("共4件", text(order, R.id.shop_number));
        assertEquals("订单总价：¥2996.00", text(order, R.id.prices_text));
        // Only the two selected rows are listed; the unchecked goods 203 is left out.
        assertEquals(2, ((RecyclerView) order.findViewById(R.id.shopimg_recycler)).getAdapter().getItemCount());

        // The screen refuses orders after 21:59 by the device clock, then takes them at noon.
        TimeZone zone = TimeZone.getDefault();
        // The current UTC hour is used to pick an offset that makes the device's local hour 23.
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // For utcHour 5: (23 - 5 + 36) % 24 - 12 = -6, and 5 - 6 wraps to 23 local; the +36 keeps
        // the modulo positive and the -12 keeps the offset between -12 and 11 hours.
        TimeZone.setDefault(new SimpleTimeZone(((23 - utcHour + 36) % 24 - 12) * 3600000, "late"));
        try {
            click(order, R.id.submit_order);
        } finally {
            TimeZone.setDefault(zone);
        }
        assertEquals("今天已经太晚了，明天再下单试试吧!", toast());
        // The late-hour refusal happens before any request, so the stub has no order for this
        // user.
        assertTrue(server.orders(phone).isEmpty());
        // An offset of 12 - utcHour puts local time at noon; for utcHour 20 it is -8 hours.
        TimeZone.setDefault(new SimpleTimeZone((12 - utcHour) * 3600000, "noon"));
        try {
            click(order, R.id.submit_order);
        } finally {
            TimeZone.setDefault(zone);
        }
        // The screen finishes itself once the stub accepts the order.
        await(order::isFinishing);
        Map<String, Object> placed = server.orders(phone).get(0);
        assertEquals("1", placed.get("type"));
        // 2996.0 = 2598 for the two locks plus 398 for two of the 199 goods.
        assertEquals(2996.0, placed.get("total"));
        assertEquals(1, placed.get("state"));
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> bought = (List<Map<String, Object>>) placed.get("lines");
        assertEquals(2, bought.size());
        assertEquals(201L, ((Number) bought.get(0).get("goodsId")).longValue());
        assertEquals(2, bought.get(0).get("num"));
        assertEquals(2, bought.get(1).get("num"));
        // The finished screen started payment, passing the stub's order number, the tag and the
        // total with two decimals.
        Intent pay = shadowOf(order).getNextStartedActivity();
        assertEquals(WxPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(placed.get("orderNum"), pay.getStringExtra("orderNum"));
        assertEquals("1", pay.getStringExtra("tag"));
        assertEquals("2996.00", pay.getStringExtra("total"));

        // The fab on the goods screen opens the security order list, again with TAG "1".
        MyOrderActivity mine = open(goods, R.id.fab, MyOrderActivity.class);
        assertEquals("1", mine.getIntent().getStringExtra("TAG"));
        RecyclerView orders = mine.findViewById(R.id.myorder_recycler);
        await(() -> orders.getAdapter() != null && orders.getAdapter().getItemCount() == 1);
        assertEquals("共4件商品", ((TextView) row(orders, 0).findViewById(R.id.ordershop_number)).getText().toString());
        // The list shows the stored total with one decimal rather than the two used on the order
        // screen.
        assertEquals("¥2996.0", ((TextView) row(orders, 0).findViewById(R.id.ordershop_prices)).getText().toString());
    }

    /** A goods added again on a device whose locale writes a decimal comma: the row's total is kept. */
    @Test
    public void addingAgainUnderADecimalCommaLocale() {
        IntelligentSecurityActivity goods = Robolectric.buildActivity(IntelligentSecurityActivity.class,
                new Intent().putExtra("title", "智能安防")).setup().get();
        RecyclerView list = goods.findViewById(R.id.equipment_recycler);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        Locale locale = Locale.getDefault();
        // German formatting writes 2598,00, so this checks that the stored row total is not lost
        // when the existing row is updated.
        Locale.setDefault(Locale.GERMANY);
        try {
            click(row(list, 0).findViewById(R.id.classify_addcart));
            click(row(list, 0).findViewById(R.id.classify_addcart));
        } finally {
            Locale.setDefault(locale);
        }
        // Two adds of the 1299.0 good must give 2598.0.
        assertEquals(2598.0, DataSupport.findAll(IntelligentSecurity.class).get(0).getPrices(), 0.001);
    }

    /** The goods list fails, then is refused: the loading dialog goes and the user is told. */
    @Test
    public void goodsListFailureIsTold() {
        // Each code is paired by index with the message the screen should show: 0 with the first
        // text, 101 with the second.
        int[] codes = {0, 101};
        String[] told = {"网络错误，请稍后重试", "服务器出错"};
        for (int i = 0; i < codes.length; i++) {
            server.fail("goods/getGoodsList", codes[i]);
            try {
                // Resetting the shadows makes the latest dialog and toast belong to this round
                // only.
                ShadowDialog.reset();
                ShadowToast.reset();
                Robolectric.buildActivity(IntelligentSecurityActivity.class, new Intent().putExtra("title", "智能安防")).setup();
                // The loading dialog is captured right after setup so the test can check that this
                // same dialog is dismissed.
                Dialog loading = ShadowDialog.getLatestDialog();
                String expected = told[i];
                await(() -> expected.equals(toast()));
                await(() -> !loading.isShowing());
            } finally {
                // Without this reset the next round, and later tests, would still see the list
                // failing.
                server.fail("goods/getGoodsList", null);
            }
        }
    }

    /** A TAG other than "1" and "2" ("0") orders the OrdersDetail rows: their body is sent and payment follows. */
    @Test
    public void ordinaryOrderIsPlaced() throws Exception {
        String phone = logIn();
        post("user/insertAddress", "receiver", "王女士", "tel", "13912345678", "address", "中新天津生态城-和畅路1号", "sex", "女士");
        // The OrdersDetail table is cleared so the single saved row is the whole order.
        DataSupport.deleteAll(OrdersDetail.class);
        // The row is built from JSON with isSelect true, so it counts as a selected line.
        new Gson().fromJson("{\"goodsId\":111,\"name\":\"五花肉\",\"num\":1,\"isSelect\":true}", OrdersDetail.class).save();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class)
                .putExtra("TAG", "0").putExtra("total", "16.80").putExtra("number", "1");
        OrderActivity order = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
        await(() -> "王女士".equals(text(order, R.id.userinfo_name)));
        // Submitting runs at noon so the late-hour refusal does not apply.
        atNoon(() -> click(order, R.id.submit_order));
        await(order::isFinishing);
        Map<String, Object> placed = server.orders(phone).get(0);
        // The order's type on the stub is the TAG passed in, here "0", and the same value goes to
        // payment as tag.
        assertEquals("0", placed.get("type"));
        Intent pay = shadowOf(order).getNextStartedActivity();
        assertEquals(WxPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(placed.get("orderNum"), pay.getStringExtra("orderNum"));
        assertEquals("0", pay.getStringExtra("tag"));
    }

    /** Refusals that carry no data are shown: the default address's as a toast, the order's in a dialog. */
    @Test
    public void refusalsWithoutDataAreShown() throws Exception {
        String phone = logIn();
        Intent intent = lockOrder();
        // With the default address refused, the first screen only shows a toast; a second screen
        // is then built with the stub working normally.
        server.fail("user/getDefaultAddress", 101);
        try {
            Robolectric.buildActivity(OrderActivity.class, intent).setup();
            await(() -> "服务器出错".equals(toast()));
        } finally {
            server.fail("user/getDefaultAddress", null);
        }

        OrderActivity order = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
        await(() -> "王女士".equals(text(order, R.id.userinfo_name)));
        server.fail("orders/addOrder", 101);
        try {
            atNoon(() -> click(order, R.id.submit_order));
            // The order refusal is checked through the SweetAlert dialog's content text, not a
            // toast.
            await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && "服务器出错".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText().toString()));
        } finally {
            server.fail("orders/addOrder", null);
        }
        // The refused addOrder stores nothing for this user.
        assertTrue(server.orders(phone).isEmpty());
    }

    /**
     * OrderActivity orders the rows stored with isSelect=1, so the footer's count must always be theirs: after
     * select-none, select-all (the footer box), a row delete (the others keep their selection) and deleting the
     * selected rows (the rest are unselected: zero).
     */
    @Test
    public void cartSelectionIsWhatGetsOrdered() {
        // Three goods at 10.0 each, one per row, all stored as selected.
        for (long id = 201; id <= 203; id++) {
            IntelligentSecurity line = new IntelligentSecurity();
            line.setGoodsId(id);
            line.setName("goods" + id);
            line.setPrice(10.0);
            line.setPrices(10.0);
            line.setNum(1);
            line.setIsSelect(true);
            line.save();
        }
        IntellignShopCartActivity cart = Robolectric.buildActivity(IntellignShopCartActivity.class).setup().get();
        RecyclerView lines = cart.findViewById(R.id.shopcart_recycler);
        assertEquals("3", text(cart, R.id.shopcar_num));
        // Two clicks on the footer box end with nothing selected, both on screen and in the table.
        click(cart, R.id.checkbox);
        click(cart, R.id.checkbox);
        assertEquals("0", text(cart, R.id.shopcar_num));
        assertEquals(0, selected());
        // A third click selects all three again.
        click(cart, R.id.checkbox);
        assertEquals("3", text(cart, R.id.shopcar_num));
        assertEquals(3, selected());

        // Unchecking row 2 leaves rows 0 and 1 selected in the table.
        click(row(lines, 2).findViewById(R.id.shop_checkbox));
        assertEquals(2, selected());
        // Deleting row 0 after its confirm dialog leaves one selected row (the old row 1) and the
        // old row 2, now at position 1, still unchecked.
        click(row(lines, 0).findViewById(R.id.shop_delete));
        click(ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button));
        idle();
        assertEquals("1", text(cart, R.id.shopcar_num));
        assertEquals(1, selected());
        assertFalse(((android.widget.CheckBox) row(lines, 1).findViewById(R.id.shop_checkbox)).isChecked());

        // Deleting the selected rows removes only the old row 1, so one unselected row is left and
        // the footer reads 0 and 0.00.
        click(cart, R.id.delete_text);
        click(ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button));
        idle();
        assertEquals(1, DataSupport.findAll(IntelligentSecurity.class).size());
        assertEquals("0", text(cart, R.id.shopcar_num));
        assertEquals("0.00", text(cart, R.id.shopcar_price));
    }

    /** Where a comma is the decimal separator, + still counts and the order gets the total with a dot. */
    @Test
    public void cartTotalsWithCommaDecimals() {
        IntelligentSecurity line = new IntelligentSecurity();
        line.setGoodsId(203L);
        line.setName("烟雾报警器");
        line.setPrice(89.5);
        line.setPrices(89.5);
        line.setNum(1);
        line.setIsSelect(true);
        line.save();
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            // The cart is built under the German locale, where a comma is the decimal separator.
            IntellignShopCartActivity cart = Robolectric.buildActivity(IntellignShopCartActivity.class).setup().get();
            click(row(cart.findViewById(R.id.shopcart_recycler), 0).findViewById(R.id.add_img));
            // One + on the 89.5 line stores 2 × 89.5 = 179.0.
            assertEquals(179.0, DataSupport.findAll(IntelligentSecurity.class).get(0).getPrices(), 0.001);
            click(cart, R.id.order_text);
            // The total passed to the order screen is written with a dot regardless of locale.
            assertEquals("179.00", shadowOf(cart).getNextStartedActivity().getStringExtra("total"));
        } finally {
            Locale.setDefault(locale);
        }
    }

    /** Runs the step with the device clock at noon (the screen refuses orders after 21:59). */
    private static void atNoon(Runnable step) {
        TimeZone zone = TimeZone.getDefault();
        // Same noon offset as in the first test: 12 minus the current UTC hour, in milliseconds.
        TimeZone.setDefault(new SimpleTimeZone((12 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY)) * 3600000, "noon"));
        try {
            step.run();
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** 王女士's address and one selected 智能门锁 in the security cart; the intent that orders it. */
    private static Intent lockOrder() throws Exception {
        // The address goes through the stub so OrderActivity can fetch it as the default address.
        post("user/insertAddress", "receiver", "王女士", "tel", "13912345678", "address", "中新天津生态城-和畅路1号", "sex", "女士");
        IntelligentSecurity lock = new IntelligentSecurity();
        lock.setGoodsId(201L);
        lock.setName("智能门锁");
        lock.setPrice(1299.0);
        lock.setPrices(1299.0);
        lock.setNum(1);
        lock.setIsSelect(true);
        lock.save();
        // TAG "1" orders from the security cart; total and number match the single 1299.00 line.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class)
                .putExtra("TAG", "1").putExtra("total", "1299.00").putExtra("number", "1");
        return intent;
    }

    private static int selected() {
        // isSelect is matched against "1", so only rows stored as selected are counted.
        return DataSupport.where("isSelect=?", "1").find(IntelligentSecurity.class).size();
    }

    /** A free-order user (login stored isFree "1") skips payment: the list that opens is the security orders'. */
    @Test
    public void freeUserOrderOpensSecurityOrders() throws Exception {
        String phone = logIn();
        // commit writes the flag before the activity is built, so the order screen reads isFree as
        // "1".
        RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", 0).edit().putString("isFree", "1").commit();
        Intent intent = lockOrder();
        OrderActivity order = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
        await(() -> "王女士".equals(text(order, R.id.userinfo_name)));
        atNoon(() -> click(order, R.id.submit_order));
        await(order::isFinishing);
        assertEquals(1, server.orders(phone).size());
        Intent next = shadowOf(order).getNextStartedActivity();
        // With no payment step, the started screen is the order list with TAG "1".
        assertEquals(MyOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("TAG"));
    }

    /** A good no longer sold is refused by goods/checkGoods; without an address the order is refused by the screen. */
    @Test
    public void goneGoodAndMissingAddressAreRefused() {
        String phone = logIn();
        IntelligentSecurity gone = new IntelligentSecurity();
        // Goods id 299 is used for a good the stub refuses at goods/checkGoods.
        gone.setGoodsId(299L);
        gone.setName("旧款门铃");
        gone.setPrice(59.0);
        gone.setPrices(59.0);
        gone.setNum(1);
        gone.setTime(1700000000000L);
        gone.setIsSelect(true);
        gone.save();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class)
                .putExtra("TAG", "1").putExtra("total", "59.00").putExtra("number", "1");
        OrderActivity order = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
        // Without any saved address the screen shows a toast and also a dialog for the refused
        // good.
        await(() -> "请先添加收货地址".equals(toast()) && ShadowDialog.getLatestDialog() != null);
        // The refusal dialog is kept now, because submitting later makes another dialog the
        // latest.
        Dialog refusal = ShadowDialog.getLatestDialog();
        assertEquals("商品旧款门铃已下架，请重新选择", ((TextView) refusal.findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText().toString());

        // Submitting with no address is stopped by the screen's own dialog before any request.
        click(order, R.id.submit_order);
        Dialog empty = ShadowDialog.getLatestDialog();
        assertEquals("送货地址不能为空", ((TextView) empty.findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText().toString());
        click(empty.findViewById(cn.pedant.SweetAlert.R.id.confirm_button));
        idle();
        // Neither refusal stored an order for this user.
        assertTrue(server.orders(phone).isEmpty());

        // Confirming the refusal closes the order screen.
        click(refusal.findViewById(cn.pedant.SweetAlert.R.id.confirm_button));
        assertTrue(order.isFinishing());
    }
}

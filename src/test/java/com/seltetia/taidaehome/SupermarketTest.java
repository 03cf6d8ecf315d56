package com.seltetia.taidaehome;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.net.ConnectivityManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import fragment.ClassFragment;
import fragment.HomeFragment;
import http.BaseResponse;
import loader.MeterGardenLoader;
import stubserver.StubServer;

import static com.seltetia.taidaehome.RepairTest.await;
import static com.seltetia.taidaehome.RepairTest.click;
import static com.seltetia.taidaehome.RepairTest.find;
import static com.seltetia.taidaehome.RepairTest.idle;
import static com.seltetia.taidaehome.RepairTest.open;
import static com.seltetia.taidaehome.RepairTest.post;
import static com.seltetia.taidaehome.RepairTest.row;
import static com.seltetia.taidaehome.RepairTest.toast;
import static com.seltetia.taidaehome.RepairTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J4-J9 and the Me tab of J17: the supermarket (MeterGardenActivity and the screens it reaches). */
@RunWith(RobolectricTestRunner.class)
public class SupermarketTest {

    private final StubServer server = Backend.server;

    /** Screens that register on the app's listener bus; destroyed after each test so none hears the next one. */
    private final List<ActivityController<?>> built = new ArrayList<>();

    @Before
    public void firstCategory() {
        // ClassFragment keeps the chosen origin and catalogue in statics, which outlive a test.
        ClassFragment.class_num = 1;
        ClassFragment.mPosition = 0;
        ClassFragment.placename = "农贸市场";
    }

    @After
    public void destroyScreens() {
        for (ActivityController<?> controller : built) {
            controller.pause().stop().destroy();
        }
    }

    /** J4: new arrivals in two rows, the carousel, pull to refresh, the search and price-board entries, back home. */
    @Test
    public void homeTabArrivalsCarouselRefreshEntriesAndBack() {
        MeterGardenActivity market = openMarket();
        RecyclerView nearby = market.findViewById(R.id.new_releases);
        RecyclerView farm = market.findViewById(R.id.new_releases2);
        await(() -> nearby.getAdapter() != null && farm.getAdapter() != null);
        assertEquals(7, nearby.getAdapter().getItemCount());
        assertEquals(5, farm.getAdapter().getItemCount());
        assertEquals("黄瓜", text(row(nearby, 0), R.id.vegetable_name));
        assertEquals("￥2.8", text(row(nearby, 0), R.id.vegetable_price));
        assertEquals("土鸡蛋", text(row(farm, 0), R.id.vegetable_name));
        assertNotNull(find(market.findViewById(R.id.ameter_banner), "新鲜蔬菜 当日配送到家"));
        assertNotNull(find(market.findViewById(R.id.ameter_banner), "1/2"));

        RecyclerView.Adapter<?> before = nearby.getAdapter();
        SwipeRefreshLayout swipe = market.findViewById(R.id.swipe_refresh);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        await(() -> "刷新成功".equals(toast()) && nearby.getAdapter() != before && !swipe.isRefreshing());
        await(() -> farm.getAdapter().getItemCount() == 5 && nearby.getAdapter().getItemCount() == 7);

        click(market, R.id.relative_search);
        assertEquals(SearchGoodsActivity.class.getName(), shadowOf(market).getNextStartedActivity().getComponent().getClassName());
        click(market, R.id.notice_board);
        Intent board = shadowOf(market).getNextStartedActivity();
        assertEquals(NoticeBoardActivity.class.getName(), board.getComponent().getClassName());
        assertEquals("菜价公示栏", board.getStringExtra("title"));
        click(market, R.id.leftback);
        assertEquals(MainActivity.class.getName(), shadowOf(market).getNextStartedActivity().getComponent().getClassName());
        assertTrue(market.isFinishing());
    }

    /** Without a network the home tab warns instead of loading; once confirmed, no dialog stays over the screen. */
    @Test
    public void homeTabWithoutNetworkWarns() {
        signIn(); // so the Me tab's profile loads without a dialog of its own
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        build(MeterGardenActivity.class, new Intent(RuntimeEnvironment.getApplication(), MeterGardenActivity.class).putExtra("title", "e生活超市"));
        idle();
        Dialog warning = ShadowDialog.getLatestDialog();
        assertEquals("网络连接错误，请检查网络连接", text(warning.findViewById(cn.pedant.SweetAlert.R.id.content_text)));
        click(warning.findViewById(cn.pedant.SweetAlert.R.id.confirm_button));
        idle();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d.isShowing());
        }
    }

    /** New arrivals refused (code 101) or cut off: the loading dialog closes and a toast says why. */
    @Test
    public void homeTabFailedLoadClosesTheDialog() {
        signIn();
        String[] toasts = {"服务器出错", "服务器繁忙请稍后重试"};
        int[] codes = {101, 0};
        try {
            for (int i = 0; i < codes.length; i++) {
                server.fail("goods/getNewArrival1", codes[i]);
                HomeFragment home = fragment(openMarket(), HomeFragment.class);
                String expected = toasts[i];
                await(() -> expected.equals(toast()));
                idle();
                assertFalse(ReflectionHelpers.<Dialog>getField(home, "dialog").isShowing());
            }
        } finally {
            server.fail("goods/getNewArrival1", null);
        }
    }

    /** Leaving the market while refreshed new arrivals wait for their timers: the timers find no views and do nothing. */
    @Test
    public void homeTabLeftBeforeItsListsShow() {
        MeterGardenActivity market = openMarket();
        RecyclerView nearby = market.findViewById(R.id.new_releases);
        await(() -> nearby.getAdapter() != null);
        HomeFragment home = fragment(market, HomeFragment.class);
        Object shown = ReflectionHelpers.getField(home, "mvGoodsIdList");
        SwipeRefreshLayout swipe = market.findViewById(R.id.swipe_refresh);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        await(() -> ReflectionHelpers.getField(home, "mvGoodsIdList") != shown);
        built.remove(built.size() - 1).pause().stop().destroy();
        idle();
        assertNull(home.getView());
    }

    /** J5: search results; adding one puts it in the user's cart on the stand-in, as the categories tab does. */
    @Test
    public void searchResultGoesToCart() {
        String phone = signIn();
        MeterGardenActivity market = openMarket();
        SearchGoodsActivity search = open(market, R.id.relative_search, SearchGoodsActivity.class);
        type(search, R.id.ameter_select, "萝卜");
        click(search, R.id.ameter_search);
        RecyclerView results = search.findViewById(R.id.search_recyclerview);
        await(() -> results.getAdapter() != null);
        assertEquals(2, results.getAdapter().getItemCount());
        assertEquals("胡萝卜", text(row(results, 0), R.id.classify_name));
        assertEquals("￥3.2/斤", text(row(results, 0), R.id.classify_price));
        click(row(results, 0).findViewById(R.id.classify_addcart));
        await(() -> !server.cart(phone).isEmpty());
        assertEquals(2, server.cart(phone).get(0).get("actId"));
        assertEquals(105L, ((Number) line(phone, 0).get("goodsId")).longValue());
        assertEquals(1, line(phone, 0).get("num"));
        await(() -> "1".equals(cartBadge(market)));
    }

    /** An empty key is refused (button and keyboard), and a key with no goods shows the empty note. */
    @Test
    public void searchRefusesEmptyKeyAndShowsNoResults() {
        SearchGoodsActivity search = Robolectric.buildActivity(SearchGoodsActivity.class).setup().get();
        click(search, R.id.ameter_search);
        assertEquals("查询内容不能为空", toast());
        ((EditText) search.findViewById(R.id.ameter_select)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("输入框不能为空", toast());
        type(search, R.id.ameter_select, "榴莲");
        click(search, R.id.ameter_search);
        await(() -> search.findViewById(R.id.relative_search).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, search.findViewById(R.id.search_recyclerview).getVisibility());
    }

    /** J6: the price board lists the market's goods with both prices and the saving; coming back lists them once. */
    @Test
    public void priceBoardListsOnceAfterEachReturn() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticeBoardActivity.class).putExtra("title", "菜价公示栏");
        ActivityController<NoticeBoardActivity> controller = Robolectric.buildActivity(NoticeBoardActivity.class, intent).setup();
        NoticeBoardActivity board = controller.get();
        assertEquals("菜价公示栏", text(board, R.id.tv_title));
        RecyclerView list = board.findViewById(R.id.noticebord_recycler);
        await(() -> list.getAdapter() != null);
        assertEquals(7, list.getAdapter().getItemCount());
        assertEquals("小白菜", text(row(list, 0), R.id.notice_vegname));
        assertEquals("3.0", text(row(list, 0), R.id.marketprice));
        assertEquals("2.5", text(row(list, 0), R.id.app_price));
        assertEquals("0.5", text(row(list, 0), R.id.difprice));
        for (int i = 0; i < 2; i++) {
            RecyclerView.Adapter<?> before = list.getAdapter();
            controller.pause().stop().restart().resume(); // restart() runs onStart itself on this SDK
            await(() -> list.getAdapter() != before);
            assertEquals(7, list.getAdapter().getItemCount());
        }
    }

    /** The board's goods refused (code 101) or cut off: the loading views close and a toast says why. */
    @Test
    public void priceBoardFailedLoadClosesTheDialogs() {
        String[] toasts = {"服务器出错", "服务器繁忙请稍后重试"};
        int[] codes = {101, 0};
        try {
            for (int i = 0; i < codes.length; i++) {
                server.fail("goods/getGoodsByOriginAndCatalogId", codes[i]);
                NoticeBoardActivity board = build(NoticeBoardActivity.class,
                        new Intent(RuntimeEnvironment.getApplication(), NoticeBoardActivity.class).putExtra("title", "菜价公示栏"));
                String expected = toasts[i];
                await(() -> expected.equals(toast()));
                idle();
                assertFalse(ReflectionHelpers.<Dialog>getField(board, "adialog").isShowing());
                assertEquals(View.GONE, board.findViewById(R.id.rela_progressbar).getVisibility());
            }
        } finally {
            server.fail("goods/getGoodsByOriginAndCatalogId", null);
        }
    }

    /** Under a locale that writes a decimal comma the board still shows the saving. */
    @Test
    public void priceBoardUnderACommaLocale() {
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            NoticeBoardActivity board = build(NoticeBoardActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), NoticeBoardActivity.class).putExtra("title", "菜价公示栏"));
            RecyclerView list = board.findViewById(R.id.noticebord_recycler);
            await(() -> list.getAdapter() != null);
            assertEquals("0.5", text(row(list, 0), R.id.difprice));
        } finally {
            Locale.setDefault(before);
        }
    }

    /** The vegetable notice call goes out (to the base address) and gets an answer instead of throwing. */
    @Test
    public void vegetableNoticeCallIsSent() {
        BaseResponse[] answer = new BaseResponse[1];
        new MeterGardenLoader().getnewvegetablenotice().subscribe(response -> answer[0] = response);
        await(() -> answer[0] != null);
    }

    /** J7: origin tabs, their catalogues, the goods of a catalogue, and adding one: the stand-in's cart and the bar's badge. */
    @Test
    public void categoriesTabOriginsCataloguesGoodsAndBadge() {
        String phone = signIn();
        MeterGardenActivity market = openMarket();
        tab(market, "分类");
        RecyclerView catalogues = market.findViewById(R.id.classgoods_recycler);
        RecyclerView goods = market.findViewById(R.id.vegetable_recycler);
        await(() -> goods.getAdapter() != null && catalogues.getAdapter() != null);
        assertEquals(4, catalogues.getAdapter().getItemCount());
        assertEquals("根茎类", text(row(catalogues, 1), R.id.goods_class));
        assertEquals(2, goods.getAdapter().getItemCount());
        assertEquals("小白菜", text(row(goods, 0), R.id.classify_name));

        RecyclerView.Adapter<?> leafy = goods.getAdapter();
        click(row(catalogues, 1));
        await(() -> goods.getAdapter() != leafy);
        assertEquals(2, goods.getAdapter().getItemCount());
        assertEquals("土豆", text(row(goods, 0), R.id.classify_name));

        RecyclerView.Adapter<?> roots = goods.getAdapter();
        ((TabLayout) market.findViewById(R.id.tab_vegetable_layout)).getTabAt(1).select();
        await(() -> goods.getAdapter() != roots);
        assertEquals(1, goods.getAdapter().getItemCount());
        assertEquals("胡萝卜", text(row(goods, 0), R.id.classify_name));

        click(row(goods, 0).findViewById(R.id.classify_addcart));
        await(() -> "1".equals(cartBadge(market)));
        assertEquals(105L, ((Number) line(phone, 0).get("goodsId")).longValue());
    }

    /** A tapped catalogue's goods arrive: until they are shown the list on screen keeps its rows. */
    @Test
    public void categoryTapKeepsTheShownRowsUntilTheNewOnes() {
        MeterGardenActivity market = openMarket();
        tab(market, "分类");
        RecyclerView catalogues = market.findViewById(R.id.classgoods_recycler);
        RecyclerView goods = market.findViewById(R.id.vegetable_recycler);
        await(() -> goods.getAdapter() != null && catalogues.getAdapter() != null);
        ClassFragment classes = fragment(market, ClassFragment.class);
        Object shown = ReflectionHelpers.getField(classes, "goodsIdList");
        RecyclerView.Adapter<?> leafy = goods.getAdapter();
        click(row(catalogues, 1));
        await(() -> ReflectionHelpers.getField(classes, "goodsIdList") != shown);
        assertEquals(2, leafy.getItemCount());
        await(() -> goods.getAdapter() != leafy);
        assertEquals("土豆", text(row(goods, 0), R.id.classify_name));
    }

    /** The goods refused (code 101) or cut off: the tab's loading views close and a toast says why. */
    @Test
    public void categoriesTabFailedLoadClosesTheDialogs() {
        signIn();
        String[] toasts = {"服务器出错", "服务器繁忙请稍后重试"};
        int[] codes = {101, 0};
        try {
            for (int i = 0; i < codes.length; i++) {
                server.fail("goods/getGoodsByOriginAndCatalogId", codes[i]);
                MeterGardenActivity market = openMarket();
                tab(market, "分类");
                ClassFragment classes = fragment(market, ClassFragment.class);
                String expected = toasts[i];
                await(() -> expected.equals(toast()));
                idle();
                assertFalse(ReflectionHelpers.<Dialog>getField(classes, "adialog").isShowing());
                assertEquals(View.GONE, classes.getView().findViewById(R.id.rela_progressbar).getVisibility());
            }
        } finally {
            server.fail("goods/getGoodsByOriginAndCatalogId", null);
        }
    }

    /** Leaving the market while the tab's goods wait for their timer: the timer finds no views and does nothing. */
    @Test
    public void categoriesTabLeftBeforeItsGoodsShow() {
        MeterGardenActivity market = openMarket();
        tab(market, "分类");
        ClassFragment classes = fragment(market, ClassFragment.class);
        await(() -> !ReflectionHelpers.<List<?>>getField(classes, "goodsIdList").isEmpty());
        built.remove(built.size() - 1).pause().stop().destroy();
        idle();
        assertNull(classes.getView());
    }

    /**
     * J8, from a new arrival: cart count and total, related goods, + on the good and on a related one, the minimum
     * charge before ordering, the order's extras, - and the way to the cart.
     */
    @Test
    public void goodsDetailsCartCountTotalMinimumOrderAndMinus() {
        String phone = signIn();
        MeterGardenActivity market = openMarket();
        RecyclerView arrivals = market.findViewById(R.id.new_releases);
        await(() -> arrivals.getAdapter() != null);
        click(row(arrivals, 0));
        Intent intent = shadowOf(market).getNextStartedActivity();
        assertEquals(107L, intent.getLongExtra("goodsid", 0));
        assertEquals("1", intent.getStringExtra("actId"));
        GoodsDetailsActivity details = build(GoodsDetailsActivity.class, intent);
        RecyclerView lines = details.findViewById(R.id.des_recycler);
        await(() -> lines.getAdapter() != null && "0.00".equals(text(details, R.id.goods_prices)));
        assertEquals(View.VISIBLE, details.findViewById(R.id.shopcart_test).getVisibility());
        click(details, R.id.go_pay);
        assertEquals("商品不能为空", toast());
        assertEquals(3, lines.getAdapter().getItemCount());
        assertEquals("黄瓜", text(row(lines, 0), R.id.goods_name));
        assertEquals("¥2.8", text(row(lines, 0), R.id.goods_price));
        assertEquals("小白菜", text(row(lines, 1), R.id.cabbage_name));

        String[] totals = {"2.80", "5.60", "8.40"};
        for (String total : totals) {
            RecyclerView.Adapter<?> before = lines.getAdapter();
            click(row(lines, 0).findViewById(R.id.add));
            await(() -> total.equals(text(details, R.id.goods_prices)) && lines.getAdapter() != before);
        }
        assertEquals("3", text(row(lines, 0), R.id.num_textview));
        assertEquals("3", badge(details));
        assertEquals("3", cartBadge(market));
        click(details, R.id.go_pay);
        assertEquals("满10元才能起送哦，快去选购吧!", toast());
        assertNull(shadowOf(details).getNextStartedActivity());

        RecyclerView.Adapter<?> before = lines.getAdapter();
        click(row(lines, 1).findViewById(R.id.shoping_cart));
        await(() -> "10.90".equals(text(details, R.id.goods_prices)) && lines.getAdapter() != before);
        assertEquals("1", text(row(lines, 1), R.id.num_goods));
        click(details, R.id.go_pay);
        Intent order = shadowOf(details).getNextStartedActivity();
        assertEquals(OrderVegetableActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("10.90", order.getStringExtra("total"));
        assertEquals("4", order.getStringExtra("number"));

        click(row(lines, 0).findViewById(R.id.remove));
        await(() -> "8.10".equals(text(details, R.id.goods_prices)));
        assertEquals(2, line(phone, 0).get("num"));
        // A related good brought to 0 leaves the cart.
        click(row(lines, 1).findViewById(R.id.remove));
        await(() -> "5.60".equals(text(details, R.id.goods_prices)));
        assertEquals(1, server.cart(phone).stream().mapToInt(g -> ((List<?>) g.get("list")).size()).sum());
        click(details, R.id.add_shopcart);
        assertEquals(ShopCartActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * J8 with the minimum charge unanswered: 去结算 goes on to the order as the cart does. A row holder that the list
     * recycles for another goods shows that goods' count and is no longer collapsed like the header's own goods.
     */
    @Test
    public void goodsDetailsWithoutMinimumChargeAndRecycledRows() throws Exception {
        signIn();
        post("cart/addObj", "goodsId", "101", "actId", "");
        server.fail("cart/getMinimumCharge", 0);
        try {
            GoodsDetailsActivity details = build(GoodsDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                    GoodsDetailsActivity.class).putExtra("goodsid", 101L).putExtra("name", "小白菜").putExtra("price", 2.5)
                    .putExtra("origin", "农贸市场").putExtra("actId", "1"));
            RecyclerView lines = details.findViewById(R.id.des_recycler);
            await(() -> lines.getAdapter() != null && "2.50".equals(text(details, R.id.goods_prices)));
            click(details, R.id.go_pay);
            assertEquals(OrderVegetableActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());

            @SuppressWarnings({"rawtypes", "unchecked"})
            RecyclerView.Adapter adapter = lines.getAdapter();
            assertEquals(3, adapter.getItemCount());
            RecyclerView.ViewHolder holder = adapter.createViewHolder(lines, adapter.getItemViewType(1));
            adapter.bindViewHolder(holder, 1);
            assertEquals("小白菜", text(holder.itemView, R.id.cabbage_name));
            assertEquals("1", text(holder.itemView, R.id.num_goods));
            assertEquals(0, holder.itemView.getLayoutParams().height);
            adapter.bindViewHolder(holder, 2);
            assertEquals("菠菜", text(holder.itemView, R.id.cabbage_name));
            assertEquals("0", text(holder.itemView, R.id.num_goods));
            assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, holder.itemView.getLayoutParams().height);
        } finally {
            server.fail("cart/getMinimumCharge", null);
        }
    }

    /** J9: the discounts, best first, the picture from the server the setting names, and a row's 加入购物车. */
    @Test
    public void dailySpecialsAndTheirPicture() {
        String phone = signIn();
        Activity main = build(MainActivity.class, null);
        DailySpecialActivity special = open(main, R.id.main_special, DailySpecialActivity.class);
        RecyclerView list = special.findViewById(R.id.daily_specialrecyclerview);
        await(() -> list.getAdapter() != null);
        assertEquals(9, list.getAdapter().getItemCount());
        assertEquals("土豆", text(row(list, 0), R.id.classify_name));
        assertEquals(View.GONE, special.findViewById(R.id.dailyspecial).getVisibility());
        ImageView picture = special.findViewById(R.id.special_img);
        // Glide fades from the placeholder to the picture only once it loaded.
        await(() -> picture.getDrawable() instanceof TransitionDrawable);
        assertTrue(((TransitionDrawable) picture.getDrawable()).getDrawable(1) instanceof GlideDrawable);
        click(row(list, 0).findViewById(R.id.classify_addcart));
        await(() -> !server.cart(phone).isEmpty());
        assertEquals(104L, ((Number) line(phone, 0).get("goodsId")).longValue());
    }

    /** J17 (the tab): the user's avatar, nickname and phone, the newer version the hub found, and an order row. */
    @Test
    public void meTabShowsProfileAndNewerVersion() {
        String phone = signIn();
        MeterGardenActivity market = openMarket();
        tab(market, "我的");
        await(() -> text(market, R.id.phone).equals("电话   " + phone));
        assertEquals("昵称    " + server.user(phone).get("nickname"), text(market, R.id.nickname));
        assertEquals("有新版本:v2.0可以更新", text(market, R.id.version_text));
        ImageView avatar = market.findViewById(R.id.page03_user_img);
        await(() -> avatar.getDrawable() instanceof GlideDrawable);
        click(market, R.id.ll_waiting_delivery);
        Intent orders = shadowOf(market).getNextStartedActivity();
        assertEquals(ShowOrderActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals("2", orders.getStringExtra("state"));
    }

    /** A session the stand-in ended (the password changed): the Me tab warns and goes to LoginActivity. */
    @Test
    public void endedSessionSendsMeTabToLogin() throws Exception {
        String phone = signIn();
        post("user/updateUserInfo", "password", (String) server.user(phone).get("password"), "newPwd", "0123456789abcdef");
        MeterGardenActivity market = build(MeterGardenActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MeterGardenActivity.class).putExtra("title", "e生活超市"));
        assertEquals("当前版本:v1.0", text(market, R.id.version_text));
        await(() -> ShadowDialog.getLatestDialog() != null && "用户登录信息已过期请重新登录".equals(
                text(ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.content_text))));
        click(ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button));
        assertEquals(LoginActivity.class.getName(), shadowOf(market).getNextStartedActivity().getComponent().getClassName());
        assertTrue(market.isFinishing());

        // A good's screen gets no cart for the ended session: it shows the good, and its order button says the cart is empty.
        GoodsDetailsActivity details = build(GoodsDetailsActivity.class, new Intent(market, GoodsDetailsActivity.class)
                .putExtra("goodsid", 107L).putExtra("name", "黄瓜").putExtra("price", 2.8).putExtra("origin", "农贸市场")
                .putExtra("actId", "1").putExtra("TAG", "2"));
        RecyclerView lines = details.findViewById(R.id.des_recycler);
        await(() -> lines.getAdapter() != null);
        assertEquals("黄瓜", text(row(lines, 0), R.id.goods_name));
        click(details, R.id.go_pay);
        assertEquals("商品不能为空", toast());
    }

    // ---- helpers ----

    /** MainActivity, once its version check is stored, then its supermarket entry: the market as the hub starts it. */
    private MeterGardenActivity openMarket() {
        Activity main = build(MainActivity.class, null);
        await(() -> !main.getSharedPreferences("version", Context.MODE_PRIVATE).getString("version", "").isEmpty());
        click(main, R.id.main_metergarden);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("e生活超市", intent.getStringExtra("title"));
        return build(MeterGardenActivity.class, intent);
    }

    /** The market's page of this type. */
    private static <T> T fragment(MeterGardenActivity market, Class<T> type) {
        for (Fragment page : market.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(page)) {
                return type.cast(page);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** A fresh user logged in through LoginActivity (whose start of MainActivity is dropped). */
    private static String signIn() {
        String phone = RepairTest.logIn();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return phone;
    }

    private <T extends Activity> T build(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        built.add(controller);
        return controller.get();
    }

    /** Taps the bottom bar's tab with this title. */
    private static void tab(Activity market, String title) {
        View view = find(market.findViewById(R.id.my_bottomnavigation), title);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        click(view);
    }

    /** The count on the bar's cart tab (the third). */
    private static String cartBadge(Activity market) {
        List<View> badges = new ArrayList<>();
        collect(market.findViewById(R.id.my_bottomnavigation), com.ashokvarma.bottomnavigation.R.id.shifting_bottom_navigation_badge, badges);
        return text(badges.get(2));
    }

    /** The BadgeView over the details screen's cart button. */
    private static String badge(GoodsDetailsActivity details) {
        ViewGroup frame = (ViewGroup) details.findViewById(R.id.floataction_relative).getParent();
        return text(frame.getChildAt(1));
    }

    private static void collect(View root, int id, List<View> found) {
        if (root.getId() == id) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                collect(((ViewGroup) root).getChildAt(i), id, found);
            }
        }
    }

    /** Row i of the user's cart on the stand-in, over all its promotion groups. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> line(String phone, int i) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> group : server.cart(phone)) {
            rows.addAll((List<Map<String, Object>>) group.get("list"));
        }
        return rows.get(i);
    }

    private static String text(Activity screen, int id) {
        return text(screen.findViewById(id));
    }

    private static String text(View row, int id) {
        return text(row.findViewById(id));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}

// Stand-in of the app's backend server: the state kept from the calls, and those calls.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import stubserver.Catalogue.Activity;
import stubserver.Catalogue.Comment;
import stubserver.Catalogue.Franchisee;
import stubserver.Catalogue.Gift;
import stubserver.Catalogue.Goods;
import stubserver.StubServer.Ok;
import stubserver.StubServer.Refusal;

import static stubserver.StubServer.m;
import static stubserver.StubServer.page;
import static stubserver.StubServer.refuse;

/**
 * Users and their sessions, verification codes, addresses, carts, orders, points and withdrawals, repairs, comments,
 * franchisees, after-sale requests and feedback, all in memory, and the calls that read and change them. A call that
 * needs a user and comes without a valid session cookie gets code 400.
 */
class Shop {

    static class User {
        String phone, password, nickname, url, invitationCode;
        int isFree;
        List<Address> addresses = new ArrayList<>();
        /** The cart: the rows of each promotion (actId), in the order the groups were made. */
        Map<Integer, List<Line>> cart = new LinkedHashMap<>();
        List<Integral> integral = new ArrayList<>();
        List<Cash> cash = new ArrayList<>();
        List<Repair> repairs = new ArrayList<>();
    }

    static class Address {
        long id;
        String receiver, sex, tel, address;
        int first;

        Map<String, Object> json() {
            return m("id", String.valueOf(id), "receiver", receiver, "sex", sex, "tel", tel, "address", address,
                    "first", first);
        }
    }

    /** A cart row or an order line. */
    static class Line {
        long goodsId;
        String name, goodsUrl, description;
        double price;
        int num;
        boolean isSelect = true, isGift;

        Line copy() {
            Line l = new Line();
            l.goodsId = goodsId;
            l.name = name;
            l.goodsUrl = goodsUrl;
            l.description = description;
            l.price = price;
            l.num = num;
            l.isSelect = isSelect;
            l.isGift = isGift;
            return l;
        }
    }

    static class Order {
        long id, franchiseeId;
        String orderNum, phone, address = "", receiver = "", tel = "", remarks = "", staffName = "", staffPhone = "";
        String refundReason = "", afterSaleReason = "";
        final List<String> afterSaleImages = new ArrayList<>();
        int type, state, payWay, isComment, afterSaleState;
        double total, deliveryFee;
        boolean free, deleted;
        Date created = new Date();
        final List<Line> lines = new ArrayList<>();
    }

    static class Integral {
        String description, time;
        int score;
    }

    static class Cash {
        int type, amount, status;
        String remark, time;
    }

    static class Repair {
        long id;
        String appointmentTime, address, description, phone, state = "未处理", createTime;
        double lat, lon;
        final List<Map<String, Object>> comments = new ArrayList<>();

        Map<String, Object> json() {
            return m("id", id, "appointmentTime", appointmentTime, "description", description, "address", address,
                    "phone", phone, "state", state, "createTime", createTime, "lat", lat, "lon", lon,
                    "comments", comments);
        }
    }

    static final String TIME = "yyyy-MM-dd HH:mm:ss";

    private final StubServer server;
    private final Catalogue cat;
    private final Random random = new Random();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> sessions = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final List<Order> orders = new ArrayList<>();
    final List<Map<String, Object>> feedback = new ArrayList<>();
    private long nextId = 1;

    Shop(StubServer server, Catalogue cat) {
        this.server = server;
        this.cat = cat;
        for (JsonElement e : cat.seed.users) {
            User u = StubServer.GSON.fromJson(e, User.class);
            for (Address a : u.addresses) {
                a.id = nextId++;
            }
            users.put(u.phone, u);
        }
        userRoutes();
        cartRoutes();
        orderRoutes();
        otherRoutes();
    }

    // ---- look-ups ----

    User user(String phone) {
        User u = users.get(phone);
        if (u == null) {
            throw new IllegalArgumentException("no user " + phone);
        }
        return u;
    }

    /** The caller, or code 400 when the call has no valid session. */
    private User me(Req r) {
        User u = r.phone == null ? null : users.get(r.phone);
        if (u == null) {
            throw new Refusal(400, "用户登录信息已过期，请重新登录", null);
        }
        return u;
    }

    Order orderByNum(String orderNum) {
        for (Order o : orders) {
            if (o.orderNum.equals(orderNum)) {
                return o;
            }
        }
        throw new IllegalArgumentException("no order " + orderNum);
    }

    private Order myOrder(User u, Req r, String param) {
        long id = r.getLong(param, -1);
        for (Order o : orders) {
            if (!o.deleted && o.phone.equals(u.phone) && (o.id == id || o.orderNum.equals(r.get(param)))) {
                return o;
            }
        }
        throw refuse("订单不存在");
    }

    List<Order> ordersOf(String phone) {
        List<Order> list = new ArrayList<>();
        for (Order o : orders) {
            if (!o.deleted && o.phone.equals(phone)) {
                list.add(0, o);
            }
        }
        return list;
    }

    Repair repair(long id) {
        for (User u : users.values()) {
            for (Repair r : u.repairs) {
                if (r.id == id) {
                    return r;
                }
            }
        }
        throw new IllegalArgumentException("no repair " + id);
    }

    static String now() {
        return new SimpleDateFormat(TIME).format(new Date());
    }

    static double round2(double d) {
        return Math.round(d * 100) / 100.0;
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Keeps an uploaded picture; its name relative to /ehome/. */
    private String upload(byte[] data) {
        String name = (nextId++) + ".png";
        uploads.put(name, data);
        return "upload/" + name;
    }

    // ---- JSON of the state ----

    Map<String, Object> userJson(User u) {
        return m("phone", u.phone, "nickname", u.nickname, "url", server.url(u.url),
                "invitationCode", u.invitationCode, "isFree", u.isFree);
    }

    private Map<String, Object> lineJson(Line l, int actId) {
        return m("goodsId", l.goodsId, "goodsUrl", server.url(l.goodsUrl), "name", l.name, "price", l.price,
                "prices", round2(l.price * l.num), "num", l.num, "isSelect", l.isSelect, "isGift", l.isGift,
                "description", l.description, "actId", actId);
    }

    List<Map<String, Object>> cartJson(User u) {
        List<Map<String, Object>> groups = new ArrayList<>();
        for (Map.Entry<Integer, List<Line>> e : u.cart.entrySet()) {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Line l : e.getValue()) {
                rows.add(lineJson(l, e.getKey()));
            }
            Activity a = cat.activity(e.getKey());
            groups.add(m("actId", e.getKey(), "name", a == null ? "" : a.title, "list", rows));
        }
        return groups;
    }

    private Map<String, Object> orderJson(Order o) {
        List<String> urls = new ArrayList<>();
        int num = 0;
        for (Line l : o.lines) {
            urls.add(server.url(l.goodsUrl));
            num += l.num;
        }
        return m("id", o.id, "orderNum", o.orderNum, "type", String.valueOf(o.type), "total", o.total,
                "payWay", o.payWay, "state", o.state, "afterSaleState", o.afterSaleState, "urlList", urls,
                "num", num, "address", o.address, "receiver", o.receiver, "tel", o.tel,
                "createTime", new SimpleDateFormat(TIME).format(o.created), "staffName", o.staffName,
                "staffPhone", o.staffPhone, "isComment", o.isComment, "deliveryFee", o.deliveryFee);
    }

    /** An order with its lines, remarks, chef, refund reason and after-sale request (for tests). */
    Map<String, Object> orderDetail(Order o) {
        Map<String, Object> map = orderJson(o);
        map.put("lines", linesJson(o));
        map.put("remarks", o.remarks);
        map.put("franchiseeId", o.franchiseeId);
        map.put("free", o.free);
        map.put("refundReason", o.refundReason);
        map.put("afterSaleReason", o.afterSaleReason);
        List<String> images = new ArrayList<>();
        for (String name : o.afterSaleImages) {
            images.add(server.url(name));
        }
        map.put("afterSaleImages", images);
        return map;
    }

    private List<Map<String, Object>> linesJson(Order o) {
        List<Map<String, Object>> list = new ArrayList<>();
        int i = 0;
        for (Line l : o.lines) {
            list.add(m("id", o.id * 100 + (++i), "orderId", o.id, "goodsId", l.goodsId, "name", l.name,
                    "goodsUrl", server.url(l.goodsUrl), "price", l.price, "num", l.num,
                    "prices", round2(l.price * l.num), "isGift", l.isGift, "description", l.description));
        }
        return list;
    }

    // ---- account ----

    private static final Map<String, Object> NO_USER =
            m("user", m("phone", "", "nickname", "", "url", "", "invitationCode", "", "isFree", 0));
    private static final Map<String, Object> NO_ADDRESS =
            m("address", m("id", "0", "receiver", "", "sex", "", "tel", "", "address", "", "first", 0));
    private static final Map<String, Object> NO_LIST = m("list", new ArrayList<>());

    private Address address(User u, String id) {
        for (Address a : u.addresses) {
            if (String.valueOf(a.id).equals(id.replaceAll("\\.0$", ""))) {
                return a;
            }
        }
        throw refuse("地址不存在");
    }

    private static void makeDefault(User u, Address chosen) {
        for (Address a : u.addresses) {
            a.first = a == chosen ? 1 : 0;
        }
    }

    private void userRoutes() {
        server.on("user/login", NO_USER, r -> {
            User u = users.get(r.get("phone"));
            if (u == null) {
                throw refuse("该手机号尚未注册");
            }
            if (!u.password.equals(r.get("password"))) {
                throw refuse("账号或密码错误");
            }
            r.newSession = UUID.randomUUID().toString().replace("-", "");
            sessions.put(r.newSession, u.phone);
            return new Ok("登录成功", m("user", userJson(u)));
        });

        // The SMS gateway: the code is kept and printed.
        server.on("user/phoneVerify", m(), r -> {
            String phone = r.get("phone");
            if (!phone.matches("1\\d{10}")) {
                throw refuse("请输入正确的手机号");
            }
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(phone, code);
            System.out.println("[SMS " + phone + "] 您的验证码是 " + code);
            return new Ok("验证码已发送", m());
        });

        server.on("user/register", NO_USER, r -> {
            String phone = r.get("phone");
            if (!phone.matches("1\\d{10}")) {
                throw refuse("请输入正确的手机号");
            }
            if (users.containsKey(phone)) {
                throw refuse("该手机号已注册");
            }
            if (r.get("password").isEmpty()) {
                throw refuse("请输入密码");
            }
            if (r.get("code").isEmpty() || !r.get("code").equals(codes.get(phone))) {
                throw refuse("验证码错误");
            }
            codes.remove(phone);
            User u = new User();
            u.phone = phone;
            u.password = r.get("password");
            u.nickname = "e家用户" + phone.substring(7);
            u.url = "img/head.png";
            StringBuilder code = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                code.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(random.nextInt(32)));
            }
            u.invitationCode = code.toString();
            Integral gift = new Integral();
            gift.description = "注册赠送积分";
            gift.score = 10;
            gift.time = now();
            u.integral.add(gift);
            users.put(phone, u);
            return new Ok("注册成功", m("user", userJson(u)));
        });

        server.on("user/getUserInfo", NO_USER, r -> m("user", userJson(me(r))));

        // nickname, or password (the old hash) and newPwd (the new one).
        server.on("user/updateUserInfo", NO_USER, r -> {
            User u = me(r);
            if (r.has("newPwd") || r.has("password")) {
                if (!u.password.equals(r.get("password"))) {
                    throw refuse("原密码错误");
                }
                if (r.get("newPwd").isEmpty()) {
                    throw refuse("请输入新密码");
                }
                u.password = r.get("newPwd");
                sessions.values().removeIf(phone -> phone.equals(u.phone));
                return new Ok("密码修改成功，请重新登录", m("user", userJson(u)));
            }
            if (r.get("nickname").isEmpty()) {
                throw refuse("昵称不能为空");
            }
            u.nickname = r.get("nickname");
            return new Ok("修改成功", m("user", userJson(u)));
        });

        server.on("user/updateHead", m("url", ""), r -> {
            User u = me(r);
            if (r.files.isEmpty()) {
                throw refuse("请选择头像图片");
            }
            u.url = upload(r.files.get(0));
            return new Ok("头像修改成功", m("url", server.url(u.url)));
        });

        server.on("user/getAddresses", NO_LIST, r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Address a : me(r).addresses) {
                list.add(a.json());
            }
            return m("list", list);
        });

        server.on("user/getDefaultAddress", NO_ADDRESS, r -> {
            for (Address a : me(r).addresses) {
                if (a.first == 1) {
                    return m("address", a.json());
                }
            }
            throw refuse("请先添加收货地址");
        });

        server.on("user/insertAddress", NO_ADDRESS, r -> {
            User u = me(r);
            if (r.get("receiver").isEmpty() || r.get("tel").isEmpty() || r.get("address").isEmpty()) {
                throw refuse("请填写完整的收货信息");
            }
            Address a = new Address();
            a.id = nextId++;
            a.receiver = r.get("receiver");
            a.tel = r.get("tel");
            a.address = r.get("address");
            a.sex = r.get("sex").isEmpty() ? "先生" : r.get("sex");
            a.first = u.addresses.isEmpty() ? 1 : 0;
            u.addresses.add(a);
            return new Ok("添加地址成功", m("address", a.json()));
        });

        server.on("user/updateAddress", NO_ADDRESS, r -> {
            User u = me(r);
            Address a = address(u, r.get("id"));
            for (String field : new String[]{"receiver", "tel", "address", "sex"}) {
                if (r.get(field).isEmpty()) {
                    throw refuse("请填写完整的收货信息");
                }
            }
            a.receiver = r.get("receiver");
            a.tel = r.get("tel");
            a.address = r.get("address");
            a.sex = r.get("sex");
            if (r.getInt("default_", 0) == 1) {
                makeDefault(u, a);
            }
            return new Ok("修改地址成功", m("address", a.json()));
        });

        server.on("user/updateDefaultAddress", NO_ADDRESS, r -> {
            User u = me(r);
            Address a = address(u, r.get("id"));
            makeDefault(u, a);
            return new Ok("已设为默认地址", m("address", a.json()));
        });

        server.on("user/deleteAddress", m(), r -> {
            User u = me(r);
            Address a = address(u, r.get("id"));
            u.addresses.remove(a);
            if (a.first == 1 && !u.addresses.isEmpty()) {
                makeDefault(u, u.addresses.get(0));
            }
            return new Ok("删除地址成功", m());
        });

        server.on("user/addFeedback", m(), r -> {
            User u = me(r);
            if (r.get("message").isEmpty()) {
                throw refuse("请输入反馈内容");
            }
            feedback.add(m("phone", u.phone, "message", r.get("message"), "time", now()));
            return new Ok("感谢您的反馈", m());
        });
    }

    // ---- cart (the supermarket's, grouped by promotion) ----

    private Line line(User u, int actId, long goodsId) {
        List<Line> rows = u.cart.get(actId);
        if (rows != null) {
            for (Line l : rows) {
                if (l.goodsId == goodsId) {
                    return l;
                }
            }
        }
        return null;
    }

    private void remove(User u, int actId, long goodsId) {
        List<Line> rows = u.cart.get(actId);
        if (rows != null) {
            rows.removeIf(l -> l.goodsId == goodsId);
        }
        tidy(u);
    }

    /** Drops the groups left without goods (a gift alone is no group). */
    private static void tidy(User u) {
        u.cart.values().removeIf(rows -> {
            for (Line l : rows) {
                if (!l.isGift) {
                    return false;
                }
            }
            return true;
        });
    }

    static int firstInt(String text, int dflt) {
        try {
            return (int) Double.parseDouble(text.split(",")[0].trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    /** The row a change names; in another group if that goods is not in the named one. */
    private Line row(User u, Req r) {
        long goodsId = r.getLong("goodsId", -1);
        Line l = line(u, firstInt(r.get("actId"), -1), goodsId);
        for (Iterator<List<Line>> it = u.cart.values().iterator(); l == null && it.hasNext(); ) {
            for (Line x : it.next()) {
                if (x.goodsId == goodsId && !x.isGift) {
                    l = x;
                }
            }
        }
        if (l == null) {
            throw new Refusal(101, "购物车中没有该商品", cartJson(u));
        }
        return l;
    }

    private int groupOf(User u, Line l) {
        for (Map.Entry<Integer, List<Line>> e : u.cart.entrySet()) {
            if (e.getValue().contains(l)) {
                return e.getKey();
            }
        }
        return -1;
    }

    private Line add(User u, Goods g, int actId, int num) {
        Line l = line(u, actId, g.goodsId);
        if (l == null) {
            l = new Line();
            l.goodsId = g.goodsId;
            l.name = g.name;
            l.goodsUrl = g.goodsUrl;
            l.description = g.description;
            l.price = g.price;
            u.cart.computeIfAbsent(actId, k -> new ArrayList<>()).add(l);
        }
        l.num += num;
        return l;
    }

    /** The promotion a goods joins: the named one when the goods takes part in it, else its first. */
    private int promotion(Goods g, int actId) {
        List<Activity> acts = cat.activitiesOf(g);
        if (acts.isEmpty()) {
            throw refuse("该商品不能加入购物车");
        }
        for (Activity a : acts) {
            if (a.id == actId) {
                return actId;
            }
        }
        return acts.get(0).id;
    }

    private Goods vegetable(Req r) {
        Goods g = cat.goods(r.getLong("goodsId", -1));
        if (g == null || !g.type.equals("0")) {
            throw refuse("商品不存在或已下架");
        }
        return g;
    }

    /** The selected rows and what they cost: goods, gifts won, a promotion whose gift is not chosen, fee, total. */
    private class Totals {
        final List<Line> goods = new ArrayList<>();
        final List<Line> gifts = new ArrayList<>();
        final Map<Line, Integer> groups = new HashMap<>();
        Activity giftMissing;
        double sum, fee, total;

        Totals(User u) {
            for (Map.Entry<Integer, List<Line>> e : u.cart.entrySet()) {
                double group = 0;
                Line gift = null;
                for (Line l : e.getValue()) {
                    if (l.isGift) {
                        gift = l;
                    } else if (l.isSelect) {
                        goods.add(l);
                        groups.put(l, e.getKey());
                        group += l.price * l.num;
                    }
                }
                Activity a = cat.activity(e.getKey());
                if (group > 0 && a != null && !a.gifts.isEmpty() && group >= a.minPrice) {
                    if (gift == null) {
                        giftMissing = giftMissing == null ? a : giftMissing;
                    } else {
                        gifts.add(gift);
                        groups.put(gift, e.getKey());
                    }
                }
                sum += group;
            }
            sum = round2(sum);
            Catalogue.Settings s = cat.seed.settings;
            fee = sum == 0 || sum >= s.freeDeliveryOver ? 0.0 : s.deliveryFee;
            total = round2(sum + fee);
        }

        Map<String, Object> json() {
            List<Map<String, Object>> list = new ArrayList<>();
            List<Map<String, Object>> giftList = new ArrayList<>();
            for (Line l : goods) {
                list.add(lineJson(l, groups.get(l)));
            }
            for (Line l : gifts) {
                giftList.add(lineJson(l, groups.get(l)));
            }
            return m("total", total, "list", list, "giftList", giftList, "deliveryTime", deliveryTime(),
                    "deliveryFee", fee, "goodsTotal", sum);
        }

        String giftMessage() {
            return "已满" + Catalogue.number(giftMissing.minPrice) + "元，暂未选择赠品，请先在购物车中选择「"
                    + giftMissing.title + "」的赠品";
        }
    }

    private String deliveryTime() {
        Date at = new Date(System.currentTimeMillis() + cat.seed.settings.deliveryMinutes * 60000L);
        if (Integer.parseInt(new SimpleDateFormat("H").format(new Date())) >= 21) {
            return "明天上午送达";
        }
        return "预计" + new SimpleDateFormat("HH:mm").format(at) + "前送达";
    }

    private void cartRoutes() {
        List<Object> noCart = new ArrayList<>();
        server.on("cart/getCart", noCart, r -> cartJson(me(r)));

        server.on("cart/getCart2", m("total", 0, "totalPrice", 0.0, "idList", noCart, "numList", noCart), r -> {
            User u = me(r);
            Map<Long, Integer> nums = new LinkedHashMap<>();
            int count = 0;
            for (List<Line> rows : u.cart.values()) {
                for (Line l : rows) {
                    if (!l.isGift) {
                        nums.merge(l.goodsId, l.num, Integer::sum);
                        count += l.num;
                    }
                }
            }
            return m("total", count, "totalPrice", new Totals(u).sum, "idList", new ArrayList<>(nums.keySet()),
                    "numList", new ArrayList<>(nums.values()));
        });

        server.on("cart/getMinimumCharge", m("minimumCharge", cat.seed.settings.minimumCharge),
                r -> m("minimumCharge", cat.seed.settings.minimumCharge));

        server.on("cart/addObj", noCart, r -> {
            User u = me(r);
            Goods g = vegetable(r);
            add(u, g, promotion(g, firstInt(r.get("actId"), -1)), 1);
            return new Ok("添加购物车成功", cartJson(u));
        });

        server.on("cart/selectGoods", noCart, r -> {
            User u = me(r);
            row(u, r).isSelect = r.getBool("isSelect");
            return cartJson(u);
        });

        server.on("cart/selectActivity", noCart, r -> {
            User u = me(r);
            List<Line> rows = u.cart.get(firstInt(r.get("actId"), -1));
            if (rows == null) {
                throw new Refusal(101, "购物车中没有该活动", cartJson(u));
            }
            for (Line l : rows) {
                l.isSelect = r.getBool("isSelect");
            }
            return cartJson(u);
        });

        server.on("cart/selectAllOrNot", noCart, r -> {
            User u = me(r);
            for (List<Line> rows : u.cart.values()) {
                for (Line l : rows) {
                    l.isSelect = r.getBool("selectAll");
                }
            }
            return cartJson(u);
        });

        server.on("cart/delete", noCart, r -> {
            User u = me(r);
            Line l = row(u, r);
            remove(u, groupOf(u, l), l.goodsId);
            return new Ok("删除成功", cartJson(u));
        });

        // selectIds: "actId-goodsId,actId-goodsId,..." (may be empty).
        server.on("cart/deleteSelect", noCart, r -> {
            User u = me(r);
            for (String id : r.get("selectIds").split(",")) {
                String[] parts = id.trim().split("-");
                if (parts.length == 2) {
                    try {
                        remove(u, firstInt(parts[0], -1), Long.parseLong(parts[1].trim()));
                    } catch (NumberFormatException ignored) {
                        // not a row id
                    }
                }
            }
            return new Ok("删除成功", cartJson(u));
        });

        // A quantity of 0 or less takes the row out of the cart.
        StubServer.Handler modifyNum = r -> {
            User u = me(r);
            int num = r.getInt("num", 1);
            Line l;
            try {
                l = row(u, r);
            } catch (Refusal none) {
                if (num <= 0 || !r.path.endsWith("2")) {
                    throw none;
                }
                Goods g = vegetable(r);
                l = add(u, g, promotion(g, firstInt(r.get("actId"), -1)), 0);
            }
            if (num <= 0) {
                remove(u, groupOf(u, l), l.goodsId);
            } else {
                l.num = num;
            }
            return cartJson(u);
        };
        server.on("cart/modifyNum", noCart, modifyNum);
        server.on("cart/modifyNum2", noCart, modifyNum);

        // Moves a row to another promotion of its goods.
        server.on("cart/modifyGoods", noCart, r -> {
            User u = me(r);
            Line l = row(u, r);
            Goods g = cat.goods(l.goodsId);
            int to = firstInt(r.get("newActId"), -1);
            if (g == null || promotion(g, to) != to) {
                throw new Refusal(101, "该商品不参加此活动", cartJson(u));
            }
            int from = groupOf(u, l);
            if (from != to) {
                Line moved = add(u, g, to, l.num);
                moved.isSelect = l.isSelect;
                remove(u, from, l.goodsId);
            }
            return new Ok("修改活动成功", cartJson(u));
        });

        // Chooses the gift of a promotion in the cart (replacing the one chosen before).
        server.on("cart/setGift", noCart, r -> {
            User u = me(r);
            Activity a = cat.activity(firstInt(r.get("actId"), -1));
            Gift chosen = null;
            for (Gift gift : a == null ? Collections.<Gift>emptyList() : a.gifts) {
                if (gift.goodsId == r.getLong("goodsId", -1)) {
                    chosen = gift;
                }
            }
            if (chosen == null) {
                throw new Refusal(101, "赠品不存在", cartJson(u));
            }
            List<Line> rows = u.cart.get(a.id);
            if (rows == null) {
                throw new Refusal(101, "请先选购参加「" + a.title + "」的商品", cartJson(u));
            }
            rows.removeIf(l -> l.isGift);
            Line l = new Line();
            l.goodsId = chosen.goodsId;
            l.name = chosen.name;
            l.goodsUrl = chosen.goodsUrl;
            l.description = chosen.description;
            l.num = 1;
            l.isGift = true;
            rows.add(l);
            return new Ok("选择赠品成功", cartJson(u));
        });

        server.on("cart/getTotalPrice", m("total", 0.0, "list", noCart, "giftList", noCart, "deliveryTime", "",
                "deliveryFee", 0.0, "goodsTotal", 0.0), r -> {
            Totals t = new Totals(me(r));
            if (t.giftMissing != null) {
                throw new Refusal(101, t.giftMessage(), t.json());
            }
            return t.json();
        });
    }

    // ---- orders ----

    private Order newOrder(User u, Address a, int type) {
        Order o = new Order();
        o.id = nextId++;
        o.orderNum = new SimpleDateFormat("yyyyMMddHHmmss").format(o.created) + String.format("%04d", o.id % 10000);
        o.phone = u.phone;
        o.type = type;
        o.address = a.address;
        o.receiver = a.receiver;
        o.tel = a.tel;
        return o;
    }

    /** Books a new order: a free-order user's is paid at once. Returns the msg. */
    private String place(User u, Order o) {
        for (Line l : o.lines) {
            Goods g = cat.goods(l.goodsId);
            if (g != null) {
                g.count += l.num;
            }
        }
        o.free = u.isFree == 1;
        o.state = o.free ? 2 : 1;
        orders.add(o);
        return o.free ? "下单成功，您已享受免单特权" : "下单成功";
    }

    /** A state change (0..8): shipping assigns a delivery man, receiving earns points. */
    void setState(Order o, int state) {
        if (state == 3 && o.staffName.isEmpty()) {
            Catalogue.Staff s = cat.seed.staff.get((int) (o.id % cat.seed.staff.size()));
            o.staffName = s.name;
            o.staffPhone = s.phone;
        }
        if (state == 4 && o.state != 4 && (int) o.total > 0) {
            Integral i = new Integral();
            i.description = "购物送积分";
            i.score = (int) o.total;
            i.time = now();
            user(o.phone).integral.add(i);
        }
        o.state = state;
    }

    private List<Map<String, Object>> orderList(List<Order> list, Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Order o : page(list, r)) {
            out.add(orderJson(o));
        }
        return out;
    }

    /** The caller's orders of the type asked for (all types when none), newest first. */
    private List<Order> myOrders(User u, Req r) {
        List<Order> list = new ArrayList<>();
        for (Order o : ordersOf(u.phone)) {
            if (r.get("type").isEmpty() || String.valueOf(o.type).equals(r.get("type"))) {
                list.add(o);
            }
        }
        return list;
    }

    private void orderRoutes() {
        server.on("orders/addVegetableOrder", m("orderNum", "", "isFree", 0), r -> {
            User u = me(r);
            Totals t = new Totals(u);
            if (t.goods.isEmpty()) {
                throw refuse("请选择要购买的商品");
            }
            if (t.giftMissing != null) {
                throw refuse(t.giftMessage());
            }
            if (t.sum < cat.seed.settings.minimumCharge) {
                throw refuse("满" + Catalogue.number(cat.seed.settings.minimumCharge) + "元才能起送哦");
            }
            Order o = newOrder(u, address(u, r.get("addressId")), 0);
            o.remarks = r.get("remarks");
            o.total = t.total;
            o.deliveryFee = t.fee;
            for (Line l : t.goods) {
                o.lines.add(l.copy());
                u.cart.get(t.groups.get(l)).remove(l);
            }
            for (Line l : t.gifts) {
                o.lines.add(l.copy());
                u.cart.get(t.groups.get(l)).remove(l);
            }
            tidy(u);
            String msg = place(u, o);
            return new Ok(msg, m("orderNum", o.orderNum, "isFree", o.free ? 1 : 0, "total", o.total));
        });

        // JSON {details:[rows of the app's local cart], total, addressId, type "1"|"2", franchiseeId, remarks}.
        server.on("orders/addOrder", m("orderNum", ""), r -> {
            User u = me(r);
            JsonObject body = r.json != null && r.json.isJsonObject() ? r.json.getAsJsonObject() : new JsonObject();
            int type = firstInt(text(body, "type"), 1);
            List<Line> lines = new ArrayList<>();
            double sum = 0;
            if (body.has("details") && body.get("details").isJsonArray()) {
                for (JsonElement e : body.getAsJsonArray("details")) {
                    JsonObject row = e.getAsJsonObject();
                    Goods g = cat.goods(firstInt(text(row, "goodsId"), -1));
                    if (g == null) {
                        throw refuse("商品" + text(row, "name") + "已下架，请重新选择");
                    }
                    Line l = new Line();
                    l.goodsId = g.goodsId;
                    l.name = g.name;
                    l.goodsUrl = g.goodsUrl;
                    l.description = g.description;
                    l.price = g.price;
                    l.num = Math.max(1, firstInt(text(row, "num"), 1));
                    lines.add(l);
                    sum += l.price * l.num;
                }
            }
            if (lines.isEmpty()) {
                throw refuse("请选择要购买的商品");
            }
            long chef = firstInt(text(body, "franchiseeId"), 0);
            if (type == 2 && franchisee(chef) == null) {
                throw refuse("请选择厨师");
            }
            Order o = newOrder(u, address(u, text(body, "addressId")), type);
            o.lines.addAll(lines);
            o.total = round2(sum);
            o.franchiseeId = chef;
            o.remarks = text(body, "remarks");
            String msg = place(u, o);
            return new Ok(msg, m("orderNum", o.orderNum, "isFree", o.free ? 1 : 0, "total", o.total));
        });

        server.on("orders/getOrdersList", NO_LIST, r -> {
            List<Order> list = myOrders(me(r), r);
            if (!r.get("state").isEmpty()) {
                list.removeIf(o -> o.state != r.getInt("state", -1));
            }
            return m("list", orderList(list, r));
        });

        server.on("orders/getOrdersListByIsComment", NO_LIST, r -> {
            List<Order> list = myOrders(me(r), r);
            // The screen asks with isComment "1" for the orders still to be commented (待评价), "0" for the others.
            list.removeIf(o -> o.state != 4 || o.isComment == r.getInt("isComment", 0));
            return m("list", orderList(list, r));
        });

        server.on("orders/getRefundList", NO_LIST, r -> {
            List<Order> list = myOrders(me(r), r);
            list.removeIf(o -> o.state < 5);
            return m("list", orderList(list, r));
        });

        server.on("afterSale/getAfterSaleOrder", NO_LIST, r -> {
            List<Order> list = myOrders(me(r), r);
            list.removeIf(o -> o.afterSaleState == 0);
            return m("list", orderList(list, r));
        });

        server.on("orders/getOrdersDetailList", NO_LIST,
                r -> m("list", page(linesJson(myOrder(me(r), r, "orderId")), r)));

        server.on("orders/cancelOrder", m(), r -> {
            Order o = myOrder(me(r), r, "id");
            if (o.state != 1) {
                throw refuse(o.state == 0 ? "订单已取消" : "订单已支付，不能取消");
            }
            setState(o, 0);
            return new Ok("订单已取消", m());
        });

        server.on("orders/deleteOrder", m(), r -> {
            Order o = myOrder(me(r), r, "id");
            if (o.state != 0 && o.state != 4 && o.state != 6 && o.state != 8) {
                throw refuse("订单尚未完成，不能删除");
            }
            o.deleted = true;
            return new Ok("删除订单成功", m());
        });

        server.on("orders/finishOrder", m(), r -> {
            Order o = myOrder(me(r), r, "id");
            if (o.state != 3) {
                throw refuse(o.state == 2 ? "订单尚未发货" : "该订单不能确认收货");
            }
            setState(o, 4);
            return new Ok("确认收货成功", m());
        });

        server.on("orders/refundOrder", m(), r -> {
            Order o = myOrder(me(r), r, "id");
            if (o.free) {
                throw refuse("免单订单不能退款");
            }
            if (o.state != 2 && o.state != 3) {
                throw refuse(o.state >= 5 ? "该订单已申请退款" : "该订单不能退款");
            }
            o.refundReason = r.get("reason");
            setState(o, 5);
            return new Ok("退款申请已提交，请等待审核", m());
        });

        // Payment parameters for the billing SDKs; nothing is marked paid here.
        server.on("orders/doPay", m(), r -> {
            Order o = myOrder(me(r), r, "orderNum");
            if (o.state != 1) {
                throw refuse(o.state == 0 ? "订单已取消" : "订单已支付");
            }
            if (System.currentTimeMillis() - o.created.getTime() > 24 * 3600 * 1000L) {
                throw refuse("订单已过期");
            }
            String payWay = r.get("payWay");
            if (payWay.equals("0")) {
                o.payWay = 0;
                return wechat(o);
            } else if (payWay.equals("1")) {
                o.payWay = 1;
                return m("result", alipay(o));
            }
            throw refuse("请选择支付方式");
        });

        // Multipart: file x0-2, orderId, reason.
        server.on("afterSale/addAfterSale", m(), r -> {
            Order o = myOrder(me(r), r, "orderId");
            if (r.get("reason").isEmpty()) {
                throw refuse("请填写售后原因");
            }
            if (o.state != 4) {
                throw refuse("订单尚未完成，不能申请售后");
            }
            if (o.afterSaleState != 0) {
                throw refuse("该订单已申请售后");
            }
            if (System.currentTimeMillis() - o.created.getTime() > 3 * 24 * 3600 * 1000L) {
                throw refuse("订单时间已超过三天无法申请售后");
            }
            o.afterSaleReason = r.get("reason");
            for (byte[] file : r.files) {
                o.afterSaleImages.add(upload(file));
            }
            o.afterSaleState = 1;
            return new Ok("售后申请已提交", m());
        });
    }

    static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private Map<String, Object> wechat(Order o) {
        JsonObject wx = cat.seed.wxPay;
        String appid = wx.get("appid").getAsString();
        String partnerid = wx.get("partnerid").getAsString();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String noncestr = md5(o.orderNum + timestamp);
        // WeChat Pay issues the prepay id from its unified order call. Here it is built locally
        // instead, from the current time and the first 18 hex digits of an MD5 of the order number
        // and total, so WeChat Pay's server is never contacted.
        String prepayid = "wx" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                + md5("prepay" + o.orderNum + o.total).substring(0, 18);
        String sign = md5("appid=" + appid + "&noncestr=" + noncestr + "&package=Sign=WXPay&partnerid=" + partnerid
                + "&prepayid=" + prepayid + "&timestamp=" + timestamp + "&key=" + wx.get("key").getAsString())
                .toUpperCase();
        return m("appid", appid, "noncestr", noncestr, "partnerid", partnerid, "prepayid", prepayid,
                "timestamp", timestamp, "package", "Sign=WXPay", "sign", sign);
    }

    private String alipay(Order o) {
        JsonObject ali = cat.seed.aliPay;
        String biz = "{\"out_trade_no\":\"" + o.orderNum + "\",\"total_amount\":\"" + String.format("%.2f", o.total)
                + "\",\"subject\":\"社区服务订单" + o.orderNum + "\",\"seller_id\":\"" + ali.get("sellerId").getAsString()
                + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
        String content = "app_id=" + ali.get("appId").getAsString() + "&biz_content=" + biz
                + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=" + now() + "&version=1.0";
        StringBuilder encoded = new StringBuilder();
        for (String pair : content.split("&")) {
            String[] kv = pair.split("=", 2);
            try {
                encoded.append(encoded.length() > 0 ? "&" : "").append(kv[0]).append('=')
                        .append(URLEncoder.encode(kv[1], "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        try {
            // Alipay's RSA2 sign type means a SHA256withRSA signature made with the merchant's
            // private key. This code signs nothing: sign is the Base64 of a plain SHA-256 digest
            // of the unencoded content string, and no key is used.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(content.getBytes(StandardCharsets.UTF_8));
            return encoded + "&sign=" + URLEncoder.encode(Base64.getEncoder().encodeToString(digest), "UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- points, repairs, comments, franchisees ----

    private int points(User u) {
        int total = 0;
        for (Integral i : u.integral) {
            total += i.score;
        }
        return total;
    }

    Franchisee franchisee(long id) {
        for (Franchisee f : cat.seed.franchisees) {
            if (f.id == id) {
                return f;
            }
        }
        return null;
    }

    Map<String, Object> franchiseeJson(Franchisee f) {
        return m("id", f.id, "name", f.name, "nickname", f.nickname, "ipc", f.ipc, "description", f.description,
                "address", f.address, "phone", f.phone, "catalogId", f.catalogId);
    }

    private boolean nicknameTaken(String catalogId, String nickname) {
        for (Franchisee f : cat.seed.franchisees) {
            if (f.catalogId.equals(catalogId) && f.nickname.equals(nickname)) {
                return true;
            }
        }
        return false;
    }

    /** Kilometres between two points. */
    private static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private void otherRoutes() {
        server.on("integral/sumIntegral", m("total", 0), r -> m("total", points(me(r))));

        // {"yyyy-MM": {"use": n, "get": n}} for every month of the records.
        server.on("integral/sumIntegralMonthly", m(), r -> {
            Map<String, Map<String, Object>> months = new LinkedHashMap<>();
            for (Integral i : me(r).integral) {
                Map<String, Object> month = months.computeIfAbsent(i.time.substring(0, 7), k -> m("use", 0, "get", 0));
                String key = i.score < 0 ? "use" : "get";
                month.put(key, (Integer) month.get(key) + Math.abs(i.score));
            }
            return months;
        });

        // type 0 all, 1 earned, 2 used; newest first.
        server.on("integral/getIntegral", NO_LIST, r -> {
            List<Integral> list = new ArrayList<>(me(r).integral);
            int type = r.getInt("type", 0);
            list.removeIf(i -> type == 1 && i.score < 0 || type == 2 && i.score >= 0);
            list.sort((a, b) -> b.time.compareTo(a.time));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Integral i : page(list, r)) {
                out.add(m("description", i.description, "score", i.score, "time", i.time));
            }
            return m("list", out);
        });

        // A withdrawal: score points to Alipay (type 1, needs payeeAccount) or WeChat (type 0).
        server.on("integral/changeIntegral", m("total", 0), r -> {
            User u = me(r);
            int score;
            try {
                score = Integer.parseInt(r.get("score"));
            } catch (NumberFormatException e) {
                score = 0;
            }
            if (score <= 0) {
                throw refuse("请输入正确的提现积分");
            }
            if (r.get("payeeRealName").isEmpty()) {
                throw refuse("请输入真实姓名");
            }
            int type = r.getInt("type", 0);
            if (type == 1 && r.get("payeeAccount").isEmpty()) {
                throw refuse("请输入支付宝账号");
            }
            if (score > points(u)) {
                throw refuse("积分不足");
            }
            Integral i = new Integral();
            i.description = "现金提现";
            i.score = -score;
            i.time = now();
            u.integral.add(i);
            Cash c = new Cash();
            c.type = type;
            c.amount = score;
            c.remark = type == 1 ? "提现到支付宝 " + r.get("payeeAccount") : "提现到微信";
            c.time = i.time;
            u.cash.add(c);
            return new Ok("提现申请已提交", m("total", points(u)));
        });

        server.on("integral/getIntegralCash", NO_LIST, r -> {
            List<Cash> list = new ArrayList<>(me(r).cash);
            list.sort((a, b) -> b.time.compareTo(a.time));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Cash c : page(list, r)) {
                out.add(m("type", c.type, "remark", c.remark, "amount", c.amount, "time", c.time, "status", c.status));
            }
            return m("list", out);
        });

        server.on("repair/addRepairOrder", m(), r -> {
            User u = me(r);
            if (r.get("description").isEmpty() || r.get("address").isEmpty() || r.get("phone").isEmpty()) {
                throw refuse("请填写完整的报修信息");
            }
            Repair rep = new Repair();
            rep.id = nextId++;
            rep.appointmentTime = r.get("appointmentTime");
            rep.address = r.get("address");
            rep.description = r.get("description");
            rep.phone = r.get("phone");
            rep.lat = r.getDouble("lat", 0);
            rep.lon = r.getDouble("lon", 0);
            rep.createTime = now();
            u.repairs.add(rep);
            return new Ok("报修成功，我们会尽快安排维修人员", m("id", rep.id));
        });

        // data is the array itself; 101 when there is none.
        server.on("repair/getRepairOrderList", new ArrayList<>(), r -> {
            List<Repair> list = new ArrayList<>(me(r).repairs);
            if (list.isEmpty()) {
                throw refuse("暂无维修记录");
            }
            Collections.reverse(list);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Repair rep : page(list, r)) {
                out.add(rep.json());
            }
            return out;
        });

        // Rates the caller's latest repair: point, staffId (a staff number), description, suggestion.
        server.on("repair/addRepairComment", m(), r -> {
            User u = me(r);
            if (u.repairs.isEmpty()) {
                throw refuse("您还没有维修记录");
            }
            Catalogue.Staff staff = null;
            for (Catalogue.Staff s : cat.seed.staff) {
                if (s.id.equals(r.get("staffId"))) {
                    staff = s;
                }
            }
            if (staff == null) {
                throw refuse("服务人员工号不存在");
            }
            if (r.get("point").isEmpty()) {
                throw refuse("请为本次服务打分");
            }
            u.repairs.get(u.repairs.size() - 1).comments.add(m("point", r.getInt("point", 0), "staffId", staff.id,
                    "staffName", staff.name, "description", r.get("description"),
                    "suggestion", r.get("suggestion"), "time", now()));
            return new Ok("评价成功，感谢您的反馈", m());
        });

        // Multipart: file x0-4, description, rating, orderId, isVisable (0 = show the user).
        server.on("comment/addComment", m(), r -> {
            User u = me(r);
            Order o = myOrder(u, r, "orderId");
            if (r.get("description").isEmpty()) {
                throw refuse("请填写评价内容");
            }
            if (o.state != 4) {
                throw refuse("订单尚未完成，不能评价");
            }
            if (o.isComment == 1) {
                throw refuse("该订单已评价");
            }
            Comment c = new Comment();
            Franchisee f = franchisee(o.franchiseeId);
            c.catalogId = f == null ? "" : f.catalogId;
            c.description = r.get("description");
            c.rating = Math.max(1, Math.min(5, r.getInt("rating", 5)));
            c.isVisable = r.getInt("isVisable", 0);
            StringBuilder images = new StringBuilder();
            for (byte[] file : r.files) {
                images.append(images.length() > 0 ? "," : "").append(upload(file));
            }
            c.imgUrl = images.toString();
            c.reply = "";
            c.headImg = u.url;
            c.nickname = u.nickname;
            c.time = System.currentTimeMillis() / 1000;
            cat.seed.comments.add(c);
            o.isComment = 1;
            return new Ok("评价成功", m());
        });

        // type 0 all, 1 good (4-5), 2 medium (2-3), 3 bad (1); counts of each; newest first; time in seconds.
        server.on("comment/getCommentsByCatalogId",
                m("all", 0, "good", 0, "center", 0, "bad", 0, "list", new ArrayList<>()), r -> {
                    int[] counts = new int[4];
                    List<Comment> list = new ArrayList<>();
                    for (Comment c : cat.seed.comments) {
                        if (!c.catalogId.equals(r.get("catalogId"))) {
                            continue;
                        }
                        int kind = c.rating >= 4 ? 1 : c.rating >= 2 ? 2 : 3;
                        counts[0]++;
                        counts[kind]++;
                        int type = r.getInt("type", 0);
                        if (type == 0 || type == kind) {
                            list.add(c);
                        }
                    }
                    list.sort((a, b) -> Long.compare(b.time, a.time));
                    List<Map<String, Object>> out = new ArrayList<>();
                    for (Comment c : page(list, r)) {
                        StringBuilder urls = new StringBuilder();
                        for (String name : c.imgUrl.split(",")) {
                            if (!name.isEmpty()) {
                                urls.append(urls.length() > 0 ? "," : "").append(server.url(name));
                            }
                        }
                        out.add(m("description", c.description, "time", c.time, "rating", c.rating,
                                "imgUrl", urls.toString(), "reply", c.reply, "isVisable", c.isVisable,
                                "headImg", server.url(c.headImg), "nickname", c.nickname));
                    }
                    return m("all", counts[0], "good", counts[1], "center", counts[2], "bad", counts[3], "list", out);
                });

        server.on("franchisee/getFranchiseeList", NO_LIST, r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Franchisee f : cat.seed.franchisees) {
                if (f.catalogId.equals(r.get("catalogId"))) {
                    list.add(franchiseeJson(f));
                }
            }
            return m("list", page(list, r));
        });

        // The chefs of the catalogue within 10 km of lat, lon.
        server.on("franchisee/getNearFranchiseeList", NO_LIST, r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Franchisee f : cat.seed.franchisees) {
                if (f.catalogId.equals(r.get("catalogId")) && f.lat != null && f.lon != null
                        && distance(f.lat, f.lon, r.getDouble("lat", 0), r.getDouble("lon", 0)) <= 10) {
                    list.add(franchiseeJson(f));
                }
            }
            if (list.isEmpty()) {
                throw refuse("您的附近暂无厨师");
            }
            return m("list", list);
        });

        server.on("franchisee/checkNickname", m(), r -> {
            if (r.get("nickname").isEmpty()) {
                throw refuse("昵称不能为空");
            }
            if (nicknameTaken(r.get("catalogId"), r.get("nickname"))) {
                throw refuse("该昵称已被使用");
            }
            return new Ok("昵称可以使用", m());
        });

        server.on("franchisee/addFranchisee", m(), r -> {
            me(r);
            for (String field : new String[]{"name", "nickname", "address", "catalogId", "phone"}) {
                if (r.get(field).isEmpty()) {
                    throw refuse("请填写完整的加盟信息");
                }
            }
            if (nicknameTaken(r.get("catalogId"), r.get("nickname"))) {
                throw refuse("该昵称已被使用");
            }
            Franchisee f = new Franchisee();
            f.id = cat.seed.franchisees.size() + 1;
            f.name = r.get("name");
            f.nickname = r.get("nickname");
            f.address = r.get("address");
            f.catalogId = r.get("catalogId");
            f.description = r.get("description");
            f.phone = r.get("phone");
            f.ipc = "";
            cat.seed.franchisees.add(f);
            return new Ok("加盟申请已提交", m("id", f.id));
        });
    }
}

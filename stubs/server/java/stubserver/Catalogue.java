// Stand-in of the app's backend server: the seed data and the catalogue calls.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.m;
import static stubserver.StubServer.page;
import static stubserver.StubServer.refuse;

/**
 * The catalogue read from seed.json (goods, catalogues, promotions and their gifts, carousels, news, TV programmes,
 * service phones, the current version, staff, chefs, comments, seeded accounts) and the calls that only read it.
 * Picture names in the seed are relative; replies carry them absolute under the server's address.
 */
class Catalogue {

    static class Goods {
        long goodsId;
        String name, goodsUrl, unit, description, origin, catalogId, type, actId;
        double price, originPrice;
        int count;
        long time;
    }

    static class Gift {
        long goodsId;
        String name, goodsUrl, description;
    }

    static class Activity {
        int id;
        String title;
        double minPrice;
        List<Gift> gifts;
    }

    static class Catalog {
        String id, catalog, url;
        int type;
    }

    static class Carousel {
        int catalogId;
        String title, carouselUrl;
    }

    static class News {
        int id;
        String title, content, time;
    }

    static class CookNews {
        String usage, title, url;
    }

    static class Tv {
        String name, imgUrl, tvUrl;
    }

    static class Staff {
        String id, name, phone;
    }

    static class Franchisee {
        long id;
        String name, nickname, catalogId, address, description, phone, ipc;
        Double lat, lon;
    }

    static class Comment {
        String catalogId, description, imgUrl, reply, headImg, nickname;
        int rating, isVisable;
        long time;
    }

    static class Settings {
        double minimumCharge, deliveryFee, freeDeliveryOver;
        int deliveryMinutes;
    }

    static class Version {
        String version, downloadUrl, description;
        int forceUpdate;
    }

    static class Seed {
        Settings settings;
        Version version;
        List<String> customerService;
        List<Catalog> catalogues;
        List<Activity> activities;
        List<Goods> goods;
        List<Carousel> carousels;
        List<News> scrollNews;
        List<CookNews> cookNews;
        List<Tv> tv;
        List<Staff> staff;
        List<Franchisee> franchisees;
        List<Comment> comments;
        JsonObject wxPay, aliPay;
        List<JsonElement> users;
    }

    static final String MARKET = "农贸市场";
    static final String FARM = "无公害农庄";

    private final StubServer server;
    final Seed seed;

    Catalogue(StubServer server) {
        this.server = server;
        try (InputStream in = Catalogue.class.getResourceAsStream("/stubserver/seed.json")) {
            seed = StubServer.GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
        } catch (Exception e) {
            throw new IllegalStateException("stubserver/seed.json cannot be read", e);
        }
        routes();
    }

    Goods goods(long goodsId) {
        for (Goods g : seed.goods) {
            if (g.goodsId == goodsId) {
                return g;
            }
        }
        return null;
    }

    Activity activity(int id) {
        for (Activity a : seed.activities) {
            if (a.id == id) {
                return a;
            }
        }
        return null;
    }

    /** The promotions a goods belongs to (its actId list). */
    List<Activity> activitiesOf(Goods g) {
        List<Activity> list = new ArrayList<>();
        for (String id : g.actId.split(",")) {
            try {
                Activity a = activity(Integer.parseInt(id.trim()));
                if (a != null) {
                    list.add(a);
                }
            } catch (NumberFormatException ignored) {
                // a goods without promotions
            }
        }
        return list;
    }

    static String number(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    Map<String, Object> goodsJson(Goods g) {
        StringBuilder names = new StringBuilder();
        StringBuilder mins = new StringBuilder();
        for (Activity a : activitiesOf(g)) {
            names.append(names.length() > 0 ? "," : "").append(a.title);
            mins.append(mins.length() > 0 ? "," : "").append(number(a.minPrice));
        }
        return m("goodsId", g.goodsId, "name", g.name, "goodsUrl", server.url(g.goodsUrl), "price", g.price,
                "originPrice", g.originPrice, "unit", g.unit, "count", g.count, "description", g.description,
                "time", g.time, "origin", g.origin, "catalogId", g.catalogId, "type", g.type,
                "actId", g.actId, "actName", names.toString(), "actMinPrice", mins.toString());
    }

    /** A gift of a promotion as a cart row (free, one piece). */
    Map<String, Object> giftJson(Activity a, Gift gift) {
        return m("goodsId", gift.goodsId, "name", gift.name, "goodsUrl", server.url(gift.goodsUrl),
                "description", gift.description, "price", 0.0, "prices", 0.0, "num", 1, "isGift", true,
                "isSelect", true, "actId", a.id);
    }

    private List<Map<String, Object>> goodsList(List<Goods> goods) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Goods g : goods) {
            list.add(goodsJson(g));
        }
        return list;
    }

    private List<Goods> vegetables(String origin, String catalogId) {
        List<Goods> list = new ArrayList<>();
        for (Goods g : seed.goods) {
            if (g.type.equals("0") && (origin.isEmpty() || g.origin.equals(origin))
                    && (catalogId.isEmpty() || g.catalogId.equals(catalogId))) {
                list.add(g);
            }
        }
        return list;
    }

    private List<Goods> newest(List<Goods> goods) {
        List<Goods> list = new ArrayList<>(goods);
        list.sort(Comparator.comparingLong((Goods g) -> g.time).reversed());
        return list;
    }

    private void routes() {
        Map<String, Object> noList = m("list", new ArrayList<>());

        server.on("goods/getNewArrival1", m("1", new ArrayList<>(), "2", new ArrayList<>()),
                r -> m("1", goodsList(newest(vegetables(MARKET, ""))), "2", goodsList(newest(vegetables(FARM, "")))));

        server.on("goods/getDiscounts", noList, r -> {
            List<Goods> list = new ArrayList<>();
            for (Goods g : vegetables("", "")) {
                if (g.price < g.originPrice) {
                    list.add(g);
                }
            }
            list.sort(Comparator.comparingDouble((Goods g) -> g.price / g.originPrice));
            return m("list", goodsList(page(list, r)));
        });

        // origin -> the supermarket catalogues having goods of that origin; type -> catalogues of that type
        // (type 2: the restaurant's, with pictures); neither -> all supermarket catalogues.
        server.on("goods/getCatalog", noList, r -> {
            String origin = r.get("origin");
            int type = r.getInt("type", 0);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Catalog c : seed.catalogues) {
                if (c.type != type || (!origin.isEmpty() && vegetables(origin, c.id).isEmpty())) {
                    continue;
                }
                list.add(type == 2 ? m("id", c.id, "url", server.url(c.url), "catalog", c.catalog)
                        : m("id", c.id, "catalog", c.catalog));
            }
            return m("list", list);
        });

        server.on("goods/getGoodsByOriginAndCatalogId", noList,
                r -> m("list", goodsList(page(vegetables(r.get("origin"), r.get("catalogId")), r))));

        server.on("goods/getCataGoods", noList, r -> {
            String catalogId = r.get("catalogId");
            if (catalogId.isEmpty()) {
                return m("list", goodsList(page(vegetables("", ""), r)));
            }
            List<Goods> list = new ArrayList<>();
            for (Goods g : seed.goods) {
                if (g.catalogId.equals(catalogId)) {
                    list.add(g);
                }
            }
            return m("list", goodsList(page(list, r)));
        });

        server.on("goods/searchGoods", noList, r -> {
            String key = r.get("key");
            if (key.isEmpty()) {
                throw refuse("请输入要搜索的商品");
            }
            List<Goods> list = new ArrayList<>();
            for (Goods g : vegetables("", "")) {
                if (g.name.contains(key) || g.description.contains(key)) {
                    list.add(g);
                }
            }
            return m("list", goodsList(page(list, r)));
        });

        server.on("goods/getGoodsList", noList, r -> {
            List<Goods> list = new ArrayList<>();
            for (Goods g : seed.goods) {
                if (g.type.equals(r.get("type"))) {
                    list.add(g);
                }
            }
            return m("list", goodsList(page(list, r)));
        });

        // JSON {details:[{goodsId, name, ...}]}: refuses when a chosen goods is no longer sold.
        server.on("goods/checkGoods", m(), r -> {
            if (r.json != null && r.json.isJsonObject() && r.json.getAsJsonObject().has("details")) {
                for (JsonElement e : r.json.getAsJsonObject().getAsJsonArray("details")) {
                    JsonObject row = e.getAsJsonObject();
                    if (goods(Shop.firstInt(Shop.text(row, "goodsId"), -1)) == null) {
                        throw refuse("商品" + Shop.text(row, "name") + "已下架，请重新选择");
                    }
                }
            }
            return m();
        });

        server.on("activity/getActivityById", new ArrayList<>(), r -> {
            Goods g = goods(r.getLong("goodsId", -1));
            if (g == null) {
                throw refuse("商品不存在");
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Activity a : activitiesOf(g)) {
                list.add(m("id", a.id, "title", a.title));
            }
            return list;
        });

        server.on("activity/getGiftById", new ArrayList<>(), r -> {
            Activity a = activity(r.getInt("actId", -1));
            if (a == null) {
                throw refuse("活动不存在");
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Gift gift : a.gifts) {
                list.add(giftJson(a, gift));
            }
            return list;
        });

        server.on("carousel/getCarousels", noList, r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Carousel c : seed.carousels) {
                if (c.catalogId == r.getInt("catalogId", -1)) {
                    list.add(m("title", c.title, "carouselUrl", server.url(c.carouselUrl)));
                }
            }
            return m("list", list);
        });

        server.on("scrollNews/getLastNews", noList, r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (News n : seed.scrollNews) {
                list.add(0, m("id", n.id, "title", n.title, "content", n.content, "time", n.time));
            }
            return m("list", list);
        });

        server.on("scrollNews/getNewsForCook", m("news", m("url", "", "title", "")), r -> {
            for (CookNews n : seed.cookNews) {
                if (n.usage.equals(r.get("usage"))) {
                    return m("news", m("url", server.url(n.url), "title", n.title));
                }
            }
            throw refuse("暂无资讯");
        });

        server.on("tv/getTvList", noList, r -> m("list", tvList(page(seed.tv, r))));
        server.on("tv/getTvByName", noList, r -> {
            List<Tv> list = new ArrayList<>();
            for (Tv tv : seed.tv) {
                if (tv.name.contains(r.get("name"))) {
                    list.add(tv);
                }
            }
            return m("list", tvList(page(list, r)));
        });

        server.on("user/getCustomerService", noList, r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (String phone : seed.customerService) {
                list.add(m("phone", phone));
            }
            return m("list", list);
        });

        // 100: the app's version is the current one; 101: a newer one exists (the screen offers the download).
        server.on("user/checkVersion", m("version", versionJson()), r -> {
            if (compareVersions(r.get("version"), seed.version.version) >= 0) {
                return new StubServer.Ok("已是最新版本", m("version", versionJson()));
            }
            throw new StubServer.Refusal(101, "发现新版本V" + seed.version.version + "：" + seed.version.description,
                    m("version", versionJson()));
        });
    }

    private List<Map<String, Object>> tvList(List<Tv> tvs) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Tv tv : tvs) {
            list.add(m("imgUrl", server.url(tv.imgUrl), "name", tv.name, "tvUrl", server.url(tv.tvUrl)));
        }
        return list;
    }

    private Map<String, Object> versionJson() {
        Version v = seed.version;
        return m("version", v.version, "downloadUrl", server.url(v.downloadUrl), "forceUpdate", v.forceUpdate,
                "description", v.description);
    }

    /** Compares dotted version names by their numbers ("1.10" > "1.9"); a missing part counts as 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.replaceAll("[^0-9.]", "").split("\\.");
        String[] y = b.replaceAll("[^0-9.]", "").split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }
}

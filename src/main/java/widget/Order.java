package widget;

/**
 * A line of an order (orders/getOrdersDetailList): the goods, its unit price, quantity and line total.
 */
public class Order {

    private Long goodsId;
    private String name;
    private String goodsUrl;
    private Double price;
    private Integer num;
    private Double prices;

    public Long getGoodsId() {
        return goodsId;
    }

    public String getName() {
        return name;
    }

    public String getGoodsUrl() {
        return goodsUrl;
    }

    public Double getPrice() {
        return price;
    }

    public Integer getNum() {
        return num;
    }

    public Double getPrices() {
        return prices;
    }
}

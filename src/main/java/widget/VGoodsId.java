/*
 * Carries one goods item that is read through getters. Only the two constructors set any field.
 */
package widget;

/**
 * A goods item as the server sends it (goods lists, new arrivals, discounts, search).
 * actId, actName and actMinPrice are comma-separated lists of the promotions the goods is in.
 */
public class VGoodsId {

    private Long goodsId;
    private String name;
    private String goodsUrl;
    /**
     * This is boxed and is null when missing, so unboxing it without a check throws.
     */
    private Double price;
    private Double originPrice;
    private String unit;
    private Integer count;
    private String description;
    private Long time;
    private String origin;
    /**
     * Split on commas to get each promotion, for example "3,7" yields the two ids 3 and 7.
     */
    private String actId;
    private String actName;
    private String actMinPrice;

    public VGoodsId() {
    }

    /**
     * Sets only goodsId and actId and leaves every other field null, so getPrice or getName on
     * such an object returns null.
     */
    public VGoodsId(Long goodsId, String actId) {
        this.goodsId = goodsId;
        this.actId = actId;
    }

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

    public Double getOriginPrice() {
        return originPrice;
    }

    public String getUnit() {
        return unit;
    }

    public Integer getCount() {
        return count;
    }

    public String getDescription() {
        return description;
    }

    public Long getTime() {
        return time;
    }

    public String getOrigin() {
        return origin;
    }

    public String getActId() {
        return actId;
    }

    public String getActName() {
        return actName;
    }

    public String getActMinPrice() {
        return actMinPrice;
    }
}

/*
 * Holds one dish cart row. Extending DataSupport gives it LitePal's save and query methods.
 * Callers fill it through the setters and then save it, and nothing here computes a value itself.
 */
package widget;

import org.litepal.crud.DataSupport;

/**
 * A row of the local restaurant dish cart (LitePal table). isSelect is 1 in the table when the row
 * is chosen for the order; prices is the line total (price * num).
 */
public class MutualAidRestaurant extends DataSupport {

    /**
     * Boxed fields are null until set, so unboxing price or num before it has been set throws.
     */
    private Long goodsId;
    private String name;
    private String goodsUrl;
    private Double price;
    /**
     * This is not updated when price or num changes, so callers must keep it at price * num, for
     * example 8.0 * 2 = 16.0.
     */
    private Double prices;
    private Integer num;
    private String description;
    private Long time;
    /**
     * The field is public and has only a setter, so readers take the value straight from the
     * field.
     */
    public boolean isSelect;

    public Long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(Long goodsId) {
        this.goodsId = goodsId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGoodsUrl() {
        return goodsUrl;
    }

    public void setGoodsUrl(String goodsUrl) {
        this.goodsUrl = goodsUrl;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Double getPrices() {
        return prices;
    }

    public void setPrices(Double prices) {
        this.prices = prices;
    }

    public Integer getNum() {
        return num;
    }

    public void setNum(Integer num) {
        this.num = num;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}

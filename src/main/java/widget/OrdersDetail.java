package widget;

import org.litepal.crud.DataSupport;

/**
 * A cart or order line: a row of the server cart (cart/getCart), of an order total
 * (cart/getTotalPrice) or a promotion gift (activity/getGiftById), and a LitePal table.
 * actId, actName, isFirst and isShopSelect are set by the cart screens, not sent by the server.
 */
public class OrdersDetail extends DataSupport {

    private Long goodsId;
    private String goodsUrl;
    private String name;
    private Double price;
    private Double prices;
    private int num;
    private boolean isSelect;
    private Boolean isGift;
    private String description;
    private Long time;
    private int actId;
    private String actName;
    private Boolean isFirst;
    private Boolean isShopSelect;

    public Long getGoodsId() {
        return goodsId;
    }

    public String getGoodsUrl() {
        return goodsUrl;
    }

    public String getName() {
        return name;
    }

    public Double getPrice() {
        return price;
    }

    public Double getPrices() {
        return prices;
    }

    public void setPrices(Double prices) {
        this.prices = prices;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public boolean getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public Boolean getIsGift() {
        return isGift;
    }

    public String getDescription() {
        return description;
    }

    public Long getTime() {
        return time;
    }

    public int getActId() {
        return actId;
    }

    public void setActId(int actId) {
        this.actId = actId;
    }

    public String getActName() {
        return actName;
    }

    public void setActName(String actName) {
        this.actName = actName;
    }

    public Boolean getIsFirst() {
        return isFirst;
    }

    public void setIsFirst(Boolean isFirst) {
        this.isFirst = isFirst;
    }

    public Boolean getIsShopSelect() {
        return isShopSelect;
    }

    public void setIsShopSelect(Boolean isShopSelect) {
        this.isShopSelect = isShopSelect;
    }
}

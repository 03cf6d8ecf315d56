package widget;

import java.util.List;

/**
 * An order as the order lists send it. createTime is "yyyy-MM-dd HH:mm:ss"; urlList holds the
 * pictures of its goods; staffName and staffPhone are "" until a courier is assigned.
 */
public class VOrdersId {

    private Long id;
    private String orderNum;
    private Double total;
    private Integer payWay;
    private int state;
    private int afterSaleState;
    private List<String> urlList;
    private Integer num;
    private String address;
    private String createTime;
    private String staffName;
    private String staffPhone;
    private int isComment;

    public Long getId() {
        return id;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public Double getTotal() {
        return total;
    }

    public Integer getPayWay() {
        return payWay;
    }

    public int getState() {
        return state;
    }

    public int getAfterSaleState() {
        return afterSaleState;
    }

    public List<String> getUrlList() {
        return urlList;
    }

    public Integer getNum() {
        return num;
    }

    public String getAddress() {
        return address;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getStaffName() {
        return staffName;
    }

    public String getStaffPhone() {
        return staffPhone;
    }

    public int getIsComment() {
        return isComment;
    }
}

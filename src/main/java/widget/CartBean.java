package widget;

import java.util.List;

/**
 * One promotion group of the server cart: its activity id and name, and its goods.
 */
public class CartBean {

    private int actId;
    private String name;
    private List<OrdersDetail> list;

    public int getActId() {
        return actId;
    }

    public String getName() {
        return name;
    }

    public List<OrdersDetail> getList() {
        return list;
    }
}

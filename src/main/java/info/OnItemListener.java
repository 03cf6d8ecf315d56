package info;

/**
 * Each callback passes the row position first, then the value the action needs: count, shop id,
 * activity id or goods id.
 */
public interface OnItemListener {
    void checkBoxClick(int position, Boolean tmp);
    void addClick(int position, int num);
    void deleteClick(int position);
    void removeClick(int position, int shopId);
    void checkshopbox(int position, Boolean tmp);
    void changeOnclick(int position, int actId);
    void changegoodsactivity(int position, long goodsId);
}

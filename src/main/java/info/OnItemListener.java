package info;

/**
 * Each callback but changegoodsactivity passes the row position first, then the value the action
 * needs: the checkbox state or the count. changegoodsactivity passes the row's activity id and
 * goods id.
 */
public interface OnItemListener {
    void checkBoxClick(int position, Boolean isSelect);
    void addClick(int position, int num);
    void deleteClick(int position);
    void removeClick(int position, int num);
    void checkshopbox(int position, Boolean isSelect);
    void changeOnclick(int position, int num);
    void changegoodsactivity(int actId, long goodsId);
}

package info;

/**
 * Both callbacks pass the position; changeOnclick also passes the new count.
 */
public interface ShopItemListener {
    void changeOnclick(int position,int num);
    void addshopingcart(int position);
}

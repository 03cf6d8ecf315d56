package info;

/**
 * Both callbacks pass the position; changeOnclick also passes an id.
 */
public interface ShopItemListener {
    void changeOnclick(int position,int id);
    void addshopingcart(int position);
}

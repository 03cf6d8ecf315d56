package info;

// 设置一个接口获取商品id
public interface GetCatalogIdListener {
    /**
     * Passes the list position of the chosen catalog, not its id.
     */
    void catalogid(int position);
}

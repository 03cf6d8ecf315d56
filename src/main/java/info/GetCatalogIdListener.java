package info;

// 设置一个接口获取商品id
public interface GetCatalogIdListener {
    /**
     * Passes a catalog id rather than a list position.
     */
    void catalogid(int catalogId);
}

package widget;

/**
 * A goods category of one origin (goods/getCatalog): its id and name.
 */
public class GoodsClass {

    private Integer id;
    private String catalog;

    public Integer getId() {
        return id;
    }

    public String getCatalog() {
        return catalog;
    }
}

package widget;

/**
 * A catalogue of goods (goods/getCatalog): its id and name.
 */
public class GetCalog {

    private String id;
    private String catalog;

    public String getId() {
        return id;
    }

    public String getCatalog() {
        return catalog;
    }
}

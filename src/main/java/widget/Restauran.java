package widget;

/**
 * A restaurant catalogue tile: id, name (catalog) and picture address.
 */
public class Restauran {

    private String id;
    private String catalog;
    private String url;

    public Restauran() {
    }

    public String getId() {
        return id;
    }

    public String getCatalog() {
        return catalog;
    }

    public String getUrl() {
        return url;
    }
}

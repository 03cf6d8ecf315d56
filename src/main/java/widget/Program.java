package widget;

/**
 * A TV programme: its picture, name and video address.
 */
public class Program {

    private String imgUrl;
    private String name;
    private String tvUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getName() {
        return name;
    }

    public String getTvUrl() {
        return tvUrl;
    }
}

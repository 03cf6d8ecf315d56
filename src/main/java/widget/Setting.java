package widget;

/**
 * An entry of the camera settings menu: its label and icon (a drawable id).
 */
public class Setting {

    private String name;
    private int imageid;

    public Setting(String name, int imageid) {
        this.name = name;
        this.imageid = imageid;
    }

    public String getName() {
        return name;
    }

    public int getImageid() {
        return imageid;
    }
}

package widget;

/**
 * A points record: what it was for, the points and when ("yyyy-MM-dd HH:mm:ss").
 */
public class Integral {

    private String description;
    private Integer score;
    private String time;

    public String getDescription() {
        return description;
    }

    public Integer getScore() {
        return score;
    }

    public String getTime() {
        return time;
    }
}

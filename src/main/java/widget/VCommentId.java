package widget;

/**
 * A comment on a dish catalogue. time is a timestamp in seconds; imgUrl is a comma-separated list of
 * picture addresses or ""; isVisable 0 shows the author's avatar and nickname.
 */
public class VCommentId {

    private String description;
    private Long time;
    private int rating;
    private String imgUrl;
    private String reply;
    private int isVisable;
    private String headImg;
    private String nickname;

    public String getDescription() {
        return description;
    }

    public Long getTime() {
        return time;
    }

    public int getRating() {
        return rating;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getReply() {
        return reply;
    }

    public int getIsVisable() {
        return isVisable;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getNickname() {
        return nickname;
    }
}

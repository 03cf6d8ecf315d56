package widget;

/**
 * A chef (franchisee) of the restaurant. ipc is "deviceId password" of the chef's camera, or "".
 */
public class Franchisee {

    private Long id;
    private String name;
    private String nickname;
    private String ipc;
    private String description;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getIpc() {
        return ipc;
    }

    public String getDescription() {
        return description;
    }
}

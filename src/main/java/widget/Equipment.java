/*
 * Stores one device record. Extending DataSupport gives it LitePal's save, update and query
 * methods, and each of its three fields maps to a column.
 */
package widget;

import org.litepal.crud.DataSupport;

/**
 * A saved camera device (LitePal table): its shown name, device id and device password.
 */
public class Equipment extends DataSupport {

    private String nickname;
    private int equipid;
    private String password;

    public Equipment() {
    }

    /**
     * The device id is set only here because it has no setter. The nickname and password can be
     * changed later through their setters.
     */
    public Equipment(String nickname, int equipid, String password) {
        this.nickname = nickname;
        this.equipid = equipid;
        this.password = password;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getEquipid() {
        return equipid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}

/*
 * Carries one address, read back through getters only, since nothing in the class sets its fields.
 */
package widget;

/**
 * A delivery address. first is 1 for the default address.
 */
public class UserAddress {

    private Long id;
    private String receiver;
    private String sex;
    private String tel;
    private String address;
    private Integer first;

    public Long getId() {
        return id;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getSex() {
        return sex;
    }

    public String getTel() {
        return tel;
    }

    public String getAddress() {
        return address;
    }

    /**
     * This is boxed and can be null, so compare it with 1 only after a null check.
     */
    public Integer getFirst() {
        return first;
    }
}

package widget;

/**
 * A repair request: appointment time, address, description and state (未处理, 处理中 or 处理完成).
 */
public class MainTainOrder {

    private String appointmentTime;
    private String description;
    private String state;
    private String address;

    public String getAppointmentTime() {
        return appointmentTime;
    }

    public String getDescription() {
        return description;
    }

    public String getState() {
        return state;
    }

    public String getAddress() {
        return address;
    }
}

package widget;

/**
 * A points withdrawal: type 0 WeChat, else Alipay; status 0 submitted, 1 under review, 2 paid out.
 */
public class IntegralCash {

    private int type;
    private String remark;
    private Double amount;
    private String time;
    private int status;

    public int getType() {
        return type;
    }

    public String getRemark() {
        return remark;
    }

    public Double getAmount() {
        return amount;
    }

    public String getTime() {
        return time;
    }

    public int getStatus() {
        return status;
    }
}

/*
 * Runtime exception that carries a numeric error code next to its message, read through
 * getErrorCode.
 */
package http;

/**
 * 封装一下错误信息
 */
public class Fault extends RuntimeException {
    private int errorCode;

    public Fault(int errorCode, String msg) {
        super(msg);
        this.errorCode = errorCode;
    }
    public int getErrorCode() {
        return errorCode;
    }
}

package http;

/**
 * @描述: 网络请求封装类
 */
public class BaseResponse<T> {

    public int code;
    public String msg;     //api返回的提示信息
    public T data;      //api返回的数据，可以是任意类型

    /**
     * Only code 100 counts as success; any other value, including the default 0 when the field is
     * absent, fails.
     */
    public boolean isSuccess(){
        return code == 100;  //根据服务器 根据服务端的接口协议修改
    }

}

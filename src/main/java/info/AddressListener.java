package info;

// 定义接口
public interface AddressListener {
    /**
     * Every callback identifies the item by position; tmp is a boxed Boolean carrying the checkbox
     * state.
     */
    void deleteaddress(int position);
    void oncheckChange(int position, Boolean tmp);
    void addressonclick(int position);
}

package info;

// 定义接口
public interface AddressListener {
    /**
     * Every callback identifies the item by position; isChecked is a boxed Boolean carrying the
     * checkbox state.
     */
    void deleteaddress(int position);
    void oncheckChange(int position, Boolean isChecked);
    void addressonclick(int position);
}

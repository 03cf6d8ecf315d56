/*
 * Order-row callbacks, each passing the position of the row acted on.
 */
package info;

public interface OnItemclickListener {
    void affirm(int position);
    void goPay(int position);
    void refund(int position);
    void ItemOnclick(int position);
    void DeleteItem(int position);
}

/*
 * Callback that reports the position of the row whose confirm button was clicked.
 */
package info;

public interface OnButtonClickListener {
    //点击确认
    void OnItemClickListener(int position);
}

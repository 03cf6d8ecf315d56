/*
 * Callback that receives the list position of an item to delete.
 */
package info;

public interface ItemTouchHelperAdapter {
    void OnItemDelete(int position);//定义一个方法滑动删除
}

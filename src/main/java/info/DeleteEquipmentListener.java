/*
 * Callback that reports the position of an item whose delete was clicked.
 */
package info;

public interface DeleteEquipmentListener {
    void DeleteItem(int position); // 定义一个方法，点击删除
}

package info;

//二级目录商品类
public interface GoodsClassListener {
    /**
     * Only the position is passed; the implementer maps it to its own data.
     */
    void onclick(int position);//点击事件
}

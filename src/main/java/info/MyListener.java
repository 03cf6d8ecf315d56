package info;

/**
 * Called by MyListenerManager.sendBroadCast, on whatever thread sends.
 */
public interface MyListener {
    void notifyAllActivity(String filepath);//自己定义一个广播
}

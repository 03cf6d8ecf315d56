/*
 * Receiver interface that MyListenerManager calls with each broadcast message string.
 */
package info;

public interface MyListener {
    void notifyAllActivity(String message);//自己定义一个广播
}

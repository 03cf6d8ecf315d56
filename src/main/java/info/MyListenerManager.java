/*
 * Lazily creates one shared manager that keeps MyListener objects and passes each sendBroadCast
 * message to all of them, in registration order, on the caller's thread.
 */
package info;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide registry that hands a message to every registered MyListener by direct method
 * calls.
 */
public class MyListenerManager {

    private Context mContext;
    private List<MyListener> myListenerList = new CopyOnWriteArrayList<>();
    public static MyListenerManager myListenerManager;
    private MyListenerManager(Context context){
        this.mContext = context.getApplicationContext();
    }

    /**
     * Only the first call's context is used; later arguments are ignored.
     */
    public static MyListenerManager getInstance(Context context){//java设计模式中的单例模式
        if(myListenerManager == null){
            myListenerManager = new MyListenerManager(context);
        }
        return myListenerManager;
    }

    //注册广播
    public void RegisterListener(MyListener myListener){
        // There is no duplicate check, so a listener added twice is called twice.
        myListenerList.add(myListener);
    }

    //销毁广播
    public void UnRegisterListener(MyListener myListener){
        if(myListenerList.contains(myListener)){
            myListenerList.remove(myListener);
        }
    }

    public void sendBroadCast(String message){
        // The copy-on-write list iterates over a snapshot, so a listener may unregister itself
        // during its callback.
        for(MyListener myListener:myListenerList){
            myListener.notifyAllActivity(message);
        }
    }


}

/*
 * Process-wide singleton that forwards an event name to EventSubject with a null payload, so
 * observers learn only which event fired.
 */
package fenrolix.com.taxilibrary.observer;

import fenrolix.com.taxilibrary.observer.impl.EventSubject;

/**
 * 发送全局事件，交给 EventSubject 分发给注册了该事件的观察者
 */
public class Notify {

    private static volatile Notify mNotify;

    private Notify() {
    }

    /**
     * synchronized keeps two first callers from creating two instances.
     */
    public static synchronized Notify getInstance() {
        if (mNotify == null) {
            mNotify = new Notify();
        }
        return mNotify;
    }

    public void notifyChange(String eventType) {
        EventSubject.getInstance().notifyObserver(eventType, null);
    }
}

/*
 * Delivers subject notifications on the main thread: dispatchChange wraps the event type and
 * payload in a runnable posted to a main-looper handler, which later calls the subclass's
 * onChange.
 */
package fenrolix.com.taxilibrary.observer.impl;

import android.os.Handler;
import android.os.Looper;

import fenrolix.com.taxilibrary.observer.observerinterface.EventObserverInterface;

public abstract class EventObserver implements EventObserverInterface {
    private Handler mHandler;

    public EventObserver() {
        // Bound to the main looper, so onChange runs on the UI thread from whatever thread
        // notifies, after dispatchChange has returned.
        this.mHandler = new Handler(Looper.getMainLooper());
    }

    public abstract void onChange(String eventType, byte[] data);

    @Override
    public void dispatchChange(String type, byte[] data) {
        mHandler.post(new NotificationRunnable(type, data));
    }

    private final class NotificationRunnable implements Runnable {

        private String mEventType;
        private byte[] data;

        public NotificationRunnable(String eventType, byte[] data) {
            mEventType = eventType;
            this.data = data;
        }

        @Override
        public void run() {
            EventObserver.this.onChange(mEventType, data);
        }
    }
}

/*
 * Subscribes each activity to EventSubject for the event types named by getObserverEventType() and
 * forwards matching events to onChange. The observer is registered after BaseActivity.onCreate, so
 * events raised during init() are not delivered. It is removed both in finish() and in
 * onDestroy().
 */
package fenrolix.com.taxilibrary.activitys;

import android.os.Bundle;

import fenrolix.com.taxilibrary.observer.impl.EventObserver;
import fenrolix.com.taxilibrary.observer.impl.EventSubject;

import java.lang.ref.WeakReference;

public abstract class BaseObserverActivity extends BaseActivity {

    private ActivityEventObserver mActivityEventObserver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivityEventObserver = new ActivityEventObserver(this);
        registerObserver(mActivityEventObserver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeObserver(mActivityEventObserver);
    }

    @Override
    public void finish() {
        removeObserver();
        super.finish();
    }

    /**
     * 注册观察者
     */
    public void registerObserver(EventObserver eventObserver) {
        // getObserverEventType is read once here, at registration time.
        EventSubject.getInstance().registerObserver(eventObserver, getObserverEventType());
    }

    /**
     * 移除观察者
     */
    private void removeObserver(EventObserver eventObserver) {

        EventSubject.getInstance().removeObserver(eventObserver);
    }

    /**
     * 移除观察者
     */
    private void removeObserver() {
        EventSubject.getInstance().removeObserver(mActivityEventObserver);
    }

    protected abstract String[] getObserverEventType();

    protected abstract void onChange(String type, byte[] data);

    /**
     * Holds the activity weakly, so the subject's reference does not keep a destroyed activity in
     * memory; events that arrive after the activity has been collected are dropped.
     */
    private static class ActivityEventObserver extends EventObserver {
        private final WeakReference<BaseObserverActivity> mActivity;

        public ActivityEventObserver(BaseObserverActivity activity) {
            mActivity = new WeakReference<BaseObserverActivity>(activity);
        }

        @Override
        public void onChange(String type, byte[] data) {
            BaseObserverActivity activity = mActivity.get();
            if (activity != null) {
                activity.onChange(type, data);
            }
        }
    }

}

/*
 * Keeps one process-wide registry mapping each observer to the event types it listens for, and
 * forwards each notification to the observers whose list contains its type. Registering, removing
 * and notifying all lock the observer set, so the set and the map change together. Notifying only
 * posts through dispatchChange, so observers receive events later on the main thread.
 */
package fenrolix.com.taxilibrary.observer.impl;

import fenrolix.com.taxilibrary.observer.observerinterface.EventSubjectInterface;

import java.util.HashMap;
import java.util.HashSet;

public class EventSubject implements EventSubjectInterface {

    //注册的观察者
    private HashSet<EventObserver> mEventObservers;
    //观察者监听的事件参考
    private HashMap<EventObserver, String[]> eventMap;


    private static volatile EventSubject mEventSubject;

    private EventSubject() {
        mEventObservers = new HashSet<>();
        eventMap = new HashMap<>();
    }

    /**
     * Synchronized lazy creation, so concurrent first calls still produce a single instance.
     */
    public static synchronized EventSubject getInstance() {
        if (mEventSubject == null) {
            mEventSubject = new EventSubject();
        }
        return mEventSubject;
    }

    @Override
    public void registerObserver(EventObserver observerInterface, String[] eventTypes) {
        if (observerInterface == null) {
            return;
        }
        if (eventTypes == null || eventTypes.length == 0) {
            return;
        }

        synchronized (mEventObservers) {
            mEventObservers.add(observerInterface);
            // Registering the same observer again replaces its earlier type list rather than
            // merging with it.
            eventMap.put(observerInterface, eventTypes);
        }
    }

    @Override
    public void registerObserver(EventObserver observerInterface, String eventTyep) {
        registerObserver(observerInterface, new String[]{eventTyep});
    }

    @Override
    public void removeObserver(EventObserver observerInterface) {
        if (observerInterface == null) {
            return;
        }
        synchronized (mEventObservers) {
            this.mEventObservers.remove(observerInterface);
            this.eventMap.remove(observerInterface);
        }
    }

    @Override
    public void notifyObserver(String eventType, byte[] data) {
        // A null event type is ignored, and an empty registry returns before taking the lock.
        if (mEventObservers != null && mEventObservers.size() > 0 && eventType != null) {
            // Iterates under the lock that registering and removing take; dispatchChange only
            // posts, so no observer code runs while it is held.
            synchronized (mEventObservers) {
                for (EventObserver observerInterface : mEventObservers) {
                    String[] types = eventMap.get(observerInterface);
                    if (types == null) {
                        observerInterface.dispatchChange(eventType, data);
                        continue;
                    }
                    for (String type : types) {
                        // An observer whose list repeats a type, e.g. {"a","a"}, gets the event
                        // dispatched once per match, here twice.
                        if (type.equals(eventType)) {
                            observerInterface.dispatchChange(eventType, data);
                        }
                    }
                }
            }
        }
    }
}

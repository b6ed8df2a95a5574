/*
 * Declares the subject contract: register an observer for one or several event types, remove it,
 * and broadcast a typed byte payload to matching observers.
 */
package fenrolix.com.taxilibrary.observer.observerinterface;

import fenrolix.com.taxilibrary.observer.impl.EventObserver;

public interface EventSubjectInterface {
    void registerObserver(EventObserver observerInterface, String[] eventTypes);

    void registerObserver(EventObserver observerInterface, String eventTyep);

    void removeObserver(EventObserver observerInterface);

    void notifyObserver(String eventType, byte[] data);
}

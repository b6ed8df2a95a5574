/*
 * Declares the entry point a subject calls to hand events to an observer.
 */
package fenrolix.com.taxilibrary.observer.observerinterface;

public interface EventObserverInterface {
    void dispatchChange(String type, byte[] data);
}

/*
 * Wraps the default EventBus: subscribers register and unregister through it, and events are
 * posted either normally or as sticky.
 */
package com.talranex.massage.util.eventbus;

import org.greenrobot.eventbus.EventBus;

/**
 * EventBus 的封装
 */
public class EventBusUtil {
    public static void register(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void sendEvent(EventBusEvent event) {
        EventBus.getDefault().post(event);
    }

    public static void sendStickyEvent(EventBusEvent event) {
        // EventBus keeps the latest sticky event for each event class, so each sticky
        // EventBusEvent replaces the previous one whatever its code, and a later subscriber gets
        // it when it registers.
        EventBus.getDefault().postSticky(event);
    }
}

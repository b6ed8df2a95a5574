/*
 * Carries an int code and an optional typed payload through EventBus. Code stays 0 and data stays
 * null until set, and subscribers tell events apart by code.
 */
package com.talranex.massage.util.eventbus;

/**
 * EventBus 事件：code 取自 EventType，data 为携带的数据
 */
public class EventBusEvent<T> {
    private int code;
    private T data;

    public EventBusEvent() {
    }

    public EventBusEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}

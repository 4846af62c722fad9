package com.melsafen.cn.core.components.eventbus;

/**
 * One event on the shared MboxEventBus: an action string (see MboxEventBus.EventAction) and its data.
 */
public class MboxEventBusData<T> {
    private String action;
    private T data;

    public String getAction() {
        return action;
    }

    public MboxEventBusData<T> setAction(String action) {
        this.action = action;
        return this;
    }

    public T getData() {
        return data;
    }

    public MboxEventBusData<T> setData(T data) {
        this.data = data;
        return this;
    }
}

package com.zalrozo.airbnk_guest.views;

/**
 * EventBus event: requestCode is one of the EventKeyword codes, data an optional payload (a
 * String, an entity or a Map, as the poster chose).
 */
public class ZEventEntity {
    public int requestCode;
    private Object data;

    public ZEventEntity(int requestCode) {
        this.requestCode = requestCode;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}

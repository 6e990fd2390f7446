/*
 * Event object that pairs an event type string with a payload kept in the inherited data field.
 */
package com.cyroro.migrate.VAPPSdk.vo;

import com.cyroro.migrate.consts.EventConsts;

public class BaseVAPPEvent extends EventConsts.BaseEvent {

    public String eventType;

    public BaseVAPPEvent(String eventType, Object data) {
        this.eventType = eventType;
        this.data = data;
    }
}

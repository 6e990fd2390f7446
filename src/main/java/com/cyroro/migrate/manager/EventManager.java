/*
 * Puts the default EventBus instance behind a lazily created singleton. register and unregister
 * check isRegistered first, so a repeated register or an unmatched unregister does nothing instead
 * of reaching EventBus as an error.
 */
package com.cyroro.migrate.manager;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: 应用内事件总线 (EventBus)
 */
public class EventManager {
    private static EventManager instance;

    /**
     * synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized EventManager GetInstance() {
        if (instance == null) {
            instance = new EventManager();
        }
        return instance;
    }

    /**
     * A subscriber that is already registered is left as it is.
     */
    public void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public EventBus getEventBus() {
        return EventBus.getDefault();
    }

    public void post(Object event) {
        EventBus.getDefault().post(event);
    }
}

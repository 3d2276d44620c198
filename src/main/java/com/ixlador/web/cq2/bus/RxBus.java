/*
 * Process-wide event bus: post() pushes any object into one shared subject, and toObservable()
 * hands back that stream filtered to one class, so a subscriber only sees events posted after it
 * subscribed.
 */
package com.ixlador.web.cq2.bus;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Event bus over one Rx subject: post() reaches every subscriber of the event's class.
 */
public class RxBus {
    private static volatile RxBus instance;
    /**
     * Serialized so posts from several threads reach subscribers one at a time.
     */
    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    public static RxBus getInstance() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {
        return bus.ofType(eventType);
    }
}

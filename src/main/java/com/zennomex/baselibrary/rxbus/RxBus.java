/*
 * One process-wide instance is shared through get(). Events pass through a serialized
 * PublishSubject, so posts from several threads reach subscribers one at a time, and each
 * subscriber filters by class.
 */
package com.zennomex.baselibrary.rxbus;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Event bus: post delivers to current subscribers of the event's class; postSticky also keeps the
 * latest event of its class for subscribers that register later.
 */
public class RxBus {
    private static final RxBus INSTANCE = new RxBus();
    private final Subject<Object> bus = PublishSubject.create().toSerialized();
    private final Map<Class<?>, Object> stickyEvents = new ConcurrentHashMap<>();

    public static RxBus get() {
        return INSTANCE;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public void postSticky(Object event) {
        // Keyed by the event's exact class, so a later sticky event of the same class replaces
        // this one. register finds it only when called with that exact class.
        stickyEvents.put(event.getClass(), event);
        bus.onNext(event);
    }

    public <T> Disposable register(Class<T> eventType, Scheduler scheduler, Consumer<T> onNext) {
        io.reactivex.Observable<T> events = bus.ofType(eventType);
        Object sticky = stickyEvents.get(eventType);
        // The sticky event is emitted before any live events. A late subscriber therefore sees the
        // latest sticky event first, and every later register replays it until removeSticky is
        // called.
        if (sticky != null) events = events.startWith(eventType.cast(sticky));
        // A throwing onNext ends only this subscription, and its stack trace is printed.
        return events.observeOn(scheduler).subscribe(onNext, Throwable::printStackTrace);
    }

    public void removeSticky(Class<?> eventType) {
        stickyEvents.remove(eventType);
    }
}

// Stand-in for org.simple.eventbus.ThreadMode (AndroidEventBus), written for this project's callers.
package org.simple.eventbus;

/** Which thread a {@link Subscriber} method is called on. */
public enum ThreadMode {
    /** The main (UI) thread: posts from other threads are handed over through a main-looper Handler. */
    MAIN,
    /** The thread that called {@link EventBus#post(Object, String)}. */
    POST_THREAD,
    /** A background thread of the bus. */
    ASYNC
}

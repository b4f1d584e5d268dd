// Stand-in for org.simple.eventbus.EventBus (AndroidEventBus), written for this project's callers:
// register/unregister an object, post(event, tag) to its @Subscriber methods of that tag.
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A bus of tagged events. {@link #register(Object)} collects the methods of the object (and of its
 * superclasses) annotated with {@link Subscriber}; {@link #post(Object, String)} calls every such
 * method whose tag equals the posted tag and whose single parameter accepts the event, on the
 * thread its {@link ThreadMode} names.
 */
public final class EventBus {

    static final String DEFAULT_TAG = "default_tag";
    private static final String TAG = "EventBus";

    private static volatile EventBus sDefault;

    private final List<Subscription> mSubscriptions = new ArrayList<>();
    private volatile Handler mMainHandler;
    private volatile ExecutorService mAsyncExecutor;

    public static EventBus getDefault() {
        if (sDefault == null) {
            synchronized (EventBus.class) {
                if (sDefault == null) {
                    sDefault = new EventBus();
                }
            }
        }
        return sDefault;
    }

    /** Subscribes the annotated methods of {@code subscriber}; registering the same object twice adds nothing. */
    public void register(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        List<Subscription> found = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (Class<?> c = subscriber.getClass(); c != null && !isFrameworkClass(c); c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                Subscriber annotation = method.getAnnotation(Subscriber.class);
                if (annotation == null || method.isBridge() || method.isSynthetic()) {
                    continue;
                }
                Class<?>[] params = method.getParameterTypes();
                if (params.length != 1) {
                    Log.w(TAG, "@Subscriber method " + method + " must take exactly one parameter");
                    continue;
                }
                // an annotated override was already taken from the subclass; calling either calls the override
                if (!seen.add(method.getName() + Arrays.toString(params) + annotation.tag())) {
                    continue;
                }
                method.setAccessible(true);
                found.add(new Subscription(subscriber, method, wrap(params[0]), annotation.tag(), annotation.mode()));
            }
        }
        synchronized (mSubscriptions) {
            for (Subscription s : mSubscriptions) {
                if (s.subscriber == subscriber) {
                    return;
                }
            }
            mSubscriptions.addAll(found);
        }
    }

    /** Removes every subscription of {@code subscriber}. */
    public void unregister(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        synchronized (mSubscriptions) {
            for (int i = mSubscriptions.size() - 1; i >= 0; i--) {
                Subscription s = mSubscriptions.get(i);
                if (s.subscriber == subscriber) {
                    s.active = false;
                    mSubscriptions.remove(i);
                }
            }
        }
    }

    /**
     * Delivers {@code event} to every registered method subscribed to {@code tag} whose parameter type
     * accepts it (a null event goes to every method of the tag with a non-primitive parameter).
     */
    public void post(Object event, String tag) {
        // A null event is delivered here to every non-primitive subscriber of the tag, whereas
        // AndroidEventBus logs an error and delivers nothing.
        if (tag == null) {
            tag = DEFAULT_TAG;
        }
        List<Subscription> targets = new ArrayList<>();
        synchronized (mSubscriptions) {
            for (Subscription s : mSubscriptions) {
                if (tag.equals(s.tag) && s.accepts(event)) {
                    targets.add(s);
                }
            }
        }
        for (final Subscription s : targets) {
            deliver(s, event);
        }
    }

    private void deliver(final Subscription s, final Object event) {
        switch (s.mode) {
            case POST_THREAD:
                s.invoke(event);
                break;
            case ASYNC:
                asyncExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        s.invoke(event);
                    }
                });
                break;
            case MAIN:
            default:
                Looper main = Looper.getMainLooper();
                if (main != null && Looper.myLooper() == main) {
                    s.invoke(event);
                } else {
                    mainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            s.invoke(event);
                        }
                    });
                }
                break;
        }
    }

    private Handler mainHandler() {
        if (mMainHandler == null) {
            synchronized (this) {
                if (mMainHandler == null) {
                    mMainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mMainHandler;
    }

    private ExecutorService asyncExecutor() {
        if (mAsyncExecutor == null) {
            synchronized (this) {
                if (mAsyncExecutor == null) {
                    mAsyncExecutor = Executors.newCachedThreadPool();
                }
            }
        }
        return mAsyncExecutor;
    }

    private static boolean isFrameworkClass(Class<?> c) {
        String name = c.getName();
        return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.")
                || name.startsWith("kotlin.");
    }

    private static Class<?> wrap(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        if (type == char.class) return Character.class;
        return type;
    }

    private static final class Subscription {
        final Object subscriber;
        final Method method;
        final Class<?> eventType;
        final boolean primitive;
        final String tag;
        final ThreadMode mode;
        volatile boolean active = true;

        Subscription(Object subscriber, Method method, Class<?> eventType, String tag, ThreadMode mode) {
            this.subscriber = subscriber;
            this.method = method;
            this.eventType = eventType;
            this.primitive = method.getParameterTypes()[0].isPrimitive();
            this.tag = tag;
            this.mode = mode;
        }

        boolean accepts(Object event) {
            return event == null ? !primitive : eventType.isInstance(event);
        }

        void invoke(Object event) {
            if (!active) {
                return;
            }
            try {
                method.invoke(subscriber, event);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause() != null ? e.getCause() : e;
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new RuntimeException(cause);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
    }
}

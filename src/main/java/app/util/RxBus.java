/*
 * Single process-wide event bus. post pushes a key-and-value pair into one serialized subject, and
 * each subscription filters that stream to its key and type and delivers on the main thread. Each
 * key holds at most one subscription, kept in a map until unsubscribe disposes it.
 */
package app.util;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * 事件总线：按 key 订阅、发送和取消订阅
 */
public class RxBus {
    private static final RxBus INSTANCE = new RxBus();
    private final Subject<Object[]> bus = PublishSubject.<Object[]>create().toSerialized();
    private final Map<String, Disposable> subscriptions = new HashMap<>();

    public static RxBus getInstance() {
        return INSTANCE;
    }

    public <T> void subscribe(String key, Class<T> type, Consumer<T> consumer) {
        // Subscribing again with the same key disposes the earlier consumer first, so the new
        // consumer replaces it.
        unsubscribe(key);
        // Values that are not instances of the type, including null, are dropped for this
        // subscriber.
        subscriptions.put(key, bus.filter(e -> key.equals(e[0]) && type.isInstance(e[1]))
                .map(e -> type.cast(e[1]))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer));
    }

    public void post(String key, Object value) {
        // A PublishSubject keeps nothing, so a post made before anyone subscribes to its key is
        // lost.
        bus.onNext(new Object[]{key, value});
    }

    public void unsubscribe(String key) {
        Disposable d = subscriptions.remove(key);
        if (d != null) {
            d.dispose();
        }
    }
}

package app.image.resource;

import com.bumptech.glide.util.Preconditions;

import com.bumptech.glide.load.engine.Resource;

/**
 * A simple resource wrapper that wraps an object that doesn't require any additional lifecycle
 * methods.
 *
 * @param <T> The type of object wrapped by this wrapper.
 */
public class SimpleResource<T> implements Resource<T> {
    /**
     * Fixed when constructed; this wrapper never replaces or releases it.
     */
    public final T value;

    public SimpleResource(T value) {
        this.value = Preconditions.checkNotNull(value);
    }

    @Override
    public Class<T> getResourceClass() {
        // This is the runtime class of the value, which may be a subclass of T.
        return (Class<T>) value.getClass();
    }

    @Override
    public final T get() {
        return value;
    }

    @Override
    public final int getSize() {
        // Always reports size 1, whatever the value holds.
        return 1;
    }

    @Override
    public void recycle() {
        // Do nothing.
    }
}

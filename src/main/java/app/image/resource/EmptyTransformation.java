package app.image.resource;

import android.content.Context;

import java.security.MessageDigest;

import com.bumptech.glide.load.Transformation;

import com.bumptech.glide.load.engine.Resource;

/**
 * A transformation that does nothing but always returns the unmodified input resource.
 *
 * @param <T> The type of resource this transformation is usable with.
 */
public final class EmptyTransformation<T> implements Transformation<T> {
    /**
     * One stateless instance serves every T. The unchecked cast in getInstance is harmless because
     * no T-typed state exists.
     */
    public static final Transformation<?> instance = new EmptyTransformation<>();

    @SuppressWarnings("unchecked")
    public static <T> EmptyTransformation<T> getInstance() {
        return (EmptyTransformation<T>) instance;
    }

    @Override
    public Resource<T> transform(
            Context context, Resource<T> resource, int outWidth, int outHeight) {
        // Returns the same resource object. Width and height are ignored.
        return resource;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Do nothing.
    }
}

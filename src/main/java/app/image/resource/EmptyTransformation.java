package app.image.resource;

import android.content.Context;

import java.security.MessageDigest;

import k3.n_2;

import n3.u_2;

/**
 * A transformation that does nothing but always returns the unmodified input resource.
 *
 * @param <T> The type of resource this transformation is usable with.
 */
public final class EmptyTransformation<T> implements n_2<T> {
    /**
     * One stateless instance serves every T. The unchecked cast in getInstance is harmless because
     * no T-typed state exists.
     */
    public static final n_2<?> instance = new EmptyTransformation<>();

    @SuppressWarnings("unchecked")
    public static <T> EmptyTransformation<T> getInstance() {
        return (EmptyTransformation<T>) instance;
    }

    @Override
    public u_2<T> a(
            Context context, u_2<T> resource, int outWidth, int outHeight) {
        // Returns the same resource object. Width and height are ignored.
        return resource;
    }

    @Override
    public void b(MessageDigest messageDigest) {
        // Do nothing.
    }
}

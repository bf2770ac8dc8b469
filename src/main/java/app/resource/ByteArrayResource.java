/*
 * Adapts a byte array to Glide's Resource interface so raw bytes can travel through Glide's
 * pipeline. The reported size is the array length, and recycle does nothing, so the array is
 * simply left for garbage collection.
 */
package app.resource;

import com.bumptech.glide.util.Preconditions;

import com.bumptech.glide.load.engine.Resource;

public class ByteArrayResource implements Resource<byte[]> {
    public final byte[] bytes;

    public ByteArrayResource(byte[] bytes) {
        // A null array is refused before it is stored.
        this.bytes = Preconditions.checkNotNull(bytes);
    }

    @Override
    public void recycle() {
    }

    @Override
    public Class<byte[]> getResourceClass() {
        return byte[].class;
    }

    @Override
    public byte[] get() {
        return this.bytes;
    }

    @Override
    public int getSize() {
        // The size is the raw byte count: a 2048-byte array reports 2048.
        return this.bytes.length;
    }
}

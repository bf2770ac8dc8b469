/*
 * Lets Glide read one ByteBuffer again from its start by moving its position back to 0 before each
 * hand-off. Only the position is reset, and the limit stays as it was. The nested Factory wraps
 * each buffer it is given in a new instance.
 */
package app.resource;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import com.bumptech.glide.load.data.DataRewinder;

public class ByteBufferResource implements DataRewinder<ByteBuffer> {
    public final ByteBuffer buffer;

    public ByteBufferResource(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    // Rewinds the buffer before handing it out again
    @Override
    public ByteBuffer rewindAndGet() {
        ((Buffer) buffer).position(0);
        // The same buffer object is returned each time, so every reader shares its position.
        return buffer;
    }

    @Override
    public void cleanup() {
    }

    public static class Factory implements DataRewinder.Factory<ByteBuffer> {
        public Factory() {
        }

        @Override
        public Class<ByteBuffer> getDataClass() {
            return ByteBuffer.class;
        }

        @Override
        public DataRewinder<ByteBuffer> build(ByteBuffer data) {
            return new ByteBufferResource(data);
        }
    }
}

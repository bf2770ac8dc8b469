package app.resource;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import l3.e_2;

/**
 * Wraps a ByteBuffer so it can be handed out repeatedly; the same buffer instance is returned each
 * time, so callers share its position and contents.
 */
public class ByteBufferResource implements e_2<ByteBuffer> {
    public final ByteBuffer buffer;

    public ByteBufferResource(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    // Rewinds the buffer before handing it out again
    @Override
    public ByteBuffer a() {
        ((Buffer) buffer).position(0);
        return buffer;
    }

    /**
     * Nothing to release here; the buffer stays owned by whoever created it.
     */
    @Override
    public void b() {
    }

    public static class Factory implements e_2.a_2<ByteBuffer> {
        public Factory() {
        }

        @Override
        public Class<ByteBuffer> a() {
            return ByteBuffer.class;
        }

        @Override
        public e_2<ByteBuffer> b(ByteBuffer data) {
            return new ByteBufferResource(data);
        }
    }
}

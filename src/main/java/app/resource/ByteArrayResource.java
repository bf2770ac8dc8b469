package app.resource;

import i4.i_2;

import n3.u_2;

/**
 * Holds a byte array whose reported size is simply its length, so an empty array reports zero.
 */
public class ByteArrayResource implements u_2<byte[]> {
    public final byte[] bytes;

    public ByteArrayResource(byte[] bytes) {
        // The array passes through i_2.d before being stored.
        this.bytes = i_2.d(bytes);
    }

    @Override
    public void recycle() {
    }

    @Override
    public Class<byte[]> b() {
        return byte[].class;
    }

    @Override
    public byte[] get() {
        return this.bytes;
    }

    @Override
    public int getSize() {
        return this.bytes.length;
    }
}

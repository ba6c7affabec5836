package com.google.android.gms.internal.measurement;

import java.io.IOException;

/** Stand-in for the bundled analytics library's message writer (outside code), written from its callers: writes into a given array slice. */
public final class v5 {
    private final byte[] buffer;
    private int position;
    private final int limit;

    private v5(byte[] buffer, int offset, int length) {
        this.buffer = buffer;
        this.position = offset;
        this.limit = offset + length;
    }

    public static v5 a(byte[] buffer, int offset, int length) {
        return new v5(buffer, offset, length);
    }

    void a(byte[] bytes) throws IOException {
        if (limit - position < bytes.length) {
            throw new IOException("Out of space: " + (limit - position) + " left, " + bytes.length + " needed");
        }
        System.arraycopy(bytes, 0, buffer, position, bytes.length);
        position += bytes.length;
    }

    /** Checks that the whole slice was written. */
    public void a() {
        if (position != limit) {
            throw new IllegalStateException("Did not write as much data as expected.");
        }
    }
}

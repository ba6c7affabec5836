package com.google.android.gms.internal.measurement;

import java.util.Arrays;

/** Stand-in for the bundled analytics library's message reader (outside code), written from its callers: reads a given array slice. */
public final class u5 {
    private final byte[] bytes;

    private u5(byte[] bytes) {
        this.bytes = bytes;
    }

    public static u5 a(byte[] buffer, int offset, int length) {
        return new u5(Arrays.copyOfRange(buffer, offset, offset + length));
    }

    byte[] a() {
        return bytes;
    }
}

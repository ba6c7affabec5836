package com.google.android.gms.common.util;

import java.util.Arrays;
import java.util.List;

/** Stand-in for the Play services list helper (outside code), written from its callers. */
public final class e {
    private e() {
    }

    @SafeVarargs
    public static <T> List<T> a(T... items) {
        return Arrays.asList(items);
    }
}

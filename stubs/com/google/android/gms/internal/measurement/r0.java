package com.google.android.gms.internal.measurement;

import android.content.Context;

import java.util.function.Function;

/**
 * Stand-in for the bundled analytics library's flag (outside code), written from its callers: its value is the
 * one its source's provider holds under its name, else its default.
 */
public final class r0<T> {
    private static volatile Context context;

    private final x0 source;
    private final String name;
    private final T defaultValue;
    private final Function<String, T> parser;

    r0(x0 source, String name, T defaultValue, Function<String, T> parser) {
        this.source = source;
        this.name = name;
        this.defaultValue = defaultValue;
        this.parser = parser;
    }

    /** Sets the context whose content resolver reads the flag sources. */
    public static void a(Context appContext) {
        context = appContext;
    }

    public T a() {
        Context current = context;
        if (current == null) {
            return defaultValue;
        }
        String value = g0.a(current.getContentResolver(), source.uri).a().get(name);
        if (value == null) {
            return defaultValue;
        }
        try {
            return parser.apply(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** The default value. */
    public T b() {
        return defaultValue;
    }
}

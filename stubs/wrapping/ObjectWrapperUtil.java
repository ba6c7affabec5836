package wrapping;

import c.a.a.a.d.a_2;

import binder.BinderBase;

/**
 * Stand-in for the Play services object wrapper (outside code), written from its callers: wraps an object in a
 * local binder and unwraps it again in the same process.
 */
public final class ObjectWrapperUtil {
    private ObjectWrapperUtil() {
    }

    private static final class Holder extends BinderBase implements a_2 {
        final Object value;

        Holder(Object value) {
            super("wrapping.ObjectWrapperUtil");
            this.value = value;
        }
    }

    public static a_2 wrap(Object value) {
        return new Holder(value);
    }

    /** Returns the wrapped object; a wrapper from another process cannot be unwrapped here. */
    public static Object unwrap(a_2 wrapper) {
        if (wrapper instanceof Holder) {
            return ((Holder) wrapper).value;
        }
        throw new IllegalArgumentException("not a local object wrapper");
    }
}

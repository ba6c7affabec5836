package app.main;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the program's hidden-string table, which is absent from this tree. It decodes
 * nothing and holds no text: a value call gives the opaque token "f" + id (one instance per id),
 * and a class-level call gives each static String field of the class that is still null its own
 * distinct token "f" + id + "f" + index (letters and digits only).
 */
public final class StringLookup {

    private static final ConcurrentHashMap<Integer, String> TOKENS = new ConcurrentHashMap<>();

    private StringLookup() {
    }

    public static String get(int id) {
        return TOKENS.computeIfAbsent(id, key -> "f" + key);
    }

    public static String lookup(int id) {
        return get(id);
    }

    public static String getString(int id) {
        return get(id);
    }

    public static String decode(int id) {
        return get(id);
    }

    public static void assign(Class<?> owner, int id) {
        int index = 0;
        for (Field field : owner.getDeclaredFields()) {
            if (field.getType() != String.class || !Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            index++;
            try {
                if (Unsafe.UNSAFE.getObject(Unsafe.UNSAFE.staticFieldBase(field), Unsafe.UNSAFE.staticFieldOffset(field)) == null) {
                    // static finals too: reflection refuses to write them, Unsafe does not
                    Unsafe.UNSAFE.putObject(Unsafe.UNSAFE.staticFieldBase(field), Unsafe.UNSAFE.staticFieldOffset(field),
                            "f" + id + "f" + index);
                }
            } catch (RuntimeException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static void init(Class<?> owner, int id) {
        assign(owner, id);
    }

    public static void initStrings(Class<?> owner, int id) {
        assign(owner, id);
    }

    public static void initialize(Class<?> owner, int id) {
        assign(owner, id);
    }

    public static void load(Class<?> owner, int id) {
        assign(owner, id);
    }

    public static void register(Class<?> owner, int id) {
        assign(owner, id);
    }

    public static void ___33(Class<?> owner, int id) {
        assign(owner, id);
    }

    /** Holds sun.misc.Unsafe, the one way to write a static final field on this JVM. */
    private static final class Unsafe {
        static final sun.misc.Unsafe UNSAFE;

        static {
            try {
                Field field = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
                field.setAccessible(true);
                UNSAFE = (sun.misc.Unsafe) field.get(null);
            } catch (ReflectiveOperationException e) {
                throw new ExceptionInInitializerError(e);
            }
        }
    }
}

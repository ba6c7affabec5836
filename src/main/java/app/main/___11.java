package app.main;

/**
 * Stand-in for the program's second hidden-string entry point; it hands on to StringLookup's
 * tokens and decodes nothing.
 */
public final class ___11 {

    private ___11() {
    }

    public static String ___28(int id) {
        return StringLookup.get(id);
    }

    public static void ___33(Class<?> owner, int id) {
        StringLookup.assign(owner, id);
    }
}

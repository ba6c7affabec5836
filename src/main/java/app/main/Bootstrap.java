package app.main;

/**
 * Stand-in for the program's start-up hook of the hidden-string table; the token stand-in has
 * nothing to set up.
 */
public final class Bootstrap {

    private Bootstrap() {
    }

    public static void init() {
    }
}

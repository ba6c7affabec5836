package com.cyvevex.dp4mobile.common.managers;

/**
 * Written from its callers: the original is absent. Turns an engine return code (e.g. -4018) into
 * the text of a WrappedException, which is also the key of its error entry in a configuration: "e"
 * and the code ("e-4018"), a name that a configuration element can have.
 */
public final class ErrorCodes {
    private ErrorCodes() {
    }

    public static String toMessage(int code) {
        return "e" + code;
    }
}

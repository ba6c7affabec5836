package com.cyvevex.dp4mobile.common.managers;

/**
 * Written from its callers: the original is absent. Turns an engine return code (e.g. -4018) into
 * the text of a WrappedException.
 */
public final class ErrorCodes {
    private ErrorCodes() {
    }

    public static String toMessage(int code) {
        return Integer.toString(code);
    }
}

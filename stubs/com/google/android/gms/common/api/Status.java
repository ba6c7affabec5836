package com.google.android.gms.common.api;

/** Stand-in for the Play services call status (outside code), written from its callers. */
public final class Status {
    private final int code;
    private final String message;

    public Status(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int b() {
        return code;
    }

    public String c() {
        return message;
    }

    /** Whether the call succeeded. */
    public boolean d() {
        return code <= 0;
    }
}

package com.cyvevex.digipass.sdk.utils.utilities.parsing;

import com.cyvevex.digipass.sdk.utils.utilities.model.InfoData;

/**
 * Written from its callers: the original is absent. Return code (0, or -4213 to -4215 for a malformed message)
 * with the decoded info or the cause of another failure.
 */
public class InfoParseResult {
    private final int returnCode;
    private final InfoData info;
    private final Throwable cause;

    public InfoParseResult(int returnCode, InfoData info, Throwable cause) {
        this.returnCode = returnCode;
        this.info = info;
        this.cause = cause;
    }

    public int getReturnCode() {
        return this.returnCode;
    }

    public InfoData getInfo() {
        return this.info;
    }

    public Throwable getCause() {
        return this.cause;
    }
}

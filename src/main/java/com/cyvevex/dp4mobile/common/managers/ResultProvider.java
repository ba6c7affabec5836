/*
 * Abstract singleton whose subclass turns requested data, a phrase and a transaction key into an
 * integer–string pair; getInstance throws until instance is assigned.
 */
package com.cyvevex.dp4mobile.common.managers;

import java.util.Map;

import app.main.___11;

public abstract class ResultProvider {

    public static ResultProvider instance;

    public static ResultProvider getInstance() {
        if (instance == null) {
            throw new IllegalStateException(___11.___28(6174));
        }
        return instance;
    }

    public abstract Map.Entry<Integer, String> buildResult(String requestedData, String phrase, String transactionKey);

}

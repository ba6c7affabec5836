/*
 * Abstract singleton exposing a status code and a label; a subclass assigns instance, and
 * getInstance throws until then.
 */
package com.cyvevex.dp4mobile.common.managers;

import app.main.___11;

public abstract class SettingsProvider {

    public static SettingsProvider instance;

    public static SettingsProvider getInstance() {
        if (instance == null) {
            throw new IllegalStateException(___11.___28(6138));
        }
        return instance;
    }

    public abstract int getStatus();

    public abstract String getLabel();

}

package com.google.android.gms.common.internal;

import android.content.Context;
import android.content.res.Resources;

/** Stand-in for the Play services string-resource reader (outside code), written from its callers. */
public final class t {
    private final Resources resources;
    private final String packageName;

    public t(Context context) {
        resources = context.getResources();
        packageName = context.getPackageName();
    }

    /** The app's string resource of that name, or null when there is none. */
    public String a(String name) {
        int id = resources.getIdentifier(name, "string", packageName);
        return id == 0 ? null : resources.getString(id);
    }
}

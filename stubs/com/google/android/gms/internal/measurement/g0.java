package com.google.android.gms.internal.measurement;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the bundled analytics library's flag-source reader (outside code), written from its callers. */
public final class g0 {
    private final ContentResolver resolver;
    private final Uri uri;

    private g0(ContentResolver resolver, Uri uri) {
        this.resolver = resolver;
        this.uri = uri;
    }

    public static g0 a(ContentResolver resolver, Uri uri) {
        return new g0(resolver, uri);
    }

    /** The name/value pairs the source's provider holds; empty when there is no such provider. */
    public Map<String, String> a() {
        Map<String, String> values = new HashMap<>();
        Cursor cursor = resolver.query(uri, null, null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    values.put(cursor.getString(0), cursor.getString(1));
                }
            } finally {
                cursor.close();
            }
        }
        return values;
    }
}

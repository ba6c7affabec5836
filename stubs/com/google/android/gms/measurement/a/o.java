package com.google.android.gms.measurement.a;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Stand-in for the open helper of the bundled analytics library's client-side store {@link n} (outside
 * code), written from its caller. The original's table statement went with it; this helper opens the
 * database and restricts its file to the app, as {@link b5} does.
 */
public final class o extends SQLiteOpenHelper {
    private final n store;

    public o(n store, Context context, String name) {
        super(context, name, null, 1);
        this.store = store;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        c5.a(store.b(), database);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }
}

/*
 * Opens a database at version 1 and, on every open, brings each table to its expected columns
 * through c5. getWritableDatabase first calls y4.a(a).a(3600000L) and throws without opening when
 * that returns false. A failed open calls y4.a(a).b(), deletes the file, and retries once;
 * y4.a(a).a() is called only if the retry succeeds. onCreate hands the new file to c5 to be
 * limited to the owner.
 */
package com.google.android.gms.measurement.a;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import app.main.StringLookup;

public final class b5 extends SQLiteOpenHelper {

    private final y4 a;

    public b5(y4 measurement, Context context, String name) {
        super(context, name, null, 1);
        this.a = measurement;
    }

    @Override
    public final SQLiteDatabase getWritableDatabase() {
        // A refusal here throws before any file is touched.
        if (!y4.a(a).a(3600000L)) {
            throw new SQLiteException(StringLookup.get(504));
        }

        SQLiteDatabase database;
        try {
            return super.getWritableDatabase();
        } catch (SQLiteException exception) {
            // Drop the database file and try once more
            y4.a(a).b();
            a.b().t().a(StringLookup.get(500));
            String dbName = StringLookup.get(501);
            // A failed delete is only reported; the retry still runs.
            if (!a.e().getDatabasePath(dbName).delete()) {
                a.b().t().a(StringLookup.get(502), dbName);
            }
            try {
                database = super.getWritableDatabase();
                y4.a(a).a();
                return database;
            } catch (SQLiteException retryException) {
                // A second failure is reported and then rethrown to the caller.
                a.b().t().a(StringLookup.get(503), retryException);
                throw retryException;
            }
        }
    }

    @Override
    public final void onCreate(SQLiteDatabase database) {
        c5.a(a.b(), database);
    }

    @Override
    public final void onOpen(SQLiteDatabase database) {
        // Each call creates the table if it is missing, fails with SQLiteException if an expected
        // column is absent, and adds the listed extra columns; null means the table has no extra
        // columns.
        c5.a(a.b(), database, StringLookup.get(505), StringLookup.get(506), StringLookup.get(507), y4.H());
        c5.a(a.b(), database, StringLookup.get(508), StringLookup.get(509), StringLookup.get(510), null);
        c5.a(a.b(), database, StringLookup.get(511), StringLookup.get(512), StringLookup.get(513), y4.I());
        c5.a(a.b(), database, StringLookup.get(514), StringLookup.get(515), StringLookup.get(516), y4.J());
        c5.a(a.b(), database, StringLookup.get(517), StringLookup.get(518), StringLookup.get(519), y4.K());
        c5.a(a.b(), database, StringLookup.get(520), StringLookup.get(521), StringLookup.get(522), null);
        c5.a(a.b(), database, StringLookup.get(523), StringLookup.get(524), StringLookup.get(525), y4.L());
        c5.a(a.b(), database, StringLookup.get(526), StringLookup.get(527), StringLookup.get(528), null);
        c5.a(a.b(), database, StringLookup.get(529), StringLookup.get(530), StringLookup.get(531), null);
        c5.a(a.b(), database, StringLookup.get(532), StringLookup.get(533), StringLookup.get(534), null);
        c5.a(a.b(), database, StringLookup.get(535), StringLookup.get(536), StringLookup.get(537), y4.M());
        c5.a(a.b(), database, StringLookup.get(538), StringLookup.get(539), StringLookup.get(540), null);
    }

    /**
     * An empty body replaces SQLiteOpenHelper's default, which throws on a downgrade, so a file
     * with a higher stored version still opens.
     */
    @Override
    public final void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

    /**
     * Nothing runs on upgrade; added columns come from the checks in onOpen.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }
}

/*
 * Static schema and file helpers for an SQLite database. The public table check asks the private
 * existence query whether the table exists and runs its create statement if not. It then reads the
 * table's column names through a cursor and compares them with the expected and extra columns. The
 * other public method changes the database file's permissions so only the owner can read and write
 * it. Both public methods and the existence query throw IllegalArgumentException for a null r.
 */
package com.google.android.gms.measurement.a;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import app.main.StringLookup;

public final class c5 {

    // Returns the column names of the given table
    private static Set<String> a(SQLiteDatabase database, String tableName) {
        HashSet<String> columnList = new HashSet<>();
        // Only the cursor's column names are used, not its rows. String.valueOf lets a null name
        // size the builder as "null" instead of throwing.
        Cursor cursor = database.rawQuery(""
                + new StringBuilder(22 + String.valueOf(tableName).length()).append(StringLookup.get(2422)).append(tableName).append(StringLookup.get(2423)), null);
        try {
            Collections.addAll(columnList, cursor.getColumnNames());
            return columnList;
        } finally {
            // The cursor is closed in finally even though the try returns the filled set.
            cursor.close();
        }
    }

    // Creates the table if missing, checks the expected columns and adds the optional ones in name/statement pairs
    public static void a(r logger, SQLiteDatabase database, String tableName, String createStatement, String columnDefinitions, String[] extraColumns) {
        String nullLoggerMessage = StringLookup.get(2429);
        if (logger == null) {
            throw new IllegalArgumentException(nullLoggerMessage);
        }

        // If the existence query fails it returns false, so the create statement is tried.
        if (!a(logger, database, tableName)) {
            database.execSQL(createStatement);
        }
        try {
            if (logger == null) {
                throw new IllegalArgumentException(nullLoggerMessage);
            }
            Set<String> existingColumns = a(database, tableName);
            String[] expectedColumns = columnDefinitions.split(StringLookup.get(2430));
            for (String column : expectedColumns) {
                // Matched columns are removed, so only unexplained ones remain. Example: the table
                // has a, b, c and z; a and b are expected; c and d are extras. a, b and c are
                // removed, d's statement is run, and z is reported.
                if (existingColumns.remove(column)) {
                    continue;
                }
                // A missing expected column stops the check; the catch below reports the table and
                // rethrows.
                throw new SQLiteException(""
                        + new StringBuilder(35 + String.valueOf(tableName).length() + String.valueOf(column).length()).append(StringLookup.get(2431)).append(tableName).append(StringLookup.get(2432)).append(column));
            }
            if (extraColumns != null) {
                // Entries come in pairs: an even index holds a column name, and the next holds the
                // statement run when that column is absent.
                for (int i = 0; i < extraColumns.length; i += 2) {
                    if (existingColumns.remove(extraColumns[i])) {
                        continue;
                    }
                    database.execSQL(extraColumns[i + 1]);
                }
            }
            // Leftover columns only produce a message through w(); the table is still accepted.
            if (!existingColumns.isEmpty()) {
                logger.w().a(StringLookup.get(2433), tableName,
                        TextUtils.join(StringLookup.get(2434), existingColumns));
            }
            return;
        } catch (SQLiteException exception) {
            logger.t().a(StringLookup.get(2435), tableName);
            throw exception;
        }
    }

    private static boolean a(r logger, SQLiteDatabase database, String tableName) {
        if (logger == null) {
            throw new IllegalArgumentException(StringLookup.get(2440));
        }
        Cursor cursor = null;
        try {
            cursor = database.query(StringLookup.get(2436), new String[]{StringLookup.get(2437)}, StringLookup.get(2438),
                    new String[]{tableName}, null, null, null);
            // moveToFirst is true only when the query returned at least one row, which is read as
            // the table existing.
            return cursor.moveToFirst();
        } catch (SQLiteException exception) {
            // A failed query is reported through w() and treated as a missing table.
            logger.w().a(StringLookup.get(2439), tableName, exception);
            return false;
        } finally {
            // The cursor stays null when the query itself threw.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    // Restricts the database file to the owner
    public static void a(r logger, SQLiteDatabase database) {
        if (logger == null) {
            throw new IllegalArgumentException(StringLookup.get(2428));
        }
        File file = new File(database.getPath());
        // First read and write are removed for everyone, then granted to the owner only. A failing
        // step only warns, and the next step still runs; execute permission is not touched.
        if (!file.setReadable(false, false)) {
            logger.w().a(StringLookup.get(2424));
        }
        if (!file.setWritable(false, false)) {
            logger.w().a(StringLookup.get(2425));
        }
        if (!file.setReadable(true, true)) {
            logger.w().a(StringLookup.get(2426));
        }

        if (!file.setWritable(true, true)) {
            logger.w().a(StringLookup.get(2427));
        }

    }
}

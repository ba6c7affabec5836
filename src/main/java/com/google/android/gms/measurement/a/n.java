/*
 * Stores serialized records in a local SQLite database and hands them back in batches. Each public
 * writer turns one object of type f, i4 or t4 into bytes, refuses results over 131072 bytes, and
 * passes the bytes with a type code (0, 1 or 2) to the private insert. The insert prunes rows once
 * their count reaches 100000. The reader pulls at most 100 rows, rebuilds objects by type code,
 * and deletes what it read in the same transaction. All paths share the flag d: once the database
 * is missing, full or failing, this instance stops using it.
 */
package com.google.android.gms.measurement.a;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteFullException;
import android.os.Parcel;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

import app.main.StringLookup;

public final class n extends q3 {

	public static final String b = null;
	public static final String e = null;
	public static final String f_2 = null;
	public static final String g = null;
	public static final String h = null;
	public static final String i = null;
	public static final String j = null;
	public static final String k = null;
	public static final String l = null;
	public static final String m = null;
	public static final String n = null;
	public static final String o = null;
	public static final String p = null;
	public static final String q = null;
	public static final String r = null;
	public static final String s = null;
	public static final String t = null;
	public static final String u = null;
	public static final String v = null;
	public static final String w = null;
	public static final String x = null;
	public static final String y = null;
	public static final String z = null;
	/**
	 * Set when the database is missing, full or failing; nothing shown clears it, so every later
	 * read or write gives up at once.
	 */
	private boolean d;
	/**
	 * Database helper on the app context; C() asks it for a writable handle on each attempt.
	 */
	private final o c = new o(this, e(), StringLookup.lookup(3151));
	
	static
	{
		// Registers this class with the string table.
		StringLookup.register(n.class, 7);
	}
	
	public n(v0 appInstance)
	{
		super(appInstance);
	}

	/**
	 * Returns null without touching the helper once d is set, and sets d itself when the helper
	 * yields no database.
	 */
	private final SQLiteDatabase C() {
		if (d)
		{
			return null;
		}
		SQLiteDatabase database = c.getWritableDatabase();
		if (database == null)
		{
			d = true;
			return null;
		}
		return database;
	}


	/**
	 * Inserts one row holding the type code and bytes, with up to five attempts; returns true only
	 * after a committed insert.
	 */
	private final boolean a(int type, byte[] original) {
		g();
		f();

		if (d) {
			return false;
		}
		
		ContentValues values = new ContentValues();
		values.put(u, Integer.valueOf(type));
		values.put(s, original);
		
		// A locked database sleeps and retries, while a full or other SQLite error sets d, so the
		// next pass finds C() null and returns false.
		for (int attempt = 0; attempt < 5; attempt++) {
			SQLiteDatabase database = null;
			Cursor cursor = null;
			try
			{
				database = C();
				if (database == null) {
					d = true;
					return false;
				}
				database.beginTransaction();
				long l1 = 0L;
				cursor = database.rawQuery(t, null);
				long l2;
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						l2 = cursor.getLong(0);
						l1 = l2;
					}
				}
				l2 = 100000L;
				// Prune rows before inserting once the row count reaches the limit.
				if (l1 >= l2) {
					b().t().a(p);
					// With exactly 100000 rows counted, l2 becomes 100000 - 99999 = 1, the value
					// bound into the delete and the count it should remove; any mismatch is logged
					// with the shortfall.
					l2 -= l1 - 1L;
					l1 = database.delete(k, o, new String[] { Long.toString(l2) });
					if (l1 != l2) {
						b().t().a(i, Long.valueOf(l2), Long.valueOf(l1),
								Long.valueOf(l2 - l1));
					}
				}
				database.insertOrThrow(k, null, values);
				database.setTransactionSuccessful();
				database.endTransaction();
				return true;
			} catch (SQLiteFullException e) {
				b().t().a(h, e);
				d = true;
			} catch (SQLiteDatabaseLockedException e) {
				// Backoff grows by 20 ms per attempt: 5, 25, 45, 65, then 85 ms.
				SystemClock.sleep(5 + attempt * 20);
			} catch (SQLiteException e) {
				if (database != null) {
					if (database.inTransaction()) {
						database.endTransaction();
					}
				}
				b().t().a(h, e);
				d = true;
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (database != null) {
					database.close();
				}
			}
		}
		// Reached when the fifth attempt ends without returning, for example after five lock
		// errors in a row.
		b().w().a(r);
		return false;
	}


	/**
	 * Clears every row of one table and logs how many went; a SQLite error is logged but, unlike
	 * the insert path, leaves d unset.
	 */
	public final void B() {
		g();
		f();
		
		try
		{
			SQLiteDatabase database = C();
			if (database == null) {
				return;
			}
			int i = 0;
			i += database.delete(StringLookup.lookup(3152), null, null);
			if (i > 0) {
				b().B().a(StringLookup.lookup(3153), Integer.valueOf(i));
			}
		} catch (SQLiteException e) {
			b().t().a(StringLookup.lookup(3154), e);
		}
		return;
	}

	/**
	 * Flattens the object through a Parcel and stores it as type 0; anything over 131072 bytes
	 * (128 KiB) is refused with a warning and never reaches the database.
	 */
	public final boolean a(f event) {
		Parcel parcel = Parcel.obtain();
		event.writeToParcel(parcel, 0);
		byte[] bytes = parcel.marshall();
		parcel.recycle();
		if (bytes.length > 131072) {
			b().w().a(StringLookup.lookup(3155));
			return false;
		}
		return a(0, bytes);
	}

	/**
	 * Same path as the f writer, stored as type 1.
	 */
	public final boolean a(i4 property) {
		Parcel parcel = Parcel.obtain();
		property.writeToParcel(parcel, 0);
		byte[] bytes = parcel.marshall();
		parcel.recycle();
		if (bytes.length > 131072) {
			b().w().a(StringLookup.lookup(3156));
			return false;
		}
		return a(1, bytes);
	}


	/**
	 * Serialized by l4.a after k() rather than through a Parcel, and stored as type 2 under the
	 * same 131072-byte cap.
	 */
	public final boolean a(t4 property) {
		k();
		byte[] bytes = l4.a(property);
		if (bytes.length > 131072) {
			b().w().a(StringLookup.lookup(3157));
			return false;
		}
		return a(2, bytes);
	}


	/**
	 * Returns up to 100 stored objects in the order given by x. It returns null when d is set or
	 * after a failure, and an empty list without opening anything when the database file does not
	 * exist.
	 */
	public final List<com.google.android.gms.common.internal.u.a_2> a(int type)
	{
		f();
		g();
		if (this.d) {
			return null;
		}
		
		List<com.google.android.gms.common.internal.u.a_2> records
		= new ArrayList<com.google.android.gms.common.internal.u.a_2>();
		
		if (!e().getDatabasePath(b).exists()) {
			return records;
		}
		for (int attempt = 0; attempt < 5; attempt++) {
		    SQLiteDatabase db = null;
			Cursor cursor = null;
			try
			{
				db = C();
				if (db == null) {
					this.d = true;
					return null;
				}
				db.beginTransaction();
				
				// Stays -1 when the query returns no rows, so the delete below is then bound to
				// -1.
				long recordId = -1L;
				
				cursor = db.query(f_2, new String[] { w,
						j, q }, null, null, null, null, x,
						Integer.toString(100));
				
				// Record types: 0 = f, 1 = i4, 2 = t4.
				for (;;) {
					byte[] blob;
					if (cursor.moveToNext()) {
						// The id advances before parsing, so a row that fails to parse or has an
						// unknown type is still covered by the delete bound to the last id; it is
						// dropped, not retried.
						recordId = cursor.getLong(0);
						int type1 = cursor.getInt(1);
						blob = cursor.getBlob(2);
						if (type1 == 0) {
							Parcel parcel = Parcel.obtain();
							try
							{
								f eventParcel = null;
								parcel.unmarshall(blob, 0, blob.length);
								// Rewinding is needed because unmarshall leaves the position at
								// the end of the data, where createFromParcel would read nothing.
								parcel.setDataPosition(0);
								eventParcel = f.CREATOR.createFromParcel(parcel);
								if (eventParcel != null)
									records.add(eventParcel);
							} catch (com.google.android.gms.common.internal.u.b_2.a_2 ex) {
								b().t().a(g);
							} finally {
								parcel.recycle();
							}
						} else {
							String errorKey;
							if (type1 == 1) {
								Parcel parcel = Parcel.obtain();
								try {
									i4 userAttributeParcel = null;

									parcel.unmarshall(blob, 0, blob.length);
									parcel.setDataPosition(0);
									userAttributeParcel = i4.CREATOR
											.createFromParcel(parcel);
									if (userAttributeParcel != null)
										records.add(userAttributeParcel);
								} catch (com.google.android.gms.common.internal.u.b_2.a_2 ex) {
									errorKey = l;
									b().t().a(errorKey);
								} finally {
									parcel.recycle();
								}
							} else if (type1 == 2) {
								Parcel parcel = Parcel.obtain();
								try {
									t4 conditionalUserProperty = null;

									parcel.unmarshall(blob, 0, blob.length);
									parcel.setDataPosition(0);
									conditionalUserProperty = t4.CREATOR
											.createFromParcel(parcel);
									if (conditionalUserProperty != null)
										records.add(conditionalUserProperty);
								} catch (com.google.android.gms.common.internal.u.b_2.a_2 ex) {
									errorKey = l;
									b().t().a(errorKey);
								} finally {
									parcel.recycle();
								}
							} else {
								b().t().a(z);
							}
						}
					} else {
						break;
					}
				}
				// The delete runs in the read's transaction, so rows leave the table only if the
				// batch commits.
				int deleted = db.delete(n, e,
						new String[] { Long.toString(recordId) });
				// Fewer deletions than returned objects is logged, but the batch is still
				// committed and returned.
				if (deleted < records.size()) {
					b().t().a(y);
				}
				db.setTransactionSuccessful();
				db.endTransaction();
				return records;
			} catch (SQLiteFullException e) {
				b().t().a(v, e);
				this.d = true;
			} catch (SQLiteDatabaseLockedException e) {
				// Same backoff as the insert: 5 ms plus 20 ms per earlier attempt.
				SystemClock.sleep(5 + attempt * 20);
			} catch (SQLiteException e) {
				if ((db != null) && (db.inTransaction())) {
					db.endTransaction();
				}
				b().t().a(v, e);
				this.d = true;
			} finally {
				if (cursor != null)
					cursor.close();
				if (db != null)
					db.close();
			}
		}
		b().w().a(m);
		return null;
	}
	
	@Override
	public final boolean y() {
		return false;
	}
}

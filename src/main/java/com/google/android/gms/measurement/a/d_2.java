/*
 * Read-only iterator over the key set of the map that c_2.a(params) returns. remove() always
 * throws UnsupportedOperationException.
 */
package com.google.android.gms.measurement.a;

import java.util.Iterator;

import app.main.StringLookup;

public final class d_2 implements Iterator {
	private Iterator<String> a;
	private final c_2 b;

	public d_2(c_2 params) {
		b = params;
		a = c_2
			.a(b)
			.keySet()
			.iterator();
	}

	@Override
	public final boolean hasNext() {
		return a.hasNext();
	}

	@Override
	public final Object next() {
		return a.next();
	}

	@Override
	public final void remove() {
		throw new UnsupportedOperationException(StringLookup.lookup(1953));
	}
}

/*
 * Adapter for x that drops the code and the headers. It forwards status, error and response to
 * b4.a along with the tag fixed at construction.
 */
package com.google.android.gms.measurement.a;

import java.util.List;
import java.util.Map;

public final class d4 implements x {
	private final b4 b;
	private final String a;

	public d4(b4 sink, String tag) {
		b = sink;
		a = tag;
	}

	@Override
	public final void a(String code, int status, Throwable error, byte[] response, Map<String, List<String>> headers) {
		b.a(status, error, response, a);
	}
}

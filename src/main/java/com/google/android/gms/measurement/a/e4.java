/*
 * Adapter for x that forwards all five arguments unchanged to the five-argument a of b4.
 */
package com.google.android.gms.measurement.a;

import java.util.List;
import java.util.Map;

public final class e4 implements x {
	private final b4 a;

	public e4(b4 sink) {
		a = sink;
	}

	@Override
	public final void a(String code, int status, Throwable throwable, byte[] response, Map<String, List<String>> headers) {
		a.a(
			code,
			status,
			throwable,
			response,
			headers);
	}
}

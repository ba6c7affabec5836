/*
 * Callback that receives the outcome of a network request: package, status, error, body and
 * response headers.
 */
package com.google.android.gms.measurement.a;

import java.util.List;
import java.util.Map;

public interface x {
  void a(String packageName, int status, Throwable throwable, byte[] body, Map<String, List<String>> headers);
}

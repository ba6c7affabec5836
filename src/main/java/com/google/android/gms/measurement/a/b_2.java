/*
 * Immutable record of a name, an origin, several timestamps, a time to live and an optional active
 * flag. The constructor passes name and origin to p.b. It passes the non-negative tests for
 * creation time, last event time and time to live to p.a. Each copy method builds its result
 * through the constructor, so the same checks apply to every derived instance, and each replaces
 * one group of fields while keeping the rest.
 */
package com.google.android.gms.measurement.a;

public final class b_2 {

    public final String a;
    public final String b;
    public final long c;
    public final long d;
    public final long e;
    public final long f;
    /**
     * These three boxed timestamps may be null, unlike the primitive ones.
     */
    public final Long g;
    public final Long h;
    public final Long i;
    public final Boolean j;

    public b_2(String name, String origin, long creationTimestamp, long lastEventTimestamp, long triggerTimestamp, long timeToLive, Long expiredTimestamp, Long triggeredTimestamp, Long timedOutTimestamp, Boolean active) {
        com.google.android.gms.common.internal.p.b(name);
        com.google.android.gms.common.internal.p.b(origin);
        com.google.android.gms.common.internal.p.a(creationTimestamp >= 0L);
        com.google.android.gms.common.internal.p.a(lastEventTimestamp >= 0L);
        com.google.android.gms.common.internal.p.a(timeToLive >= 0L);
        this.a = name;
        this.b = origin;
        this.c = creationTimestamp;
        this.d = lastEventTimestamp;
        this.e = triggerTimestamp;
        this.f = timeToLive;
        this.g = expiredTimestamp;
        this.h = triggeredTimestamp;
        this.i = timedOutTimestamp;
        this.j = active;
    }

    public final b_2 a(long triggerTimestamp) {
        return new b_2(a, b, c, d, triggerTimestamp, f, g, h, i, j);
    }

    /**
     * The long expiredTimestamp is boxed into g, so this copy stores a non-null value there.
     */
    public final b_2 a(long timeToLive, long expiredTimestamp) {
        return new b_2(a, b, c, d, e, timeToLive, expiredTimestamp, h, i, j);
    }

    // A false flag is stored as null
    public final b_2 a(Long triggeredTimestamp, Long timedOutTimestamp, Boolean active) {
        // Example: FALSE becomes null, while TRUE and null are kept as they are.
        Boolean nullActive = (active == null || active) ? active : null;
        return new b_2(a, b, c, d, e, f, g, triggeredTimestamp, timedOutTimestamp, nullActive);
    }
}

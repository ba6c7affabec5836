/*
 * Logs events, user properties and conditional user properties, checking names and values on the
 * calling side and handing the accepted work to a().a inside d2, e2, f2, g2 or j2 objects. The
 * private eight-argument event method is the core. It validates the name and lets the x1 in d take
 * the event instead. Otherwise it splits Bundle-array parameters into linked child bundles and
 * sends each bundle to r().a and to every registered y1. Reads of conditional properties and user
 * attributes block the caller for up to 5000 ms on an AtomicReference given to an h2 or i2, and
 * the static methods let other classes reach the private steps.
 */
package com.google.android.gms.measurement.a;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.measurement.AppMeasurement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicReference;

import android.util.ArrayMap;
import app.main.StringLookup;

public final class a2 extends q3 {
    public static final String A = null;
    public static final String B = null;
    public static final String C = null;
    public static final String D = null;
    public static final String E = null;
    public static final String F = null;
    public static final String G = null;
    public static final String H = null;
    public static final String I = null;
    public static final String J = null;
    public static final String K = null;
    public static final String L = null;
    public static final String M = null;
    public static final String N = null;
    public static final String O = null;
    public static final String P = null;
    public static final String b = null;
    public static final String i = null;
    public static final String j = null;
    public static final String k = null;
    public static final String l = null;
    public static final String m = null;
    public static final String n = null;
    public static final String o = null;
    public static final String p_2 = null;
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
    public k2 c;
    /**
     * When non-null, this takes the events that are interceptable, not matched by l4.h and not
     * from origin I, so this class does not log them. Its presence also turns off parameter
     * transformation for those events.
     */
    private x1 d;
    /**
     * One-shot flag for the reflective initializer in the event path.
     */
    private boolean f;
    /**
     * Each entry receives its own Bundle copy of every logged bundle unless the origin equals I.
     * The copy-on-write set lets listeners be added or removed while the loop at the end of the
     * event path iterates.
     */
    private final Set<y1> e_2 = new CopyOnWriteArraySet<>();
    /**
     * Starts true and is cleared by F(), so G() runs F() only while this is true and otherwise
     * goes to r().F().
     */
    public boolean h = true;
    /**
     * Written by a(String) and read by E(); the AtomicReference makes the latest value visible
     * across threads without a lock.
     */
    private final AtomicReference<String> g = new AtomicReference<>();

    // Fills the string constants above when the class is loaded.
    static {
        StringLookup.load(a2.class, 19);
    }

    public a2(v0 controller) {
        super(controller);
    }

    /**
     * F() runs only when m().i(q().C()), a.f() and h all hold; otherwise r().F() is called. Each
     * branch logs its own line first.
     */
    private final void G() {
        if (m().i(q().C()) && a.f() && this.h) {
            b().A().a(StringLookup.get(5689));
            F();
            return;
        }
        b().A().a(StringLookup.get(5690));
        r().F();
    }

    /**
     * Stores a full conditional property. Name, origin and value must be non-null. Three events
     * are built from the triggered, timed-out and expired names and params, all with timestamp 0,
     * and are packed with the attribute into a t4 for r().a.
     */
    private final void d(AppMeasurement.ConditionalUserProperty property) {
        f();
        w();
        com.google.android.gms.common.internal.p.a(property);
        com.google.android.gms.common.internal.p.b(property.mName);
        com.google.android.gms.common.internal.p.b(property.mOrigin);
        com.google.android.gms.common.internal.p.a(property.mValue);
        if (!a.f()) {
            b().A().a(w);
            return;
        }
        i4 attribute = new i4(property.mName, property.mTriggeredTimestamp, property.mValue, property.mOrigin);
        f eventParcel;
        f eventParcel2;
        f eventParcel3;
        // If building any of the three events throws IllegalArgumentException, nothing is stored
        // and nothing is logged.
        try {
            eventParcel = k().a(property.mAppId, property.mTriggeredEventName, property.mTriggeredEventParams, property.mOrigin, 0L, true, false);
            eventParcel2 = k().a(property.mAppId, property.mTimedOutEventName, property.mTimedOutEventParams, property.mOrigin, 0L, true, false);
            eventParcel3 = k().a(property.mAppId, property.mExpiredEventName, property.mExpiredEventParams, property.mOrigin, 0L, true, false);
        } catch (IllegalArgumentException unused) {
            return;
        }
        t4 conditionalProperty = new t4(property.mAppId, property.mOrigin, attribute, property.mCreationTimestamp, false, property.mTriggerEventName, eventParcel2, property.mTriggerTimeout, eventParcel, property.mTimeToLive, eventParcel3);
        r().a(conditionalProperty);
    }

    /**
     * Clears a conditional property by name. The attribute carries a null value and timestamp 0,
     * and only the expired event is built, stamped with the creation time. The active flag is
     * copied, and no triggered or timed-out event is passed.
     */
    private final void e(AppMeasurement.ConditionalUserProperty property) {
        f();
        w();
        com.google.android.gms.common.internal.p.a(property);
        com.google.android.gms.common.internal.p.b(property.mName);
        if (!a.f()) {
            b().A().a(O);
            return;
        }
        i4 attribute = new i4(property.mName, 0L, null, null);
        f expiredEvent;
        try {
            expiredEvent = k().a(property.mAppId, property.mExpiredEventName, property.mExpiredEventParams, property.mOrigin, property.mCreationTimestamp, true, false);
        } catch (IllegalArgumentException unused) {
            return;
        }
        t4 conditionalProperty = new t4(property.mAppId, property.mOrigin, attribute, property.mCreationTimestamp, property.mActive, property.mTriggerEventName, null, property.mTriggerTimeout, null, property.mTimeToLive, expiredEvent);
        r().a(conditionalProperty);
    }

    /**
     * Returns field b of the n2 from a.n().C(), or null when there is none; C() is the same read
     * of field a.
     */
    public final String B() {
        n2 info = a.n().C();
        if (info != null) {
            return info.b;
        }
        return null;
    }

    public final String C() {
        n2 info = a.n().C();
        if (info != null) {
            return info.a;
        }
        return null;
    }

    /**
     * Prefers a.A() and falls back to c_2.a() only when that is null. If the fallback throws
     * IllegalStateException, the exception is logged and null is returned.
     */
    public final String D() {
        if (a.A() != null) {
            return a.A();
        }
        try {
            return com.google.android.gms.common.api.internal.c_2.a();
        } catch (IllegalStateException ex) {
            a.b().t().a(StringLookup.get(5700), ex);
            return null;
        }
    }

    public final String E() {
        g();
        return this.g.get();
    }

    /**
     * Runs only when a.H() holds. It calls r().E(), clears h so that G() will not call it again,
     * and then compares the version saved by l().y() with Build.VERSION.RELEASE.
     */
    public final void F() {
        f();
        g();
        w();
        if (!a.H()) {
            return;
        }
        r().E();
        this.h = false;
        String storedVersion = l().y();
        // An empty saved version leaves nothing to compare, so both i().o() and the event are
        // skipped.
        if (!TextUtils.isEmpty(storedVersion)) {
            i().o();
            // For example, a saved "12" against a current "13" logs one event whose bundle carries
            // "12"; equal versions log nothing.
            if (!storedVersion.equals(Build.VERSION.RELEASE)) {
                Bundle bundle = new Bundle();
                bundle.putString(StringLookup.get(5701), storedVersion);
                b(StringLookup.get(5702), StringLookup.get(5703), bundle);
            }
        }
    }

    /**
     * Wraps the flag in a j2 for a().a, after w() and g() have run.
     */
    public final void a(boolean enabled) {
        w();
        g();
        a().a(new j2(this, enabled));
    }

    /**
     * Logs with the current time from d().a(), with both skipValidation and interceptable set,
     * through the six-argument a below.
     */
    public final void b(String origin, String name, Bundle params) {
        a(origin, name, params, true, true, d().a());
    }

    /**
     * Goes through the four-argument a, so the name is not validated and null origin or params get
     * no defaults.
     */
    public final void c(String origin, String name, Bundle params) {
        g();
        f();
        a(origin, name, d().a(), params);
    }

    /**
     * Passes l4.b(params) into the d2 rather than the caller's bundle, along with every flag
     * unchanged.
     */
    private final void b(String origin, String name, long timestamp, Bundle params, boolean interceptable, boolean transformParams, boolean validateName, String appId) {
        Bundle copy = l4.b(params);
        a().a(new d2(this, origin, name, timestamp, copy, interceptable, transformParams, validateName, appId));
    }

    /**
     * Checks a conditional property before handing it to an f2. It changes the property in place,
     * stamping mCreationTimestamp and replacing mValue with the converted value, and each failure
     * is logged and the property dropped.
     */
    private final void c(AppMeasurement.ConditionalUserProperty property) {
        long now = d().a();
        com.google.android.gms.common.internal.p.a(property);
        com.google.android.gms.common.internal.p.b(property.mName);
        com.google.android.gms.common.internal.p.b(property.mOrigin);
        com.google.android.gms.common.internal.p.a(property.mValue);
        property.mCreationTimestamp = now;
        String name = property.mName;
        Object value = property.mValue;
        // The checks run in order: name, then value, then conversion. The first failure stops the
        // rest.
        if (k().b(name) != 0) {
            b().t().a(StringLookup.get(5695), j().c(name));
        } else if (k().b(name, value) != 0) {
            t log = b().t();
            String displayName = j().c(name);
            log.a(StringLookup.get(5696), displayName, value);
        } else {
            Object converted = k().c(name, value);
            if (converted == null) {
                t log = b().t();
                String displayName = j().c(name);
                log.a(StringLookup.get(5697), displayName, value);
                return;
            }
            property.mValue = converted;
            long triggerTimeout = property.mTriggerTimeout;
            // The trigger timeout is checked only when a trigger event name is set, and it must
            // lie in 1..15552000000 inclusive. So 0 or 15552000001 is rejected, while any timeout
            // passes with an empty trigger name.
            if (TextUtils.isEmpty(property.mTriggerEventName) || (triggerTimeout <= 15552000000L && triggerTimeout >= 1L)) {
                // The time to live is always checked against the same 1..15552000000 range.
                long timeToLive = property.mTimeToLive;
                if (timeToLive > 15552000000L || timeToLive < 1L) {
                    b().t().a(StringLookup.get(5699), j().c(name), Long.valueOf(timeToLive));
                } else {
                    a().a(new f2(this, property));
                }
            } else {
                b().t().a(StringLookup.get(5698), j().c(name), Long.valueOf(triggerTimeout));
            }
        }
    }

    /**
     * Logs with interceptable set and name validation off. Params are transformed only when no x1
     * is set or l4.h(name) holds.
     */
    public final void a(String origin, String name, long timestamp, Bundle params) {
        g();
        f();
        a(origin, name, timestamp, params, true, this.d == null || l4.h(name), false, null);
    }

    public final void b(AppMeasurement.ConditionalUserProperty property) {
        com.google.android.gms.common.internal.p.a(property);
        com.google.android.gms.common.internal.p.b(property.mAppId);
        n();
        throw null;
    }

    /**
     * Builds a clearing request with only app id, name and creation time. The expired event name
     * and params are copied only when a name is given, and the request is then handed to a g2.
     */
    private final void b(String mAppId, String mName, String mExpiredEventName, Bundle mExpiredEventParams) {
        long now = d().a();
        com.google.android.gms.common.internal.p.b(mName);
        AppMeasurement.ConditionalUserProperty property = new AppMeasurement.ConditionalUserProperty();
        property.mAppId = mAppId;
        property.mName = mName;
        property.mCreationTimestamp = now;
        if (mExpiredEventName != null) {
            property.mExpiredEventName = mExpiredEventName;
            property.mExpiredEventParams = mExpiredEventParams;
        }
        a().a(new g2(this, property));
    }

    /**
     * Origin, name and params must be non-null, and nothing happens unless a.f() holds.
     */
    private final void a(String origin, String name, long timestamp, Bundle params, boolean interceptable, boolean transformParams, boolean validateName, String appId) {
        com.google.android.gms.common.internal.p.b(origin);
        com.google.android.gms.common.internal.p.b(name);
        com.google.android.gms.common.internal.p.a(params);
        f();
        w();
        if (!a.f()) {
            b().A().a(x);
            return;
        }
        // Runs an optional initializer, looked up by reflection, the first time an event is logged.
        if (!this.f) {
            // Set before the attempt, so a missing class or a failing call is logged once and
            // never retried.
            this.f = true;
            try {
                Class<?> clazz = Class.forName(K);
                try {
                    clazz.getDeclaredMethod(a2.i, Context.class).invoke(null, e());
                } catch (Exception ex) {
                    b().w().a(E, ex);
                }
            } catch (ClassNotFoundException ex) {
                b().z().a(J);
            }
        }
        if (validateName) {
            c();
            // A name equal to D skips these checks.
            if (!D.equals(name)) {
                l4 validator = a.s();
                String nameType = a2.k;
                int reason;
                // The reason is 2 if validator.b fails or the check with 40 fails, and 13 if the
                // u1.a check fails; it is 0 only when all pass. Any nonzero reason reports an
                // error with the raw name length (0 for null) and drops the event.
                if (validator.b(nameType, name)) {
                    if (!validator.a(nameType, u1.a, name)) {
                        reason = 13;
                    } else if (validator.a(nameType, 40, name)) {
                        reason = 0;
                    } else {
                        reason = 2;
                    }
                } else {
                    reason = 2;
                }
                if (reason != 0) {
                    b().v().a(M, j().a(name));
                    a.s();
                    String truncatedString = l4.a(name, 40, true);
                    int length = name != null ? name.length() : 0;
                    a.s().a(reason, a2.j, truncatedString, length);
                    return;
                }
            }
        }
        c();
        n2 info = s().B();
        // Marks the current n2 unless params already carry key H. o2.a then applies the n2 to
        // params, with its last flag true only when the event is both interceptable and validated.
        if (info != null && !params.containsKey(H)) {
            info.d = true;
        }
        o2.a(info, params, interceptable && validateName);
        boolean equals = I.equals(origin);
        boolean reservedName = l4.h(name);
        // The handoff ends the method, so an intercepted event is neither checked by k().a(name)
        // nor sent to r().
        if (interceptable && this.d != null && !reservedName && !equals) {
            t log = b().A();
            String displayName = j().a(name);
            String displayParams = j().a(params);
            log.a(A, displayName, displayParams);
            this.d.a(origin, name, params, timestamp);
            return;
        }
        // Past the handoff, a false a.H() drops the event without logging.
        if (!a.H()) {
            return;
        }
        // A second name check, run on every event that gets this far. A nonzero code is reported
        // together with appId, and the event is dropped.
        int reason2 = k().a(name);
        if (reason2 != 0) {
            b().v().a(B, j().a(name));
            k();
            String truncatedString = l4.a(name, 40, true);
            int length = name != null ? name.length() : 0;
            a.s().a(appId, reason2, N, truncatedString, length);
            return;
        }
        // The same key list is passed to k().a for the main bundle and for each child below.
        List keyList = com.google.android.gms.common.util.e.a(new String[]{P, t, H, b});
        Bundle reserved = k().a(appId, name, params, keyList, validateName, true);
        n2 userAttribute = null;
        // When the checked bundle holds both H and b, an n2 built from its t, H and b values
        // replaces info for the child bundles.
        if (reserved != null && reserved.containsKey(H) && reserved.containsKey(b)) {
            String firstValue = reserved.getString(t);
            String secondValue = reserved.getString(H);
            Long longValue = reserved.getLong(b);
            userAttribute = new n2(firstValue, secondValue, longValue);
        }
        if (userAttribute != null) {
            info = userAttribute;
        }
        // For a p_2 event with a current n2, a positive u().C() result is added to the bundle; 0
        // or less adds nothing.
        if (m().s(appId)) {
            c();
            if (s().B() != null && p_2.equals(name)) {
                long elapsed = u().C();
                if (elapsed > 0L) {
                    k().a(reserved, elapsed);
                }
            }
        }
        List<Bundle> bundles = new ArrayList<>();
        bundles.add(reserved);
        // One random id, shared by the parent and all its children, links them.
        long nextLong = k().u().nextLong();
        // Calls a.p().a(timestamp, true) only when m().r(q().C()) holds and q is exactly 1, which
        // defaults to 0 when absent.
        if (m().r(q().C()) && reserved.getLong(q, 0L) == 1L) {
            b().B().a(C);
            a.p().a(timestamp, true);
        }
        // Keys are copied into a sorted array, so children come out in a stable order and the loop
        // may overwrite entries of reserved while walking them.
        String[] keys = reserved.keySet().toArray(new String[params.size()]);
        Arrays.sort(keys);
        int childCount = 0;
        for (String key : keys) {
            Object value = reserved.get(key);
            k();
            Bundle[] children = l4.a(value);
            // Each Bundle-array value is replaced in the parent by its length. Each element
            // becomes a child tagged with the parent name, the shared id, the key, the array
            // length and its index.
            if (children != null) {
                reserved.putInt(key, children.length);
                for (int index = 0; index < children.length; index++) {
                    Bundle bundle = children[index];
                    o2.a(info, bundle, true);
                    Bundle child = k().a(appId, a2.o, bundle, keyList, validateName, false);
                    child.putString(a2.s, name);
                    child.putLong(a2.v, nextLong);
                    child.putString(a2.z, key);
                    child.putInt(a2.n, children.length);
                    child.putInt(a2.u, index);
                    bundles.add(child);
                }
                // For example, arrays of 2 and 3 bundles under two keys give childCount 5, and the
                // parent then records 5 and the shared id.
                childCount += children.length;
            }
        }
        if (childCount != 0) {
            reserved.putLong(a2.v, nextLong);
            reserved.putInt(a2.m, childCount);
        }
        // Index 0 is the parent under its own name; every later bundle is a child logged under
        // a2.l.
        for (int index = 0; index < bundles.size(); index++) {
            Bundle bundle2 = bundles.get(index);
            String eventName = index != 0 ? a2.l : name;
            bundle2.putString(P, origin);
            // The bundle is replaced by k().a(bundle2) after the origin is put in, so r() and
            // listeners get the replaced bundle.
            if (transformParams) {
                bundle2 = k().a(bundle2);
            }
            t log = b().A();
            String displayName = j().a(name);
            String displayParams = j().a(bundle2);
            log.a(a2.r, displayName, displayParams);
            f event = new f(eventName, new c_2(bundle2), origin, timestamp);
            r().a(event, appId);
            if (!equals) {
                for (y1 listener : this.e_2) {
                    // Each listener gets its own Bundle, so one listener changing entries does not
                    // affect the others.
                    listener.a(origin, name, new Bundle(bundle2), timestamp);
                }
            }
        }
        c();
        // After all bundles are sent, a p_2 event with a current n2 calls u().a(true, true).
        if (s().B() != null && p_2.equals(name)) {
            u().a(true, true);
        }
    }

    /**
     * Reads conditional properties with a null app id.
     */
    public final List<AppMeasurement.ConditionalUserProperty> b(String origin, String name) {
        g();
        return b(null, origin, name);
    }

    private final List<AppMeasurement.ConditionalUserProperty> b(String appId, String origin, String name) {
        // Returns an empty list without waiting when a().t() or s4.a() holds, each case with its
        // own log line.
        if (a().t()) {
            b().t().a(StringLookup.get(5691));
            return Collections.emptyList();
        }
        if (s4.a()) {
            b().t().a(StringLookup.get(5692));
            return Collections.emptyList();
        }
        AtomicReference atomicReference = new AtomicReference<>();
        // The lock is taken before the h2 is handed over, so a notify made under the same lock
        // cannot come before wait starts. Wait releases the lock while blocked.
        synchronized (atomicReference) {
            a.a().a(new h2(this, atomicReference, appId, origin, name));
            try {
                // Waits at most 5000 ms; an interrupt is logged and the reference is read anyway.
                atomicReference.wait(5000L);
            } catch (InterruptedException ex) {
                b().w().a(StringLookup.get(5693), appId, ex);
            }
        }
        List list = (List) atomicReference.get();
        // Null here means no list was stored in time, and the caller gets an empty list.
        if (list == null) {
            b().w().a(StringLookup.get(5694), appId);
            return Collections.emptyList();
        }
        List<AppMeasurement.ConditionalUserProperty> arrayList = new ArrayList<>(list.size());
        // Copies each t4 into a public property. Timed-out, triggered and expired names come from
        // the g, i and Q0 events, and their params only when those events and their c_2 are
        // non-null; otherwise the defaults stay.
        for (t4 conditionalUserProperty : (List<t4>) list) {
            AppMeasurement.ConditionalUserProperty conditionalUserProperty2 = new AppMeasurement.ConditionalUserProperty();
            conditionalUserProperty2.mAppId = conditionalUserProperty.a;
            conditionalUserProperty2.mOrigin = conditionalUserProperty.b;
            conditionalUserProperty2.mCreationTimestamp = conditionalUserProperty.d;
            i4 attribute = conditionalUserProperty.c;
            conditionalUserProperty2.mName = attribute.b;
            conditionalUserProperty2.mValue = attribute.b();
            conditionalUserProperty2.mActive = conditionalUserProperty.e;
            conditionalUserProperty2.mTriggerEventName = conditionalUserProperty.f;
            f eventParcel = conditionalUserProperty.g;
            if (eventParcel != null) {
                conditionalUserProperty2.mTimedOutEventName = eventParcel.a;
                c_2 eventParams = eventParcel.b;
                if (eventParams != null) {
                    conditionalUserProperty2.mTimedOutEventParams = eventParams.b();
                }
            }
            conditionalUserProperty2.mTriggerTimeout = conditionalUserProperty.h;
            f eventParcel2 = conditionalUserProperty.i;
            if (eventParcel2 != null) {
                conditionalUserProperty2.mTriggeredEventName = eventParcel2.a;
                c_2 eventParams2 = eventParcel2.b;
                if (eventParams2 != null) {
                    conditionalUserProperty2.mTriggeredEventParams = eventParams2.b();
                }
            }
            conditionalUserProperty2.mTriggeredTimestamp = conditionalUserProperty.c.c;
            conditionalUserProperty2.mTimeToLive = conditionalUserProperty.j;
            f eventParcel3 = conditionalUserProperty.Q0;
            if (eventParcel3 != null) {
                conditionalUserProperty2.mExpiredEventName = eventParcel3.a;
                c_2 eventParams3 = eventParcel3.b;
                if (eventParams3 != null) {
                    conditionalUserProperty2.mExpiredEventParams = eventParams3.b();
                }
            }
            arrayList.add(conditionalUserProperty2);
        }
        return arrayList;
    }

    /**
     * The same blocking read as the list version, using an i2 with includeAll, maps each i4's name
     * to its value. A later duplicate name replaces an earlier one.
     */
    private final Map<String, Object> b(String appId, String origin, String name, boolean includeAll) {
        if (a().t()) {
            b().t().a(L);
            return Collections.emptyMap();
        }
        if (s4.a()) {
            b().t().a(y);
            return Collections.emptyMap();
        }
        AtomicReference atomicReference = new AtomicReference<>();
        synchronized (atomicReference) {
            a.a().a(new i2(this, atomicReference, appId, origin, name, includeAll));
            try {
                atomicReference.wait(5000L);
            } catch (InterruptedException ex) {
                b().w().a(F, ex);
            }
        }
        List list = (List) atomicReference.get();
        if (list == null) {
            b().w().a(G);
            return Collections.emptyMap();
        }
        Map<String, Object> map = new ArrayMap<>(list.size());
        for (i4 attribute : (List<i4>) list) {
            map.put(attribute.b, attribute.b());
        }
        return map;
    }

    /**
     * Lets other classes reach the private e(); the static a overloads below do the same for G(),
     * the event path and d().
     */
    public static void b(a2 manager, AppMeasurement.ConditionalUserProperty property) {
        manager.e(property);
    }

    /**
     * A null origin gets a default and null params get an empty Bundle. Validation runs unless
     * skipValidation is set, and params are transformed when interceptable is false, no x1 is set
     * or l4.h(name) holds.
     */
    public final void a(String origin, String name, Bundle params, boolean skipValidation, boolean interceptable, long timestamp) {
        g();
        b(origin == null ? StringLookup.get(5705) : origin, name, timestamp, params == null ? new Bundle() : params, interceptable,
                !interceptable || this.d == null || l4.h(name), !skipValidation, null);
    }

    public final void a(String origin, String name, Object value, boolean lenientNameCheck) {
        a(origin, name, value, lenientNameCheck, d().a());
    }

    /**
     * With lenientNameCheck, k().b(name) alone gives the reason. Otherwise the reason starts at 6
     * and stays 6 if validator.b fails or the check with 24 fails. It becomes 15 if the w1.a check
     * fails, and 0 only when all pass.
     */
    public final void a(String origin, String name, Object value, boolean lenientNameCheck, long timestamp) {
        String resolvedOrigin = origin == null ? StringLookup.get(5708) : origin;
        int reason = 6;
        if (lenientNameCheck) {
            reason = k().b(name);
        } else {
            l4 validator = k();
            String nameType = StringLookup.get(5709);
            if (validator.b(nameType, name)) {
                if (!validator.a(nameType, w1.a, name)) {
                    reason = 15;
                } else if (validator.a(nameType, 24, name)) {
                    reason = 0;
                }
            }
        }
        String errorKey = StringLookup.get(5710);
        if (reason != 0) {
            k();
            String truncatedString = l4.a(name, 24, true);
            int length = name != null ? name.length() : 0;
            // Any name error is reported with the raw name length (0 for null), and nothing is
            // stored.
            a.s().a(reason, errorKey, truncatedString, length);
            return;
        }
        // A null value skips the value checks and is handed on as null.
        if (value != null) {
            int valueReason = k().b(name, value);
            if (valueReason != 0) {
                k();
                String truncatedString = l4.a(name, 24, true);
                // Only String or CharSequence values report a length; a Long value, for example,
                // reports 0.
                int length = value instanceof String || value instanceof CharSequence ? String.valueOf(value).length() : 0;
                a.s().a(valueReason, errorKey, truncatedString, length);
                return;
            }
            Object converted = k().c(name, value);
            // A value that k().c cannot convert is dropped without any report, unlike the name and
            // value errors above.
            if (converted != null) {
                a(resolvedOrigin, name, timestamp, converted);
            }
            return;
        }
        a(resolvedOrigin, name, timestamp, (Object) null);
    }

    private final void a(String origin, String name, long timestamp, Object value) {
        a().a(new e2(this, origin, name, value, timestamp));
    }

    /**
     * Stores a user attribute through r().a. Nothing is stored when a.f() or a.H() is false, and
     * only the a.f() case is logged.
     */
    public final void a(String origin, String name, Object value, long timestamp) {
        com.google.android.gms.common.internal.p.b(origin);
        com.google.android.gms.common.internal.p.b(name);
        f();
        g();
        w();
        if (!a.f()) {
            b().A().a(StringLookup.get(5706));
            return;
        }
        if (!a.H()) {
            return;
        }
        t log = b().A();
        String displayName = j().a(name);
        log.a(StringLookup.get(5707), displayName, value);
        i4 attribute = new i4(name, timestamp, value, origin);
        r().a(attribute);
    }

    public final void a(String value) {
        this.g.set(value);
    }

    /**
     * Works on a copy, so the caller's property is untouched. A non-empty app id is logged, then
     * cleared before c() checks the copy.
     */
    public final void a(AppMeasurement.ConditionalUserProperty property) {
        com.google.android.gms.common.internal.p.a(property);
        g();
        AppMeasurement.ConditionalUserProperty app = new AppMeasurement.ConditionalUserProperty(property);
        if (!TextUtils.isEmpty(app.mAppId)) {
            b().w().a(StringLookup.get(5704));
        }
        app.mAppId = null;
        c(app);
    }

    /**
     * Clears by name with a null app id and an optional expired event.
     */
    public final void a(String name, String expiredEventName, Bundle expiredEventParams) {
        g();
        b(null, name, expiredEventName, expiredEventParams);
    }

    public final void a(String appId, String name, String expiredEventName, Bundle expiredEventParams) {
        com.google.android.gms.common.internal.p.b(appId);
        n();
        throw null;
    }

    public final List<AppMeasurement.ConditionalUserProperty> a(String appId, String origin, String name) {
        com.google.android.gms.common.internal.p.b(appId);
        n();
        throw null;
    }

    /**
     * Reads user attributes with a null app id.
     */
    public final Map<String, Object> a(String origin, String name, boolean includeAll) {
        g();
        return b(null, origin, name, includeAll);
    }

    public final Map<String, Object> a(String appId, String origin, String name, boolean includeAll) {
        com.google.android.gms.common.internal.p.b(appId);
        n();
        throw null;
    }

    public static void a(a2 manager) {
        manager.G();
    }

    public static void a(a2 manager, String origin, String name, long timestamp, Bundle params, boolean interceptable, boolean transformParams,
            boolean validateName, String appId) {
        manager.a(origin, name, timestamp, params, interceptable, transformParams, validateName, appId);
    }

    public static void a(a2 manager, AppMeasurement.ConditionalUserProperty property) {
        manager.d(property);
    }

    @Override
    public final boolean y() {
        return false;
    }
}

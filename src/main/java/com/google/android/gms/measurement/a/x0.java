/*
 * Receives calls from client packages, checks the calling package against the Binder caller, and
 * hands the work to the b4 client object. Writes become tasks (j1, k1, m1 and others) that go
 * through the private a(Runnable), which runs them at once when flag h.Y is on and a.a().t()
 * returns true, and otherwise queues them on a.a(). Reads submit a task to a.a(), block on its
 * Future and turn the returned k4 drafts into i4 results. The accepted package in c_4 and the
 * cached check result in b last as long as the object, so later checks compare against what the
 * first checks stored.
 */
package com.google.android.gms.measurement.a;

import android.os.Binder;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import app.main.StringLookup;

public final class x0 extends j {
    /**
     * Shared client object; the static a(x0) passes it to the task classes this service creates.
     */
    private final b4 a;
    /**
     * Package accepted for the calling uid; the first passing app-op check sets it, and later
     * checks compare against it.
     */
    private String c_4;
    /**
     * Cached result of the enforced caller check; null until the first call with enforce set to
     * true.
     */
    private Boolean b;

    public x0(b4 clientConfig) {
        this(clientConfig, null);
    }

    private x0(b4 clientConfig, String str) {
        com.google.android.gms.common.internal.p.a(clientConfig);
        this.a = clientConfig;
        this.c_4 = null;
    }

    @Override
    public final void a(f event, p4 conditional) {
        com.google.android.gms.common.internal.p.a(event);
        b(conditional, false);
        a(new j1(this, event, conditional));
    }

    // Returns a renamed copy of a matching event when the app's configuration allows it
    public final f b(f event, p4 conditional) {
        // The swap happens only when the event name equals lookup(1400), its params hold a
        // non-empty lookup(1401) value equal to lookup(1402) or lookup(1403), and a.i().m accepts
        // the package; otherwise the same event object is returned.
        boolean replace = false;
        if (StringLookup.lookup(1400).equals(event.a)) {
            c_2 params = event.b;
            if (params != null && params.size() != 0) {
                String value = event.b.c(StringLookup.lookup(1401));
                if (!TextUtils.isEmpty(value)
                        && (StringLookup.lookup(1402).equals(value) || StringLookup.lookup(1403).equals(value))
                        && a.i().m(conditional.a)) {
                    replace = true;
                }
            }
        }
        if (replace) {
            a.b().z().a(StringLookup.lookup(1404), event.toString());
            // Only the name changes; params b and fields c and d are carried over.
            return new f(StringLookup.lookup(1405), event.b, event.c, event.d);
        }
        return event;
    }

    @Override
    public final void a(f event, String packageName, String origin) {
        com.google.android.gms.common.internal.p.a(event);
        com.google.android.gms.common.internal.p.b(packageName);
        // The enforced step runs here, so a caller that passes the cached check skips the package
        // match.
        a(packageName, true);
        a(new k1(this, event, packageName));
    }

    @Override
    public final byte[] a(f event, String packageName) {
        com.google.android.gms.common.internal.p.b(packageName);
        com.google.android.gms.common.internal.p.a(event);
        a(packageName, true);
        a.b().A().a(StringLookup.lookup(1396), a.g().a(event.a));
        // Times are a.d().c() divided by 1,000,000; for example readings 3,000,000,000 and
        // 3,045,000,000 give 3000 and 3045, and the logged duration is 45.
        long startTime = a.d().c() / 1000000L;
        Future<byte[]> future = a.a().b(new l1(this, event, packageName));
        try {
            // Blocks the calling thread until the l1 task on a.a() finishes.
            byte[] result = (byte[]) future.get();
            if (result == null) {
                a.b().t().a(StringLookup.lookup(1397), r.a(packageName));
                // A null result is logged and turned into an empty array, so this method returns
                // null only when the task failed or was interrupted.
                result = new byte[0];
            }
            long endTime = a.d().c() / 1000000L;
            a.b().A().a(StringLookup.lookup(1398), 
                a.g().a(event.a), Integer.valueOf(result.length), Long.valueOf(endTime - startTime));
            return result;
        } catch (InterruptedException | ExecutionException exception) {
            a.b().t().a(StringLookup.lookup(1399), 
                r.a(packageName), a.g().a(event.a), exception);
            return null;
        }
    }

    @Override
    public final void a(long eventId, String packageName, String callbackUrl, String extra) {
        // No package check runs here; the q1 task gets the values as given.
        a(new q1(this, callbackUrl, extra, packageName, eventId));
    }

    /**
     * Checks the package in conditional without the enforced step, then passes its b and X0 values
     * to a.h().c; the public methods call this before they queue or submit work.
     */
    private final void b(p4 conditional, boolean flag) {
        com.google.android.gms.common.internal.p.a(conditional);
        a(conditional.a, false);
        a.h().c(conditional.b, conditional.X0);
    }

    @Override
    public final void a(i4 attribute, p4 conditional) {
        com.google.android.gms.common.internal.p.a(attribute);
        b(conditional, false);
        // A null b() selects the m1 task; any other value selects n1.
        if (attribute.b() == null) {
            a(new m1(this, attribute, conditional));
        } else {
            a(new n1(this, attribute, conditional));
        }
    }

    @Override
    public final List<i4> a(p4 conditional, boolean includePrivate) {
        b(conditional, false);
        Future<List<k4>> future = a.a().a(new o1(this, conditional));
        try {
            List<k4> drafts = (List<k4>) future.get();
            List<i4> attributes = new ArrayList<>(drafts.size());
            for (k4 draft : drafts) {
                // Unless includePrivate is set, drafts whose c value satisfies l4.h are dropped.
                if (!includePrivate && l4.h(draft.c)) {
                    continue;
                }
                attributes.add(new i4(draft));
            }
            return attributes;
        } catch (InterruptedException | ExecutionException exception) {
            a.b().t().a(StringLookup.lookup(1391), 
                r.a(conditional.a), exception);
            // Unlike the other list readers, this one returns null on failure instead of an empty
            // list.
            return null;
        }
    }

    /**
     * Throws SecurityException when packageName is empty or, after the optional enforced step,
     * does not equal c_4; every SecurityException from the check is logged and rethrown. Example:
     * the first call with "p" that passes the app-op check stores "p", and a later call with "q"
     * then throws unless the enforced step lets the caller through.
     */
    private final void a(String packageName, boolean enforce) {
        if (TextUtils.isEmpty(packageName)) {
            a.b().t().a(StringLookup.lookup(1390));
            throw new SecurityException(StringLookup.lookup(1390));
        }
        try {
            if (enforce) {
                // Whether the caller is trusted is decided once and cached
                if (b == null) {
                    // Computed from the c_4 value at the first enforced call and not recomputed
                    // afterwards.
                    b = StringLookup.lookup(1387).equals(c_4) || 
                        com.google.android.gms.common.util.n.a(a.e(), Binder.getCallingUid()) || 
                        availability.SignatureVerifier.getInstance(a.e()).isCallerAllowed(Binder.getCallingUid());
                }
                if (b) {
                    return;
                }
            }
            // The first package verified for the calling uid is remembered
            if (c_4 == null && 
                availability.PlayServicesUtil.isAppOpAllowed(a.e(), Binder.getCallingUid(), packageName)) {
                c_4 = packageName;
            }
            // This also throws when c_4 is still null because the app-op check did not pass.
            if (!packageName.equals(c_4)) {
                throw new SecurityException(String.format(StringLookup.lookup(1388), packageName));
            }
        } catch (SecurityException exception) {
            a.b().t().a(StringLookup.lookup(1389), r.a(packageName));
            throw exception;
        }
    }

    @Override
    public final void a(t4 conditionalProperty, p4 conditional) {
        com.google.android.gms.common.internal.p.a(conditionalProperty);
        com.google.android.gms.common.internal.p.a(conditionalProperty.c);
        b(conditional, false);
        t4 copy = new t4(conditionalProperty);
        // The copy takes its package from conditional, whatever the caller put in
        // conditionalProperty.a.
        copy.a = conditional.a;
        if (conditionalProperty.c.b() == null) {
            a(new z0(this, copy, conditional));
        } else {
            a(new a1(this, copy, conditional));
        }
    }

    @Override
    public final void a(t4 conditionalProperty) {
        com.google.android.gms.common.internal.p.a(conditionalProperty);
        com.google.android.gms.common.internal.p.a(conditionalProperty.c);
        // With no p4, the property's own a field is the package checked, and the enforced step
        // applies.
        a(conditionalProperty.a, true);
        t4 copy = new t4(conditionalProperty);
        if (conditionalProperty.c.b() == null) {
            a(new c1(this, copy));
        } else {
            a(new d1(this, copy));
        }
    }

    @Override
    public final List<i4> a(String packageName, String origin, boolean includePrivate, p4 conditional) {
        b(conditional, false);
        Future<List<k4>> future = a.a().a(
            new e1(this, conditional, packageName, origin));
        try {
            List<k4> drafts = (List<k4>) future.get();
            List<i4> attributes = new ArrayList<>(drafts.size());
            for (k4 draft : drafts) {
                if (!includePrivate && l4.h(draft.c)) {
                    continue;
                }
                attributes.add(new i4(draft));
            }
            return attributes;
        } catch (InterruptedException | ExecutionException exception) {
            a.b().t().a(StringLookup.lookup(1395), 
                r.a(conditional.a), exception);
            // Failures produce an empty list.
            return Collections.emptyList();
        }
    }

    @Override
    public final List<i4> a(String packageName, String origin, String extra, boolean includePrivate) {
        a(packageName, true);
        Future<List<k4>> future = a.a().a(
            new f1(this, packageName, origin, extra));
        try {
            List<k4> drafts = (List<k4>) future.get();
            List<i4> attributes = new ArrayList<>(drafts.size());
            for (k4 draft : drafts) {
                if (!includePrivate && l4.h(draft.c)) {
                    continue;
                }
                attributes.add(new i4(draft));
            }
            return attributes;
        } catch (InterruptedException | ExecutionException exception) {
            a.b().t().a(StringLookup.lookup(1394), 
                r.a(packageName), exception);
            return Collections.emptyList();
        }
    }

    @Override
    public final List<t4> a(String packageName, String origin, p4 conditional) {
        b(conditional, false);
        Future<List<t4>> future = a.a().a(
            new g1(this, conditional, packageName, origin));
        try {
            return (List<t4>) future.get();
        } catch (InterruptedException | ExecutionException exception) {
            a.b().t().a(StringLookup.lookup(1392), exception);
            return Collections.emptyList();
        }
    }

    @Override
    public final List<t4> a(String callerPackage, String packageName, String origin) {
        a(callerPackage, true);
        Future<List<t4>> future = a.a().a(
            new h1(this, callerPackage, packageName, origin));
        try {
            return (List<t4>) future.get();
        } catch (InterruptedException | ExecutionException exception) {
            a.b().t().a(StringLookup.lookup(1393), exception);
            return Collections.emptyList();
        }
    }

    @Override
    public final void c(p4 conditional) {
        b(conditional, false);
        a(new y0(this, conditional));
    }

    @Override
    public final void b(p4 conditional) {
        b(conditional, false);
        a(new p1(this, conditional));
    }

    @Override
    public final String d(p4 conditional) {
        b(conditional, false);
        // Runs on the calling thread instead of going through a(Runnable).
        return a.d(conditional);
    }

    @Override
    public final void a(p4 conditional) {
        // Only the package check runs; a.h().c is not called for this request.
        a(conditional.a, false);
        a(new i1(this, conditional));
    }

    private final void a(Runnable runnable) {
        com.google.android.gms.common.internal.p.a(runnable);
        // Runs inline only when flag h.Y is on and a.a().t() is true; otherwise the task is posted
        // to a.a() and this method returns before the task runs.
        if (h.Y.a().booleanValue() && a.a().t()) {
            runnable.run();
        } else {
            a.a().a(runnable);
        }
    }

    /**
     * Lets the task classes reach the private b4 field.
     */
    public static b4 a(x0 service) {
        return service.a;
    }
}

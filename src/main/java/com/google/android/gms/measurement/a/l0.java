/*
 * Runnable that asks j0 for a Bundle for k0's action string and, when the Bundle carries a nonzero
 * timestamp and a non-empty string, turns the string into URI parameters and forwards them through
 * k().b(). The seconds value from the Bundle is converted to milliseconds and compared with the
 * value stored in t().k; a repeat of the stored value is only logged, while a new value is stored
 * first and then forwarded. Whatever the outcome, the ServiceConnection passed in, if any, is
 * released through a_2 at the end.
 */
package com.google.android.gms.measurement.a;

import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;

import app.main.StringLookup;
import c.a.a.a.c.m.a_2;

public final class l0 implements Runnable {
    private final k0 c_4;
    private final com.google.android.gms.internal.measurement.a1 a;
    private final ServiceConnection b;

    public l0(final k0 owner, final com.google.android.gms.internal.measurement.a1 listener, final ServiceConnection connection) {
        this.c_4 = owner;
        this.a = listener;
        this.b = connection;
    }

    @Override
    public final void run() {
        final k0 owner = this.c_4;
        final j0 owner2 = owner.b;
        final String action = k0.a(owner);

        final Bundle bundle = owner2.a(action, this.a);

        owner2.a.a().f();
        // The labelled block lets the zero extra-timestamp case exit straight to the release step
        // at 330.
        done: {
            if (bundle != null) {
                // The Bundle holds seconds; 1,500 becomes 1,500,000 ms, and an absent key gives 0,
                // which is treated as missing.
                final long timestampMillis = bundle.getLong(StringLookup.lookup(2709), 0L) * 1000L;
                if (timestampMillis == 0L) {
                    owner2.a.b().t().a(StringLookup.lookup(2710));
                }
                else {
                    final String string = bundle.getString(StringLookup.lookup(2711));
                    if (string == null || string.isEmpty()) {
                        owner2.a.b().t().a(StringLookup.lookup(2727));
                    }
                    else {
                        owner2.a.b().B().a(StringLookup.lookup(2712), string);
                        final l4 appUtils = owner2.a.s();
                        final String lookup = StringLookup.lookup(2713);
                        // string is known non-empty here, so the concat branch is the one taken;
                        // the prefix is added before parsing as a URI.
                        final String value = String.valueOf(string);
                        String concat;
                        if (value.length() != 0) {
                            concat = lookup.concat(value);
                        }
                        else {
                            concat = new String(lookup);
                        }
                        final Bundle parseUriParams = appUtils.a(Uri.parse(concat));
                        if (parseUriParams == null) {
                            owner2.a.b().t().a(StringLookup.lookup(2714));
                        }
                        else {
                            final String paramValue = parseUriParams.getString(StringLookup.lookup(2715));
                            // An extra timestamp is required only when this parameter is present
                            // and matches neither lookup value; a zero value then aborts without
                            // forwarding.
                            if (paramValue != null && !StringLookup.lookup(2716).equalsIgnoreCase(paramValue) && !StringLookup.lookup(2717).equalsIgnoreCase(paramValue)) {
                                final long extraMillis = bundle.getLong(StringLookup.lookup(2718), 0L) * 1000L;
                                if (extraMillis == 0L) {
                                    owner2.a.b().t().a(StringLookup.lookup(2719));
                                    break done;
                                }
                                parseUriParams.putLong(StringLookup.lookup(2720), extraMillis);
                            }
                            // A timestamp equal to the stored one is only logged, so the same
                            // Bundle delivered twice is forwarded once.
                            if (timestampMillis == owner2.a.t().k.a()) {
                                owner2.a.c();
                                owner2.a.b().B().a(StringLookup.lookup(2721));
                            }
                            else {
                                // Stored before forwarding, so later runs with this timestamp take
                                // the branch at 312.
                                owner2.a.t().k.a(timestampMillis);
                                owner2.a.c();
                                final t verboseLogger = owner2.a.b().B();
                                final String tagValue = StringLookup.lookup(2722);
                                verboseLogger.a(StringLookup.lookup(2723), tagValue);
                                // The tag is added to the parameters before they are passed to
                                // k().b().
                                parseUriParams.putString(StringLookup.lookup(2724), tagValue);
                                owner2.a.k().b(StringLookup.lookup(2725), StringLookup.lookup(2726), parseUriParams);
                            }
                        }
                    }
                }
            }
        }
        // Reached on every path through the labelled block, including the early break, so the
        // connection is always released when one was given.
        final ServiceConnection connection = this.b;
        if (connection != null) {
            a_2.a().a(owner2.a.e(), connection);
        }
    }
}

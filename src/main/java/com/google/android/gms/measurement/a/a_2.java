/*
 * Tracks named spans that can be opened more than once, counts their opens, and logs a span's
 * duration when its last open is closed. Public a(String,long) and b(String,long) check the name,
 * then queue a b0 or b1 runnable through a().a(...). That runnable calls back through a static
 * bridge into the private open method c or close method d. Map c keeps each name's open count and
 * map b keeps its first start time. d holds the start of the period during which at least one name
 * is open.
 */
package com.google.android.gms.measurement.a;

import android.os.Bundle;

import java.util.Map;

import app.main.StringLookup;
import android.util.ArrayMap;

public final class a_2 extends s2 {

    // How many times each name is currently open
    private final Map<String, Integer> c = new ArrayMap<>();
    // When each open name was started
    private final Map<String, Long> b = new ArrayMap<>();
    // When the first of the currently open names was started
    private long d;

    public a_2(v0 controller) {
        super(controller);
    }

    /**
     * Opens a name. A repeat open only raises the count and keeps the first start time, so nested
     * opens give one duration measured from the outermost open. Example: c("x",10) and c("x",20),
     * then d("x",30) and d("x",1500): only the last close logs, giving 1490.
     */
    private final void c(String eventName, long time) {
        g();
        f();
        com.google.android.gms.common.internal.p.b(eventName);
        // The first name opened while none are open marks the start of the busy period in d.
        if (c.isEmpty()) {
            d = time;
        }
        Integer count = c.get(eventName);
        if (count != null) {
            c.put(eventName, count + 1);
            return;
        }
        // At most 100 distinct names are tracked. A new name past that only produces a message
        // through b().w() and is not stored, so closing it later falls into the not-open branch of
        // d.
        if (c.size() >= 100) {
            b().w().a(StringLookup.get(2517));
        } else {
            c.put(eventName, 1);
            b.put(eventName, time);
        }
    }

    private final void d(String eventName, long time) {
        g();
        f();
        com.google.android.gms.common.internal.p.b(eventName);
        Integer count = c.get(eventName);
        if (count != null) {
            n2 attribute = s().B();
            int remaining = count - 1;
            // Only the close that brings the count to zero ends the span; earlier closes just
            // store the lower count.
            if (remaining == 0) {
                c.remove(eventName);
                Long startTime = b.get(eventName);
                // A count without a start time is reported through b().t() and no duration is
                // logged, but the name is still removed.
                if (startTime == null) {
                    b().t().a(StringLookup.get(2518));
                } else {
                    long duration = time - startTime;
                    b.remove(eventName);
                    a(eventName, duration, attribute);
                }
                // When the last open name closes, the busy-period total is logged and d goes back
                // to 0; the next first open overwrites it.
                if (c.isEmpty()) {
                    long first = d;
                    // Zero in d is read as no recorded start, so no total is logged.
                    if (first == 0) {
                        b().t().a(StringLookup.get(2519));
                    } else {
                        a(time - first, attribute);
                        d = 0;
                    }
                }
            } else {
                c.put(eventName, remaining);
            }
        } else {
            // Closing a name that is not open only reports the name. This covers a name never
            // opened, one already fully closed, or one dropped at the cap.
            b().t().a(StringLookup.get(2520), eventName);
        }
    }

    /**
     * Null or empty names are rejected on the calling thread; a valid name is opened later, when
     * the queued b0 runnable runs.
     */
    public final void a(String eventName, long time) {
        if (eventName == null || eventName.length() == 0) {
            b().t().a(StringLookup.get(2521));
        } else {
            a().a(new b0(this, eventName, time));
        }
    }

    /**
     * Same checks as a(String, long), but the queued b1 runnable closes the name.
     */
    public final void b(String eventName, long time) {
        if (eventName == null || eventName.length() == 0) {
            b().t().a(StringLookup.get(2522));
        } else {
            a().a(new b1(this, eventName, time));
        }
    }

    // Logs the total time during which any name was open; shorter than a second is skipped
    private final void a(long time, n2 attribute) {
        if (attribute == null) {
            b().B().a(StringLookup.get(2506));
            return;
        }
        // Example: 999 is skipped and its value goes into the message; 1000 is logged.
        if (time < 1000L) {
            t logger = b().B();
            Long timeValue = time;
            logger.a(StringLookup.get(2507), timeValue);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putLong(StringLookup.get(2508), time);
        o2.a(attribute, bundle, true);
        p().b(StringLookup.get(2509), StringLookup.get(2510), bundle);
    }

    /**
     * Restarts without logging: every open name and the busy-period start take the new time, and
     * the counts stay as they are. With nothing open, d is left unchanged.
     */
    private final void b(long time) {
        for (String name : b.keySet()) {
            // Replacing the value of an existing key leaves the key set unchanged, so the loop
            // over it can go on.
            b.put(name, time);
        }

        if (!b.isEmpty()) {
            d = time;
        }
    }

    /**
     * Static bridge that b1 uses to reach the private close method.
     */
    public static void b(a_2 timer, String eventName, long time) {
        timer.d(eventName, time);
    }

    // Logs the time one name was open; shorter than a second is skipped
    private final void a(String eventName, long time, n2 attribute) {
        if (attribute == null) {
            b().B().a(StringLookup.get(2511));
            return;
        }
        if (time < 1000L) {
            t logger = b().B();
            Long timeValue = time;
            logger.a(StringLookup.get(2512), timeValue);
            return;
        }
        Bundle bundle = new Bundle();
        // Unlike the total, this bundle also carries the name.
        bundle.putString(StringLookup.get(2513), eventName);
        bundle.putLong(StringLookup.get(2514), time);
        o2.a(attribute, bundle, true);
        p().b(StringLookup.get(2515), StringLookup.get(2516), bundle);
    }

    // Logs the times so far for all open names and restarts them at the given time
    public final void a(long time) {
        n2 attribute = s().B();
        for (String name : b.keySet()) {
            // Each name's time runs from its start or its last restart. Example: x started at 100,
            // y at 400, d is 100; a(2000) logs 1900 for x, 1600 for y and a total of 1900. Then
            // b(2000) resets x, y and d to 2000.
            a(name, time - b.get(name), attribute);
        }

        // The total is logged only while some name is open, since only then is a busy period
        // running.
        if (!b.isEmpty()) {
            a(time - d, attribute);
        }
        b(time);
    }

    /**
     * Static bridge that b0 uses to reach the private open method.
     */
    public static void a(a_2 timer, String eventName, long time) {
        timer.c(eventName, time);
    }

    /**
     * Static bridge that restarts all open names at the given time without logging them.
     */
    public static void a(a_2 timer, long time) {
        timer.b(time);
    }
}

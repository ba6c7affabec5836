/*
 * Holds two parallel ten-entry arrays of looked-up strings and maps a string through m2.a using
 * both.
 */
package com.google.android.gms.measurement.a;

import app.main.StringLookup;

public class w1 {
    /**
     * Entries in a and b pair up by index, so both arrays must keep the same length and order.
     */
    public final static String[] a = new String[]{
            StringLookup.lookup(5),
            StringLookup.lookup(6),
            StringLookup.lookup(7),
            StringLookup.lookup(8),
            StringLookup.lookup(9),
            StringLookup.lookup(10),
            StringLookup.lookup(11),
            StringLookup.lookup(12),
            StringLookup.lookup(13),
            StringLookup.lookup(14)
    };
    public final static String[] b = new String[]{
            StringLookup.lookup(15),
            StringLookup.lookup(16),
            StringLookup.lookup(17),
            StringLookup.lookup(18),
            StringLookup.lookup(19),
            StringLookup.lookup(20),
            StringLookup.lookup(21),
            StringLookup.lookup(22),
            StringLookup.lookup(23),
            StringLookup.lookup(24)
    };

    public static String a(String s) {
        return m2.a(s, a, b);
    }
}

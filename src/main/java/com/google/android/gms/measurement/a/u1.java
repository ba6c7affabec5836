/*
 * Holds two public string tables, a and b, of 28 entries each, looked up from StringLookup when
 * the class loads. a(String) returns the result of m2.a applied to the input and both tables.
 */
package com.google.android.gms.measurement.a;

import app.main.StringLookup;

public class u1 {
    /**
     * Entry k comes from StringLookup index 4038 + k, for example a[0] from 4038 and a[27] from
     * 4065.
     */
    public static final String[] a = {StringLookup.get(4038), StringLookup.get(4039), StringLookup.get(4040), StringLookup.get(4041),
            StringLookup.get(4042), StringLookup.get(4043), StringLookup.get(4044), StringLookup.get(4045), StringLookup.get(4046),
            StringLookup.get(4047), StringLookup.get(4048), StringLookup.get(4049), StringLookup.get(4050), StringLookup.get(4051),
            StringLookup.get(4052), StringLookup.get(4053), StringLookup.get(4054), StringLookup.get(4055), StringLookup.get(4056),
            StringLookup.get(4057), StringLookup.get(4058), StringLookup.get(4059), StringLookup.get(4060), StringLookup.get(4061),
            StringLookup.get(4062), StringLookup.get(4063), StringLookup.get(4064), StringLookup.get(4065)};
    /**
     * Uses the 28 indices directly after those of a, so entry k comes from index 4066 + k.
     */
    public static final String[] b = {StringLookup.get(4066), StringLookup.get(4067), StringLookup.get(4068), StringLookup.get(4069),
            StringLookup.get(4070), StringLookup.get(4071), StringLookup.get(4072), StringLookup.get(4073), StringLookup.get(4074),
            StringLookup.get(4075), StringLookup.get(4076), StringLookup.get(4077), StringLookup.get(4078), StringLookup.get(4079),
            StringLookup.get(4080), StringLookup.get(4081), StringLookup.get(4082), StringLookup.get(4083), StringLookup.get(4084),
            StringLookup.get(4085), StringLookup.get(4086), StringLookup.get(4087), StringLookup.get(4088), StringLookup.get(4089),
            StringLookup.get(4090), StringLookup.get(4091), StringLookup.get(4092), StringLookup.get(4093)};

    /**
     * Adds no checks of its own; null or unmatched input is handled however m2.a handles it.
     */
    public static String a(String str) {
        return m2.a(str, a, b);
    }
}

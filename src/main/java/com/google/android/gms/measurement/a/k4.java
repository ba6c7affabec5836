/*
 * Unchanging record of a string a, a string b, a name c, a time d and a non-null value e. i4's
 * first constructor copies c, d, e and b, in that order; a is not carried over.
 */
package com.google.android.gms.measurement.a;

public final class k4 {
    public final String a;
    public final String b;
    public final String c;
    public final long d;
    public final Object e;

    public k4(String str, String str2, String str3, long time, Object obj) {
        com.google.android.gms.common.internal.p.b(str);
        com.google.android.gms.common.internal.p.b(str3);
        com.google.android.gms.common.internal.p.a(obj);
        this.b = str2;
        this.c = str3;
        this.a = str;
        this.d = time;
        this.e = obj;
    }
}

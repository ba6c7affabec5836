package com.google.android.gms.internal.measurement;

/** Stand-in for the bundled analytics library's message for one app's bundle of an upload (outside code), written from its callers. */
public final class w extends a6 {
    public Integer c;
    public t[] d = new t[0];
    public z[] e = new z[0];
    public r[] C = new r[0];
    public String q;
    public Long J;
    public Long M;
    public String f;
    public String g;
    public String h;
    public String i;
    public String j;
    public String k;
    public String l;
    public String m;
    public String n;
    public String o;
    public String p;
    public String r_2;
    public String s;
    public String t_2;
    public String u;
    public String v;
    public String w;
    public String x;
    public String y;
    public String z_2;
    public String A;
    public String B;
    public String D;
    public String E;
    public String H;
    public String I;
    public String K;
    public String N;
}

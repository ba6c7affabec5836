/*
 * Immutable Parcelable record of 18 public String, long, boolean and int fields. Both constructors
 * fill the same fields but take creationTimestamp at different positions: tenth in the first,
 * fourth in the second. The fourth and fifth parameter types, String then long versus long then
 * String, tell the two apart. Only the second constructor passes packageName to p.b and stores a
 * null or empty origin as null; the first stores every argument as given. writeToParcel writes
 * each field under a fixed id from 2 to 19, and CREATOR is a q4.
 */
package com.google.android.gms.measurement.a;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public final class p4 extends com.google.android.gms.common.internal.u.a_2 {
   public static final Parcelable.Creator<p4> CREATOR = new q4();
   public final String a;
   public final String b;
   public final String c;
   public final String d;
   /**
    * j is declared fifth but written under id 11, after i; the ids, not declaration order, set the
    * parcel layout.
    */
   public final long j;
   public final long e;
   public final long f;
   public final String g;
   public final boolean h;
   public final long R0;
   public final String Q0;
   public final boolean i;
   public final long S0;
   public final int T0;
   public final boolean U0;
   public final boolean V0;
   public final boolean W0;
   public final String X0;

   public p4(String packageName,
             String origin,
             String name,
             String value,
             long expiredTimestamp,
             long triggerTimestamp,
             String triggerEvent,
             boolean active,
             boolean cleared,
             long creationTimestamp,
             String timeoutName,
             long timeToLive,
             long lastEventTimestamp,
             int triggerCount,
             boolean firstFlag,
             boolean secondFlag,
             boolean thirdFlag,
             String expiredEvent)
   {
      this.a = packageName;
      this.b = origin;
      this.c = name;
      this.j = creationTimestamp;
      this.d = value;
      this.e = expiredTimestamp;
      this.f = triggerTimestamp;
      this.g = triggerEvent;
      this.h = active;
      this.i = cleared;
      this.Q0 = timeoutName;
      this.R0 = timeToLive;
      this.S0 = lastEventTimestamp;
      this.T0 = triggerCount;
      this.U0 = firstFlag;
      this.V0 = secondFlag;
      this.W0 = thirdFlag;
      this.X0 = expiredEvent;
   }

   public p4(String packageName,
             String origin,
             String name,
             long creationTimestamp,
             String value,
             long expiredTimestamp,
             long triggerTimestamp,
             String triggerEvent,
             boolean active,
             boolean cleared,
             String timeoutName,
             long timeToLive,
             long lastEventTimestamp,
             int triggerCount,
             boolean firstFlag,
             boolean secondFlag,
             boolean thirdFlag,
             String expiredEvent)
   {
      com.google.android.gms.common.internal.p.b(packageName);
      this.a = packageName;
      // Example: an origin of "" is stored as null.
      this.b = TextUtils.isEmpty(origin) ? null : origin;
      this.c = name;
      this.j = creationTimestamp;
      this.d = value;
      this.e = expiredTimestamp;
      this.f = triggerTimestamp;
      this.g = triggerEvent;
      this.h = active;
      this.i = cleared;
      this.Q0 = timeoutName;
      this.R0 = timeToLive;
      this.S0 = lastEventTimestamp;
      this.T0 = triggerCount;
      this.U0 = firstFlag;
      this.V0 = secondFlag;
      this.W0 = thirdFlag;
      this.X0 = expiredEvent;
   }

   @Override
   public final void writeToParcel(Parcel parcel, int flags) {
      // The value returned here is passed to the final call so the block holding ids 2 to 19 can
      // be closed.
      int start = com.google.android.gms.common.internal.u.c_2.a(parcel);
      // Each field keeps its own id; renumbering or reusing an id changes what anything reading
      // the parcel back sees.
      com.google.android.gms.common.internal.u.c_2.a(parcel, 2, this.a, false);
      com.google.android.gms.common.internal.u.c_2.a(parcel, 3, this.b, false);
      com.google.android.gms.common.internal.u.c_2.a(parcel, 4, this.c, false);
      com.google.android.gms.common.internal.u.c_2.a(parcel, 5, this.d, false);
      com.google.android.gms.common.internal.u.c_2.a(parcel, 6, this.e);
      com.google.android.gms.common.internal.u.c_2.a(parcel, 7, this.f);
      com.google.android.gms.common.internal.u.c_2.a(parcel, 8, this.g, false);
      com.google.android.gms.common.internal.u.c_2.a(parcel, 9, this.h);
      com.google.android.gms.common.internal.u.c_2.a(parcel, 10, this.i);
      com.google.android.gms.common.internal.u.c_2.a(parcel, 11, this.j);
      com.google.android.gms.common.internal.u.c_2.a(parcel, 12, this.Q0, false);
      com.google.android.gms.common.internal.u.c_2.a(parcel, 13, this.R0);
      com.google.android.gms.common.internal.u.c_2.a(parcel, 14, this.S0);
      com.google.android.gms.common.internal.u.c_2.a(parcel, 15, this.T0);
      com.google.android.gms.common.internal.u.c_2.a(parcel, 16, this.U0);
      com.google.android.gms.common.internal.u.c_2.a(parcel, 17, this.V0);
      com.google.android.gms.common.internal.u.c_2.a(parcel, 18, this.W0);
      com.google.android.gms.common.internal.u.c_2.a(parcel, 19, this.X0, false);
      com.google.android.gms.common.internal.u.c_2.a(parcel, start);
   }
}

/*
 * Subclass of b_2 that turns an IBinder into an i. a(IBinder) returns null for a null binder and
 * the local object when queryLocalInterface yields an i. Any other binder is wrapped in a new k.
 * i(), t() and u() return fixed values, and the constructor passes 93 and a null last argument to
 * the superclass.
 */
package com.google.android.gms.measurement.a;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import app.main.StringLookup;

public final class q extends com.google.android.gms.common.internal.b_2 {
   public q(Context context, Looper looper,
            com.google.android.gms.common.internal.b_2.a_2 listener,
            com.google.android.gms.common.internal.b_2.b_3 failedListener) {
      super(context, looper, 93, listener, failedListener, null);
   }

   @Override
   public final IInterface a(IBinder iBinder) {
      if (iBinder == null) return null;
      IInterface localInterface = iBinder.queryLocalInterface(StringLookup.lookup(3343));
      return localInterface instanceof i ? (i) localInterface : new k(iBinder);
   }

   @Override
   public final int i() {
      return 12451000;
   }

   @Override
   public final String t() {
      return StringLookup.lookup(3344);
   }

   @Override
   public final String u() {
      return StringLookup.lookup(3345);
   }
}

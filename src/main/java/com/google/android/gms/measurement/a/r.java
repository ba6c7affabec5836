package com.google.android.gms.measurement.a;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.google.android.gms.measurement.AppMeasurement;

import app.main.StringLookup;

public final class r extends s1 {
   private final t f;
   private final t g;
   private final t h;
   private final t i;
   private final t j;
   private final t k;
   private final t l;
   private final t m;
   private final t n;
   private char c;
   private long d;
   private String e;

   public r(v0 controller) {
      super(controller);
      this.c = 0;
      this.d = -1L;
      this.f = new t(this, 6, false, false);
      this.g = new t(this, 6, true, false);
      this.h = new t(this, 6, false, true);
      this.i = new t(this, 5, false, false);
      this.j = new t(this, 5, true, false);
      this.k = new t(this, 5, false, true);
      this.l = new t(this, 4, false, false);
      this.m = new t(this, 3, false, false);
      this.n = new t(this, 2, false, false);
   }

   @Override
   public final boolean q() {
      return false;
   }

   private final String D() {
      synchronized(this) {
         if (this.e == null) {
            if (this.a.C() != null) {
               this.e = this.a.C();
            } else {
               this.e = v4.t();
            }
         }

         return this.e;
      }
   }

   public static Object a(String value) {
      return value == null ? null : new u(value);
   }

   private static String b(String className) {
      if (TextUtils.isEmpty(className)) {
         return StringLookup.getString(3302);
      } else {
         int lastDot = className.lastIndexOf(46);
         return lastDot == -1 ? className : className.substring(0, lastDot);
      }
   }

   public final t A() {
      return this.m;
   }

   public final t B() {
      return this.n;
   }

   public final String C() {
      Pair pair = this.l().d.a();
      if (pair != null && pair != d0.v) {
         String second = String.valueOf(pair.second);
         String first = (String)pair.first;
         return (new StringBuilder(second.length() + 1 + String.valueOf(first).length())).append(second).append(StringLookup.getString(3303)).append(first).toString();
      } else {
         return null;
      }
   }

   public final t t() {
      return this.f;
   }

   public final t u() {
      return this.g;
   }

   public final t v() {
      return this.h;
   }

   public final t w() {
      return this.i;
   }

   public final t x() {
      return this.j;
   }

   public final t y() {
      return this.k;
   }

   public final t z() {
      return this.l;
   }

   public final void a(int level, boolean skipLogcat, boolean skipPersist, String message, Object first, Object second, Object third) {
      if (!skipLogcat && this.a(level)) {
         this.a(level, a(false, message, first, second, third));
      }

      if (!skipPersist && level >= 5) {
         com.google.android.gms.common.internal.p.a((Object) message);
         r0 scheduler = this.a.x();
         if (scheduler == null) {
            this.a(6, StringLookup.getString(3304));
         } else if (!scheduler.n()) {
            this.a(6, StringLookup.getString(3305));
         } else {
            if (level < 0) {
               level = 0;
            }

            // Clamp the level to the 0..8 range
            int clampedLevel;
            if (level >= 9) {
               clampedLevel = 8;
            } else {
               clampedLevel = level;
            }

            scheduler.a(new s(this, clampedLevel, message, first, second, third));
         }
      }
   }

   public final boolean a(int level) {
      return Log.isLoggable(this.D(), level);
   }

   public final void a(int level, String message) {
      Log.println(level, this.D(), message);
   }

   public static String a(boolean safe, String message, Object first, Object second, Object third) {
      String separator = StringLookup.getString(3299);
      message = message == null ? separator : message;
      String firstText = a(safe, first);
      String secondText = a(safe, second);
      String thirdText = a(safe, third);
      StringBuilder builder = new StringBuilder();
      if (!TextUtils.isEmpty(message)) {
         builder.append(message);
         separator = StringLookup.getString(3300);
      }

      String nextSeparator = StringLookup.getString(3301);
      if (!TextUtils.isEmpty(firstText)) {
         builder.append(separator);
         builder.append(firstText);
         separator = nextSeparator;
      }

      if (!TextUtils.isEmpty(secondText)) {
         builder.append(separator);
         builder.append(secondText);
         separator = nextSeparator;
      }

      if (!TextUtils.isEmpty(thirdText)) {
         builder.append(separator);
         builder.append(thirdText);
      }

      return builder.toString();
   }

   private static String a(boolean safe, Object value) {
      if (value == null) {
         return StringLookup.getString(3295);
      } else {
         String prefix;
         if (value instanceof Integer) {
            value = (long)(Integer)value;
         }

         if (value instanceof Long) {
            if (!safe) {
               return value.toString();
            } else {
               Long number = (Long)value;
               if (Math.abs(number) < 100L) {
                  return value.toString();
               } else {
                  if (value.toString().charAt(0) == '-') {
                     prefix = StringLookup.getString(3296);
                  } else {
                     prefix = StringLookup.getString(3295);
                  }

                  String digits = String.valueOf(Math.abs(number));
                  long lowerBound = Math.round(Math.pow(10.0D, (double)(digits.length() - 1)));
                  long upperBound = Math.round(Math.pow(10.0D, (double)digits.length()) - 1.0D);
                  return (new StringBuilder(prefix.length() + 43 + prefix.length())).append(prefix).append(lowerBound).append(StringLookup.getString(3297)).append(prefix).append(upperBound).toString();
               }
            }
         } else if (value instanceof Boolean) {
            return value.toString();
         } else if (value instanceof Throwable) {
            Throwable throwable = (Throwable)value;
            StringBuilder builder = new StringBuilder(safe ? throwable.getClass().getName() : throwable.toString());
            String measurementPackage = b(AppMeasurement.class.getCanonicalName());
            String controllerPackage = b(v0.class.getCanonicalName());
            StackTraceElement[] stackTrace = throwable.getStackTrace();
            int length = stackTrace.length;

            for(int index = 0; index < length; ++index) {
               StackTraceElement element = stackTrace[index];
               if (!element.isNativeMethod()) {
                  String className = element.getClassName();
                  if (className != null) {
                     className = b(className);
                     if (className.equals(measurementPackage) || className.equals(controllerPackage)) {
                        builder.append(StringLookup.getString(3298));
                        builder.append(element);
                        break;
                     }
                  }
               }
            }

            return builder.toString();
         } else {
            return value instanceof u ? u.a((u) value) : (safe ? StringLookup.getString(3296) : value.toString());
         }
      }
   }

   public static char a(r logger) {
      return logger.c;
   }

   public static char a(r logger, char sequence) {
      logger.c = sequence;
      return sequence;
   }

   public static long a(r logger, long startTime) {
      logger.d = startTime;
      return startTime;
   }

   public static long b(r logger) {
      return logger.d;
   }
}

/*
 * Turns names, two record types (f and g5) and Bundles into display strings for logging, but only
 * while t() holds; otherwise each formatter hands back its input, or that input's toString(),
 * unchanged. The three name formatters share one private routine. It looks a name up in a pair of
 * parallel static arrays and, on a match, builds a combined string once and keeps it in a
 * per-table cache. These caches live in static AtomicReferences, so every instance shares them.
 * The f, g5 and Bundle formatters build their text from fixed lookup strings and call back into
 * the name formatters for nested names.
 */
package com.google.android.gms.measurement.a;

import android.os.Bundle;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

import app.main.StringLookup;

public final class p extends s1 {

   /**
    * Lazily filled caches with one slot per table entry: c serves the u1 pair, d the v1 pair and e
    * the w1 pair.
    */
   private static final AtomicReference<String[]> c = new AtomicReference<>();
   private static final AtomicReference<String[]> d = new AtomicReference<>();
   private static final AtomicReference<String[]> e = new AtomicReference<>();

   public p(v0 controller) {
      super(controller);
   }

   /**
    * c() runs before the check on every call. Formatting is on only when this.a.z() and b().a(3)
    * are both true, and every formatter in this class goes through this test.
    */
   private final boolean t() {
      this.c();
      return (this.a.z()
            && this.a.b().a(3));
   }

   /**
    * Null stays null. With formatting off the name comes back as is; otherwise it is looked up in
    * the u1 table pair.
    */
   public final String a(String name) {
      if (name == null) return null;
      else if (!this.t()) return name;
      else {
         return a(
               name,
               u1.b,
               u1.a,
               c
         );
      }
   }

   /**
    * Same flow as a(String), but it uses the v1 table pair and its own cache d.
    */
   public final String b(String name) {
      if (name == null) return null;
      else if (!this.t()) return name;
      else {
         return a(
               name,
               v1.b,
               v1.a,
               d
         );
      }
   }

   public final String c(String name) {
      if (name == null) return null;
      else if (!this.t()) return name;
      else if (name.startsWith(StringLookup.lookup(3389))) {
         return StringLookup.lookup(3390)
               + StringLookup.lookup(3391)
               + name
               + StringLookup.lookup(3392);
      }
      else
      {
         return a(
               name,
               w1.b,
               w1.a,
               e
         );
      }
   }

   /**
    * Scans key for an entry that l4.e matches against name and returns the cached string for that
    * index. On first use it builds that string as value[i] plus a fixed separator, key[i] and a
    * closing string. With no match, name comes back unchanged. key and value must be parallel
    * arrays of equal length, because index i picks from both and the cache is sized from
    * value.length. Example: a match at i = 2 in a 5-entry table allocates a 5-slot cache if none
    * exists, fills slot 2 and returns it; later calls return that same string.
    */
   private static String a(
         String name,
         String[] key,
         String[] value,
         AtomicReference<String[]> cacheRef)
   {
      com.google.android.gms.common.internal.p.a(key);
      com.google.android.gms.common.internal.p.a(value);
      com.google.android.gms.common.internal.p.a(cacheRef);

      int key_n = key.length;
      int value_n = value.length;
      com.google.android.gms.common.internal.p.a(key_n == value_n);

      for (int i = 0; i < key.length; i++)
      {
         if (!l4.e(name, key[i])) continue;
         // Locking on the shared AtomicReference makes create-if-null and the slot fill one step,
         // so two threads cannot each install their own array and lose the other's entries.
         synchronized (cacheRef) {
            String[] cache = cacheRef.get();
            if (cache == null) {
               cache = new String[value.length];
               cacheRef.set(cache);
            }
            if (cache[i] == null) {
               cache[i] = value[i] + StringLookup.lookup(3376) + key[i] + StringLookup.lookup(3377);
            }
            return cache[i];
         }
      }
      return name;
   }

   /**
    * event.c is printed raw, while event.a and event.b go through whichever a overload fits their
    * types. Three fixed strings sit between them.
    */
   public final String a(f event) {
      if (event == null) return null;
      else if (!this.t()) return event.toString();
      else {
         return StringLookup.lookup(3382)
               + event.c
               + StringLookup.lookup(3383)
               + this.a(event.a)
               + StringLookup.lookup(3384)
               + this.a(event.b);
      }
   }

   /**
    * item.a is printed raw, while item.b and item.f go through the a overloads for their types. A
    * closing string ends the text.
    */
   public final String a(g5 item) {
      if (item == null) return null;
      else if (!this.t()) return item.toString();
      else {
         return StringLookup.lookup(3385)
               + item.a
               + StringLookup.lookup(3386)
               + this.a(item.b)
               + StringLookup.lookup(3387)
               + this.a(item.f)
               + StringLookup.lookup(3388);
      }
   }

   /**
    * Formats the result of value.b() through the matching overload instead of printing value
    * itself.
    */
   private final String a(c_2 value) {
      if (value == null) return null;
      else if (!this.t()) return value.toString();
      else return this.a(value.b());
   }

   public final String a(Bundle bundle) {
      if (bundle == null) return null;
      else if (!this.t()) return bundle.toString();

      // Adds one entry per key in keySet order: a prefix, the key through b(), a separator and the
      // raw value from bundle.get. An empty bundle yields only the closing string.
      StringBuilder builder = new StringBuilder();
      Iterator<String> iter = bundle.keySet().iterator();
      while (iter.hasNext()) {
         String paramName = iter.next();
         // The builder is empty only before the first entry, which is how the opening string is
         // told apart from the separator used for later entries.
         if (builder.length() != 0) builder.append(StringLookup.lookup(3378));
         else builder.append(StringLookup.lookup(3379));


         builder
               .append(this.b(paramName))
               .append(StringLookup.lookup(3380))
               .append(bundle.get(paramName));
      }
      return builder.append(StringLookup.lookup(3381)).toString();
   }

   @Override
   public final boolean q() {
      return false;
   }
}

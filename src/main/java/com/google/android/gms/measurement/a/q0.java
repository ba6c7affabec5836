/*
 * Keeps per-app settings parsed from a serialized internal.measurement.p config and caches them in
 * six maps keyed by app id. g holds the parsed config and d its name/value list. e and f hold
 * per-name Booleans from its event list, h holds per-name Integers, and i holds one extra string
 * per app. Every lookup that calls h(appId) first gets the maps filled from the y4 store if g has
 * no entry. a(appId, bytes, installerPackage) refreshes the maps from new bytes, rewrites names
 * inside config.h, hands those bundles to o().p().a and writes the config back without them.
 */
package com.google.android.gms.measurement.a;

import android.content.ContentValues;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.google.android.gms.internal.measurement.u5;
import com.google.android.gms.internal.measurement.v5;

import java.io.IOException;
import java.util.Map;

import app.main.StringLookup;
import android.util.ArrayMap;

public final class q0 extends a4 implements x4 {
    private final Map<String, Map<String, String>> d = new ArrayMap<>();
    private final Map<String, Map<String, Boolean>> e = new ArrayMap<>();
    private final Map<String, Map<String, Boolean>> f = new ArrayMap<>();
    private final Map<String, com.google.android.gms.internal.measurement.p> g = new ArrayMap<>();
    /**
     * Only a(appId, bytes, installerPackage) stores a non-null value here; h() and c() set it to
     * null.
     */
    private final Map<String, String> i = new ArrayMap<>();
    /**
     * Holds only values that passed the k-to-j range check in a(appId, config).
     */
    private final Map<String, Map<String, Integer>> h = new ArrayMap<>();

    public static final String l = null;
    public static final String p_2 = null;
    public static final String o = null;
    public static final String m = null;
    public static final String c = null;
    public static final String n = null;
    private static int j;
    private static int k;



    static {
        StringLookup.init(q0.class, 11);
    }

    public q0(b4 comps) {
        super(comps);
    }

    @Override
    public final boolean s() {
        return false;
    }

    /**
     * A missing or null g entry triggers a load. With no stored bytes all six maps get null for s,
     * so lookups fall back to their defaults of false, 1 or null, and a later call reads the store
     * again.
     */
    private final void h(String s) {
        this.r();
        this.f();
        com.google.android.gms.common.internal.p.b(s);
        if (this.g.get(s) == null) {
            y4 configDatabase = this.p();
            byte[] bytes = configDatabase.d(s);
            if (bytes == null) {
                this.d.put(s, null);
                this.e.put(s, null);
                this.f.put(s, null);
                this.g.put(s, null);
                this.i.put(s, null);
                this.h.put(s, null);
            } else {
                com.google.android.gms.internal.measurement.p config = this.a(s, bytes);
                this.d.put(s, a(config));
                this.a(s, config);
                this.g.put(s, config);
                // i is reset on every load, so b() returns null after a reload until a(appId,
                // bytes, installerPackage) runs again.
                this.i.put(s, null);
            }

        }
    }

    public final com.google.android.gms.internal.measurement.p a(String appId) {
        this.r();
        this.f();
        com.google.android.gms.common.internal.p.b(appId);
        this.h(appId);
        return this.g.get(appId);
    }

    /**
     * Reads i without loading, so it returns null for an app not seen yet.
     */
    public final String b(String packageName) {
        this.f();
        return this.i.get(packageName);
    }

    public final void c(String s) {
        this.f();
        this.i.put(s, (String)null);
    }

    public final void d(String s) {
        this.f();
        // Forces the next h(s) to re-read and re-parse the stored bytes.
        this.g.remove(s);
    }

    /**
     * Example: a stored "42" gives 42. Null, empty or "abc" give 0, and "abc" also logs the
     * failure with r.a(s).
     */
    public final long e(String s) {
        String value = this.a(s, StringLookup.lookup(4411));
        long result = 0L;
        if (!TextUtils.isEmpty(value)) {
            try {
                result = Long.parseLong(value);
            } catch (NumberFormatException e) {
                this.b().w().a(StringLookup.lookup(4412), r.a(s), e);
            }
        }

        return result;
    }

    /**
     * True only when the setting equals the fixed string exactly; a missing setting gives false.
     */
    public final boolean f(String s) {
        String value = this.a(s, StringLookup.lookup(4413));
        return StringLookup.lookup(4414).equals(value);
    }

    public final boolean g(String s) {
        String value = this.a(s, StringLookup.lookup(4415));
        return StringLookup.lookup(4416).equals(value);
    }

    /**
     * Two app-wide switches can make a name true before the per-app map is consulted: f(appId)
     * together with l4.h(eventName), or g(appId) together with l4.e(eventName). Otherwise the
     * answer comes from e, and is false when the app or the name is absent.
     */
    public final boolean b(String appId, String eventName) {
        this.f();
        this.h(appId);

        if (this.f(appId) && l4.h(eventName)) {
            return true;
        } else if (this.g(appId) && l4.e(eventName)) {
            return true;
        } else {
            Map<String, Boolean> enabledMap = this.e.get(appId);
            if (enabledMap == null) {
                return false;
            } else {
                Boolean enabled = enabledMap.get(eventName);
                return enabled == null ? false : enabled.booleanValue();
            }
        }
    }

    public final boolean c(String appId, String name) {
        this.f();
        this.h(appId);
        // One fixed name is true whatever the config says.
        if (StringLookup.lookup(4410).equals(name)) {
            return true;
        } else {
            Map<String, Boolean> reservedMap = this.f.get(appId);
            if (reservedMap == null) {
                return false;
            } else {
                Boolean reserved = reservedMap.get(name);
                return reserved == null ? false : reserved.booleanValue();
            }
        }
    }

    public final int d(String appId, String eventName) {
        this.f();
        this.h(appId);
        // The default of 1 applies both when the app has no map and when the name has no entry.
        Map<String, Integer> priorityMap = this.h.get(appId);
        if (priorityMap == null) {
            return 1;
        } else {
            Integer priority = priorityMap.get(eventName);
            return priority == null ? 1 : priority;
        }
    }

    @Override
    public final String a(String appId, String name) {
        this.f();
        this.h(appId);
        Map<String, String> paramMap = this.d.get(appId);
        return paramMap != null ? paramMap.get(name) : null;
    }

    /**
     * A null config, null list or null entries give an empty or shorter map; a repeated param.c
     * keeps its last value.
     */
    private static Map<String, String> a(com.google.android.gms.internal.measurement.p config) {
        Map<String, String> map = new ArrayMap<>();
        com.google.android.gms.internal.measurement.q[] paramList;
        if (config != null && (paramList = config.f) != null) {
            int n_params = paramList.length;

            for(int index = 0; index < n_params; ++index) {
                com.google.android.gms.internal.measurement.q param = paramList[index];
                if (param != null) {
                    map.put(param.c, param.d);
                }
            }
        }
        return map;
    }

    /**
     * Always replaces all three maps for appId, with empty maps when config or its list is null.
     * Entries with an empty c are logged and skipped. A non-empty u1.a(event.c) result replaces
     * event.c in place, so both the maps and the config object use that name. event.f is stored
     * only when it lies within k to j; otherwise it is logged and dropped, leaving d() at 1.
     */
    private final void a(String appId, com.google.android.gms.internal.measurement.p config) {
        Map<String, Boolean> enabledMap = new ArrayMap<>();
        Map<String, Boolean> disabledMap = new ArrayMap<>();
        Map<String, Integer> priorityMap = new ArrayMap<>();

        if (config != null && config.g != null) {
            com.google.android.gms.internal.measurement.o[] eventList = config.g;

            int n_events = eventList.length;
            for (int index = 0; index < n_events; ++index) {
                com.google.android.gms.internal.measurement.o event = eventList[index];
                if (TextUtils.isEmpty(event.c)) {
                    this.b().w().a(StringLookup.lookup(4408));
                } else {
                    String name = u1.a(event.c);
                    if (!TextUtils.isEmpty(name)) {
                        event.c = name;
                    }
                    enabledMap.put(event.c, event.d);
                    disabledMap.put(event.c, event.e);
                    if (event.f != null) {
                        if (event.f < k || event.f > j) {
                            this.b().w().a(StringLookup.lookup(4409), event.c, event.f);
                        } else {
                            priorityMap.put(event.c, event.f);
                        }
                    }
                }
            }

        }
        this.e.put(appId, enabledMap);
        this.f.put(appId, disabledMap);
        this.h.put(appId, priorityMap);
    }

    /**
     * Returns true once the parsed config is in the caches, even if the database write below fails
     * or updates no row.
     */
    public final boolean a(String appId, byte[] configBytes, String installerPackage) {
        this.r();
        this.f();
        com.google.android.gms.common.internal.p.b(appId);
        com.google.android.gms.internal.measurement.p config = this.a(appId, configBytes);
        if (config == null) {
            return false;
        } else {
            this.a(appId, config);
            this.g.put(appId, config);
            this.i.put(appId, installerPackage);
            this.d.put(appId, a(config));
            z3 component = this.o();
            com.google.android.gms.internal.measurement.i[] bundles = config.h;
            com.google.android.gms.common.internal.p.a(bundles);

            // Replace names that have a mapped form in the name tables
            for (com.google.android.gms.internal.measurement.i bundle : bundles) {
                // Entity names use u1, their property names v1 and the items in bundle.d w1; a
                // null result leaves the name unchanged.
                for (com.google.android.gms.internal.measurement.j entity : bundle.e) {
                    String decoded = u1.a(entity.d);
                    if (decoded != null) {
                        entity.d = decoded;
                    }

                    for (com.google.android.gms.internal.measurement.k property : entity.e) {
                        String decodedProperty = v1.a(property.f);
                        if (decodedProperty != null) {
                            property.f = decodedProperty;
                        }
                    }
                }

                for (com.google.android.gms.internal.measurement.m item : bundle.d) {
                    String decoded = w1.a(item.d);
                    if (decoded != null) {
                        item.d = decoded;
                    }
                }
            }

            // Runs after the rewrite, so o().p().a receives the mapped names.
            component.p().a(appId, bundles);

            byte[] newConfigBytes;
            try {
                // config.h is cleared before sizing and serializing so the stored bytes leave out
                // the bundles. This same object is the one cached in g, so its h is null from here
                // on too.
                config.h = null;
                newConfigBytes = new byte[config.b()];
                config.a(v5.a(newConfigBytes, 0, newConfigBytes.length));
            } catch (IOException e) {
                this.b().w().a(p_2, r.a(appId), e);
                // If re-serialization fails, the bytes as received, bundles included, are stored
                // instead.
                newConfigBytes = configBytes;
            }

            y4 configDatabase = this.p();
            com.google.android.gms.common.internal.p.b(appId);
            configDatabase.f();
            configDatabase.r();
            ContentValues contentValues = new ContentValues();
            contentValues.put(m, newConfigBytes);

            try {
                // Only updates an existing row for appId; a zero-row update is logged through t()
                // and nothing is inserted.
                long updated = configDatabase.w().update(o, contentValues, c, new String[]{appId});
                if ((long)updated == 0L) {
                    configDatabase.b().t().a(n, r.a(appId));
                }
            } catch (SQLiteException e) {
                configDatabase.b().t().a(l, r.a(appId), e);
            }

            return true;
        }
    }

    /**
     * Never returns null: null bytes or a parse IOException both yield a fresh empty config, the
     * latter logged with the app id, so callers cannot tell a failed parse from an empty one.
     */
    private final com.google.android.gms.internal.measurement.p a(String appId, byte[] configBytes) {
        if (configBytes == null) {
            return new com.google.android.gms.internal.measurement.p();
        } else {
            u5 input = u5.a(configBytes, 0, configBytes.length);
            com.google.android.gms.internal.measurement.p config = new com.google.android.gms.internal.measurement.p();

            try {
                config.a(input);
                this.b().B().a(StringLookup.lookup(4406), config.c, config.d);
                return config;
            } catch (IOException e) {
                this.b().w().a(StringLookup.lookup(4407), r.a(appId), e);
                return new com.google.android.gms.internal.measurement.p();
            }
        }
    }
}

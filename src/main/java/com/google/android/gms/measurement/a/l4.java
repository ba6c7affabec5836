/*
 * Checks event names, parameter names and values against syntax, reserved-prefix and length rules,
 * and converts values into the Long, Double and String forms a Bundle holds. It also supplies
 * random ids, a rolling counter and package, service and signature checks. Name checks return an
 * int code, 0 on success, and value checks return a boolean. The bundle filter uses both kinds of
 * check and writes the first error code into its output under a fixed key, dropping the bad entry.
 * The counter in d is seeded by r(); until then t() falls back to time-seeded values.
 */
package com.google.android.gms.measurement.a;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.atomic.AtomicLong;

import javax.security.auth.x500.X500Principal;

import app.main.StringLookup;
import availability.AvailabilityChecker;
import availability.pm.PackageHelper;

public final class l4 extends s1 {
    public l4(v0 appMeasurementService) {
        super(appMeasurementService);
    }

    /**
     * Incremented by each fallback call of t(), so two calls with the same time seed still give
     * different results.
     */
    private int e_2;
    /**
     * Holds 0 until r() stores a nonzero seed, then serves as the counter t() returns from; 0 is
     * the signal for the fallback path.
     */
    private final AtomicLong d = new AtomicLong(0L);
    /**
     * Cached result of v(); null means it has not been computed yet.
     */
    private Integer f_2 = null;
    /**
     * Created lazily by u() and reused on later calls.
     */
    private SecureRandom c_4;

    @Override
    public final boolean q() {
        return true;
    }

    @Override
    public final void r() {
        f();
        // Retries once on a zero draw, because a stored 0 would leave t() in its fallback mode; if
        // both draws are 0, the value passed to b().w().a is still followed by storing 0.
        SecureRandom secureRandom = new SecureRandom();
        long nextLong = secureRandom.nextLong();
        if (nextLong == 0L) {
            nextLong = secureRandom.nextLong();
            if (nextLong == 0L) { b().w().a(StringLookup.get(3025)); }
        }

        d.set(nextLong);
    }

    public final long t() {
        // Until a secure seed has been set, fall back to a time-seeded value.
        if (d.get() == 0) {
            synchronized (d) {
                // The seed mixes nanoTime with d().a(), so each fallback call builds a fresh
                // Random and adds the incremented e_2 to its first draw.
                long nanoTime = System.nanoTime() ^ d().a();
                Random randomGenerator = new Random(nanoTime);
                long offset = ++e_2 + randomGenerator.nextLong();
                return offset;
            }
        }

        synchronized (d) {
            // Skips -1 so the increment can never leave 0 behind. For example, d at -1 becomes 1,
            // this call returns 1 and d becomes 2. Without this step d would return -1 and become
            // 0, switching later calls to the fallback path; the skip also covers wrap-around
            // after Long.MAX_VALUE.
            d.compareAndSet(-1L, 1L);
            return d.getAndIncrement();
        }
    }

    public final SecureRandom u() {
        f();
        if (c_4 == null) { c_4 = new SecureRandom(); }
        return c_4;
    }

    public final int v() {
        if (f_2 == null) {
            int apkVer = AvailabilityChecker.getInstance().getVersionCode(e());
            // Keeps only the thousands part of the version code and caches it. For example, a
            // version code of 12451000 gives 12451.
            f_2 = apkVer / 1000;
        }
        return f_2;
    }

    public final String w() {
        byte[] randomBytes = new byte[16];
        u().nextBytes(randomBytes);
        // Signum 1 reads the 16 bytes as a non-negative 128-bit number, so the formatted value
        // never has a minus sign.
        BigInteger randomBigInteger = new BigInteger(1, randomBytes);
        return String.format(Locale.US, StringLookup.get(3026), randomBigInteger);
    }

    /**
     * Prefixes that a(String, String[], String) rejects at the start of any name.
     */
    private static final String[] g = { StringLookup.get(2942), StringLookup.get(2943), StringLookup.get(2944) };

    public final boolean a(String clsName, int maxLen, String value) {
        if (value == null) {
            b().t().a(StringLookup.get(3007), clsName);
            return false;
        }

        // Length is counted in code points, not chars, so a character made of a surrogate pair
        // counts once toward maxLen.
        if (value.codePointCount(0, value.length()) > maxLen) {
            b().t().a(StringLookup.get(3008), clsName, maxLen, value);
            return false;
        }

        return true;
    }

    public final boolean a(String clsName, String[] allowedNames, String name) {
        boolean found;

        if (name == null) {
            b().t().a(StringLookup.get(3009), clsName);
            return false;
        }

        com.google.android.gms.common.internal.p.a((Object) name);
        found = false;
        // Any name beginning with one of the prefixes in g fails, whatever allowedNames holds.
        for (String reserved : g) {
            if (!name.startsWith(reserved)) { continue; }
            found = true;
            break;
        }
        if (found) {
            b().t().a(StringLookup.get(3010), clsName, name);
            return false;
        }

        // Despite its name, the array lists names that are rejected: a name equal to any entry
        // fails, and a null array skips this step.
        if (allowedNames != null) {
            com.google.android.gms.common.internal.p.a(allowedNames);

            found = false;
            for (String allowed : allowedNames) {
                if (!e(name, allowed)) { continue; }
                found = true;
                break;
            }

            if (found) {
                b().t().a(StringLookup.get(3011), clsName, name);
                return false;
            }
        }

        return true;
    }

    private boolean d(String clsName, String name) {
        if (name == null) {
            b().t().a(StringLookup.get(2961), clsName);
            return false;
        }

        if (name.length() == 0) {
            b().t().a(StringLookup.get(2962), clsName);
            return false;
        }

        // The first code point must be a letter or an underscore, and every later one a letter,
        // digit or underscore. The loop steps by code point so surrogate pairs are read whole.
        int cp = name.codePointAt(0);
        if (!Character.isLetter(cp) && cp != '_') {
            b().t().a(StringLookup.get(2963), clsName, name);
            return false;
        }

        int cnt = name.length();
        for (int i = Character.charCount(cp); i < cnt; i += Character.charCount(cp)) {
            cp = name.codePointAt(i);
            if (cp == '_' || Character.isLetterOrDigit(cp)) { continue; }

            b().t().a(StringLookup.get(2964), clsName, name);
            return false;
        }

        return true;
    }

    public final boolean b(String typeName, String eventName) {
        if (eventName == null) {
            b().t().a(StringLookup.get(3016), typeName);
            return false;
        }

        if (eventName.length() == 0) {
            b().t().a(StringLookup.get(3017), typeName);
            return false;
        }

        int cp = eventName.codePointAt(0);
        // Stricter than d: a leading underscore is rejected here, and only later code points may
        // be underscores.
        if (!Character.isLetter(cp)) {
            b().t().a(StringLookup.get(3018), typeName, eventName);
            return false;
        }

        int cnt = eventName.length();
        for (int i = Character.charCount(cp); i < cnt; i += Character.charCount(cp)) {
            cp = eventName.codePointAt(i);
            if (cp == '_' || Character.isLetterOrDigit(cp)) { continue; }

            b().t().a(StringLookup.get(3019), typeName, eventName);
            return false;
        }

        return true;
    }

    public final boolean c(String appId, String mGmpAppId) {
        // A non-empty appId is the only value tested and mGmpAppId is then ignored; mGmpAppId must
        // be present and match only when appId is empty.
        if (!TextUtils.isEmpty(appId)) {
            if (!f(appId)) {
                if (a.z()) { b().t().a(StringLookup.get(3021), r.a(appId)); }
                return false;
            }
        } else {
            if (TextUtils.isEmpty(mGmpAppId)) {
                if (a.z()) { b().t().a(StringLookup.get(3023)); }
                return false;
            }

            if (!f(mGmpAppId)) {
                b().t().a(StringLookup.get(3022), r.a(mGmpAppId));
                return false;
            }
        }

        return true;
    }

    private static boolean f(String packageName) {
        com.google.android.gms.common.internal.p.a((Object) packageName);
        // Whole-string regex match against the fixed pattern; a null argument reaches p.a before
        // matches is called.
        return packageName.matches(StringLookup.get(2966));
    }

    /**
     * Normalizes a value, truncating strings to a limit chosen from the name.
     */
    public final Object a(String str, Object obj) {
        // Only this one key allows truncation. Other names use limit 100, or 256 when h(str)
        // holds, with truncation off, so an over-limit string comes back as null.
        if (StringLookup.get(3000).equals(str)) {
            return a(256, obj, true);
        }

        int i = 100;
        if (h(str)) { i = 256; }

        return a(i, obj, false);
    }

    /**
     * Checks whether the name starts with a fixed prefix.
     */
    public static boolean h(String eventName) {
        return !TextUtils.isEmpty(eventName) && eventName.startsWith(StringLookup.get(2969));
    }

    /**
     * Returns a message digest, or null if none is available.
     */
    public static MessageDigest x() {
        // Tries getInstance at most twice; a NoSuchAlgorithmException on both tries ends in null.
        for (int i = 0; i < 2; i++) {
            try {
                final MessageDigest messageDigest = MessageDigest.getInstance(StringLookup.get(2970));
                if (messageDigest != null) {
                    return messageDigest;
                }
            } catch (NoSuchAlgorithmException e) {

            }
        }
        return null;
    }

    /**
     * Length limit by name: one fixed name gets 2048, another 256, and every other name 36.
     */
    private static final int g(String clsName) {
        if (StringLookup.get(2967).equals(clsName)) {
            return 2048;
        } else if (StringLookup.get(2968).equals(clsName)) {
            return 256;
        } else {
            return 36;
        }
    }

    public final Object c(String name, Object value) {
        // Both branches use the same limit; only the truncation flag differs, and it is true for
        // just one fixed name.
        if (StringLookup.get(3020).equals(name)) {
            return a(g(name), value, true);
        } else {
            return a(g(name), value, false);
        }
    }

    /**
     * Null-aware equality: both null gives true, and only one null gives false.
     */
    public static boolean e(String s1, String s2) {
        if ((s1 == null) && (s2 == null)) {
            return true;
        }
        if (s1 == null) {
            return false;
        }
        return s1.equals(s2);
    }

    public static boolean e(String name) {
        com.google.android.gms.common.internal.p.b(name);
        // True for names without a leading underscore, and for the one fixed name that starts with
        // one. These are the names the bundle filter counts toward its limit of 25.
        return name.charAt(0) != '_' || name.equals(StringLookup.get(2965));
    }

    public final int b(String s, Object obj) {
        String clsName;

        int maxLen;
        // Both branches pass s to g for the limit and differ only in the label. Truncation is off,
        // so text over the limit, or any non-scalar value, gives 7.
        if (StringLookup.get(3013).equals(s)) {
            clsName = StringLookup.get(3014);
            maxLen = g(s);
        } else {
            clsName = StringLookup.get(3015);
            maxLen = g(s);
        }

        return a(clsName, s, maxLen, obj, false) ? 0 : 7;
    }

    /**
     * Compares the first pair when both are non-empty. If both are empty it compares the second
     * pair; when s3 or s4 is empty there, the result is true exactly when s4 is non-empty.
     */
    public static boolean a(String s, String s2, String s3, String s4) {
        boolean isEmpty = TextUtils.isEmpty(s);
        boolean isEmpty2 = TextUtils.isEmpty(s2);
        if (!isEmpty && !isEmpty2) {
            return !s.equals(s2);
        } else if (isEmpty && isEmpty2) {
            if (TextUtils.isEmpty(s3) || TextUtils.isEmpty(s4)) {
                return !TextUtils.isEmpty(s4);
            } else {
                return !s3.equals(s4);
            }
        } else if (isEmpty || !isEmpty2) {
            return TextUtils.isEmpty(s3) || !s3.equals(s4);
        } else {
            if (TextUtils.isEmpty(s4)) {
                return false;
            } else {
                return TextUtils.isEmpty(s3) || !s3.equals(s4);
            }
        }
    }

    /**
     * The order of checks decides the code: bad syntax gives 6, a reserved prefix or a match in
     * w1.a gives 15, and more than 24 code points gives 6.
     */
    public final int b(String name) {
        String clsName = StringLookup.get(3012);
        if (!d(clsName, name)) { return 6; }
        if (!a(clsName, w1.a, name)) { return 15; }
        if (!a(clsName, 24, name)) { return 6; }
        return 0;
    }

    /**
     * Widens integral types to Long and Float to Double, and stores Boolean as 1 or 0 in a Long;
     * text goes through the truncation helper and any other type becomes null. For example,
     * Boolean.TRUE gives 1L and 1.5f gives 1.5.
     */
    private static Object a(int maxLength, Object value, boolean z) {
        if (value == null) { return null; }

        if ((value instanceof Long) || (value instanceof Double)) {
            return value;
        }

        if (value instanceof Integer) {
            return Long.valueOf(((Integer)value).intValue());
        }

        if (value instanceof Byte) {
            return Long.valueOf(((Byte)value).byteValue());
        }

        if (value instanceof Short) {
            return Long.valueOf(((Short)value).shortValue());
        }

        if (!(value instanceof Boolean)) {
            if (value instanceof Float) {
                return Double.valueOf(((Float)value).doubleValue());
            }

            if ((value instanceof String) || (value instanceof Character) ||
                (value instanceof CharSequence)) {
                return a(String.valueOf(value), maxLength, z);
            }

            return null;
        }

        return Long.valueOf(((Boolean)value).booleanValue() ? 1 : 0);
    }

    /**
     * Accepts only the three normalized types. A null bundle is ignored; for any other type, when
     * str is non-null, the key and the type's simple name go to b().y().a and nothing is stored.
     */
    public final void a(Bundle bundle, String str, Object object) {
        if (bundle == null) {
            return;
        }
        if (object instanceof Long) {
            bundle.putLong(str, ((Long)object).longValue());
        } else if (object instanceof String) {
            bundle.putString(str, String.valueOf(object));
        } else if (object instanceof Double) {
            bundle.putDouble(str, ((Double)object).doubleValue());
        } else if (str != null) {
            String simpleName = (object != null) ? object.getClass().getSimpleName() : null;
            b().y().a(StringLookup.get(3003), j().b(str), simpleName);
        }
    }

    public static long a(long j, long j2) {
        // Adds j2 minutes to j milliseconds, then divides by the milliseconds in a day to get a
        // day number. For example, j = 0 and j2 = 1440 give 86400000 / 86400000 = 1.
        return (j + j2 * 60000L) / 86400000L;
    }

    /**
     * True only when the package manager exists and the named service component in this context is
     * found and enabled.
     */
    private static boolean b(Context paramContext, String paramString)
    {
        try
        {
            PackageManager localPackageManager = paramContext.getPackageManager();
            if (localPackageManager == null) {
                return false;
            }
            ServiceInfo localObject = localPackageManager.getServiceInfo(new ComponentName(paramContext, paramString), 0);
            return (localObject != null) && (localObject.enabled);
        }
        catch (PackageManager.NameNotFoundException localNameNotFoundException) {}
        return false;
    }

    private final boolean c(Context context, String packageName) {
        X500Principal EXPECTED_CERTIFICATE_PRINCIPAL = new X500Principal(StringLookup.get(2957));
        try {
            // Flag 64 is PackageManager.GET_SIGNATURES, so only the first signature's X.509
            // subject is compared with the fixed principal.
            PackageInfo packageinfo = PackageHelper.from(context).getPackageInfo(packageName, 64);
            if (packageinfo != null) {
                if (packageinfo.signatures != null && packageinfo.signatures.length > 0) {
                    Signature sig = packageinfo.signatures[0];
                    CertificateFactory certificatefactory = CertificateFactory.getInstance(StringLookup.get(2958));
                    ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream(sig.toByteArray());
                    X509Certificate x509certificate = (X509Certificate) certificatefactory.generateCertificate(bytearrayinputstream);
                    return x509certificate.getSubjectX500Principal().equals(EXPECTED_CERTIFICATE_PRINCIPAL);
                }
            }
            // A package without signature data, or a failure of either kind below, gives true, the
            // same as a match.
            return true;
        } catch (CertificateException certificateexception) {
            b().t().a(StringLookup.get(2960), certificateexception);
            return true;
        } catch (PackageManager.NameNotFoundException nameNotFoundException) {
            b().t().a(StringLookup.get(2959), nameNotFoundException);
            return true;
        }
    }

    public final boolean c(String appId) {
        if (TextUtils.isEmpty(appId)) { return false; }

        String currentAppId = m().r();
        // The app id is read from m().r() before c() is called; a null return would throw at
        // equals.
        c();

        return currentAppId.equals(appId);
    }

    public static byte[] a(Parcelable parcelable) {
        if (parcelable == null) { return null; }

        // The parcel is recycled in finally, so it goes back to the pool even when writeToParcel
        // or marshall throws.
        final Parcel obtain = Parcel.obtain();
        try {
            parcelable.writeToParcel(obtain, 0);
            return obtain.marshall();
        } finally {
            obtain.recycle();
        }
    }

    public final boolean d(String permissionName) {
        f();
        // Treats 0, Android's value for a granted permission, as granted; any other result is
        // passed to b().A().a and gives false.
        if (PackageHelper.from(e()).checkCallingOrSelfPermission(permissionName) == 0) { return true; }

        b().A().a(StringLookup.get(3024), permissionName);
        return false;
    }

    public final void a(Bundle bundle, long j) {
        String str = StringLookup.get(3001);
        // A missing key reads as 0. A nonzero existing value is passed to b().w().a before the sum
        // is stored; for example, old 5 and j 3 store 8.
        long old = bundle.getLong(str);
        if (old != 0L) {
            b().w().a(StringLookup.get(3002), Long.valueOf(old));
        }
        bundle.putLong(str, old + j);
    }

    /**
     * Builds a long from the last (up to) eight bytes, the last byte being the lowest.
     */
    public static long a(byte[] bArr) {
        com.google.android.gms.common.internal.p.a(bArr);
        com.google.android.gms.common.internal.p.b(bArr.length > 0);
        long j = 0L;

        int length = bArr.length -1;
        // Reads at most eight bytes, from the last one back, each shifted 8 bits more than the one
        // after it. The mask keeps a byte of -1 as 255 instead of sign-extending it. For example,
        // {1, 2} gives 2 + (1 << 8) = 258.
        for (int i2 = 0; length >= 0 && length >= bArr.length -8; i2 += 8) {
            j += (bArr[length] & 255L) << i2;
            length--;
        }

        return j;
    }

    /**
     * Filters a copy of the bundle. Keys in list skip the name checks; z adds the stricter check
     * from b(String, String) before the d check; z2 allows Bundle values and caps arrays and lists
     * at 1000 entries. Error codes: 3 for a bad or over-long name, 14 for a reserved prefix or
     * excluded name, 17 for an oversized array, 4 for an invalid value and 5 for more than 25
     * counted keys.
     */
    public final Bundle a(String str, String str2, Bundle bundle, List<String> list, boolean z, boolean z2) {
        Bundle bundleIn = bundle;
        Bundle bundleOut = null;
        if (bundleIn != null) {
            // Removals go to this copy while the loop walks the input's key set, so the loop never
            // changes the set it iterates.
            bundleOut = new Bundle(bundleIn);

            int paramErrorCode = 0;
            int bundleParamTotal = 0;
            for (String key : bundleIn.keySet()) {
                final int errorCode;
                final String clsName = StringLookup.get(2991);
                if (list == null || !list.contains(key)) {
                    if (z) {
                        if (b(clsName, key)) {
                            if (!a(clsName, null, key)) { paramErrorCode = 14; }
                            else if (!a(clsName, 40, key)) { paramErrorCode = 3; }
                            else { paramErrorCode = 0; }
                        } else {
                            paramErrorCode = 3;
                        }
                    } else {
                        paramErrorCode = 0;
                    }

                    // Runs even when z already passed the key, so every checked key also has to
                    // satisfy d.
                    if (paramErrorCode == 0) {
                        if (!d(clsName, key)) { errorCode = 3; }
                        else if (!a(clsName, null, key)) { errorCode = 14; }
                        else if (!a(clsName, 40, key)) { errorCode = 3; }
                        else { errorCode = 0; }
                    } else {
                        errorCode = paramErrorCode;
                    }
                } else {
                    errorCode = 0;
                }

                boolean z3 = true;
                final String str4 = StringLookup.get(2992);
                if (errorCode != 0) {
                    // Only the first error is recorded in the output, because a(Bundle, int)
                    // refuses once the code key holds a nonzero value; the offending name, cut to
                    // 40 code points with a suffix, is stored only then.
                    if (a(bundleOut, errorCode)) {
                        bundleOut.putString(str4, a(key, 40, true));
                        if (errorCode == 3) {
                            // For a name error this stores the key's own length, since the key is
                            // a String.
                            a(bundleOut, key);
                        }
                    }
                    bundleOut.remove(key);
                } else {
                    Object obj = bundleIn.get(key);
                    f();
                    if (z2) {
                        if (obj instanceof Parcelable[]) {
                            z3 = ((Parcelable[])obj).length <= 1000;
                        } else if (obj instanceof ArrayList) {
                            z3 = ((ArrayList)obj).size() <= 1000;
                        }

                        if (!z3) {
                            b().w().a(StringLookup.get(2994), StringLookup.get(2993), key, Integer.valueOf((obj instanceof Parcelable[])
                                    ? ((Parcelable[])obj).length
                                    : obj instanceof ArrayList ? ((ArrayList)obj).size() : 0));
                        }
                    }

                    if (!z3) {
                        paramErrorCode = 17;
                    } else {
                        // Values get 256 code points when m().f(str) and h(str2) both hold, or
                        // when h(key) holds; otherwise they get 100.
                        boolean isValueValid = (!m().f(str) || !h(str2)) && !h(key)
                                ? a(StringLookup.get(2996), key, 100, bundleIn.get(key), z2)
                                : a(StringLookup.get(2995), key, 256, bundleIn.get(key), z2);

                        paramErrorCode = isValueValid ? 0 : 4;
                    }
                    // A key equal to str4 is kept even when its value fails.
                    if (paramErrorCode != 0 && !str4.equals(key)) {
                        if (a(bundleOut, paramErrorCode)) { bundleOut.putString(str4, a(key, 40, true)); a(bundleOut, bundleIn.get(key)); }
                        bundleOut.remove(key);
                    } else {
                        if (e(key)) {
                            bundleParamTotal++;
                            // Only keys accepted by e(String) are counted; each one past the 25th
                            // is dropped, and code 5 is recorded if no earlier error was stored.
                            if (bundleParamTotal > 25) {
                                String concat = new StringBuilder(48).append(StringLookup.get(2997)).toString();
                                b().t().a(concat, j().a(str2), j().a(bundleIn));
                                a(bundleOut, 5);
                                bundleOut.remove(key);
                            }
                        }
                    }
                }
            }
        }

        return bundleOut;
    }

    /**
     * Stores errorCode only when no nonzero code is present yet, and reports whether it did, so
     * the first error wins.
     */
    private static boolean a(Bundle bundle, int errorCode) {
        String propName = StringLookup.get(2953);

        if (bundle.getLong(propName) != 0L) { return false; }
        bundle.putLong(propName, errorCode);
        return true;
    }

    private static void a(Bundle bundle, Object obj) {
        com.google.android.gms.common.internal.p.a(bundle);
        if (obj == null) { return; }
        // Records the char length of text values only; other types leave the bundle unchanged.
        if ((obj instanceof String) || (obj instanceof CharSequence)) {
            bundle.putLong(StringLookup.get(2946), String.valueOf(obj).length());
        }
    }

    public static boolean a(Context context, boolean z) {
        com.google.android.gms.common.internal.p.a(context);
        // Chooses which service name to check by platform level, using one name from API 24 on and
        // another below it.
        if (Build.VERSION.SDK_INT >= 24) {
            return b(context, StringLookup.get(2947));
        } else {
            return b(context, StringLookup.get(2948));
        }
    }

    /**
     * Same check order as b(String) but with its own codes: 2 for bad syntax or more than 40 code
     * points, and 13 for a reserved prefix or a match in u1.a.
     */
    public final int a(String name) {
        String clsName = StringLookup.get(2971);
        if (!d(clsName, name)) { return 2; }
        if (!a(clsName, u1.a, name)) { return 13; }
        if (!a(clsName, 40, name)) { return 2; }
        return 0;
    }

    public static boolean a(Intent intent) {
        String str = intent.getStringExtra(StringLookup.get(2949));
        // A missing extra gives null, which equals none of the three strings, so the result is
        // false.
        return StringLookup.get(2950).equals(str) ||
                StringLookup.get(2951).equals(str) ||
                StringLookup.get(2952).equals(str);
    }

    /**
     * Copies the bundle, also copying nested bundles held directly, in arrays or in lists.
     */
    public static Bundle b(Bundle bundle) {
        if (bundle == null) {
            return new Bundle();
        }
        Bundle copy = new Bundle(bundle);
        // Only Bundles found directly, in a Parcelable array or in a List are replaced by new
        // Bundle copies; other values are left as they are.
        for (String key : copy.keySet()) {
            Object value = copy.get(key);
            if (value instanceof Bundle) {
                copy.putBundle(key, new Bundle((Bundle) value));
            } else if (value instanceof Parcelable[]) {
                Parcelable[] parcelables = (Parcelable[]) value;
                for (int i = 0; i < parcelables.length; i++) {
                    if (parcelables[i] instanceof Bundle) {
                        parcelables[i] = new Bundle((Bundle) parcelables[i]);
                    }
                }
            } else if (value instanceof List) {
                List items = (List) value;
                for (int i = 0; i < items.size(); i++) {
                    Object item = items.get(i);
                    if (item instanceof Bundle) {
                        items.set(i, new Bundle((Bundle) item));
                    }
                }
            }
        }
        return copy;
    }

    public final Bundle a(Uri uri) {
        if (uri == null) {
            return null;
        }
        String fourthKey = StringLookup.get(2975);
        String firstValue;
        String secondValue;
        String thirdValue;
        String fourthValue;
        try {
            // A non-hierarchical URI leaves all four values null, so the method then returns null.
            if (uri.isHierarchical()) {
                firstValue = uri.getQueryParameter(StringLookup.get(2976));
                secondValue = uri.getQueryParameter(StringLookup.get(2977));
                thirdValue = uri.getQueryParameter(StringLookup.get(2978));
                fourthValue = uri.getQueryParameter(fourthKey);
            } else {
                firstValue = null;
                secondValue = null;
                thirdValue = null;
                fourthValue = null;
            }
        } catch (UnsupportedOperationException ex) {
            b().w().a(StringLookup.get(2989), ex);
            return null;
        }

        // Without any of the first four parameters there is nothing to return.
        if (TextUtils.isEmpty(firstValue) && TextUtils.isEmpty(secondValue)
                && TextUtils.isEmpty(thirdValue) && TextUtils.isEmpty(fourthValue)) {
            return null;
        }

        Bundle bundle = new Bundle();
        // The first three values are stored under keys different from the query names they were
        // read from; the fourth keeps its own name.
        if (!TextUtils.isEmpty(firstValue)) {
            bundle.putString(StringLookup.get(2979), firstValue);
        }
        if (!TextUtils.isEmpty(secondValue)) {
            bundle.putString(StringLookup.get(2980), secondValue);
        }
        if (!TextUtils.isEmpty(thirdValue)) {
            bundle.putString(StringLookup.get(2981), thirdValue);
        }
        if (!TextUtils.isEmpty(fourthValue)) {
            bundle.putString(fourthKey, fourthValue);
        }

        // These five parameters are optional and are added only when non-empty. None of them can
        // by itself make the method return a bundle.
        String value = uri.getQueryParameter(StringLookup.get(2982));
        if (!TextUtils.isEmpty(value)) {
            bundle.putString(StringLookup.get(2983), value);
        }
        value = uri.getQueryParameter(StringLookup.get(2984));
        if (!TextUtils.isEmpty(value)) {
            bundle.putString(StringLookup.get(2985), value);
        }
        String key = StringLookup.get(2986);
        value = uri.getQueryParameter(key);
        if (!TextUtils.isEmpty(value)) {
            bundle.putString(key, value);
        }
        key = StringLookup.get(2987);
        value = uri.getQueryParameter(key);
        if (!TextUtils.isEmpty(value)) {
            bundle.putString(key, value);
        }
        key = StringLookup.get(2988);
        value = uri.getQueryParameter(key);
        if (!TextUtils.isEmpty(value)) {
            bundle.putString(key, value);
        }
        return bundle;
    }

    public final Bundle a(Bundle bundle) {
        Bundle bundle2 = new Bundle();
        if (bundle != null) {
            for (String str : bundle.keySet()) {
                // Uses the name-based limit without truncation, so values of unsupported types and
                // over-long text come back null and are left out.
                Object validatedValue = a(str, bundle.get(str));
                if (validatedValue == null) {
                    b().w().a(StringLookup.get(2990), j().b(str));
                } else {
                    a(bundle2, str, validatedValue);
                }
            }
        }
        return bundle2;
    }

    public final f a(String paramString1, String paramString2, Bundle paramBundle, String paramCodeSource, long paramLong, boolean paramBoolean1, boolean paramBoolean2) {
        if (TextUtils.isEmpty(paramString2)) {
            return null;
        }

        // Any nonzero code from a(String) throws, so callers must validate the name first or
        // handle the exception.
        if (a(paramString2) != 0) {
            b().t().a(StringLookup.get(2999), j().c(paramString2));
            throw new IllegalArgumentException();
        } else {
            // Copying keeps the caller's bundle free of the code-source entry added next.
            Bundle paramOut = (paramBundle != null) ? new Bundle(paramBundle) : new Bundle();

            String codeName = StringLookup.get(2998);
            paramOut.putString(codeName, paramCodeSource);

            // Both flags are false, so no stricter name check, no Bundle values and no array cap;
            // the filtered bundle then goes through a(Bundle) to normalize its values.
            Bundle filtered = a(paramString1, paramString2, paramOut, com.google.android.gms.common.util.e.a(codeName), false, false);
            return new f(paramString2, new c_2(a(filtered)), paramCodeSource, paramLong);
        }
    }

    /**
     * Returns the hash of the app's signature, 0 if the package check fails or the package is missing,
     * and -1 if no digest or signature is available.
     */
    public final long a(Context context, String packageName) {
        f();
        com.google.android.gms.common.internal.p.a(context);
        com.google.android.gms.common.internal.p.b(packageName);
        PackageManager packageManager = context.getPackageManager();
        MessageDigest digest = x();
        // The default is -1 when no digest is available. Once a digest exists, a passing c check
        // or a missing package gives 0 instead.
        long result = -1L;
        if (digest == null) {
            b().t().a(StringLookup.get(2972));
        } else {
            try {
                if (packageManager != null && !c(context, packageName)) {
                    // The hash uses this app's own package name, not packageName; only the last
                    // eight bytes of the digest form the result.
                    PackageInfo info = PackageHelper.from(context).getPackageInfo(e().getPackageName(), 64);
                    if (info.signatures != null && info.signatures.length > 0) {
                        return a(digest.digest(info.signatures[0].toByteArray()));
                    }
                    b().w().a(StringLookup.get(2973));
                    return result;
                }
            } catch (PackageManager.NameNotFoundException ex) {
                b().t().a(StringLookup.get(2974), ex);
            }
            result = 0L;
        }
        return result;
    }

    /**
     * Arrays.copyOf and toArray throw ArrayStoreException when an element is not a Bundle, so
     * callers need all-Bundle arrays and lists; other types give null.
     */
    public static Bundle[] a(Object obj) {
        if (obj instanceof Bundle) {
            return new Bundle[] { (Bundle)obj };
        }
        if (obj instanceof Parcelable[]) {
            final Parcelable[] parcelables = (Parcelable[])obj;
            return Arrays.copyOf(parcelables, parcelables.length, Bundle[].class);
        }
        if (obj instanceof ArrayList) {
            final ArrayList arrayList = (ArrayList)obj;
            return (Bundle[])arrayList.toArray(new Bundle[arrayList.size()]);
        }
        return null;
    }

    private final boolean a(String type, String name, int maxLen, Object value, boolean z) {
        // A null value counts as valid, and so does any number or Boolean.
        if (value == null) { return true; }

        if (((value instanceof Long)) || ((value instanceof Float)) || ((value instanceof Integer)) ||
            ((value instanceof Byte)) || ((value instanceof Short)) || ((value instanceof Boolean)) ||
            ((value instanceof Double))) {
            return true;
        }

        if ((value instanceof String) || (value instanceof Character) || (value instanceof CharSequence)) {
            String stringVal = String.valueOf(value);

            if (stringVal.codePointCount(0, stringVal.length()) > maxLen) {
                b().w().a(StringLookup.get(2956), type, name, stringVal.length());
                return false;
            }
            return true;
        }

        // Bundle values, and arrays or lists made only of Bundles, pass only when z is true.
        // Without z they fall through to false.
        if (value instanceof Bundle && z) { return true; }

        if (value instanceof Parcelable[] && z) {
            final Parcelable[] arrayOfParcelable = (Parcelable[])value;
            for (Parcelable localParcelable : arrayOfParcelable) {
                if (!(localParcelable instanceof Bundle)) {
                    b().w().a(StringLookup.get(2954), localParcelable != null ? localParcelable.getClass() : null, name);
                    return false;
                }
            }
            return true;
        }

        if (value instanceof ArrayList && z) {
            final ArrayList arrayList = (ArrayList)value;
            for (int i = 0; i < arrayList.size(); i++) {
                Object obj = arrayList.get(i);
                if (!(obj instanceof Bundle)) {
                    b().w().a(StringLookup.get(2955), obj != null ? obj.getClass() : null, name);
                    return false;
                }

            }
            return true;
        }

        return false;
    }

    /**
     * Over the limit, z true keeps the first i code points and adds a suffix, while z false gives
     * null; otherwise str comes back unchanged. For example, i = 40 and 45 code points with z true
     * keep 40 plus the suffix. offsetByCodePoints keeps surrogate pairs whole.
     */
    public static String a(String str, int i, boolean z) {
        return str.codePointCount(0, str.length()) > i ? z ? String.valueOf(str.substring(0, str
                .offsetByCodePoints(0, i))).concat(StringLookup.get(2945)) : null : str;
    }

    public final void a(int i, String str, String str2, int i2) {
        // Passes a null origin; the five-argument form does not read origin.
        a(null, i, str, str2, i2);
    }

    /**
     * Logs an event parameter error.
     *
     * @param origin             Origin of the event; not used.
     * @param errorCode          Error code describing the reason for the error.
     * @param errorParamName     Event parameter name, if relevant.
     * @param errorParamValue    Value of the event parameter, if relevant.
     * @param totalErrorParamCnt Number of params with errors, if relevant.
     */
    public final void a(String origin, int errorCode, String errorParamName, String errorParamValue, int totalErrorParamCnt) {
        Bundle bundle = new Bundle();
        // The new bundle is empty, so this always stores errorCode.
        a(bundle, errorCode);
        if (!TextUtils.isEmpty(errorParamName)) {
            bundle.putString(errorParamName, errorParamValue);
        }

        // The count is added only for codes 6, 7 and 2, the codes used for name errors elsewhere
        // here.
        if (errorCode == 6 || errorCode == 7 || errorCode == 2) { bundle.putLong(StringLookup.get(3004), totalErrorParamCnt); }
        a.c();

        // The finished bundle goes to this.a.k().b together with two fixed strings.
        this.a.k().b(StringLookup.get(3005), StringLookup.get(3006), bundle);
    }
}

/*
 * Asks a separate service for a Bundle keyed by a given string. a(String) checks the string and
 * then, through the private a(), checks that a particular package has a version code of at least
 * 80837300. It resolves an explicit intent to a service in that package and binds with a k0 that
 * carries the string. The k0 callback later reaches a(String, a1) with the connected service. Each
 * failure path writes a StringLookup message through a.b() and returns without throwing.
 */
package com.google.android.gms.measurement.a;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import java.util.List;

import app.main.StringLookup;

public final class j0 {
    public final v0 a;

    public j0(v0 instance) {
        this.a = instance;
    }

    public final void a(String str) {
        // A null or empty string ends the attempt before any package lookup or binding.
        if (str == null || str.isEmpty()) {
            this.a.b().z().a(StringLookup.get(6217));
            return;
        }
        this.a.a().f();
        if (!a()) {
            this.a.b().z().a(StringLookup.get(6205));
            return;
        }
        this.a.b().z().a(StringLookup.get(6206));
        // The connection object is built here so the requested string travels with it into the
        // bind callback.
        k0 serviceConnectionListener = new k0(this, str);
        this.a.a().f();
        Intent intent = new Intent(StringLookup.get(6207));
        String str2 = StringLookup.get(6208);
        intent.setComponent(new ComponentName(str2, StringLookup.get(6209)));
        PackageManager packageManager = this.a.e().getPackageManager();
        if (packageManager == null) {
            this.a.b().w().a(StringLookup.get(6210));
            return;
        }
        List<ResolveInfo> queryIntentServices = packageManager.queryIntentServices(intent, 0);
        // If no service answers the intent, there is nothing to bind.
        if (queryIntentServices == null || queryIntentServices.isEmpty()) {
            this.a.b().z().a(StringLookup.get(6216));
            return;
        }
        // Only the first resolved service is considered.
        ResolveInfo resolveInfo = queryIntentServices.get(0);
        ServiceInfo serviceInfo = resolveInfo.serviceInfo;
        if (serviceInfo != null) {
            String str3 = serviceInfo.packageName;
            // Binding goes ahead only if the resolved service has a class name, its package equals
            // the one in the explicit component, and the version check passes again. Otherwise the
            // message after this block is written.
            if (resolveInfo.serviceInfo.name != null && str2.equals(str3) && a()) {
                Intent intent2 = new Intent(intent);
                try {
                    // Flag 1 is Context.BIND_AUTO_CREATE. The boolean result says whether the bind
                    // request was accepted, and it chooses which of two messages is written.
                    boolean bound = c.a.a.a.c.m.a_2.a().a(this.a.e(), intent2, serviceConnectionListener, 1);
                    this.a.b().z().a(StringLookup.get(6211), bound ? StringLookup.get(6212) : StringLookup.get(6213));
                    return;
                } catch (Exception e) {
                    this.a.b().t().a(StringLookup.get(6214), e.getMessage());
                    return;
                }
            }
            this.a.b().z().a(StringLookup.get(6215));
        }
    }

    private final boolean a() {
        try {
            availability.pm.PackageHelper wrapper = availability.pm.PackageHelper.from(this.a.e());
            if (wrapper == null) {
                this.a.b().z().a(StringLookup.get(6198));
                return false;
            }
            // Flag 128 is PackageManager.GET_META_DATA. A version code of 80837300 passes and
            // 80837299 fails. Any exception in this block yields false instead of propagating.
            return wrapper.getPackageInfo(StringLookup.get(6199), 128).versionCode >= 80837300;
        } catch (Exception e) {
            this.a.b().z().a(StringLookup.get(6200), e);
            return false;
        }
    }

    /**
     * Sends the service a Bundle holding str under one key and returns the reply. The result is
     * null when the service is null, when it replies with null, or when the call throws.
     */
    public final Bundle a(String str, com.google.android.gms.internal.measurement.a1 service) {
        this.a.a().f();
        if (service == null) {
            this.a.b().w().a(StringLookup.get(6201));
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putString(StringLookup.get(6202), str);
        try {
            Bundle result = service.b(bundle);
            if (result != null) {
                return result;
            }
            this.a.b().t().a(StringLookup.get(6203));
            return null;
        } catch (Exception e) {
            this.a.b().t().a(StringLookup.get(6204), e.getMessage());
            return null;
        }
    }
}

/*
 * Handles broadcast intents on behalf of a p0. The static a(Context) reports whether a receiver
 * component named by a lookup string exists and is enabled. The instance a(Context, Intent)
 * switches on the intent's action: one action rebuilds an Intent aimed at class m0.f and hands it
 * to p0, while another posts n0 and then parses a string extra into URI parameters. Those
 * parameters are posted as o0 together with a millisecond timestamp, the context and p0's pending
 * result.
 */
package com.google.android.gms.measurement.a;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import app.main.StringLookup;

public final class m0 {
    public static final String b = null;
    public static final String c = null;
    public static final String d = null;
    public static final String e = null;
    public static final String f = null;
    public static final String g = null;
    public static final String h = null;
    public static final String i = null;
    public static final String j = null;
    public static final String k = null;
    public static final String l = null;
    public static final String m = null;
    public static final String n = null;
    public static final String o = null;

    static {
        StringLookup.init(m0.class, 12);
    }

    private final p0 a;

    public m0(final p0 service) {
        com.google.android.gms.common.internal.p.a(service);
        this.a = service;
    }

    /**
     * Returns false when there is no PackageManager or the component is unknown; true only when
     * receiver info exists and is enabled.
     */
    public static boolean a(final Context context) {
        com.google.android.gms.common.internal.p.a(context);
        try {
            final PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                return false;
            }
            final ActivityInfo receiverInfo = packageManager.getReceiverInfo(new ComponentName(context, (StringLookup.lookup(4876))), 0);
            return receiverInfo != null && receiverInfo.enabled;
        }
        catch (PackageManager.NameNotFoundException ex) {
            return false;
        }
    }

    /***
     * Processes incoming intents.
     * @param context The context
     * @param receiverIntent The intent
     */
    public final void a(final Context context, final Intent receiverIntent) {
        final v0 appController = v0.a(context, null);
        final r logger = appController.b();
        if (receiverIntent == null) {
            // A null intent is logged and otherwise ignored.
            logger.w().a(m0.n);
            return;
        }
        appController.c();
        final String action = receiverIntent.getAction();
        logger.B().a(m0.g, action);
        if (m0.c.equals(action)) {
            final Intent setAction = new Intent().setClassName(context, m0.f);
            setAction.setAction(m0.c);
            logger.B().a(m0.j);
            this.a.a(context, setAction);
        }
        else if (m0.i.equals(action)) {
            try {
                appController.a().a(new n0(this, appController, logger));
            }
            catch (Exception ex) {
                logger.w().a(m0.d, ex);
            }

            final BroadcastReceiver.PendingResult pendingResult = this.a.a();
            String string = receiverIntent.getStringExtra(m0.m);
            // With no string extra nothing further is posted, so the pending result is finished
            // here.
            if (string == null) {
                logger.B().a(m0.l);
                if (pendingResult != null) {
                    pendingResult.finish();
                }
                return;
            }
            logger.z().a(m0.b, string);
            // Adds the m0.k prefix when it is missing, so "abc" becomes m0.k followed by "abc".
            if (!string.contains(m0.k)) {
                final String value = String.valueOf(string);
                String concat;
                if (value.length() != 0) {
                    concat = m0.k.concat(value);
                }
                else {
                    concat = new String(m0.k);
                }
                string = concat;
            }

            final Uri parse = Uri.parse(string);
            final Bundle parseUriParams = appController.s().a(parse);
            // Unparseable input ends the work here, so the pending result is finished at once.
            if (parseUriParams == null) {
                logger.B().a(m0.h);
                if (pendingResult != null) {
                    pendingResult.finish();
                }
            }
            else {
                // The extra is in seconds; 30 gives 30,000 ms. Zero is logged but o0 is still
                // posted with it.
                final long longExtra = receiverIntent.getLongExtra(m0.e, 0L) * 1000L;
                if (longExtra == 0L) {
                    logger.w().a(m0.o);
                }

                // The pending result is handed to o0 unfinished, so this branch does not finish it
                // itself.
                appController.a().a(new o0(this, appController, longExtra, parseUriParams, context, logger, pendingResult));
            }
        }
    }
}

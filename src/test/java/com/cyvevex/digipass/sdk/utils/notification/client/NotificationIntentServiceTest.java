package com.cyvevex.digipass.sdk.utils.notification.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.main.StringLookup;

@RunWith(RobolectricTestRunner.class)
public class NotificationIntentServiceTest {

    @Test
    public void anIncomingPushIsHandledAndDroppedWithoutANotification() {
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra(StringLookup.lookup(550), "title")
                .putExtra(StringLookup.lookup(551), "message")
                .putExtra(StringLookup.lookup(552), "message token");
        NotificationIntentService service =
                Robolectric.buildService(NotificationIntentService.class, event).create().startCommand(0, 1).get();
        assertTrue(shadowOf(service).isStoppedBySelf());
        NotificationManager manager = (NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).size());
    }
}

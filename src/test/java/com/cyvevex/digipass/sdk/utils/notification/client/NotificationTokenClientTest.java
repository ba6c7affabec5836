package com.cyvevex.digipass.sdk.utils.notification.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.cyvevex.digipass.sdk.utils.notification.client.error.NotificationException;

import app.main.StringLookup;

@RunWith(RobolectricTestRunner.class)
public class NotificationTokenClientTest {

    private static int codeOf(Intent intent) {
        try {
            NotificationTokenClient.extractToken(intent);
            fail();
            return 0;
        } catch (NotificationException e) {
            return e.getErrorCode();
        }
    }

    @Test
    public void aLaunchIntentCarriesANotificationOnlyWithItsTokenExtra() throws Exception {
        assertEquals(-5454, codeOf(null));
        assertEquals(-5455, codeOf(new Intent()));
        assertFalse(NotificationTokenClient.hasToken(new Intent()));
        Intent intent = new Intent().putExtra(StringLookup.lookup(4899), "message token");
        assertTrue(NotificationTokenClient.hasToken(intent));
        assertEquals("message token", NotificationTokenClient.extractToken(intent));
    }

    @Test
    public void registrationWithoutAContextFailsThroughTheCallback() {
        final int[] code = {0};
        NotificationTokenClient.requestToken(null, new NotificationTokenClient.TokenCallback() {
            public void onSuccess(String payload) {
                fail();
            }

            public void onError(NotificationException error) {
                code[0] = error.getErrorCode();
            }
        });
        assertEquals(-5457, code[0]);
    }
}

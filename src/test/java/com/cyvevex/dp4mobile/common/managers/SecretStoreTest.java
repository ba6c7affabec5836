package com.cyvevex.dp4mobile.common.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.main.StringLookup;
import com.cyvevex.dp4mobile.common.managers.activation2.FlowFixtures;

/** The PIN cache: sealed while the configured timeout is on, wiped after the idle time. */
@RunWith(RobolectricTestRunner.class)
public class SecretStoreTest {

    @After
    public void tearDown() {
        SecretStore.clearValue();
    }

    @Test
    public void keepsThePinUntilTheIdleTimeRunsOut() throws Exception {
        FlowFixtures.loadScene("<scene><listModel><zoom zoomable='true' timeout='1'/></listModel></scene>");
        assertEquals(StringLookup.get(6237), SecretStore.getValue());

        SecretStore.setValue("2580");
        assertTrue(SecretStore.hasValue());
        assertEquals("2580", SecretStore.getValue());

        for (int i = 0; i < 100 && SecretStore.hasValue(); i++) {
            Thread.sleep(100);
        }
        assertFalse(SecretStore.hasValue());
    }

    @Test
    public void keepsNothingWhenTheTimeoutIsOff() throws Exception {
        FlowFixtures.loadScene("<scene><listModel><zoom zoomable='false'/></listModel></scene>");
        SecretStore.setValue("2580");
        assertFalse(SecretStore.hasValue());
    }
}

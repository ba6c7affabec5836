package com.cyvevex.dp4mobile.common.managers;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.cyvevex.dp4mobile.common.managers.activation2.FlowFixtures;
import com.cyvevex.dp4mobile.common.managers.activation2.TokenFixture;

/** A deep link: the device check it starts with stores the token state and ends there (README "What hidden strings stop"). */
@RunWith(RobolectricTestRunner.class)
public class AutoLaunchTest {
    @Test
    public void aDeepLinkEndsInTheDeviceCheckWhereTheStateIsStored() throws Exception {
        FlowFixtures.loadScene("<scene/>");
        assertEquals("SyncManager.throwError < SyncManager.persistState < DeviceContext.verifyDevice",
                TokenFixture.end(() -> AutoLaunch.handleLaunchCommand("app://token?serial=ABC1234567")));
    }
}

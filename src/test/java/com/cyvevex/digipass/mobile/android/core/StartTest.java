package com.cyvevex.digipass.mobile.android.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.cyvevex.digipass.mobile.android.views.activities.DigipassActivity;
import com.cyvevex.dp4mobile.common.managers.DerivedKeyHolder;
import com.cyvevex.dp4mobile.common.managers.DeviceContext;
import com.cyvevex.dp4mobile.common.managers.EncryptedConfigStore;
import com.cyvevex.dp4mobile.common.managers.GeolocationManager;
import com.cyvevex.dp4mobile.common.managers.ProfileLoader;
import com.cyvevex.dp4mobile.common.managers.ResultProvider;
import com.cyvevex.dp4mobile.common.managers.ServerBridge;
import com.cyvevex.dp4mobile.common.managers.ServerClient;
import com.cyvevex.dp4mobile.common.managers.SessionManager;
import com.cyvevex.dp4mobile.common.managers.SettingsProvider;
import com.cyvevex.dp4mobile.common.managers.SyncManager;
import com.cyvevex.dp4mobile.common.managers.ValueProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.auth.internal.ActivationManager;
import app.auth.internal.AndroidDeviceInfo;
import app.auth.internal.AssetLoader;
import app.auth.internal.ChallengeVerifier;
import app.auth.internal.ConfigProvider;
import app.auth.internal.DeviceValueProvider;
import app.auth.internal.FileBackedStore;
import app.auth.internal.HttpTransport;
import app.auth.internal.KeyValueStore;
import app.auth.internal.NotificationRegistrar;
import app.auth.internal.PinPromptManager;
import app.auth.internal.UpdateDialog;
import app.crypto.util.ConfigStore;
import app.exception.WrappedException;
import app.main.StringLookup;
import app.render.Options;
import app.render.ScreenFactory;
import app.server.message.ParamEntry;

/** The program started as the README's start command starts it (Start). */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startInstallsEveryServiceResumesTheLauncherAndShowsTheStoreError() throws Exception {
        Start.Shown shown = Start.start(null);

        assertTrue(RuntimeEnvironment.getApplication() instanceof DPMobileApplication);
        assertTrue(ConfigStore.instance instanceof AssetStreamProvider);
        assertNotNull(ConfigStore.lookup(StringLookup.get(4987)));
        assertTrue(ValueProvider.getInstance() instanceof DeviceValueProvider);
        assertTrue(SyncManager.getInstance() instanceof KeyValueStore);
        assertTrue(ProfileLoader.getInstance() instanceof FileBackedStore);
        assertTrue(ServerClient.getInstance() instanceof HttpTransport);
        assertTrue(DeviceContext.getInstance() instanceof UpdateDialog);
        assertTrue(DerivedKeyHolder.getInstance() instanceof ConfigProvider);
        assertTrue(GeolocationManager.getInstance() instanceof ChallengeVerifier);
        assertTrue(SettingsProvider.getInstance() instanceof AndroidDeviceInfo);
        assertTrue(EncryptedConfigStore.getInstance() instanceof AssetLoader);
        assertTrue(ServerBridge.getInstance() instanceof ActivationManager);
        assertTrue(ResultProvider.getInstance() instanceof PinPromptManager);
        assertTrue(SessionManager.getInstance() instanceof NotificationRegistrar);

        assertTrue(shown.activity instanceof DigipassActivity);
        assertTrue(shown.activity.isResumed());
        assertSame(shown.activity, DPMobileApplication.getCurrentActivity());

        // The device check loaded the shipped configuration, then opening the token store ended on a hidden
        // charset name (README) and SyncManager.throwError showed the configuration's store error.
        String storeError = EncryptedConfigStore.getActiveConfig().getSession().getError(StringLookup.get(6070)).getText();
        assertEquals(storeError, ((TextView) shown.dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void aReportedErrorNamesEveryThrowableOfItsCauseChain() {
        String message = ErrorReporter.buildErrorMessage(new WrappedException("outer", new IllegalStateException("inner")));

        assertEquals("outer" + StringLookup.lookup(3859) + StringLookup.lookup(3857) + "java.lang.IllegalStateException"
                + StringLookup.lookup(3858) + "inner", message);
    }

    @Test
    public void idleScreenListsTheMenuNodesOfTheConfiguration() throws Exception {
        Start.start(null);

        Options menu = ScreenFactory.buildTokenMenu();

        assertEquals(2, menu.getGlyphs().size());
        assertTrue(!menu.getSegments().isEmpty());
        for (Object row : menu.getSegments()) {
            assertTrue(row instanceof ParamEntry);
        }
    }
}

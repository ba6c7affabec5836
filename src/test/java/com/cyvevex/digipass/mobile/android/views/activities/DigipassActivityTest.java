package com.cyvevex.digipass.mobile.android.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.cyvevex.digipass.mobile.android.core.DPMobileApplication;
import com.cyvevex.digipass.mobile.android.core.Start;
import com.cyvevex.dp4mobile.common.managers.ContextDataManager;
import com.cyvevex.dp4mobile.common.managers.DeviceContext;
import com.telstrabusinessandenterprise.securitymobiletoken.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import app.main.StringLookup;
import app.render.Options;
import app.server.message.ErrorInfo;
import app.server.message.ItemGroup;
import app.ui.builder.DateTimePicker;

import java.util.Calendar;

/** The launcher activity as the manifest starts it, with the project's own application class. */
@RunWith(RobolectricTestRunner.class)
public class DigipassActivityTest {

    private static DigipassActivity launch() {
        ActivityController<DigipassActivity> controller = Robolectric.buildActivity(DigipassActivity.class).create();
        return controller.get();
    }

    @Test
    public void launchShowsTheSecureRootLayoutAndBecomesCurrent() {
        DigipassActivity activity = launch();

        assertTrue(RuntimeEnvironment.getApplication() instanceof DPMobileApplication);
        assertTrue(activity.findViewById(R.id.root_layout) instanceof LinearLayout);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        assertSame(activity, DPMobileApplication.getCurrentActivity());
        // the orientation is captured on the first start (it starts unset)
        assertEquals(activity.getRequestedOrientation(), DigipassActivity.savedOrientation);
    }

    @Test
    public void scanPageStartsTheScannerAndItsResultIsReadBack() {
        DigipassActivity activity = launch();
        Options page = new Options();
        page.setWeight(15);
        page.setEnabled(true);
        page.setWidth(1);

        activity.setRequest(page);

        assertEquals(15, activity.size2());
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(KillableQRCodeScannerSDKActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(0, started.requestCode);
        assertEquals(2, started.intent.getIntExtra(StringLookup.get(4953), 0));

        Intent result = new Intent().putExtra(StringLookup.get(4981), "scanned").putExtra(StringLookup.get(4982), 2);
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, result);

        assertEquals("scanned", activity.getValue(12));
        assertEquals("1", activity.getValue(15));
        assertNull(activity.getValue(13));
    }

    @Test
    public void messagePanelShowsAnAlertAndAWaitPanelUntilReset() {
        DigipassActivity activity = launch();

        activity.setRequest(new ErrorInfo("Something failed", "error_key"));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals("Something failed", shadowOf(alert).getMessage().toString());

        ErrorInfo wait = new ErrorInfo("Please wait", null);
        wait.setRetryable(true);
        activity.setRequest(wait);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());

        activity.reset();
        assertFalse(progress.isShowing());
    }

    @Test
    public void cancellingAFatalMessageFinishesTheActivity() {
        DigipassActivity activity = launch();
        ErrorInfo fatal = new ErrorInfo("Fatal", null);
        fatal.setFatal(true);

        activity.setRequest(fatal);
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
    }

    @Test
    public void choiceListShowsOneRowPerEntry() {
        DigipassActivity activity = launch();
        ItemGroup group = new ItemGroup("popup", "Choose");
        group.addItem("Yes", 17);
        group.addItem("No", 0);

        activity.setRequest(group);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(2, dialog.getListView().getAdapter().getCount());
        assertEquals("Yes", dialog.getListView().getAdapter().getItem(0).toString());
    }

    private static String latestMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void backKeyDropsTheTemporaryDateAndTheControllerShowsTheIdleScreen() throws Exception {
        DigipassActivity activity = (DigipassActivity) Start.start(null).activity;
        activity.setLevel(22);
        DateTimePicker.setTmpCalendar(Calendar.getInstance());

        activity.onBackPressed();
        Start.idle();

        assertNull(DateTimePicker.getTmpCalendar());
        // request 0 on state 22: the idle screen (state 2), which ends at the header's hidden inflater name (README)
        assertEquals(2, activity.size2());
        assertTrue(latestMessage().contains("LayoutInflater"));
    }

    @Test
    public void cancellingTheStoreErrorLogsOutAndFinishes() throws Exception {
        DigipassActivity activity = (DigipassActivity) Start.start(null).activity;
        ContextDataManager.putTransient("7", ContextDataManager.Type.USER_ID, ContextDataManager.Origin.UI);

        // a plain message cancelled on state 0: the controller cleans up and calls clear3 (log out)
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        Start.idle();

        assertTrue(activity.isFinishing());
        assertNull(ContextDataManager.getTransient(ContextDataManager.Type.USER_ID, ContextDataManager.Origin.UI));
        assertNull(DeviceContext.getInstance().getCurrentView());
    }

    @Test
    public void stoppingResetsTheSessionAndTheNextResumeStartsAgain() throws Exception {
        ActivityController<? extends Activity> controller = Start.start(null).controller;
        ContextDataManager.putTransient("7", ContextDataManager.Type.USER_ID, ContextDataManager.Origin.UI);
        String storeError = latestMessage();

        controller.pause().stop();
        Start.idle();

        assertFalse(controller.get().isFinishing());
        assertNull(ContextDataManager.getTransient(ContextDataManager.Type.USER_ID, ContextDataManager.Origin.UI));
        assertNull(DeviceContext.getInstance().getCurrentView());
        // the splash shown again ends at its hidden inflater name (README)
        assertTrue(latestMessage().contains("LayoutInflater"));

        controller.restart().resume();
        Start.idle();

        assertSame(controller.get(), DeviceContext.getInstance().getCurrentView());
        assertEquals(storeError, latestMessage());
    }
}

/*
 * Implements the device context for the host. It validates a packaged asset with an integrity
 * checker to choose a mode. It keeps an active count under a lock, runs UI events through the base
 * class on background tasks, and opens result URLs in an external activity. The counter acts as a
 * single-entry gate: isActive claims it only at zero, and onReady releases one claim without going
 * below zero. onFinish adds one and onReset clears it.
 */
package app.auth.internal;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;

import com.cyvevex.digipass.mobile.android.core.DPMobileApplication;
import com.cyvevex.digipass.mobile.android.core.LifecycleCallback;
import com.cyvevex.dp4mobile.common.managers.DeviceContext;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.locks.ReentrantLock;

import app.exception.WrappedException;
import app.main.StringLookup;
import app.model.result.ActivationResult;
import app.ui.builder.CommandItem;
import device.integrity.CheckResult;
import device.integrity.DeviceIntegrityChecker;

public class UpdateDialog extends DeviceContext implements View.OnClickListener,
        DialogInterface.OnCancelListener, LifecycleCallback {

    /**
     * Guards activeCount; every method here reads or changes the count only while holding this
     * lock.
     */
    public ReentrantLock stateLock;
    public int activeCount;

    public static void submitSignature() {
        DeviceContext.instance = new UpdateDialog();
    }

    public UpdateDialog() {
        super();

        stateLock = new ReentrantLock();
        activeCount = 0;
    }

    @Override
    public byte computeMode() throws WrappedException {
        final String message = StringLookup.lookup(2414);

        BufferedReader reader = null;

        try {
            reader = new BufferedReader(new InputStreamReader(DPMobileApplication.getCurrentActivity()
                    .getAssets().open(StringLookup.lookup(2415))));

            final StringBuilder builder = new StringBuilder();

            String line;
            // Lines are joined without separators, so line breaks in the asset are dropped before
            // validation.
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }

            final CheckResult result = DeviceIntegrityChecker.validate(builder.toString());

            // Code 0 maps to mode 1 and -4601 to mode 2. Any other code falls through to the
            // throw, with the checker's exception text appended to the message.
            switch (result.getCode()) {
                case 0:
                    return 1;

                case -4601:
                    return 2;
            }

            throw new WrappedException(StringLookup.lookup(2416)
                    + result.getException());

        } catch (WrappedException e) {
            // Rethrown as-is so the catch-all below does not wrap it a second time.
            throw e;

        } catch (Exception e) {
            throw new WrappedException(message, e);

        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    // An exception thrown in finally replaces any value or exception from the try
                    // block.
                    throw new WrappedException(message, e);
                }
            }
        }
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        cleanUpSession();
    }

    @Override
    public void onClick(final View panel) {
        // Clicks on views that are not a CommandItem are ignored.
        if (panel instanceof CommandItem) {
            dispatchRequest(((CommandItem) panel).getCommandId());
        }
    }

    @Override
    public void onFinish() {
        stateLock.lock();
        ++activeCount;
        stateLock.unlock();
    }

    @Override
    public boolean isActive() {
        boolean active;

        stateLock.lock();
        // The check and the increment happen in one locked step, so two callers cannot both see
        // zero and both get true.
        if (activeCount == 0) {
            ++activeCount;
            active = true;
        } else {
            active = false;
        }
        stateLock.unlock();

        return active;
    }

    @Override
    public boolean isBusy() {
        return DPMobileApplication.getCurrentActivity().getPackageManager()
                .hasSystemFeature(StringLookup.lookup(2418));
    }

    @Override
    public void onReset() {
        stateLock.lock();
        activeCount = 0;
        stateLock.unlock();
    }

    @Override
    public void dispatchRequest(final int eventId) {
        // The base implementation runs on an AsyncTask off the calling thread. This method returns
        // before that work finishes.
        final AsyncTask<Integer, Void, Void> task = new AsyncTask<Integer, Void, Void>() {
            @Override
            public Void doInBackground(Integer... params) {
                UpdateDialog.super.dispatchRequest(params[0]);
                return null;
            }
        };

        task.execute(eventId);
    }

    @Override
    public void handleInput(final int inputCode) {
        new AsyncTask<Integer, Void, Void>() {
            @Override
            public Void doInBackground(Integer... params) {
                UpdateDialog.super.handleInput(params[0]);
                return null;
            }
        }.execute(inputCode);
    }

    @Override
    public void handleResult(final ActivationResult result) throws WrappedException {
        try {
            final Intent intent = new Intent(StringLookup.lookup(2410));
            intent.setData(Uri.parse(result.getUrl()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // A failure to parse or start, for example no activity for the intent, is wrapped with
            // the URL appended to the message.
            DPMobileApplication.getCurrentActivity().startActivity(intent);

        } catch (Exception e) {
            throw new WrappedException(StringLookup.lookup(2411)
                    + result.getUrl(), e);
        }
    }

    @Override
    public void onReady() {
        stateLock.lock();
        // Guarded so that extra onReady calls never drive the count below zero.
        if (activeCount > 0) {
            --activeCount;
        }
        stateLock.unlock();
    }

    @Override
    public String getHeader() {
        return StringLookup.lookup(2412);
    }

    @Override
    public String getSubtitle() {
        return StringLookup.lookup(2413);
    }

    @Override
    public String getLabel() {
        return StringLookup.lookup(2417);
    }

    @Override
    public void cleanUpSession() {
        // As in dispatchRequest, base cleanup runs on a background task; onCancel reaches it
        // through here.
        new AsyncTask<Void, Void, Void>() {

            @Override
            public Void doInBackground(Void... params) {
                UpdateDialog.super.cleanUpSession();
                return null;
            }

        }.execute();
    }
}

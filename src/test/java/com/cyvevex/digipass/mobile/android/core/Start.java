package com.cyvevex.digipass.mobile.android.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the program in Robolectric, its host here: the manifest's application is created, the launcher activity
 * is built and resumed as Android would, the loopers and background tasks run until the program is idle, and what
 * it shows is printed and written as PNG files under target/. Run it with the README's start command; an optional
 * deep link is given as -Dstart.data=URI. The normal test run does not pick it up (its name ends in no Test).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /** What a start shows: the resumed launcher activity (and its controller) and the latest dialog, if one is shown. */
    public static final class Shown {
        public ActivityController<? extends Activity> controller;
        public Activity activity;
        public Dialog dialog;
    }

    public static Shown start(String data) throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        Intent intent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        if (data != null) {
            intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(data));
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, intent).setup();
        idle();
        Shown shown = new Shown();
        shown.controller = controller;
        shown.activity = controller.get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        shown.dialog = dialog != null && dialog.isShowing() ? dialog : null;
        return shown;
    }

    /**
     * Runs the main and background loopers while the background tasks work, until all have been quiet for a
     * while (at most a minute): a task may wait for the main thread to show something.
     */
    public static void idle() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.currentTimeMillis() + 60000;
        for (int quiet = 0; quiet < 5 && System.currentTimeMillis() < end; ) {
            boolean busy = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                ShadowLooper shadow = shadowOf(looper);
                if (!shadow.isIdle()) {
                    busy = true;
                    shadow.idle();
                }
            }
            quiet = busy ? 0 : quiet + 1;
            Thread.sleep(20);
        }
    }

    @Test
    public void start() throws Exception {
        String data = System.getProperty("start.data");
        if (data != null) {
            System.out.println("deep link: " + data);
        }
        Shown shown = start(data);
        System.out.println("activity: " + shown.activity.getClass().getName()
                + (shown.activity.isResumed() ? " (resumed)" : shown.activity.isFinishing() ? " (finishing)" : ""));
        View content = shown.activity.getWindow().getDecorView();
        printTexts(content, "  ");
        save(content, new File("target/start.png"));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.findViewById(android.R.id.message);
            System.out.println((dialog == shown.dialog ? "latest dialog: " : "dialog: ")
                    + (message != null ? message.getText() : ""));
        }
        if (shown.dialog != null) {
            save(shown.dialog.getWindow().getDecorView(), new File("target/start-dialog.png"));
        }
    }

    private static void printTexts(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), indent);
            }
        }
    }

    private static void save(View view, File file) throws IOException {
        int width = Math.max(view.getWidth(), 1);
        int height = Math.max(view.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getPath());
    }
}

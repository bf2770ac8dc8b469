/*
 * Runs the launch in Robolectric and follows the app the way a device would. For a wall-clock
 * period it advances the main looper and builds every activity the current one starts, so the last
 * one built is the screen reached. Afterwards it prints that screen's visible texts and those of a
 * showing dialog. It then draws the screen, with the dialog over it, into a bitmap and writes that
 * bitmap out as PNG.
 */
package com.dormelor.axjk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormelor.axjk.activity.LaunchPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.util.TokenManager;

/**
 * The app's start (README): the backend stand-in, then LaunchPageActivity as the launcher starts
 * it; the main looper runs for start.seconds (default 3), then the screen reached is reported and
 * drawn to start.png. -Dstart.loginAs=ID starts as that stand-in user, with a token stored before
 * the start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Reading SERVER starts the backend and sets axjk.baseUrl before any activity builds the
        // app's HTTP client.
        System.out.println("backend stand-in: " + TestBackend.SERVER.baseUrl());
        String loginAs = System.getProperty("start.loginAs");
        String storedToken = null;
        // A value of start.loginAs that is not a number makes Long.parseLong throw, which ends the
        // run before launch.
        if (loginAs != null) {
            storedToken = TestBackend.SERVER.tokenFor(Long.parseLong(loginAs));
            TokenManager.saveAccessToken(storedToken);
            Thread.sleep(1100);   // the refreshed token carries a later expiry
        }
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity activity = Robolectric.buildActivity(LaunchPageActivity.class, launch).setup().get();
        // The deadline is start.seconds whole seconds ahead, 3 when the property is unset; for
        // example -Dstart.seconds=5 gives 5000 ms.
        long end = System.currentTimeMillis() + 1000L * Integer.getInteger("start.seconds", 3);
        while (System.currentTimeMillis() < end) {
            // Each pass moves the looper clock 100 ms, then builds in turn every activity started
            // since, taking the newest as current, so a chain of several screens is followed. The
            // short real sleep lets network threads deliver their answers.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next;
            while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
            Thread.sleep(20);
        }
        if (storedToken != null) {
            // Prints whether the token stored now differs from the one stored before launch, that
            // is, whether a refresh replaced it during the run.
            System.out.println("token refreshed by the stand-in: " + !storedToken.equals(TokenManager.getAccessToken()));
        }
        System.out.println("screen: " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finishing)" : ""));
        View root = activity.getWindow().getDecorView();
        System.out.println("texts: " + texts(root));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the most recent dialog is examined, and only while it is still showing.
        boolean dialogShown = dialog != null && dialog.isShowing();
        if (dialogShown) {
            System.out.println("dialog " + dialog.getClass().getSimpleName() + ": " + texts(dialog.getWindow().getDecorView()));
        }
        // The bitmap has the decor view's laid-out size. A showing dialog is drawn over a
        // half-transparent black layer and centred by shifting the canvas by half the size
        // difference: a root 1080 wide and a dialog 800 wide give a shift of 140 px.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        root.draw(canvas);
        if (dialogShown) {
            View d = dialog.getWindow().getDecorView();
            canvas.drawColor(Color.argb(128, 0, 0, 0));
            canvas.translate((root.getWidth() - d.getWidth()) / 2f, (root.getHeight() - d.getHeight()) / 2f);
            d.draw(canvas);
        }
        // The PNG format is lossless, so the quality value 100 has no effect.
        File out = new File(System.getProperty("start.png", "start.png"));
        try (OutputStream os = new FileOutputStream(out)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }

    /**
     * Depth-first list of the non-empty texts of visible TextViews, buttons included, since they
     * are TextView subclasses. A view that is not VISIBLE removes its whole subtree from the list.
     */
    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }
}

package com.dormelor.axjk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dormelor.axjk.stub.BackendServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The backend stand-in, started once for the test JVM; axjk.baseUrl points the app at it before
 * HttpUtils builds its client.
 */
public final class TestBackend {
    /**
     * Started during class initialization, the first time any test uses TestBackend.
     */
    public static final BackendServer SERVER = start();

    private static BackendServer start() {
        try {
            BackendServer server = new BackendServer().start();
            System.setProperty("axjk.baseUrl", server.baseUrl());
            return server;
        } catch (Exception e) {
            // A static initializer cannot throw a checked exception. Once it fails, any later use
            // of TestBackend in the same JVM fails with NoClassDefFoundError.
            throw new IllegalStateException(e);
        }
    }

    /** The stand-in's user with this id, as its state holds it; null when there is none. */
    public static JsonObject user(long id) {
        // Returns the live object inside the server's state, not a copy, so changes to it change
        // what the server answers. vip relies on this.
        for (JsonElement e : SERVER.data().getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Makes the stand-in's user a paid VIP (no data file or start does: only a test's own call). */
    public static long vip(long userId) {
        // An unknown id makes user return null, and the next line throws NullPointerException. The
        // id is returned so the call can nest inside tokenFor.
        JsonObject user = user(userId);
        user.addProperty("foreverVipFlag", true);
        user.addProperty("k2k3VipFlag", true);
        return userId;
    }

    /** Media the platform player can "play": every source lasts the given time. */
    public static void playableMedia(int durationMillis) {
        // Every source gets this duration and a preparation delay of 0.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(durationMillis, 0));
    }

    /**
     * Runs the main looper, its clock in step with real time, until the condition holds (answers
     * arrive on OkHttp's threads).
     */
    public static void await(BooleanSupplier condition) {
        // The budget is 10 s of real time. Each round advances the looper 10 ms and sleeps 10 ms,
        // so the looper's clock keeps pace with the server's threads. The condition may have side
        // effects, like autoLoadMore, and runs once per round until it holds.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            synchronized (SERVER.data()) {      // not while the stand-in changes its state
                if (condition.getAsBoolean()) {
                    return;
                }
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and keeps waiting until the deadline.
                Thread.currentThread().interrupt();
            }
        }
        // One last check after the deadline, outside the lock, before failing.
        assertTrue("condition not met in 10 s", condition.getAsBoolean());
    }

    private TestBackend() {
    }
}

package com.android.bhoomi.etemaad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.android.bhoomi.etemaad.activitiesEtemaad.SplashActivity;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import etemaad.stub.StubServer;

/**
 * Base of the screen tests: one stub server for the whole run, its store back on the seed for each
 * test, the setting pointed at it, and the content provider that Android would create from the manifest.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static StubServer server;

    @Before
    public void startServer() throws IOException {
        if (server == null) {
            server = StubServer.start(0);
        } else {
            server.store.reset();
        }
        System.setProperty("etemaad.server", server.url());
        Robolectric.setupContentProvider(PicassoProvider.class, "com.brightstar.bhoomi.etemaad.com.squareup.picasso");
    }

    @After
    public void clearServerSetting() {
        System.clearProperty("etemaad.server");
    }

    /** Starts the launch screen, taps one of its tiles, and builds the screen that the tile starts. */
    protected static <T extends Activity> T fromLaunchScreen(int tile, Class<T> screen) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(tile).performClick();
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Runs the main looper until the condition holds (replies from the server arrive on it), or fails after 20 s. */
    protected static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }
}

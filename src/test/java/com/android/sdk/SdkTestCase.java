/*
 * Base for the Robolectric tests: one server on port 18080 for each test class, a fresh Activity
 * for each test, and helpers that poll the main looper and reach dialog views by their resource-id
 * names. heard belongs to the test instance, so each test starts with it empty.
 */
package com.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.android.account.api.ResourceHelper;
import com.android.sdk.server.PlatformServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The app under Robolectric, an Activity for the game's part, and the platform-server stand-in
 * on the port that HY_HOST names.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestCase {

    protected static PlatformServer server;
    protected Activity activity;
    /** What the listeners of a test heard, in order. */
    protected final List<String> heard = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = PlatformServer.start(18080);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void createActivity() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Runs the main looper, its clock moving with real time, until the condition holds (ten seconds at most). */
    protected static void until(BooleanSupplier condition) throws InterruptedException {
        // Up to 1000 rounds of 10 ms: each sleeps so background threads can progress and moves the
        // paused looper clock by the same 10 ms so posted timers fire; if the condition still
        // fails, the final assert fails the test.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(condition.getAsBoolean());
    }

    protected void heardNext(String expected) throws InterruptedException {
        // The size is taken first, so only an event arriving after this call is compared.
        final int n = heard.size();
        until(() -> heard.size() > n);
        assertEquals(expected, heard.get(n));
    }

    protected void setMetaData(String key, String value) {
        // Changes the meta-data Robolectric holds for this package, so code that reads it
        // afterwards sees the new value.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putString(key, value);
    }

    protected TextView view(Dialog dialog, String id) {
        // Resolves the id from its name through ResourceHelper, so tests use layout names such as
        // "hy_account".
        return dialog.findViewById(ResourceHelper.getResId(activity, "id", id));
    }

    protected void type(Dialog dialog, String id, String text) {
        view(dialog, id).setText(text);
    }

    protected void click(Dialog dialog, String id) {
        view(dialog, id).performClick();
    }
}

/*
 * Base for Robolectric tests that talk to a FestivalServer. Each test gets a new server and has
 * AppData.commonUrl aimed at it. The helpers run the main looper so loopj's replies get delivered.
 * signIn writes a session directly, and nextStarted pops the next activity intent Robolectric
 * recorded.
 */
package activity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import activity.model.SessionManager;

import android.content.Intent;
import android.os.Looper;

import festival.FestivalServer;

import java.util.function.BooleanSupplier;

import loader.AppData;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the stand-in server on a free loopback port and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected FestivalServer server;

    @Before
    public void startServer() throws Exception {
        server = new FestivalServer(0);
        // commonUrl is static, and screens read it when they build a request. Setting it before
        // any activity is built therefore redirects every endpoint.
        AppData.commonUrl = "http://127.0.0.1:" + server.port() + "/api/main/";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, for at most about twenty seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 800 rounds of 25 ms give the twenty seconds. idle runs the callbacks queued on the main
        // looper, where the replies are delivered.
        for (int i = 0; i < 800; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        fail("timed out waiting");
    }

    /** Lets replies that may still come in arrive, for the checks that nothing happened. */
    public static void settle() throws InterruptedException {
        // 20 rounds of 25 ms, about half a second, with no condition to end early.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static void signIn(String id) {
        new SessionManager(RuntimeEnvironment.getApplication()).createLoginSession(id, "n", "e", "m", "p");
    }

    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}

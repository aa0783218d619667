package com.dalreren.sarodutsav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import activity.LogIn;
import activity.ServerTest;
import activity.model.SessionManager;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;

import java.time.Duration;
import java.time.Instant;

import loader.AppData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends ServerTest {

    /** Touches the splash and returns the screen that its own thread opens. */
    private static Intent touch(MainActivity splash) throws InterruptedException {
        splash.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void touchEndsTheWaitAndOpensLogIn() throws Exception {
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        Instant start = Instant.now();
        Intent next = touch(splash);
        assertTrue(Duration.between(start, Instant.now()).toMillis() < 3000);
        assertEquals(LogIn.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void launchReplyNotTrueShowsFailure() throws Exception {
        AppData.commonUrl = "http://127.0.0.1:" + server.port() + "/api/none/";
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> "Failure".equals(ShadowToast.getTextOfLatestToast()));
        touch(splash);
    }

    @Test
    public void tokenBroadcastIsStoredInSession() throws Exception {
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        LocalBroadcastManager.getInstance(splash).sendBroadcast(new Intent("tokenReceiver").putExtra("token", "t-42"));
        waitFor(() -> "t-42".equals(new SessionManager(splash).getTokenNo().get("tokenNo")));
        touch(splash);
    }
}

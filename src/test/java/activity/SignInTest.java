/*
 * Tests sign-in, password recovery and the welcome screen against the local server, typing into
 * real views and clicking buttons. Each case waits on the main looper for a finish, a toast or
 * some text. It then checks the stored session, the next started activity or the server's recorded
 * calls.
 */
package activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import activity.model.SessionManager;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dalreren.sarodutsav.R;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** LogIn, ForgotPassword and Welcome. */
public class SignInTest extends ServerTest {

    /**
     * Builds a fresh LogIn on every call, so two taps in one test use separate activities and
     * neither sees the other's field errors.
     */
    private static LogIn logIn(String mobile, String password) {
        LogIn a = Robolectric.buildActivity(LogIn.class).setup().get();
        ((EditText) a.findViewById(R.id.et_login_mobile)).setText(mobile);
        ((EditText) a.findViewById(R.id.et_login_pass)).setText(password);
        a.findViewById(R.id.btn_login).performClick();
        return a;
    }

    private static void forgot(String email, String mobile) throws InterruptedException {
        ForgotPassword a = Robolectric.buildActivity(ForgotPassword.class).setup().get();
        ((EditText) a.findViewById(R.id.forgot_email)).setText(email);
        ((EditText) a.findViewById(R.id.forgot_mobile)).setText(mobile);
        a.findViewById(R.id.btn_forgot_submit).performClick();
        // Waits for any toast, so the checks that follow read whichever message the reply
        // produced.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void rightPasswordKeepsSessionAndOpensWelcome() throws Exception {
        LogIn a = logIn("9830000001", "amit123");
        // The TRUE branch creates the session before it calls finish, so once the activity is
        // finishing the details can be read at once.
        waitFor(a::isFinishing);
        HashMap<String, String> user = new SessionManager(a).getUserDetails();
        assertEquals("1", user.get("userID"));
        assertEquals("Amit Das", user.get("userNAME"));
        // The stored password is the typed one, which LogIn puts into the session itself.
        assertEquals("amit123", user.get("password"));
        assertEquals(Welcome.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsServerMessageAndKeepsNoSession() throws Exception {
        LogIn a = logIn("9830000001", "wrong");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid mobile or password", ShadowToast.getTextOfLatestToast());
        assertFalse(new SessionManager(a).isLoggedIn());
        // A null next intent shows the failure branch started no screen.
        assertNull(nextStarted());
    }

    @Test
    public void emptyFieldsGetTheirErrorsAndSendNothing() throws Exception {
        // A single space trims to empty and gets the mobile error. The second call leaves the
        // password empty instead.
        LogIn a = logIn(" ", "amit123");
        assertEquals("Enter mobile", ((EditText) a.findViewById(R.id.et_login_mobile)).getError().toString());
        a = logIn("9830000001", "");
        assertEquals("Enter password", ((EditText) a.findViewById(R.id.et_login_pass)).getError().toString());
        // settle gives any stray request time to reach the server before the check that it
        // recorded none.
        settle();
        assertTrue(server.calls.isEmpty());
    }

    @Test
    public void unreachableServerClosesTheDialogAndKeepsNoSession() throws Exception {
        // Stopping the server first makes the request fail. This checks that the failure reply
        // still reaches LogIn's handler and closes the dialog.
        server.stop();
        LogIn a = logIn("9830000001", "amit123");
        // The dialog is shown right after the request is queued, so it is already the latest
        // dialog when the click returns.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        waitFor(() -> !dialog.isShowing());
        assertFalse(new SessionManager(a).isLoggedIn());
    }

    @Test
    public void signedInUserGoesStraightToWelcome() {
        signIn("1");
        LogIn a = Robolectric.buildActivity(LogIn.class).setup().get();
        assertTrue(a.isFinishing());
        Intent next = nextStarted();
        assertEquals(Welcome.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void forgotPasswordWithMatchingEmailAndMobileOpensLogIn() throws Exception {
        forgot("amit@example.com", "9830000001");
        assertEquals("Password sent to Your Mail Id", ShadowToast.getTextOfLatestToast());
        assertEquals(LogIn.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void forgotPasswordMismatchIsNotSuccessful() throws Exception {
        // The mobile differs from the one in the matching case, so the server refuses the pair.
        forgot("amit@example.com", "9830000002");
        assertEquals("Not successful", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }

    @Test
    public void welcomeShowsTheTourAndStartOpensHome() throws Exception {
        Welcome w = Robolectric.buildActivity(Welcome.class).setup().get();
        TextView text = w.findViewById(R.id.welcome_text);
        // The text is waited for because it may fill in only after a reply, before its opening
        // words are checked.
        waitFor(() -> text.getText().length() > 0);
        assertTrue(text.getText().toString().startsWith("Find the city's pandals"));
        w.findViewById(R.id.btn_tour).performClick();
        assertEquals(Home.class.getName(), nextStarted().getComponent().getClassName());
    }
}

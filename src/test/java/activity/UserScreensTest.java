package activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import activity.adapter.CaptureImgAdapter;
import activity.model.MyPicturesModel;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalreren.sarodutsav.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

/** Profile, MyPictures and UserImage, Advertisement and Help. */
public class UserScreensTest extends ServerTest {

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private Profile profile() throws InterruptedException {
        signIn("1");
        Profile p = Robolectric.buildActivity(Profile.class).setup().get();
        waitFor(() -> text(p.getWindow().getDecorView(), R.id.tv_prof_name).length() > 0);
        return p;
    }

    private static Advertisement advertise(String name, String mobile, String email, String message) {
        Advertisement a = Robolectric.buildActivity(Advertisement.class).setup().get();
        ((EditText) a.findViewById(R.id.et_adt_name)).setText(name);
        ((EditText) a.findViewById(R.id.et_adt_mobile)).setText(mobile);
        ((EditText) a.findViewById(R.id.et_adt_email)).setText(email);
        ((EditText) a.findViewById(R.id.et_adt_message)).setText(message);
        a.findViewById(R.id.btn_adt_submit).performClick();
        return a;
    }

    @Test
    public void profileShowsTheServersDetails() throws Exception {
        View p = profile().getWindow().getDecorView();
        assertEquals("Amit Das", text(p, R.id.tv_prof_name));
        assertEquals("amit@example.com", text(p, R.id.tv_prof_email));
        assertEquals("9830000001", text(p, R.id.tv_prof_phone));
    }

    @Test
    public void editedNameSavedWithDoneReachesTheServer() throws Exception {
        Profile p = profile();
        p.findViewById(R.id.tv_edit_name).performClick();
        EditText name = p.findViewById(R.id.et_prof_name);
        assertEquals(View.VISIBLE, name.getVisibility());
        name.setText("Amit Kumar Das");
        p.findViewById(R.id.btn_prof_done).performClick();
        waitFor(() -> "Profile updated".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Amit Kumar Das", server.users.get(0).name);
    }

    @Test
    public void emptyNameShowsItsMessageAndSendsNothing() throws Exception {
        Profile p = profile();
        ((EditText) p.findViewById(R.id.et_prof_name)).setText("");
        p.findViewById(R.id.btn_prof_done).performClick();
        assertEquals("Enter name", ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals(Collections.singletonList("UserDetail"), server.calls);
    }

    @Test
    public void myPicturesHasACellPerPandalAndUserImageShowsThatUsersPictures() throws Exception {
        signIn("1");
        MyPictures mine = Robolectric.buildActivity(MyPictures.class).setup().get();
        GridView grid = mine.findViewById(R.id.mypictures_grid);
        waitFor(() -> grid.getAdapter() != null);
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        Intent in = nextStarted();
        assertEquals(UserImage.class.getName(), in.getComponent().getClassName());
        assertEquals("1", in.getStringExtra("pandalId"));

        UserImage pictures = Robolectric.buildActivity(UserImage.class, in).setup().get();
        assertEquals("Bagbazar Sarbojanin", ((Toolbar) pictures.findViewById(R.id.userpic_toolbar)).getTitle().toString());
        GridView pictureGrid = pictures.findViewById(R.id.userimg_grid);
        waitFor(() -> pictureGrid.getAdapter() != null);
        assertEquals(2, pictureGrid.getAdapter().getCount());
    }

    @Test
    public void aReusedPictureCellLoadsThePictureOfItsNewPlace() throws Exception {
        ArrayList<MyPicturesModel> pictures = new ArrayList<>();
        pictures.add(new MyPicturesModel("http://127.0.0.1:9/none.png"));
        pictures.add(new MyPicturesModel("http://127.0.0.1:" + server.port() + "/img/picture-b.png"));
        CaptureImgAdapter adapter = new CaptureImgAdapter(RuntimeEnvironment.getApplication(), pictures);
        GridView grid = new GridView(RuntimeEnvironment.getApplication());
        View cell = adapter.getView(0, null, grid);
        assertSame(cell, adapter.getView(1, cell, grid));
        ImageView picture = cell.findViewById(R.id.iv_user_img);
        // Picasso hands its loads on in batches 200 ms apart, by the looper's clock, which only moves when run on.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return picture.getDrawable() != null;
        });
    }

    @Test
    public void facebookButtonOpensShareOnFb() {
        signIn("1");
        MyPictures mine = Robolectric.buildActivity(MyPictures.class).setup().get();
        mine.findViewById(R.id.ib_share_fb).performClick();
        Intent in = nextStarted();
        assertEquals(ShareOnFb.class.getName(), in.getComponent().getClassName());
        Robolectric.buildActivity(ShareOnFb.class, in).setup();
    }

    @Test
    public void advertisementWithAnEmptyFieldGetsItsErrorAndSendsNothing() throws Exception {
        Advertisement a = advertise("Shop", "9830011111", " ", "A stall");
        assertEquals("Enter email", ((EditText) a.findViewById(R.id.et_adt_email)).getError().toString());
        settle();
        assertTrue(server.calls.isEmpty());
    }

    @Test
    public void fullAdvertisementReachesTheServerAndItsMessageShows() throws Exception {
        advertise("Shop", "9830011111", "shop@example.com", "A stall by the gate");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Thank you Shop, we will contact you", ShadowToast.getTextOfLatestToast());
        assertEquals("A stall by the gate", server.adRequests.get(0).get("Message"));
    }

    private static Help help(String number) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
        Help help = Robolectric.buildActivity(Help.class).setup().get();
        ((EditText) help.findViewById(R.id.et_help_ph1)).setText(number);
        help.findViewById(R.id.btn_send).performClick();
        return help;
    }

    @Test
    public void helpSendsTheTroubleSmsToTheTypedNumber() {
        help("9830012345");
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("9830012345", sms.getDestinationAddress());
        assertEquals("I am in trouble", sms.getText());
    }

    @Test
    public void helpWithNoNumberGetsItsErrorAndSendsNothing() {
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        Help help = help(" ");
        assertEquals("Enter mobile", ((EditText) help.findViewById(R.id.et_help_ph1)).getError().toString());
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
    }
}

/*
 * Tests the pandal page against a local FestivalServer. open signs in user 2, passes pandal 1 as
 * serialized bytes and waits until both the gallery and committee adapters exist. The other tests
 * start RatingPandal, FullImage and ZoomImage directly with their extras. They check what each
 * screen shows, what it sends to the server, or that it closes.
 */
package activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import activity.model.PandalAllDetailsModel;
import activity.utils.Serializer;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dalreren.sarodutsav.R;

import festival.FestivalServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** PandalDetails and the screens it opens: RatingPandal, FullImage and ZoomImage. */
public class PandalPageTest extends ServerTest {

    /**
     * This URL is only compared as a string; the zoom check expects it to arrive unchanged.
     */
    private static final String IMAGE = "http://127.0.0.1:9/pandal1.png";

    private PandalDetails open() throws Exception {
        // Signing in first gives the page a session userID of 2, which the rate check expects as
        // UserId.
        signIn("2");
        PandalAllDetailsModel pandal = new PandalAllDetailsModel();
        pandal.setPandalId("1");
        pandal.setPandalName("Bagbazar Sarbojanin");
        pandal.setPandalLocation("Bagbazar, North");
        pandal.setPandalImage(IMAGE);
        Intent in = new Intent(RuntimeEnvironment.getApplication(), PandalDetails.class)
                .putExtra("pandalObject", Serializer.serialize(pandal));
        PandalDetails page = Robolectric.buildActivity(PandalDetails.class, in).setup().get();
        GridView grid = page.findViewById(R.id.gv_gallery);
        RecyclerView members = page.findViewById(R.id.rv_members);
        // The wait covers both adapters because the two replies arrive in either order. Checking
        // only one could return before the other list is set.
        waitFor(() -> grid.getAdapter() != null && members.getAdapter() != null);
        return page;
    }

    @Test
    public void pageShowsThePandalItsGalleryAndCommittee() throws Exception {
        PandalDetails page = open();
        assertEquals("Bagbazar Sarbojanin", page.getSupportActionBar().getTitle().toString());
        assertEquals("Bagbazar Sarbojanin", ((TextView) page.findViewById(R.id.tv_pandal_name)).getText().toString());
        // Two gallery entries and two committee members are what FestivalServer holds for pandal
        // 1.
        assertEquals(2, ((GridView) page.findViewById(R.id.gv_gallery)).getAdapter().getCount());
        RecyclerView members = page.findViewById(R.id.rv_members);
        assertEquals(2, members.getAdapter().getItemCount());
    }

    @Test
    public void rateGalleryAndImageOpenTheirScreensWithTheirExtras() throws Exception {
        PandalDetails page = open();
        page.findViewById(R.id.btn_rate).performClick();
        Intent rate = nextStarted();
        assertEquals(RatingPandal.class.getName(), rate.getComponent().getClassName());
        assertEquals("2", rate.getStringExtra("UserId"));
        assertEquals("1", rate.getStringExtra("pandalID"));

        GridView grid = page.findViewById(R.id.gv_gallery);
        // Position 1 is the second grid entry, whose id the check below expects to be 2.
        grid.performItemClick(null, 1, 1);
        Intent full = nextStarted();
        assertEquals(FullImage.class.getName(), full.getComponent().getClassName());
        assertEquals("1", full.getStringExtra("pandalID"));
        assertEquals("2", full.getStringExtra("imageID"));

        page.findViewById(R.id.iv_pandal).performClick();
        Intent zoom = nextStarted();
        assertEquals(ZoomImage.class.getName(), zoom.getComponent().getClassName());
        assertEquals(IMAGE, zoom.getStringExtra("image"));
    }

    @Test
    public void ratingReachesTheServerAndChangesTheAverage() throws Exception {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), RatingPandal.class)
                .putExtra("UserId", "2").putExtra("pandalID", "3");
        RatingPandal rating = Robolectric.buildActivity(RatingPandal.class, in).setup().get();
        ((RatingBar) rating.findViewById(R.id.rate_pandal)).setRating(5f);
        // Setting the rating alone is expected to send the request, and the Thanks toast marks
        // that its reply was handled.
        waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("Thanks"));
        assertEquals("Thanks for rating Deshapriya Park", ShadowToast.getTextOfLatestToast());
        // The entry at index 2 of server.pandals is taken as pandal 3, and its average is expected
        // to be 4.0 after this rating of 5.
        assertEquals(4.0, FestivalServer.average(server.pandals.get(2)), 0.001);
    }

    @Test
    public void galleryPagerHasAPagePerImageOfThatPandalAndOpensOnTheTappedOne() throws Exception {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), FullImage.class)
                .putExtra("pandalID", "2").putExtra("imageID", "4");
        FullImage full = Robolectric.buildActivity(FullImage.class, in).setup().get();
        ViewPager pager = full.findViewById(R.id.viewpager);
        waitFor(() -> pager.getAdapter() != null);
        assertEquals(2, pager.getAdapter().getCount());
        // imageID 4 is expected to be the second of pandal 2's two images, so the pager opens on
        // index 1.
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void zoomCancelClosesIt() {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), ZoomImage.class).putExtra("image", IMAGE);
        ZoomImage zoom = Robolectric.buildActivity(ZoomImage.class, in).setup().get();
        zoom.findViewById(R.id.ib_cancel).performClick();
        // isFinishing shows the cancel button called finish, without the activity having to be
        // destroyed.
        assertTrue(zoom.isFinishing());
    }
}

package fragment;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import activity.Advertisement;
import activity.Help;
import activity.Home;
import activity.LogIn;
import activity.MyPictures;
import activity.PandalDetails;
import activity.Profile;
import activity.ServerTest;
import activity.model.PandalAllDetailsModel;
import activity.model.SessionManager;
import activity.utils.Serializer;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.dalreren.sarodutsav.R;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import loader.AppData;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Home and the pandal lists it holds. */
public class PandalListsTest extends ServerTest {
    private Home home;

    @Before
    public void openHome() {
        signIn("1");
        home = Robolectric.buildActivity(Home.class).setup().get();
    }

    /** Waits for the list in the frame to be filled, then returns the names of its rows. */
    private List<String> rows() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = home.findViewById(R.id.lv_pandallist);
        waitFor(() -> list.getAdapter() != null);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((PandalAllDetailsModel) list.getAdapter().getItem(i)).getPandalName());
        }
        return names;
    }

    /** Types into the search box and waits for the reply's new adapter. */
    private List<String> search(String text) throws InterruptedException {
        rows();
        ListView list = home.findViewById(R.id.lv_pandallist);
        Object before = list.getAdapter();
        ((SearchView) home.findViewById(R.id.pandal_search)).setQuery(text, false);
        waitFor(() -> list.getAdapter() != before);
        return rows();
    }

    private void click(int item) {
        shadowOf(home).clickMenuItem(item);
    }

    @Test
    public void homeShowsAllPandalsFirstAsRows() throws Exception {
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.home_frame) instanceof PandalList);
        assertEquals(10, rows().size());
        assertEquals("Bagbazar Sarbojanin", rows().get(0));
        ListView list = home.findViewById(R.id.lv_pandallist);
        assertTrue(list.getChildCount() > 0);
        assertEquals("Kumartuli Park", ((TextView) list.getChildAt(1).findViewById(R.id.pandal_name)).getText().toString());
    }

    @Test
    public void menuItemsPutTheirListInTheFrame() {
        int[] items = {R.id.menu_most_rated, R.id.menu_north, R.id.menu_south, R.id.menu_east, R.id.menu_west,
                R.id.menu_central, R.id.menu_all};
        Class<?>[] lists = {RatingPandalList.class, NorthPandalList.class, SouthPandalList.class, EastPandalList.class,
                WestPandalList.class, CentralPandalList.class, PandalList.class};
        for (int i = 0; i < items.length; i++) {
            click(items[i]);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(lists[i], home.getSupportFragmentManager().findFragmentById(R.id.home_frame).getClass());
        }
    }

    @Test
    public void screenItemsOpenTheirScreens() {
        int[] items = {R.id.menu_profile, R.id.menu_my_pictures, R.id.menu_advertise, R.id.menu_help};
        Class<?>[] screens = {Profile.class, MyPictures.class, Advertisement.class, Help.class};
        for (int i = 0; i < items.length; i++) {
            click(items[i]);
            assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void logOutClearsTheSessionAndOpensLogIn() {
        click(R.id.menu_log_out);
        assertFalse(new SessionManager(home).isLoggedIn());
        Intent next = nextStarted();
        assertEquals(LogIn.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(home.isFinishing());
    }

    @Test
    public void searchBoxNarrowsByName() throws Exception {
        assertEquals(asList("Kumartuli Park", "Deshapriya Park", "Md Ali Park"), search("park"));
    }

    @Test
    public void tappingARowOpensPandalDetailsWithThatPandal() throws Exception {
        rows();
        ListView list = home.findViewById(R.id.lv_pandallist);
        list.performItemClick(list.getChildAt(2), 2, 2);
        Intent next = nextStarted();
        assertEquals(PandalDetails.class.getName(), next.getComponent().getClassName());
        PandalAllDetailsModel sent = (PandalAllDetailsModel) Serializer.deserialize(next.getByteArrayExtra("pandalObject"));
        assertEquals("3", sent.getPandalId());
        assertEquals("Deshapriya Park", sent.getPandalName());
    }

    @Test
    public void zoneListShowsOnlyThatZone() throws Exception {
        click(R.id.menu_east);
        assertEquals(asList("FD Block", "Lake Town Adhibasi Brinda"), rows());
    }

    @Test
    public void zoneSearchKeepsToTheZoneAndClearingItBringsTheZoneBack() throws Exception {
        click(R.id.menu_north);
        assertEquals(asList("Bagbazar Sarbojanin"), search("sarbojanin"));
        assertEquals(asList("Bagbazar Sarbojanin", "Kumartuli Park"), search(""));
    }

    @Test
    public void searchRepliedFalseEmptiesTheListAndSaysNoPandalIsAvailable() throws Exception {
        click(R.id.menu_west);
        rows();
        AppData.commonUrl = "http://127.0.0.1:" + server.port() + "/api/none/";
        ((SearchView) home.findViewById(R.id.pandal_search)).setQuery("zzz", false);
        waitFor(() -> "No Pandal is available".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(((ListView) home.findViewById(R.id.lv_pandallist)).getAdapter());
    }

    /** The reply to an earlier search, held back until a later search's rows show, changes nothing. */
    @Test
    public void aLateReplyToAnEarlierSearchLeavesTheLaterOnesRows() throws Exception {
        for (int item : new int[]{R.id.menu_all, R.id.menu_north}) {
            click(item);
            rows();
            CountDownLatch release = new CountDownLatch(1), answered = new CountDownLatch(1);
            HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            slow.createContext("/", ex -> {
                byte[] body = ("{\"result\":\"TRUE\",\"Value\":[{\"Id\":\"9\",\"Image\":\"http://127.0.0.1:9/old.png\","
                        + "\"Title\":\"Old Reply\",\"Location\":\"North\",\"AverageRating\":\"0\"}]}").getBytes(StandardCharsets.UTF_8);
                try {
                    release.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                ex.sendResponseHeaders(200, body.length);
                ex.getResponseBody().write(body);
                ex.close();
                answered.countDown();
            });
            slow.start();
            String url = AppData.commonUrl;
            AppData.commonUrl = "http://127.0.0.1:" + slow.getAddress().getPort() + "/api/main/";
            ((SearchView) home.findViewById(R.id.pandal_search)).setQuery("kumar", false);
            AppData.commonUrl = url;
            List<String> later = search("kumart");
            release.countDown();
            answered.await();
            settle();
            slow.stop(0);
            assertEquals(asList("Kumartuli Park"), later);
            assertEquals(later, rows());
        }
    }

    @Test
    public void mostRatedComesHighestFirstAndSearchesByLocation() throws Exception {
        click(R.id.menu_most_rated);
        assertEquals(asList("Bagbazar Sarbojanin", "Deshapriya Park", "Behala Notun Dal"), rows());
        assertEquals(asList("Deshapriya Park", "Ekdalia Evergreen"), search("south"));
    }

    @Test
    public void withNoConnectionAScreenSaysSoAndSendsNothing() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        rows();
        server.calls.clear();
        click(R.id.menu_north);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("please connect to internet", ShadowToast.getTextOfLatestToast());
        settle();
        assertTrue(server.calls.isEmpty());
    }
}

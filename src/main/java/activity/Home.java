/*
 * Drives the home screen. The toolbar becomes the action bar, and the options menu is inflated
 * from home_menu. Each list entry hands a fresh fragment to showList, while the profile, pictures,
 * advertising and help entries start their own activities. Log-out clears the session through
 * SessionManager and then finishes this activity.
 */
package activity;

import activity.model.SessionManager;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.dalreren.sarodutsav.R;

import fragment.CentralPandalList;
import fragment.EastPandalList;
import fragment.NorthPandalList;
import fragment.PandalList;
import fragment.RatingPandalList;
import fragment.SouthPandalList;
import fragment.WestPandalList;

/**
 * Holds one pandal list at a time, PandalList first; the options menu swaps the list and opens
 * the other screens.
 */
public class Home extends AppCompatActivity {

    private Toolbar toolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_page);
        toolbar = (Toolbar) findViewById(R.id.home_toolbar);
        setSupportActionBar(toolbar);
        // This runs only on a first start. After recreation the fragment manager restores the
        // fragment that was shown, and adding PandalList again would replace that restored choice,
        // for example a region list picked before the screen was rebuilt.
        if (savedInstanceState == null) {
            showList(new PandalList());
        }
    }

    /**
     * replace, not add, removes whatever fragment is already in home_frame. commit only schedules
     * the change, which then runs later on the main thread.
     */
    private void showList(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.home_frame, fragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled entry returns true to mark the tap consumed. Any id not listed falls
        // through to the superclass.
        switch (item.getItemId()) {
            case R.id.menu_all:
                showList(new PandalList());
                return true;
            case R.id.menu_most_rated:
                showList(new RatingPandalList());
                return true;
            case R.id.menu_north:
                showList(new NorthPandalList());
                return true;
            case R.id.menu_south:
                showList(new SouthPandalList());
                return true;
            case R.id.menu_east:
                showList(new EastPandalList());
                return true;
            case R.id.menu_west:
                showList(new WestPandalList());
                return true;
            case R.id.menu_central:
                showList(new CentralPandalList());
                return true;
            case R.id.menu_profile:
                startActivity(new Intent(this, Profile.class));
                return true;
            case R.id.menu_my_pictures:
                startActivity(new Intent(this, MyPictures.class));
                return true;
            case R.id.menu_advertise:
                startActivity(new Intent(this, Advertisement.class));
                return true;
            case R.id.menu_help:
                startActivity(new Intent(this, Help.class));
                return true;
            case R.id.menu_log_out:
                // logoutUser runs before finish, while this activity is still a live Context for
                // the SessionManager built from it.
                new SessionManager(this).logoutUser();
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

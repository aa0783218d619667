/*
 * Shows the share_fb_page layout and nothing more. It reads no extras and sends no requests.
 */
package activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.dalreren.sarodutsav.R;

/**
 * Stand-in for sharing on Facebook, a sign-in service that is not rebuilt here: the screen shows
 * its title and Back returns.
 */
public class ShareOnFb extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_fb_page);
    }
}

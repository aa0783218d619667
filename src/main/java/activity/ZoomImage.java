/*
 * Shows one image, given by URL in the Intent extra "image", in a window sized to 90% of the
 * screen's width and 60% of its height, and closes when the cancel button is tapped.
 */
package activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.dalreren.sarodutsav.R;
import com.squareup.picasso.Picasso;

public class ZoomImage extends AppCompatActivity {

    ImageView zoom;
    ImageButton cancel;
    String Image;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zoom_image);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //Get Screen Resolution
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        //Size the window to 90% of the screen width and 60% of its height
        getWindow().setLayout((int)(width*.90),(int)(height*.60));

        Bundle extra=getIntent().getExtras();
        Image=extra.getString("image");
        zoom=(ImageView)findViewById(R.id.zoom_img);
        // Picasso loads in the background, so the window can appear before the picture fills it.
        Picasso.with(this).load(Image).into(zoom);

        cancel=(ImageButton)findViewById(R.id.ib_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

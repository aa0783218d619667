/*
 * Full-screen welcome page that fetches tour content and lets the user go on to Home. onCreate
 * fires a GET for "Tour" with request code 1 and no parameters, then wires the start button. The
 * reply handler loads each entry's image and description into the one ImageView and TextView. Home
 * is started in a new, cleared task, so Back does not return to this page.
 */
package activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalreren.sarodutsav.R;
import com.squareup.picasso.Picasso;

import loader.AppData;
import loader.JSONLoopjFunction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Welcome extends AppCompatActivity implements JSONLoopjFunction.OnJSONAsyncResponseListener {

    private static long back_pressed;
    private ImageView addImage;
    private TextView welcomeText;
    private String image,description;
    private JSONLoopjFunction json;
    Button startButton;
    String tour_url;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.welcome_page);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        addImage=(ImageView)findViewById(R.id.tour_addimage);
        welcomeText=(TextView)findViewById(R.id.welcome_text);

        json = new JSONLoopjFunction(this);
        tour_url= AppData.commonUrl + "Tour";
        // The three-argument form sends no parameters; the start button works whether or not this
        // reply has arrived.
        json.makeHttpRequest(tour_url, "GET",1);

        startButton = (Button) findViewById(R.id.btn_tour);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Welcome.this,Home.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
    }

    @Override
    public void getJSONAsyncHttpResponseResult(String result, int url_no) {
        switch (url_no) {
            case 1:
                try {
                    Log.e("All result", result);
                    JSONObject jsonObject = new JSONObject(result);
                    String getResult = jsonObject.getString("result");
                    Log.e("Result", getResult);

                    if (getResult.equals("TRUE")) {
                        JSONArray jsonArray=jsonObject.getJSONArray("Value");

                        // All entries write into the same two views, so the last entry is what the
                        // user sees; Id and Title are only logged.
                        for (int i=0;i<jsonArray.length();i++) {
                            JSONObject tourObject=jsonArray.getJSONObject(i);

                            Log.e("ID",tourObject.getString("Id"));

                            image=tourObject.getString("Image");
                            Log.e("Image",image);

                            Log.e("Title",tourObject.getString("Title"));

                            description=tourObject.getString("Description");
                            Log.e("Description",description);

                            Picasso.with(this).load(image).into(addImage);
                            welcomeText.setText(description);
                        }
                    } else {
                        // A result other than TRUE gives a generic toast, and parse errors are
                        // only printed.
                        Toast.makeText(Welcome.this, "Failure", Toast.LENGTH_SHORT).show();
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes this page without starting Home.
        super.onBackPressed();
        finish();
    }
}

/*
 * Rates a pandal from a dialog-sized window: every change of the RatingBar posts the new value at
 * once, and the reply shows a toast. The user and pandal ids come from the starting Intent's
 * extras, and the cancel button is the only code that closes the window.
 */
package activity;

import activity.model.ConnectionDetector;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.Toast;

import com.dalreren.sarodutsav.R;

import java.util.HashMap;

import loader.AppData;
import loader.JSONLoopjFunction;

import org.json.JSONException;
import org.json.JSONObject;

public class RatingPandal extends AppCompatActivity implements JSONLoopjFunction.OnJSONAsyncResponseListener {

    String UserId;
    String PandalId;
    String rating_url;
    RatingBar rate;
    Button btn;
    private JSONLoopjFunction json;
    private ConnectionDetector cd;
    /**
     * Text of the latest rating, set by the listener just before callRating reads it.
     */
    String Rating;
    private Boolean isInternetPresent = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rating_page);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //Get Screen Resolution
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // For a 1080 by 1920 screen the window becomes 972 by 1152 pixels; the int cast drops any
        // fraction.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        //Size the window to 90% of the screen width and 60% of its height
        getWindow().setLayout((int)(width*.90),(int)(height*.60));

        // The extra keys are "UserId" and "pandalID", with exactly that casing.
        Bundle extras=getIntent().getExtras();
        UserId=extras.getString("UserId");
        PandalId=extras.getString("pandalID");

        rate=(RatingBar)findViewById(R.id.rate_pandal);
        btn=(Button)findViewById(R.id.cancel_rate);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rate.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Float.toString gives text such as "3.5" or "4.0", and that text is sent as Rate.
                Rating = Float.toString(rating);
                Toast.makeText(RatingPandal.this,"You give: "+Rating,Toast.LENGTH_SHORT).show();

                // fromUser is not checked, so any change, not only a tap, sends a request, and
                // each change sends its own.
                callRating();
            }
        });
    }

    private void callRating() {
        json = new JSONLoopjFunction(this);
        cd = new ConnectionDetector(RatingPandal.this);
        // get Internet status
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            rating_url = AppData.commonUrl + "PandalRating";

            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("PandalId",PandalId);
            hashMap.put("UserId",UserId);
            hashMap.put("Rate",Rating);

            // Request code 1 is the only code the handler answers; no progress dialog is shown for
            // this request.
            json.makeHttpRequest(rating_url,"POST",hashMap,1);
        }else {
            Toast.makeText(RatingPandal.this, "please connect to internet", Toast.LENGTH_SHORT).show();
        }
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

                    // Only a TRUE reply reads "message"; any other result shows a fixed "sorry"
                    // toast.
                    if (getResult.equals("TRUE")) {
                        String message = jsonObject.getString("message");
                        Toast.makeText(RatingPandal.this,message,Toast.LENGTH_SHORT).show();

                    }else {
                        Toast.makeText(RatingPandal.this,"sorry",Toast.LENGTH_SHORT).show();
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}

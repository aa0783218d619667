/*
 * Lists the current user's pictures for one pandal in a grid. onCreate takes the user id from the
 * session and the pandal name and id from the Intent, titles the toolbar with the name, and calls
 * loadImage, which GETs the "UserPicture" endpoint with request code 1. The reply handler turns
 * each "Image" entry into a MyPicturesModel and hands the whole list to a new CaptureImgAdapter
 * set on the grid.
 */
package activity;

import activity.adapter.CaptureImgAdapter;
import activity.model.ConnectionDetector;
import activity.model.MyPicturesModel;
import activity.model.SessionManager;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.widget.GridView;
import android.widget.Toast;

import com.dalreren.sarodutsav.R;

import java.util.ArrayList;
import java.util.HashMap;

import loader.AppData;
import loader.JSONLoopjFunction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserImage extends AppCompatActivity implements JSONLoopjFunction.OnJSONAsyncResponseListener {

    private Toolbar toolbar;
    private ActionBar actionBar;

    private JSONLoopjFunction json;
    private ProgressDialog pDialog;
    private String userPicture_url,userId,pandalId,pandalName;
    private SessionManager sessionManager;
    private ConnectionDetector cd;
    private boolean isInternetPresent = false;
    CaptureImgAdapter adapter;
    private GridView grid_view;
    /**
     * Rebuilt on every successful reply and handed to the adapter created with it.
     */
    private ArrayList<MyPicturesModel> userCaptureImg;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_pandal_image);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        sessionManager = new SessionManager(this);
        HashMap<String, String> hm = sessionManager.getUserDetails();
        userId = hm.get("userID");
        // Read with getStringExtra, while pandalId below is read from the extras Bundle under the
        // key "pandalId".
        pandalName = getIntent().getStringExtra("pandalName");

        toolbar = (Toolbar) findViewById(R.id.userpic_toolbar);
        toolbar.setTitle(pandalName);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        Bundle extra=getIntent().getExtras();
        pandalId=extra.getString("pandalId");
        grid_view=(GridView)findViewById(R.id.userimg_grid);

        // Called last so grid_view is already bound when a reply tries to fill it.
        loadImage();
    }

    private void loadImage() {
        json = new JSONLoopjFunction(this);
        // Shown only after the request is sent; the offline branch leaves it unshown.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        cd = new ConnectionDetector(UserImage.this);
        // get Internet status
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            userPicture_url = AppData.commonUrl + "UserPicture";
            HashMap<String, String> hashMap = new HashMap<>();
            // For this endpoint the user id goes under "Userid", with a lower-case i.
            hashMap.put("Userid", userId);
            hashMap.put("PandalId", pandalId);
            json.makeHttpRequest(userPicture_url, "GET", hashMap, 1);
            pDialog.show();
        } else {
            Toast.makeText(UserImage.this, "please connect to internet", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up acts like Back; the item is then still passed to the superclass.
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void getJSONAsyncHttpResponseResult(String result, int url_no) {
        switch (url_no) {
            case 1:
                // Dismissed first, so a failed or unparsable reply still closes the spinner; a
                // result other than TRUE shows nothing and leaves the grid as it was.
                pDialog.dismiss();
                try {
                    Log.e("All result",result);
                    JSONObject jsonObject=new JSONObject(result);
                    String getResult=jsonObject.getString("result");
                    Log.e("Result",getResult);

                    if (getResult.equals("TRUE")) {
                        JSONArray pictureArray = jsonObject.getJSONArray("UserPicture");

                        // A fresh list for each reply, so a repeated load replaces the grid's
                        // contents rather than adding to them.
                        userCaptureImg = new ArrayList<MyPicturesModel>();

                        for (int j = 0; j < pictureArray.length(); j++) {
                            JSONObject pictureJSONObject = pictureArray.getJSONObject(j);

                            MyPicturesModel mypm = new MyPicturesModel();
                            mypm.setUserCaptureImage(pictureJSONObject.getString("Image"));

                            Log.e("image", mypm.getUserCaptureImage());

                            userCaptureImg.add(mypm);
                        }
                        // The adapter is set only after the loop, so a JSONException partway
                        // through the array drops the partial list and leaves the grid unchanged.
                        adapter = new CaptureImgAdapter(this,userCaptureImg);
                        grid_view.setAdapter(adapter);
                    }
                } catch(JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}

/*
 * Shows the signed-in user's pandal pictures in a grid and opens a pandal's images when one is
 * tapped. onCreate reads the user ID from the session, sets up the toolbar and share icon, then
 * calls callMyPictureMethod, which checks connectivity and sends a GET request tagged with request
 * number 1. The reply arrives in getJSONAsyncHttpResponseResult, which closes the progress dialog,
 * turns the JSON array into MyPicturesModel items, binds them to the grid and only then attaches
 * the click listener. A tap passes the item's pandal ID and name to UserImage.
 */
package activity;

import activity.adapter.MyPicturesAdapter;
import activity.model.ConnectionDetector;
import activity.model.MyPicturesModel;
import activity.model.SessionManager;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.dalreren.sarodutsav.R;

import java.util.ArrayList;
import java.util.HashMap;

import loader.AppData;
import loader.JSONLoopjFunction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSONLoopjFunction is built with this activity as its listener, so responses come back through
 * getJSONAsyncHttpResponseResult.
 */
public class MyPictures extends AppCompatActivity implements JSONLoopjFunction.OnJSONAsyncResponseListener {
    private JSONLoopjFunction json;
    private Toolbar toolbar;
    private ActionBar actionBar;
    private ImageView iv_fb;
    private SessionManager sessionManager;
    /**
     * Sent as the Userid request parameter; it is null if the session map has no userID key.
     */
    String userID;
    GridView myPictures_grid;
    String myPictures_url;
    ArrayList<MyPicturesModel> myPicturesList;
    MyPicturesAdapter adapter;

    // Connection detector class
    private ConnectionDetector cd;
    // flag for Internet connection status
    private boolean isInternetPresent = false;
    /**
     * Created on each callMyPictureMethod call, shown only once a request is sent, and dismissed
     * when response number 1 arrives.
     */
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mypictures_page);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        sessionManager = new SessionManager(MyPictures.this);
        HashMap<String, String> details = sessionManager.getUserDetails();
        // Must be set before callMyPictureMethod runs at the end of onCreate, because the request
        // sends it.
        userID = details.get("userID");
        toolbar = (Toolbar) findViewById(R.id.mypictures_toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            // Enable the Up button
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        iv_fb = (ImageView) findViewById(R.id.ib_share_fb);
        iv_fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyPictures.this, ShareOnFb.class);
                startActivity(intent);
                // The toast appears after ShareOnFb has already been started, so the user sees
                // both.
                Toast.makeText(MyPictures.this,"Comming soon",Toast.LENGTH_SHORT).show();

            }
        });
        // The grid is looked up before the request is made, because the response callback binds
        // the adapter to it.
        myPictures_grid = (GridView) findViewById(R.id.mypictures_grid);
        callMyPictureMethod();
    }

    private void callMyPictureMethod() {
        json = new JSONLoopjFunction(this);
        pDialog = new ProgressDialog(MyPictures.this);
        pDialog.setMessage("Loading...");
        cd = new ConnectionDetector(MyPictures.this);
        // get Internet status
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            myPictures_url = AppData.commonUrl + "UserPandalPic";

            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("Userid", userID);
            // The last argument 1 is returned as url_no in the callback and selects its case 1
            // branch.
            json.makeHttpRequest(myPictures_url, "GET", hashMap, 1);
            pDialog.show();
        } else {
            Toast.makeText(MyPictures.this, "please connect to internet", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // go back to the home screen
                Intent in = new Intent(MyPictures.this, Home.class);
                in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(in);
                break;
            default:
                break;
        }
        // Every item, including home, is then passed to the superclass, and its return value is
        // used.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void getJSONAsyncHttpResponseResult(String result, int url_no) {
        switch (url_no) {
            case 1:
                // Dismissed before parsing, so the dialog closes even when the JSON is malformed.
                pDialog.dismiss();
                try {
                    Log.e("All result", result);
                    JSONObject jsonObject = new JSONObject(result);
                    String getResult = jsonObject.getString("result");
                    Log.e("Result", getResult);
                    // Only the exact string TRUE fills the grid; any other value, or a
                    // JSONException, leaves it unchanged and shows the user nothing.
                    if (getResult.equals("TRUE")) {
                        JSONArray pictureArray = jsonObject.getJSONArray("UserPandalPic");
                        // A new list is built for each successful response, so the adapter never
                        // holds rows from an earlier response. For example, a two-element array
                        // gives a two-item list.
                        myPicturesList = new ArrayList<MyPicturesModel>();
                        for (int j = 0; j < pictureArray.length(); j++) {
                            JSONObject pictureJSONObject = pictureArray.getJSONObject(j);
                            MyPicturesModel mypm = new MyPicturesModel();
                            mypm.setPandalId(pictureJSONObject.getString("PandalId"));
                            mypm.setPandalImage(pictureJSONObject.getString("Image"));
                            Log.e("PandalId", mypm.getPandalImage());
                            mypm.setPandalName(pictureJSONObject.getString("PandalName"));
                            Log.e("PandalName", mypm.getPandalName());
                            myPicturesList.add(mypm);
                        }

                        adapter = new MyPicturesAdapter(MyPictures.this, myPicturesList);
                        myPictures_grid.setAdapter(adapter);
                        // The listener is attached only after the adapter is set, so a tap always
                        // looks up an item in the bound list.
                        clickItem();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;

        }
    }

    private void clickItem() {
        myPictures_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast requires the adapter's item at this position to be a MyPicturesModel.
                MyPicturesModel mpm = (MyPicturesModel) parent.getItemAtPosition(position);
                String pandalId = mpm.getPandalId();
                String pandalName = mpm.getPandalName();
                callNextActivity(pandalId, pandalName);
            }
        });
    }

    private void callNextActivity(String pandalId, String pandalName) {
        Intent in = new Intent(MyPictures.this, UserImage.class);
        in.putExtra("pandalId", pandalId);
        in.putExtra("pandalName", pandalName);
        // CLEAR_TOP and CLEAR_TASK are set together, as in the home navigation above.
        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(in);
    }
}

/*
 * Shows the signed-in user's profile and lets them edit it and send it back. onCreate reads the
 * user id and password from SessionManager, binds the views and calls getUserProfile, which sends
 * a GET with request code 1. The shared reply handler writes each field into both its read-only
 * TextView and its EditText. Tapping an edit label swaps that TextView for its EditText, and the
 * done button runs updateUserProfile, which checks the EditTexts and sends a POST with request
 * code 2. Only the request code tells the handler which reply it holds, and pDialog is rebuilt for
 * each request and dismissed in that reply's branch.
 */
package activity;

import activity.model.ConnectionDetector;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalreren.sarodutsav.R;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

import loader.AppData;
import loader.JSONLoopjFunction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles both its own view clicks and JSONLoopjFunction replies, so onClick branches on view id
 * and the reply handler branches on request code.
 */
public class Profile extends AppCompatActivity implements View.OnClickListener,
        JSONLoopjFunction.OnJSONAsyncResponseListener {

    private Toolbar toolbar;
    private ActionBar actionBar;
    private ImageView iv_profile;
    private TextView tv_uploadtheme, tv_name, tv_email, tv_phone, tv_pass;
    private Button btn_done;
    private TextView edt_name, edt_email, edt_phone, edt_pass;
    private EditText et_name, et_email, et_phone, et_pass;
    private SessionManager sessionManager;
    /**
     * Starts as the session password, which is shown in both password views on load, and is
     * replaced by the trimmed EditText text when an update is attempted.
     */
    private String password;
    /**
     * Session value stored under the key "userID", sent as "UserId" in both the load and the
     * update request.
     */
    private String UserId;
    private JSONLoopjFunction json;
    /**
     * Replaced by each request method and dismissed in the matching reply branch, so only the
     * dialog for the latest request is held.
     */
    private ProgressDialog pDialog;
    private ConnectionDetector cd;
    private Boolean isInternetPresent = false;
    String profile_url;
    private ImageButton ibn_fb;
    String prof_update_url;
    /**
     * Hold the last values read either from the load reply or from the EditTexts during an update.
     */
    private String userName;
    private String userEmail;
    private String userPhone;
    private String userImg;
    String userImage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_page);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        toolbar = (Toolbar) findViewById(R.id.profile_toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        sessionManager = new SessionManager(this);
        // HashMap.get yields null for any key the session map lacks.
        HashMap<String,String> hm=sessionManager.getUserDetails();
        UserId=hm.get("userID");
        password=hm.get("password");

        iv_profile = (ImageView) findViewById(R.id.iv_profileimg);
        tv_uploadtheme = (TextView) findViewById(R.id.tv_profile_ut);
        tv_uploadtheme.setOnClickListener(this);
        tv_name = (TextView) findViewById(R.id.tv_prof_name);
        tv_email = (TextView) findViewById(R.id.tv_prof_email);
        tv_phone = (TextView) findViewById(R.id.tv_prof_phone);
        tv_pass = (TextView) findViewById(R.id.tv_prof_pass);
        // The edt_ views are clickable labels, not inputs; onClick uses each one to reveal the
        // matching EditText.
        edt_name = (TextView) findViewById(R.id.tv_edit_name);
        edt_name.setOnClickListener(this);
        edt_email = (TextView) findViewById(R.id.tv_edit_email);
        edt_email.setOnClickListener(this);
        edt_phone = (TextView) findViewById(R.id.tv_edit_phone);
        edt_phone.setOnClickListener(this);
        edt_pass = (TextView) findViewById(R.id.tv_edit_pass);
        edt_pass.setOnClickListener(this);
        et_name = (EditText) findViewById(R.id.et_prof_name);
        et_email = (EditText) findViewById(R.id.et_prof_email);
        et_phone = (EditText) findViewById(R.id.et_prof_phone);
        et_pass = (EditText) findViewById(R.id.et_prof_pass);

        btn_done = (Button) findViewById(R.id.btn_prof_done);
        btn_done.setOnClickListener(this);

        ibn_fb = (ImageButton) findViewById(R.id.ib_fb);
        ibn_fb.setOnClickListener(this);

        // Loading starts only after every view is bound, because the reply writes straight into
        // them.
        getUserProfile();
    }

    private void getUserProfile() {
        // The dialog is built even when offline, but it is shown only after the request is sent,
        // so the offline branch never has to dismiss it.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        json = new JSONLoopjFunction(this);
        cd = new ConnectionDetector(Profile.this);
        // get Internet status
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            // Endpoint is the shared base URL plus "UserDetail", with the user id as the only
            // parameter.
            profile_url = AppData.commonUrl + "UserDetail";

            HashMap<String, String> profileHashMap = new HashMap<>();
            profileHashMap.put("UserId", UserId);
            // Request code 1 sends the reply to the first branch of
            // getJSONAsyncHttpResponseResult.
            json.makeHttpRequest(profile_url, "GET", profileHashMap, 1);
            pDialog.show();
        } else {
            Toast.makeText(Profile.this, "please connect to internet", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Up starts Home with CLEAR_TOP and CLEAR_TASK; the case has no break, so the item is
            // also passed to the superclass and its result is returned.
            case android.R.id.home:
                Intent intent = new Intent(Profile.this, Home.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_profile_ut:
                Toast.makeText(Profile.this, "coming soon", Toast.LENGTH_SHORT).show();
                break;
            // Each edit label hides the read-only text and shows the input that the load filled;
            // nothing in this class switches them back.
            case R.id.tv_edit_name:
                et_name.setVisibility(View.VISIBLE);
                tv_name.setVisibility(View.GONE);
                break;
            case R.id.tv_edit_email:
                et_email.setVisibility(View.VISIBLE);
                tv_email.setVisibility(View.GONE);
                break;
            case R.id.tv_edit_phone:
                et_phone.setVisibility(View.VISIBLE);
                tv_phone.setVisibility(View.GONE);
                break;
            case R.id.tv_edit_pass:
                et_pass.setVisibility(View.VISIBLE);
                tv_pass.setVisibility(View.GONE);
                break;
            // Done reads all four EditTexts whether or not they were revealed, so untouched fields
            // resend the values the load put there.
            case R.id.btn_prof_done:
                updateUserProfile();
                break;
            case R.id.ib_fb:
                Toast.makeText(Profile.this,"facebook",Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void getJSONAsyncHttpResponseResult(String result,int url_no) {

        switch (url_no) {
            case 1:
                // Dismissed before parsing, so the spinner closes even when the reply is not valid
                // JSON; a JSONException is only printed.
                pDialog.dismiss();
                try {
                    Log.e("All Result", result);
                    JSONObject jsonObject = new JSONObject(result);
                    String getResult = jsonObject.getString("result");
                    Log.e("Result", getResult);

                    if (getResult.equals("TRUE")) {
                        JSONArray profJSONArray = jsonObject.getJSONArray("Value");

                        // Every element overwrites the same fields and views, so with several
                        // entries the last one is what stays on screen.
                        for (int i = 0; i < profJSONArray.length(); i++) {
                            JSONObject profJSONObject = profJSONArray.getJSONObject(i);

                            userName = profJSONObject.getString("Name");
                            et_name.setText(userName);
                            tv_name.setText(userName);

                            userEmail = profJSONObject.getString("Email");
                            et_email.setText(userEmail);
                            tv_email.setText(userEmail);

                            userPhone=profJSONObject.getString("PhoneNo");
                            et_phone.setText(userPhone);
                            tv_phone.setText(userPhone);

                            userImg=profJSONObject.getString("Image");
                            Picasso.with(this).load(userImg).into(iv_profile);

                            // The password comes from the session, not from the reply.
                            et_pass.setText(password);
                            tv_pass.setText(password);
                        }
                    } else {
                        Toast.makeText(Profile.this, "failed", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case 2:
                pDialog.dismiss();
                try {
                    Log.e("All Result", result);
                    JSONObject jsonObject = new JSONObject(result);
                    String getResult = jsonObject.getString("result");
                    Log.e("Result", getResult);

                    // Read before the result check, so a reply without "message" throws and shows
                    // no toast; otherwise both outcomes show the server's own text.
                    String message = jsonObject.getString("message");
                    if (getResult.equals("TRUE")) {
                        Toast.makeText(Profile.this, message, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(Profile.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void updateUserProfile() {
        // Trimming makes input of only spaces count as empty.
        userName=et_name.getText().toString().trim();
        userEmail=et_email.getText().toString().trim();
        userPhone=et_phone.getText().toString().trim();
        // The session password field is overwritten here even when a check below then stops the
        // update.
        password=et_pass.getText().toString().trim();

        // Checks run in field order and report only the first empty field; blank email and phone,
        // for example, give only "Enter email". If the load failed and nothing was typed, the name
        // check stops the update.
        if (userName.equals("")) {
            Toast.makeText(Profile.this, "Enter name", Toast.LENGTH_SHORT).show();
        } else if (userEmail.equals("")) {
            Toast.makeText(Profile.this, "Enter email", Toast.LENGTH_SHORT).show();
        } else if (userPhone.equals("")) {
            Toast.makeText(Profile.this, "Enter mobile", Toast.LENGTH_SHORT).show();
        } else if (password.equals("")) {
            Toast.makeText(Profile.this, "Enter password", Toast.LENGTH_SHORT).show();
        }else {
            pDialog = new ProgressDialog(this);
            pDialog.setMessage("Wait...");
            json = new JSONLoopjFunction(this);
            cd = new ConnectionDetector(Profile.this);
            // get Internet status
            isInternetPresent = cd.isConnectingToInternet();
            if (isInternetPresent) {
                // Endpoint is the shared base URL plus "UpdateUser".
                prof_update_url = AppData.commonUrl + "UpdateUser";

                HashMap<String, String> profUpdate = new HashMap<>();
                profUpdate.put("UserId", UserId);
                Log.e("userId",UserId);
                profUpdate.put("Name", userName);
                Log.e("Name",userName);
                profUpdate.put("Email",userEmail);
                Log.e("Email",userEmail);
                // The phone goes under "Mobile", not the "PhoneNo" key that the load reply uses.
                profUpdate.put("Mobile",userPhone);
                Log.e("Mobile",userPhone);
                profUpdate.put("Password",password);
                // Request code 2 sends the reply to the second branch of the handler.
                json.makeHttpRequest(prof_update_url,"POST",profUpdate,2);
                pDialog.show();
            } else {
                Toast.makeText(Profile.this, "please connect to internet", Toast.LENGTH_SHORT).show();
            }
        }
    }
}

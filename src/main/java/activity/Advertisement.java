/*
 * Collects a name, mobile number, email and message from a form, posts them to the server's
 * AdvertisementWithUs endpoint, and shows the server's reply message as a toast. A click on submit
 * runs validation, and validation builds the request only when all four trimmed fields are
 * non-empty. The request is tagged with number 1. The JSON listener callback matches that tag,
 * dismisses the progress dialog and reads the reply. The validated values are kept in fields so
 * the request builder can read them after validation returns.
 */
package activity;

import activity.model.ConnectionDetector;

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
import android.widget.Toast;

import com.dalreren.sarodutsav.R;

import java.util.HashMap;

import loader.AppData;
import loader.JSONLoopjFunction;

import org.json.JSONObject;

public class Advertisement extends AppCompatActivity implements JSONLoopjFunction.OnJSONAsyncResponseListener {

    private EditText et_name, et_contact, et_email, et_message;
    private Button btn_advertise;
    /**
     * Filled by userValidation from the trimmed form text and read by callFunction, so they hold
     * the values of the last submit attempt.
     */
    private String name, contact, email, message;
    String ad_url;
    private ConnectionDetector cd;
    private Boolean isInternetPresent = false;
    private JSONLoopjFunction json;
    private ProgressDialog pDialog;
    private Toolbar toolbar;
    private ActionBar actionBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_page);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        toolbar = (Toolbar) findViewById(R.id.ad_toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        // getSupportActionBar can return null, so the up button is enabled only when a bar exists.
        if (null != actionBar) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        et_name = (EditText) findViewById(R.id.et_adt_name);
        et_contact = (EditText) findViewById(R.id.et_adt_mobile);
        et_email = (EditText) findViewById(R.id.et_adt_email);
        et_message = (EditText) findViewById(R.id.et_adt_message);
        btn_advertise = (Button) findViewById(R.id.btn_adt_submit);
        btn_advertise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userValidation();
            }
        });
    }

    /**
     * Checks name, mobile, email and message in that order and stops at the first empty one, so at
     * most one field gets an error per click; e.g. with a name filled in and mobile blank, only
     * the mobile field is marked and no request is sent. Text made only of spaces counts as empty
     * because of trim.
     */
    private void userValidation() {
        name = et_name.getText().toString().trim();
        contact = et_contact.getText().toString().trim();
        email = et_email.getText().toString().trim();
        message = et_message.getText().toString().trim();
        if (name.equals("")) {
            et_name.setError("Enter name");
            et_name.setFocusable(true);
        } else if (contact.equals("")) {
            et_contact.setError("Enter mobile");
            et_contact.setFocusable(true);
        } else if (email.equals("")) {
            et_email.setError("Enter email");
            et_email.setFocusable(true);
        } else if (message.equals("")) {
            et_message.setError("Enter message");
            et_message.setFocusable(true);
        } else {
            callFunction();
        }
    }

    /**
     * Builds a new dialog and loader on every valid submit. The loader is built with this
     * activity, which implements its response listener. Without a connection only a toast is shown
     * and nothing is sent.
     */
    private void callFunction() {
        pDialog = new ProgressDialog(this);
        json = new JSONLoopjFunction(this);
        pDialog.setMessage("Please wait...");
        cd = new ConnectionDetector(this);
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent){
            ad_url = AppData.commonUrl + "AdvertisementWithUs";
            // The keys are the parameter names posted to the endpoint, lower-case name and
            // capitalised Mobile, Email and Message.
            HashMap<String, String> hm = new HashMap<String, String>();
            hm.put("name", name);
            Log.e("name",name);
            hm.put("Mobile", contact);
            Log.e("Mobile",contact);
            hm.put("Email", email);
            Log.e("Email",email);
            hm.put("Message", message);
            Log.e("Message",message);
            // The 1 is the request number handed back to the callback, which acts only on case 1;
            // the dialog is shown after the request is started.
            json.makeHttpRequest(ad_url, "POST", hm, 1);
            pDialog.show();
        }else {
            Toast.makeText(this,"Please connect to internet",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent intent = new Intent(this, Home.class);
                // Up opens Home with CLEAR_TOP and CLEAR_TASK set, and still falls through to the
                // superclass handler for the return value.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void getJSONAsyncHttpResponseResult(String result, int url_no) {
        // Only request number 1 is handled; any other number is ignored and leaves the dialog
        // showing.
        switch (url_no) {
            case 1:
                pDialog.dismiss();
                try {
                    Log.e("Result", result);
                    JSONObject jsonObject = new JSONObject(result);
                    String getResult = jsonObject.getString("result");
                    String message = jsonObject.getString("message");
                    Log.e("Result", getResult);
                    // Both branches show the server's own message field, so the result value
                    // decides only the branch, not the text shown.
                    if (getResult.equals("TRUE")){
                        Toast.makeText(this,message, Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){

                }
        }
    }
}

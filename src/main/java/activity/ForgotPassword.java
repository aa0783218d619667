/*
 * Sends the mobile number and email typed on a password recovery form to the ForgotPassword
 * endpoint as a GET request and reacts to the JSON reply. Pressing submit reads both fields,
 * checks connectivity, and starts request number 1 behind a progress dialog. The listener callback
 * dismisses the dialog. On a result of TRUE it shows a confirmation and opens the login screen;
 * otherwise it shows a failure toast. Fields are not checked for emptiness, so blank values are
 * sent as empty strings.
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

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPassword extends AppCompatActivity implements JSONLoopjFunction.OnJSONAsyncResponseListener{

    private EditText etMobile, etEmail;
    private Button btnForgot;
    private String mobile, email;
    String forgot_url;

    private ProgressDialog pDialog;
    private ConnectionDetector cd;
    private boolean isInternetPresent = false;
    private JSONLoopjFunction json;
    private Toolbar toolbar;
    private ActionBar actionBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgot_pass);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        toolbar= (Toolbar) findViewById(R.id.forgotpass_toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        etMobile= (EditText) findViewById(R.id.forgot_mobile);
        etEmail= (EditText) findViewById(R.id.forgot_email);

        // pressed button
        btnForgot= (Button) findViewById(R.id.btn_forgot_submit);
        btnForgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callForgotPass();
            }
        });
    }

    /**
     * Reads and trims both fields on each click and replaces the pDialog field with a new dialog,
     * so the callback dismisses whichever dialog the field holds when the reply arrives.
     */
    private void callForgotPass() {
        mobile= etMobile.getText().toString().trim();
        email= etEmail.getText().toString().trim();

        pDialog= new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        cd= new ConnectionDetector(this);
        json= new JSONLoopjFunction(this);
        isInternetPresent= cd.isConnectingToInternet();

        if(isInternetPresent){

            forgot_url= AppData.commonUrl+ "ForgotPassword";
            // Email and Mobile are the parameter names sent with the GET request.
            HashMap<String,String> hm= new HashMap<String, String>();

            hm.put("Email",email);
            hm.put("Mobile",mobile);

            // sending get request to server
            json.makeHttpRequest(forgot_url,"GET",hm,1);
            pDialog.show();// progressbar start


        }else{
            Toast.makeText(getApplicationContext(), "Please connect to internet", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up opens LogIn with no intent flags, and the superclass handler still runs for
                // the return value.
                Intent intent = new Intent(this, LogIn.class);
                startActivity(intent);
                break;
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    public void getJSONAsyncHttpResponseResult(String result, int url_no) {
        // Only request number 1 is handled; other numbers fall through and leave the dialog
        // showing.
        switch (url_no) {
            case 1:
                pDialog.dismiss();// progressbar dismiss
                try {
                    Log.e("All Result", result);

                    JSONObject jsonObject= new JSONObject(result);
                    // getString throws JSONException when the key is missing, and the catch below
                    // prints it; the dialog is already dismissed by then.
                    String getResult= jsonObject.getString("result");
                    Log.e("Result",getResult);

                    // Only the exact upper-case string TRUE counts as success; e.g. true or True
                    // goes to the failure toast.
                    if(getResult.equals("TRUE")){

                        Toast.makeText(getApplicationContext(),"Password sent to Your Mail Id",Toast.LENGTH_SHORT).show();
                        // LogIn is started on success without finishing this activity.
                        startActivity(new Intent(this,LogIn.class));
                    }else{
                        Toast.makeText(getApplicationContext(),"Not successful",Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}

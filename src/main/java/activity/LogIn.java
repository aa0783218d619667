/*
 * Signs a user in. onCreate first lets SessionManager.checkLogin act on a stored session, then
 * wires the button to userValidation, which checks both fields before callFunction sends them. The
 * reply returns through getJSONAsyncHttpResponseResult tagged url_no 1. On success, the first
 * entry of Value plus the typed password become the session, Welcome starts and this screen
 * finishes. Otherwise the server's message is shown as a toast.
 */
package activity;

import activity.model.ConnectionDetector;
import activity.model.SessionManager;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalreren.sarodutsav.R;

import java.util.HashMap;

import loader.AppData;
import loader.JSONLoopjFunction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-in screen. A signed-in user goes straight on to Welcome; otherwise the mobile and password
 * are sent to the Login endpoint, and a TRUE reply keeps the session.
 */
public class LogIn extends AppCompatActivity implements JSONLoopjFunction.OnJSONAsyncResponseListener {

    private EditText et_mobile, et_password;
    private Button btn_login;
    private TextView tv_forgot;
    /**
     * Trimmed copies of the two fields, set by userValidation. The reply handler stores this typed
     * password in the session, not a value taken from the reply.
     */
    private String mobile, password;
    String login_url;
    private SessionManager sessionManager;
    private ConnectionDetector cd;
    private Boolean isInternetPresent = false;
    private JSONLoopjFunction json;
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_page);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        sessionManager = new SessionManager(this);
        // For a stored session, SignInTest expects this step to leave the activity finishing and
        // to start Welcome with FLAG_ACTIVITY_CLEAR_TOP.
        sessionManager.checkLogin();

        et_mobile = (EditText) findViewById(R.id.et_login_mobile);
        et_password = (EditText) findViewById(R.id.et_login_pass);
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userValidation();
            }
        });
        tv_forgot = (TextView) findViewById(R.id.tv_forgot_pass);
        tv_forgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LogIn.this, ForgotPassword.class));
            }
        });
    }

    private void userValidation() {
        mobile = et_mobile.getText().toString().trim();
        password = et_password.getText().toString().trim();
        // Checks run in order and stop at the first empty field, so at most one error shows per
        // tap. Because of the trim, a mobile of only " " counts as empty and nothing is sent.
        if (mobile.equals("")) {
            et_mobile.setError("Enter mobile");
            et_mobile.setFocusable(true);
        } else if (password.equals("")) {
            et_password.setError("Enter password");
            et_password.setFocusable(true);
        } else {
            callFunction();
        }
    }

    private void callFunction() {
        // A new dialog and client are made on every tap. The dialog is shown only after the
        // request is queued and only when a network is present; offline taps just show a toast.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        json = new JSONLoopjFunction(this);
        cd = new ConnectionDetector(this);
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            login_url = AppData.commonUrl + "Login";
            HashMap<String, String> hm = new HashMap<String, String>();
            hm.put("Mobile", mobile);
            hm.put("Password", password);
            // url_no 1 is the tag the reply handler switches on. With GET, the map is sent as
            // query parameters.
            json.makeHttpRequest(login_url, "GET", hm, 1);
            pDialog.show();
        } else {
            Toast.makeText(this, "please connect to internet", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void getJSONAsyncHttpResponseResult(String result, int url_no) {
        switch (url_no) {
            case 1:
                // The dialog is dismissed before parsing, so it also closes when a failed request
                // hands over an empty body and the JSONObject constructor throws.
                pDialog.dismiss();
                try {
                    Log.e("Result", result);
                    JSONObject jsonObject = new JSONObject(result);
                    String getResult = jsonObject.getString("result");
                    // Only the exact string TRUE counts as success. Any other value, lower-case
                    // true included, shows the message field instead.
                    if (getResult.equals("TRUE")) {
                        // Only the first element of Value is read, as the signed-in user.
                        JSONObject user = jsonObject.getJSONArray("Value").getJSONObject(0);
                        sessionManager.createLoginSession(user.getString("UserId"), user.getString("Name"),
                                user.getString("Email"), user.getString("Mobile"), password);
                        startActivity(new Intent(this, Welcome.class));
                        finish();
                    } else {
                        Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}

/*
 * Shows a full-screen splash, sends a launch request, saves any push token that arrives by local
 * broadcast, then opens the login screen. The launch reply comes back as request 1 to
 * getJSONAsyncHttpResponseResult and is only logged. A background thread waits up to _splashTime,
 * and onTouchEvent shares _active with it so that a touch ends the wait early. Either way the
 * thread finishes this activity and starts LogIn.
 */
package com.dalreren.sarodutsav;

import activity.LogIn;
import activity.model.ConnectionDetector;
import activity.model.SessionManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.Toast;

import loader.AppData;
import loader.JSONLoopjFunction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements JSONLoopjFunction.OnJSONAsyncResponseListener{

    ConnectionDetector cd;
    Boolean isInternetPresent = false;
	/**
	 * The UI thread writes this in onTouchEvent and the splash thread reads it; volatile lets the
	 * loop see the change.
	 */
	private volatile boolean _active = true;
	/**
	 * Wait length in milliseconds; with 100 ms steps, 4000 allows at most 40 sleeps before LogIn
	 * opens.
	 */
	private int _splashTime = 4000;
	
	private JSONLoopjFunction json;
	String launch_url;
	
	//share preference
	SessionManager sessionManager;

	/**
	 * Each broadcast with a non-null "token" extra is written through a fresh SessionManager; a
	 * broadcast without one changes nothing.
	 */
	BroadcastReceiver tokenReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String token = intent.getStringExtra("token");

			if(token!=null){
                sessionManager = new SessionManager(getApplicationContext());
                sessionManager.storeTokenNo(token);
			}
		}
	};
	
	//onCreate
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_main);
		Log.e("JSON", "ENTER");
        json = new JSONLoopjFunction(MainActivity.this);
        launch_url = AppData.commonUrl+"Launch";
        // 1 tags the reply so that getJSONAsyncHttpResponseResult treats it as the launch result.
        json.makeHttpRequest(launch_url,"GET",1);

		// Only local broadcasts with the action "tokenReceiver" reach this receiver, until
		// onDestroy unregisters it.
		LocalBroadcastManager.getInstance(this).registerReceiver(tokenReceiver, new IntentFilter("tokenReceiver"));

        //check internet connection
        checkInternetConnection();
	}

    private void checkInternetConnection() {
        cd = new ConnectionDetector(this);
        isInternetPresent = cd.isConnectingToInternet();


		Thread splashThread = new Thread() {
            @Override
            public void run() {
                try {
                    int waited = 0;
                    try {
                        // With no touch, waited climbs 100, 200 … 4000 and the loop ends after 40
                        // passes, about four seconds. A touch clears _active, so the loop exits
                        // after the sleep in progress without adding that last step.
                        while (_active && (waited < _splashTime)) {
                            sleep(100);
                            if (_active) {
                                waited += 100;
                            }
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } finally {
                    // finally runs on timeout, touch or interruption alike, so each of them leads
                    // to LogIn.
                    finish();
                    startActivity(new Intent(MainActivity.this, LogIn.class));
                }
            }
        };
        splashThread.start();

    }
	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(tokenReceiver);
		super.onDestroy();
	}

// touching the screen ends the splash wait early
	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
	// Only the press starts the early exit; returning true consumes every touch event.
	if (event.getAction() == MotionEvent.ACTION_DOWN) 
	{
		_active = false;
	}
	return true;
	}

	@Override
	public void getJSONAsyncHttpResponseResult(String result, int url_no) {
		// Only request 1 is handled; any other url_no matches no case and is ignored.
		switch (url_no)
		{
		case 1:
            try {
                JSONObject launchJSONObject = new JSONObject(result);
                Log.e("Result",result);
                // A missing "result" key throws and lands in the catch, so no toast appears; any
                // value other than exactly "TRUE" shows "Failure".
                String getResult = launchJSONObject.getString("result");
                Log.e("reuslt", getResult);
                if (getResult.equals("TRUE")) {
                    JSONArray launchArray = launchJSONObject.getJSONArray("Value");
                    // Rows are only logged; a row missing one of the four keys throws and stops
                    // the loop there.
                    for (int i=0;i<launchArray.length();i++){
                        JSONObject launchArrayObj = launchArray.getJSONObject(i);
                        Log.e("ID",launchArrayObj.getString("Id"));
                        Log.e("IMage",launchArrayObj.getString("Image"));
                        Log.e("Title",launchArrayObj.getString("Title"));
                        Log.e("PowerBy",launchArrayObj.getString("PowerBy"));
                    }
                } else {
                    Toast.makeText(this, "Failure", Toast.LENGTH_SHORT).show();
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}

/*
 * Persists login state and user details in the "Sarod" preferences file (pref1), and a token and
 * profile image in a second file (pref2), handing them to callers as small HashMaps.
 * createLoginSession sets the logged-in flag that isLoggedIn and checkLogin read; logoutUser
 * clears it and opens LogIn. Every instance opens the same named files, so separate instances see
 * each other's committed values.
 */
package activity.model;

import activity.LogIn;
import activity.Welcome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashMap;

public class SessionManager {

    public static final String KEY_ID = "UserId";
    public static final String KEY_USERNAME = "UserName";
    public static final String KEY_MOBILE = "Mobile";
    public static final String KEY_EMAIL = "Email";
    SharedPreferences pref1,pref2 ;
    SharedPreferences.Editor editor1,editor2;
    Context _context;
    int PRIVATE_MODE = Context.MODE_PRIVATE;
    // Shared preferences file name
    private static final String PREF_NAME = "Sarod";
    private static final String IS_LOGIN = "IsLoggedIn";
    private static final String PREF_NAME_FB = "Sarod_FB";
    private static final String PASSWORD = "password";

    private static final String TOKEN = "sarodToken";
    public static final String TOKEN_NO = "token";

    private static final String IMAGE = "profileImage";
    public static final String KEY_IMAGE = "image";


    // Constructor
    public SessionManager(Context context){
        this._context = context;
        pref1 = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // pref2 ends up as the profileImage file, so token and image share it
        pref2 = _context.getSharedPreferences(TOKEN, PRIVATE_MODE);
        pref2 = _context.getSharedPreferences(IMAGE, PRIVATE_MODE);
        // Each editor is created once and reused, so any value put but not committed would ride
        // along on the next commit; every writer here commits at its end.
        editor1 = pref1.edit();
        editor2 = pref2.edit();
    }

    /**
     * Create login session
     * */
    public void createLoginSession(String id, String userName, String email, String mobile,String password){
        // Storing login value as TRUE
        editor1.putBoolean(IS_LOGIN, true);

        editor1.putString(KEY_ID, id);
        Log.e("SessionManager id", id);
        // Storing name in pref
        editor1.putString(KEY_USERNAME, userName);
        Log.i("SessionManager Name", userName);
        // Storing email in pref
        editor1.putString(KEY_EMAIL, email);
        Log.e("SessionManager Email", email);
        // Storing phone number in pref
        editor1.putString(KEY_MOBILE, mobile);
        Log.e("SessionManager Mobile", mobile);
        // The flag and all five values go out in one commit, so they are saved together.
        editor1.putString(PASSWORD,password);
        // commit changes
        editor1.commit();
    }

    /**
     * storeTokenNo and storeImage share editor2 and its file, and each commit only changes its own
     * key, leaving the other in place.
     */
    public void storeTokenNo(String tokenNo){
        editor2.putString(TOKEN_NO,tokenNo);
        Log.e("Session Token no", "stored");
        editor2.commit();
    }

    public void storeImage(String image){
        editor2.putString(KEY_IMAGE, image);
        Log.e("Session Image", image);
        editor2.commit();
    }

    /**
     * Get stored session data
     * */

    public HashMap<String, String> getTokenNo(){
        HashMap<String, String> location = new HashMap<String, String>();

        // The map's single "tokenNo" entry is null when no token was stored.
        location.put("tokenNo", pref2.getString(TOKEN_NO, null));
        Log.e("Token no", "into Session");
        return location;
    }

    public HashMap<String, String> getImage(){
        HashMap<String, String> image = new HashMap<String, String>();

        image.put("image",pref2.getString(KEY_IMAGE, null));
        Log.e("Image", "into Session");

        return image;
    }

    /**
     * Does nothing when no login is stored. Otherwise it opens Welcome with clear-top and new-task
     * flags and finishes the caller, which requires _context to be an Activity because of the
     * cast.
     */
    public void checkLogin(){
        // Check login status
        if(this.isLoggedIn()){
            // user is logged in, redirect him to Welcome Activity
            Intent i = new Intent(_context, Welcome.class);
            // Closing all the Activities
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Add new Flag to start new Activity
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            _context.startActivity(i);
            ((Activity) _context).finish();
        }

    }


    /**
     * Get stored session data
     * */
    public HashMap<String, String> getUserDetails(){
        HashMap<String, String> user = new HashMap<String, String>();
        // The returned keys differ from the stored ones: KEY_ID "UserId" comes back as "userID",
        // and so on. Missing values come back as null.
        user.put("userID", pref1.getString(KEY_ID, null));
        user.put("userNAME", pref1.getString(KEY_USERNAME, null));
        user.put("userMOBILE", pref1.getString(KEY_MOBILE, null));
        user.put("userEMAIL", pref1.getString(KEY_EMAIL, null));
        user.put(PASSWORD,pref1.getString(PASSWORD,null));
        return user;
    }

    public void logoutUser(){
        // Clears only pref1, so the token and image in pref2 survive logout. The cleared IS_LOGIN
        // makes isLoggedIn return false afterwards.
        editor1.clear();
        editor1.commit();
        Intent i = new Intent(_context, LogIn.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        _context.startActivity(i);
    }

    public boolean isLoggedIn(){
        return pref1.getBoolean(IS_LOGIN, false);
    }
}

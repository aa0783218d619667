package activity;

import android.Manifest;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dalreren.sarodutsav.R;

/**
 * This activity sends an emergency SMS to the entered number
 */
public class Help  extends AppCompatActivity {

    private String textMsG;
    private Button btn_snd;
    private EditText et_mobile_no1;
    private String mobileNo1;
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_page);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        et_mobile_no1 = (EditText) findViewById(R.id.et_help_ph1);
        btn_snd = (Button) findViewById(R.id.btn_send);

        textMsG = "I am in trouble";

        btn_snd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermission();
            }
        });
    }
    /**
     * SMS goes to the typed number only after the permission check passes.
     */
    private void checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestSmsPermission();
        } else {
            // runtime permissions are granted at install time below Android M
            sendSmS();
        }
    }
    /**
     * The send proceeds at once only if SEND_SMS is already granted; otherwise it waits for the
     * user's answer.
     */
    private void requestSmsPermission() {
        // Check if the SMS permission is already available.
        int hasSmsPermission = ActivityCompat
                .checkSelfPermission(this,
                        Manifest.permission.SEND_SMS);

        if (hasSmsPermission != PackageManager.PERMISSION_GRANTED) {
            // The answer arrives asynchronously in onRequestPermissionsResult with this request
            // code, and the send happens there.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.SEND_SMS},
                    REQUEST_CODE_ASK_PERMISSIONS);
        } else {
            sendSmS();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS: {
                // Check if the only required permission has been granted
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    sendSmS();
                    Log.i("Permission",
                            "Contact permission has now been granted. Showing result.");

                    Toast.makeText(Help.this, "Contact Permission is Granted", Toast.LENGTH_SHORT).show();
                } else {
                    // A denial is only logged, so the user gets no feedback.
                    Log.i("Permission", "Contact permission was NOT granted.");
                }
            }
        }

    }
    private void sendSmS() {
        // The number is read at send time, so text edited while the permission dialog was open is
        // used. An empty number is refused here, as sendTextMessage would throw on it.
        mobileNo1 = et_mobile_no1.getText().toString().trim();
        if (mobileNo1.equals("")) {
            et_mobile_no1.setError("Enter mobile");
            return;
        }
        SmsManager smsManager = SmsManager.getDefault();
        // No sent or delivery intents are passed, so the toast below shows whether or not delivery
        // succeeds.
        smsManager.sendTextMessage(mobileNo1, null, textMsG, null, null);
        Toast.makeText(this, "message sent successfully",
                Toast.LENGTH_SHORT).show();
    }

}

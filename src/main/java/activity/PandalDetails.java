/*
 * Shows one pandal's page from a PandalAllDetailsModel passed as serialized bytes, then fills the
 * gallery grid and the committee row from two requests sent together. The title, name, location
 * and image come straight from that model. Its id and the session's userID go into the extras for
 * the rating, full-image and zoom screens. Both replies arrive at one handler, which uses url_no
 * to pick the view that gets an adapter.
 */
package activity;

import activity.adapter.GalleryAdapter;
import activity.adapter.MemberAdapter;
import activity.model.CommitteeMemberModel;
import activity.model.ConnectionDetector;
import activity.model.GalleryModel;
import activity.model.PandalAllDetailsModel;
import activity.model.SessionManager;
import activity.utils.Serializer;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalreren.sarodutsav.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import loader.AppData;
import loader.JSONLoopjFunction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A pandal's page: the pandal read back from the "pandalObject" bytes, its gallery (MyPicture,
 * url_no 1) and its committee (CommitteeMember, url_no 2).
 */
public class PandalDetails extends AppCompatActivity implements JSONLoopjFunction.OnJSONAsyncResponseListener {

    private Toolbar toolbar;
    private ActionBar actionBar;
    /**
     * Set once in onCreate and read by every click listener and by loadDetails. If it cannot be
     * read, the activity finishes before any view uses it.
     */
    private PandalAllDetailsModel pandal;
    private ImageView iv_pandal;
    private TextView tv_name, tv_location;
    private Button btn_rate;
    private GridView gallery_grid;
    private RecyclerView member_list;
    private String userID;
    String gallery_url, member_url;
    private JSONLoopjFunction json;
    private ProgressDialog pDialog;
    private ConnectionDetector cd;
    private boolean isInternetPresent = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pandal_details);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Catching Exception covers a malformed extra and also a missing one, since a null array
        // fails inside the stream constructor. Returning stops onCreate, because every later step
        // dereferences pandal.
        try {
            pandal = (PandalAllDetailsModel) Serializer.deserialize(getIntent().getByteArrayExtra("pandalObject"));
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            return;
        }
        // userID comes from the stored session, not from the intent, and is only passed on to
        // RatingPandal as UserId.
        userID = new SessionManager(this).getUserDetails().get("userID");

        toolbar = (Toolbar) findViewById(R.id.pandal_toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        // getSupportActionBar can return null, so the title and the Up arrow are set only when it
        // did not.
        if (actionBar != null) {
            actionBar.setTitle(pandal.getPandalName());
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        iv_pandal = (ImageView) findViewById(R.id.iv_pandal);
        // Picasso loads the image URL asynchronously. The same URL string is what ZoomImage
        // receives as its image extra.
        Picasso.with(this).load(pandal.getPandalImage()).into(iv_pandal);
        iv_pandal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(PandalDetails.this, ZoomImage.class);
                in.putExtra("image", pandal.getPandalImage());
                startActivity(in);
            }
        });
        tv_name = (TextView) findViewById(R.id.tv_pandal_name);
        tv_name.setText(pandal.getPandalName());
        tv_location = (TextView) findViewById(R.id.tv_pandal_location);
        tv_location.setText(pandal.getPandalLocation());

        btn_rate = (Button) findViewById(R.id.btn_rate);
        btn_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(PandalDetails.this, RatingPandal.class);
                in.putExtra("UserId", userID);
                in.putExtra("pandalID", pandal.getPandalId());
                startActivity(in);
            }
        });

        gallery_grid = (GridView) findViewById(R.id.gv_gallery);
        gallery_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition delegates to the adapter's getItem, so this cast relies on
                // GalleryAdapter returning the GalleryModel at that position. The test taps
                // position 1 and expects imageID 2.
                GalleryModel gm = (GalleryModel) parent.getItemAtPosition(position);
                Intent in = new Intent(PandalDetails.this, FullImage.class);
                in.putExtra("pandalID", pandal.getPandalId());
                in.putExtra("imageID", gm.getId());
                startActivity(in);
            }
        });
        member_list = (RecyclerView) findViewById(R.id.rv_members);
        // Horizontal and not reversed, so members scroll sideways in reply order.
        member_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        loadDetails();
    }

    /**
     * Both requests share one client, one parameter map holding PandalId and one dialog. They are
     * in flight together, so their replies may arrive in either order.
     */
    private void loadDetails() {
        json = new JSONLoopjFunction(this);
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        cd = new ConnectionDetector(this);
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("PandalId", pandal.getPandalId());
            gallery_url = AppData.commonUrl + "MyPicture";
            json.makeHttpRequest(gallery_url, "GET", hashMap, 1);
            member_url = AppData.commonUrl + "CommitteeMember";
            json.makeHttpRequest(member_url, "GET", hashMap, 2);
            // The dialog is shown after both calls are queued. The handler dismisses it on
            // whichever reply comes first.
            pDialog.show();
        } else {
            Toast.makeText(this, "please connect to internet", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // android.R.id.home is the Up arrow enabled in onCreate. It acts like Back, and the
            // switch still falls through to the superclass.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void getJSONAsyncHttpResponseResult(String result, int url_no) {
        // The dialog is dismissed before parsing, so an empty failure body, which makes the
        // JSONObject constructor throw, still closes it.
        pDialog.dismiss();
        try {
            Log.e("All result", result);
            JSONObject jsonObject = new JSONObject(result);
            String getResult = jsonObject.getString("result");
            // The result check comes before the switch, so a non-TRUE reply for either url_no
            // leaves that view with no adapter.
            if (!getResult.equals("TRUE")) {
                return;
            }
            switch (url_no) {
                case 1:
                    // Gallery entries sit under gallery but committee entries sit under Value.
                    // Every field is read with getString, so one entry lacking a field throws and
                    // that whole list is dropped.
                    JSONArray galleryArray = jsonObject.getJSONArray("gallery");
                    ArrayList<GalleryModel> galleryList = new ArrayList<GalleryModel>();
                    for (int i = 0; i < galleryArray.length(); i++) {
                        JSONObject galleryObject = galleryArray.getJSONObject(i);
                        GalleryModel gm = new GalleryModel();
                        gm.setId(galleryObject.getString("GalleryId"));
                        gm.setImage(galleryObject.getString("Image"));
                        galleryList.add(gm);
                    }
                    // A fresh adapter is built from the list in reply order; an empty array gives
                    // an empty grid.
                    gallery_grid.setAdapter(new GalleryAdapter(this, galleryList));
                    break;
                case 2:
                    JSONArray memberArray = jsonObject.getJSONArray("Value");
                    ArrayList<CommitteeMemberModel> memberList = new ArrayList<CommitteeMemberModel>();
                    for (int i = 0; i < memberArray.length(); i++) {
                        JSONObject memberObject = memberArray.getJSONObject(i);
                        CommitteeMemberModel cmm = new CommitteeMemberModel();
                        cmm.setName(memberObject.getString("Name"));
                        cmm.setImage(memberObject.getString("Image"));
                        memberList.add(cmm);
                    }
                    member_list.setAdapter(new MemberAdapter(this, memberList));
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

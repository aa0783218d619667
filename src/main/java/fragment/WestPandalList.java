/*
 * Lists the west zone's pandals, filters them live by name, and hands a tapped pandal to the
 * detail screen. When the view is built, a zone request (code 1) goes out if a connection is
 * detected. Afterwards each change of the search text sends a name request (code 2).
 * getJSONAsyncHttpResponseResult handles both codes: it parses the rows into models, builds a new
 * adapter and wires the click handler again. Tapping a row saves it in palM, then callNextActivity
 * serializes that field into the intent, so the save must come first.
 */
package fragment;

import activity.PandalDetails;
import activity.adapter.PandalListAdapter;
import activity.model.ConnectionDetector;
import activity.model.PandalAllDetailsModel;
import activity.utils.Serializer;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Toast;

import com.dalreren.sarodutsav.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import loader.AppData;
import loader.JSONLoopjFunction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WestPandalList extends Fragment implements JSONLoopjFunction.OnJSONAsyncResponseListener {
    /**
     * A new adapter is made for every accepted reply rather than refreshing this one.
     */
    private PandalListAdapter adapter;
    ConnectionDetector cd;
    /**
     * Holds whichever request helper will make the next call. Each keystroke cancels it and
     * creates a replacement.
     */
    private JSONLoopjFunction json;
    private String west_url;
    /**
     * Used only around the zone request; only the code 1 branch dismisses it.
     */
    private ProgressDialog pDialog;
    /**
     * Rebuilt from scratch by each reply, never appended to.
     */
    private ArrayList<PandalAllDetailsModel> padM;
    /**
     * Set by the click handler and read by callNextActivity, which takes no parameters.
     */
    private PandalAllDetailsModel palM;
    private ListView pandalList;
    SearchView pandallist_search;
    private String search_url;
    private Boolean isInternetPresent = false;
    /**
     * Serves both as the Location query value and as the substring searched for in lowercased
     * search results. An uppercase letter here would make the search filter reject every row.
     */
    private String zone="west";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_pandal_list, null);
        pandalList = (ListView) rootView.findViewById(R.id.lv_pandallist);
        pandallist_search = (SearchView) rootView.findViewById(R.id.pandal_search);
        pandallist_search.setBackgroundColor(Color.WHITE);
        // Expanding the box and then clearing its focus shows the text field without it taking
        // focus on entry.
        pandallist_search.setIconified(false);
        pandallist_search.clearFocus();

        pDialog=new ProgressDialog(getActivity());
        pDialog.setMessage("Loading...");
        // Cannot be cancelled by the user; only the zone reply closes it.
        pDialog.setCancelable(false);
        json = new JSONLoopjFunction(this);
        cd = new ConnectionDetector(getActivity());
        // Without a connection no zone request is made. The list stays empty until a search is
        // sent later.
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            west_url= AppData.commonUrl+"SearchPandal";
            HashMap<String, String> hm = new HashMap<String, String>();
            hm.put("Location", zone);
            // Code 1 steers the reply into the zone branch of the response handler.
            json.makeHttpRequest(west_url, "GET", hm,1);
            pDialog.show();
            Log.e("Result", "Process");
        } else {
            Toast.makeText(getActivity(),
                    "please connect to internet",
                    Toast.LENGTH_SHORT).show();
        }

        // Registered even when offline, so typing can load results after reconnecting.
        setupSearchView();

        return rootView;
    }
    private void setupSearchView() {
        pandallist_search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false keeps the SearchView's own submit handling; searching happens on
                // every text change instead.
                return false;
            }

            // Fires on every edit, clearing included, so every keystroke sends a separate name
            // search and cancels the one before. Only the latest reply replaces the full list.
            @Override
            public boolean onQueryTextChange(String newText) {

                json.cancel();
                json = new JSONLoopjFunction(WestPandalList.this);
                // A new check per keystroke lets searching resume once the connection is back.
                cd = new ConnectionDetector(getActivity());
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    search_url = AppData.commonUrl+"SearchPandalName";
                    HashMap<String, String> param = new HashMap<String, String>();
                    // Whatever is typed is sent unfiltered, an empty string included. Zone
                    // filtering happens only when the reply arrives.
                    param.put("Name",newText);
                    json.makeHttpRequest(search_url, "GET", param, 2);
                    Log.e("Result", "Process");
                } else {
                    Toast.makeText(getActivity(),
                            "please connect to internet",
                            Toast.LENGTH_SHORT).show();
                }

                return false;
            }

        });
    }
    // url_no 1: list for the zone, 2: search by name
    @Override
    public void getJSONAsyncHttpResponseResult(String result, int url_no) {
        switch (url_no) {
            case 1:
                // Closed before parsing, so a malformed reply cannot leave the dialog on screen.
                pDialog.dismiss();
                try {
                    Log.e("Search Result", result);
                    JSONObject jsonObject = new JSONObject(result);
                    // A missing "result" key throws JSONException and jumps to the catch with the
                    // list untouched.
                    String getResult = jsonObject.getString("result");
                    Log.e("Result", getResult);

                    // Only the exact, case-sensitive string "TRUE" is accepted as success.
                    if (getResult.equals("TRUE")) {
                        JSONArray pandalJSONArray = jsonObject.getJSONArray("Value");
                        padM = new ArrayList<PandalAllDetailsModel>();
                        // Every element must carry Id, Image, Title, Location and AverageRating. A
                        // single missing key aborts the loop, and since padM is attached only
                        // afterwards, none of the rows are shown.
                        for (int i = 0; i < pandalJSONArray.length(); i++) {
                            JSONObject jsoObj = pandalJSONArray.getJSONObject(i);
                            PandalAllDetailsModel search = new PandalAllDetailsModel();
                            search.setPandalId(jsoObj.getString("Id"));
                            Log.e("id", search.getPandalId());
                            search.setPandalImage(jsoObj.getString("Image"));
                            Log.e("image", search.getPandalImage());
                            search.setPandalName(jsoObj.getString("Title"));
                            Log.e("name", search.getPandalName());
                            search.setPandalLocation(jsoObj.getString("Location"));
                            Log.e("Location", search.getPandalLocation());
                            search.setAverageRating(jsoObj.getString("AverageRating"));
                            padM.add(search);
                        }
                        adapter = new PandalListAdapter(getActivity(), padM);
                        pandalList.setAdapter(adapter);
                        // Re-registers the item click listener, replacing the previous one, after
                        // each new adapter.
                        selectItemClick();
                    } else {
                        Toast.makeText(getActivity(), "No Pandal is available", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    // Only logged; whatever list was shown remains.
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    Log.e("Search Result",result);
                    JSONObject jsonObject = new JSONObject(result);
                    String getResult=jsonObject.getString("result");
                    Log.e("Result", getResult);

                    // Parsed the same way as case 1, keeping this zone's pandals.
                    if (getResult.equals("TRUE")) {
                        JSONArray pandalJSONArray = jsonObject.getJSONArray("Value");
                        padM = new ArrayList<PandalAllDetailsModel>();
                        for (int i = 0; i < pandalJSONArray.length(); i++) {
                            JSONObject jsoObj = pandalJSONArray.getJSONObject(i);
                            // Keeps a row only if its lowercased Location contains zone. For
                            // example, "West Zone" lowercases to "west zone" and is kept, whereas
                            // "East Zone" is skipped. If nothing matches, an empty adapter is
                            // still attached.
                            if (!jsoObj.getString("Location").toLowerCase().contains(zone)) continue;
                            PandalAllDetailsModel search = new PandalAllDetailsModel();
                            search.setPandalId(jsoObj.getString("Id"));
                            Log.e("id", search.getPandalId());
                            search.setPandalImage(jsoObj.getString("Image"));
                            Log.e("image", search.getPandalImage());
                            search.setPandalName(jsoObj.getString("Title"));
                            Log.e("name", search.getPandalName());
                            search.setPandalLocation(jsoObj.getString("Location"));
                            Log.e("Location", search.getPandalLocation());
                            search.setAverageRating(jsoObj.getString("AverageRating"));
                            padM.add(search);
                        }
                        adapter = new PandalListAdapter(getActivity(), padM);
                        pandalList.setAdapter(adapter);
                        selectItemClick();
                    } else {
                        pandalList.setAdapter(null);
                        Toast.makeText(getActivity(), "No Pandal is available", Toast.LENGTH_SHORT).show();
                    }

                }
                catch(JSONException e)
                {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }
    private void selectItemClick() {
        pandalList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view, int position, long id) {

                // The item comes from the adapter, so the cast relies on PandalListAdapter
                // returning its model objects as items.
                palM = (PandalAllDetailsModel) parent.getItemAtPosition(position);

                callNextActivity();
            }
        });
    }
    private void callNextActivity() {
        try {
            // An IOException here means no detail screen opens and the error is only logged.
            // PandalDetails must decode the "pandalObject" bytes using the same format.
            byte[] bytArray = Serializer.serialize(palM);
            Intent in = new Intent(getActivity(),PandalDetails.class);
            in.putExtra("pandalObject", bytArray);
            // setFlags overwrites any flags already on the intent instead of combining with them.
            in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

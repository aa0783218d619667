/*
 * Shows the south zone's pandals in a list, narrows the list by name as the user types, and opens
 * a detail screen for a tapped row. On creation it requests the zone list as request 1, but only
 * if a connection is found. Each edit to the search box sends a name search as request 2. Both
 * replies come back through getJSONAsyncHttpResponseResult, which parses the JSON into model
 * objects, attaches a fresh adapter and re-registers the click handler. A tap stores the row in
 * palM before callNextActivity serializes it into the intent, so that order must hold.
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

public class SouthPandalList extends Fragment implements JSONLoopjFunction.OnJSONAsyncResponseListener {
    /**
     * Replaced by a new instance on every accepted reply; an existing adapter is never updated in
     * place.
     */
    private PandalListAdapter adapter;
    ConnectionDetector cd;
    /**
     * Request helper used for the next call. The search listener swaps in a new instance after
     * cancelling the old one, so code holding the old reference must not expect further replies
     * from it.
     */
    private JSONLoopjFunction json;
    private String south_url;
    /**
     * Shown only for the zone request and dismissed only in case 1; name searches run without it.
     */
    private ProgressDialog pDialog;
    /**
     * Rows behind the current adapter. Each reply builds a new list instead of appending to the
     * old one.
     */
    private ArrayList<PandalAllDetailsModel> padM;
    /**
     * Row last tapped. onItemClick sets it so callNextActivity can read it without parameters.
     */
    private PandalAllDetailsModel palM;
    private ListView pandalList;
    SearchView pandallist_search;
    private String search_url;
    private Boolean isInternetPresent = false;
    /**
     * Sent as the Location parameter of the first request and matched against lowercased locations
     * in search replies. It must therefore stay lowercase, or the search filter would drop every
     * row.
     */
    private String zone="south";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_pandal_list, null);
        pandalList = (ListView) rootView.findViewById(R.id.lv_pandallist);
        pandallist_search = (SearchView) rootView.findViewById(R.id.pandal_search);
        pandallist_search.setBackgroundColor(Color.WHITE);
        // setIconified(false) expands the box to show its text field. The clearFocus call after it
        // keeps the box from taking focus as the screen opens.
        pandallist_search.setIconified(false);
        pandallist_search.clearFocus();

        pDialog=new ProgressDialog(getActivity());
        pDialog.setMessage("Loading...");
        // Not cancelable, so the user waits until the zone reply dismisses it.
        pDialog.setCancelable(false);
        json = new JSONLoopjFunction(this);
        cd = new ConnectionDetector(getActivity());
        // With no connection, no request is sent and the list stays empty. Nothing retries until
        // the search text changes.
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            south_url= AppData.commonUrl+"SearchPandal";
            HashMap<String, String> hm = new HashMap<String, String>();
            hm.put("Location", zone);
            // Request code 1 routes the reply to the zone branch of
            // getJSONAsyncHttpResponseResult.
            json.makeHttpRequest(south_url, "GET", hm,1);
            pDialog.show();
            Log.e("Result", "Process");
        } else {
            Toast.makeText(getActivity(),
                    "please connect to internet",
                    Toast.LENGTH_SHORT).show();
        }

        // Attached whether or not the first load ran, so typing can still fetch results once the
        // device is connected.
        setupSearchView();

        return rootView;
    }
    private void setupSearchView() {
        pandallist_search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling; searches go
                // out from onQueryTextChange instead.
                return false;
            }

            // Runs on every change of the text, including clearing it. Each keystroke sends its
            // own name search and cancels the one before, so only its reply replaces the list.
            @Override
            public boolean onQueryTextChange(String newText) {

                json.cancel();
                json = new JSONLoopjFunction(SouthPandalList.this);
                // Rechecked on every keystroke, so searching works again as soon as a connection
                // returns.
                cd = new ConnectionDetector(getActivity());
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    search_url = AppData.commonUrl+"SearchPandalName";
                    HashMap<String, String> param = new HashMap<String, String>();
                    // The text is sent as typed, including an empty string when the box is
                    // cleared. The zone filter applies only to the reply.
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
                // Dismissed before parsing, so the dialog closes even if the reply then fails to
                // parse.
                pDialog.dismiss();
                try {
                    Log.e("Search Result", result);
                    JSONObject jsonObject = new JSONObject(result);
                    // getString throws JSONException when the key is missing, which lands in the
                    // catch with the list left unchanged.
                    String getResult = jsonObject.getString("result");
                    Log.e("Result", getResult);

                    // Any value other than exactly "TRUE", compared case-sensitively, leaves the
                    // current list as it is.
                    if (getResult.equals("TRUE")) {
                        JSONArray pandalJSONArray = jsonObject.getJSONArray("Value");
                        padM = new ArrayList<PandalAllDetailsModel>();
                        // Each element needs Id, Image, Title, Location and AverageRating. One
                        // missing key throws and abandons the whole list, since padM is attached
                        // only after the loop.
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
                        // Called after every new adapter; it sets the listener again, replacing
                        // the earlier one.
                        selectItemClick();
                    }

                } catch (JSONException e) {
                    // Parse errors are only logged; the screen keeps whatever it showed before.
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    Log.e("Search Result",result);
                    JSONObject jsonObject = new JSONObject(result);
                    String getResult=jsonObject.getString("result");
                    Log.e("Result", getResult);

                    // Same parsing as case 1, keeping this zone's pandals. A search result other
                    // than "TRUE" empties the list.
                    if (getResult.equals("TRUE")) {
                        JSONArray pandalJSONArray = jsonObject.getJSONArray("Value");
                        padM = new ArrayList<PandalAllDetailsModel>();
                        for (int i = 0; i < pandalJSONArray.length(); i++) {
                            JSONObject jsoObj = pandalJSONArray.getJSONObject(i);
                            // A row is kept when its lowercased Location contains zone. For
                            // example, "South Zone" becomes "south zone" and is kept, while "North
                            // Zone" is skipped. If every row is skipped, an empty adapter is still
                            // attached.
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

                // getItemAtPosition asks the adapter, so this cast holds only while
                // PandalListAdapter returns its model objects as items.
                palM = (PandalAllDetailsModel) parent.getItemAtPosition(position);

                callNextActivity();
            }
        });
    }
    private void callNextActivity() {
        try {
            // If serializing throws IOException, nothing is launched and the error is only logged.
            // PandalDetails has to read the "pandalObject" bytes back in the same format.
            byte[] bytArray = Serializer.serialize(palM);
            Intent in = new Intent(getActivity(),PandalDetails.class);
            in.putExtra("pandalObject", bytArray);
            // setFlags replaces any flags already on the intent with these two rather than adding
            // to them.
            in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

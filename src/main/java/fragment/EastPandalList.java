/*
 * Lists the pandals of the east zone and narrows them as the user types a name. onCreateView shows
 * a progress dialog and sends request 1 with Location set to zone. Every edit of the search text
 * sends request 2 with only Name. Replies reach getJSONAsyncHttpResponseResult, which builds a
 * fresh padM and adapter, and for request 2 it drops rows whose Location does not mention the
 * zone. A tap serializes the chosen model and opens PandalDetails.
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

public class EastPandalList extends Fragment implements JSONLoopjFunction.OnJSONAsyncResponseListener{
    /**
     * Shown only when request 1 goes out and dismissed before its reply is parsed, so a parse
     * failure still closes it; offline it never appears.
     */
    private ProgressDialog pDialog;
    private JSONLoopjFunction json;
    private ArrayList<PandalAllDetailsModel> padM;
    private ListView pandalList;
    private PandalListAdapter adapter;

    // for search view
    SearchView pandallist_search;
    private String east_url;
    private String search_url;
    /**
     * The row picked in the click listener, read next by callNextActivity.
     */
    private PandalAllDetailsModel palM;
    ConnectionDetector cd;
    private Boolean isInternetPresent = false;

    /**
     * Compared against the lowercased Location in case 2, so it must be lower case; it is also
     * sent as Location in request 1.
     */
    private String zone = "east";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_pandal_list, null);
        pandalList = (ListView)rootView.findViewById(R.id.lv_pandallist);
        pandallist_search = (SearchView) rootView.findViewById(R.id.pandal_search);
        pandallist_search.setBackgroundColor(Color.WHITE);
        // Expands the search field at once; clearFocus then keeps it from holding focus until
        // tapped.
        pandallist_search.setIconified(false);
        pandallist_search.clearFocus();
        pDialog = new ProgressDialog(getActivity());
        // Showing progress dialog before making http request
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        json = new JSONLoopjFunction(EastPandalList.this);

        //internet connection check
        cd = new ConnectionDetector(getActivity());
        isInternetPresent = cd.isConnectingToInternet();
        // When offline, only a toast appears and the list stays empty, but search is still wired
        // below.
        if (isInternetPresent) {
            east_url = AppData.commonUrl+"SearchPandal";
            HashMap<String, String> hm = new HashMap<>();
            hm.put("Location",zone);
            // url_no 1 sends the reply to case 1.
            json.makeHttpRequest(east_url,"GET",hm,1);
            pDialog.show();
            Log.e("Result","Process");
        }
        else {
            Toast.makeText(getActivity(), "please connect to internet", Toast.LENGTH_SHORT).show();
        }
        setupSearchView();
        return rootView;
    }

    private void setupSearchView() {
        pandallist_search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // false hands submit back to the SearchView; searching happens only on text
                // change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every text change sends a new request and cancels the one before. Only Name is
                // sent with no Location, so case 2 skips the rows outside this zone.
                json.cancel();
                // A new loader replaces the cancelled one for this query.
                json = new JSONLoopjFunction(EastPandalList.this);
                //internet connection check
                cd = new ConnectionDetector(getActivity());
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    search_url = AppData.commonUrl+"SearchPandalName";
                    HashMap<String, String> param = new HashMap<>();
                    // An emptied field still sends a request, with Name "".
                    param.put("Name",newText);
                    // url_no 2 sends this reply to case 2.
                    json.makeHttpRequest(search_url,"GET",param,2);
                    Log.e("Result","Process");
                }
                else {
                    Toast.makeText(getActivity(), "please connect to internet", Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        });
    }

    @Override
    public void getJSONAsyncHttpResponseResult(String result, int url_no) {
        // Each successful reply replaces the whole list and adapter. A late reply to a search
        // that a newer one replaced was cancelled and never arrives here.
        switch (url_no) {
            case 1:
                // Dismiss the progress dialog
                pDialog.dismiss();
                // A row missing any key throws, so the new list is discarded and the old adapter
                // stays. A result other than "TRUE" leaves the list unchanged, with no message.
                try {
                    Log.e("Search Result",result);
                    JSONObject jsonObject = new JSONObject(result);
                    String getResult = jsonObject.getString("result");
                    Log.e("Result",getResult);
                    if (getResult.equals("TRUE")) {
                        JSONArray pandalJSONArray = jsonObject.getJSONArray("Value");
                        padM = new ArrayList<PandalAllDetailsModel>();
                        for (int i =0;i<pandalJSONArray.length();i++) {
                            JSONObject jsoObj = pandalJSONArray.getJSONObject(i);
                            PandalAllDetailsModel search = new PandalAllDetailsModel();
                            search.setPandalId(jsoObj.getString("Id"));
                            Log.e("id",search.getPandalId());
                            search.setPandalImage(jsoObj.getString("Image"));
                            Log.e("image",search.getPandalImage());
                            search.setPandalName(jsoObj.getString("Title"));
                            Log.e("name",search.getPandalName());
                            search.setPandalLocation(jsoObj.getString("Location"));
                            Log.e("Location",search.getPandalLocation());
                            search.setAverageRating(jsoObj.getString("AverageRating"));
                            padM.add(search);
                        }
                        // A fresh adapter each time, followed by setting the click listener again.
                        adapter = new PandalListAdapter(getActivity(),padM);
                        pandalList.setAdapter(adapter);
                        selectItemClick();
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    Log.e("Search Result",result);
                    JSONObject jsonObject = new JSONObject(result);
                    String getResult = jsonObject.getString("result");
                    Log.e("Result", getResult);
                    if (getResult.equals("TRUE")) {
                        JSONArray pandalJSONArray = jsonObject.getJSONArray("Value");
                        padM = new ArrayList<PandalAllDetailsModel>();
                        for (int i =0;i<pandalJSONArray.length();i++) {
                            JSONObject jsoObj = pandalJSONArray.getJSONObject(i);
                            // contains matches anywhere in the lowercased text: "East Zone" and
                            // "North East" both pass, and "Central Zone" is skipped. When every
                            // row is skipped, the list shows empty without a toast.
                            if (!jsoObj.getString("Location").toLowerCase().contains(zone)) continue;
                            PandalAllDetailsModel search = new PandalAllDetailsModel();
                            search.setPandalId(jsoObj.getString("Id"));
                            Log.e("id",search.getPandalId());
                            search.setPandalImage(jsoObj.getString("Image"));
                            Log.e("image",search.getPandalImage());
                            search.setPandalName(jsoObj.getString("Title"));
                            Log.e("name",search.getPandalName());
                            search.setPandalLocation(jsoObj.getString("Location"));
                            Log.e("Location",search.getPandalLocation());
                            search.setAverageRating(jsoObj.getString("AverageRating"));
                            padM.add(search);
                        }
                        adapter = new PandalListAdapter(getActivity(),padM);
                        pandalList.setAdapter(adapter);
                        selectItemClick();
                    } else {
                        // Empties the list so the earlier search results are not left showing.
                        pandalList.setAdapter(null);
                        Toast.makeText(getActivity(), "No Pandal is available", Toast.LENGTH_SHORT).show();
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Each call installs a new listener in place of the previous one.
     */
    private void selectItemClick() {
        pandalList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast depends on the adapter returning a PandalAllDetailsModel for each
                // position.
                palM = (PandalAllDetailsModel)parent.getItemAtPosition(position);
                callNextActivity();
            }
        });
    }

    private void callNextActivity() {
        try {
            // The model travels as bytes under the key "pandalObject".
            byte[] bytArray = Serializer.serialize(palM);
            Intent in = new Intent(getActivity(), PandalDetails.class);
            in.putExtra("pandalObject", bytArray);
            in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

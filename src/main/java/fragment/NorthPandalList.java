/*
 * Shows the north zone's pandals in a list, lets the user narrow it by name, and opens a details
 * screen for a tapped row. onCreateView builds the views and, when a connection is found, asks for
 * the zone's list. Every change of the search text cancels the current loader and sends a name
 * search. Both replies reach getJSONAsyncHttpResponseResult, which tells them apart by the tags 1
 * and 2, rebuilds the adapter and sets the row click again. A click serializes the chosen model
 * and hands it to PandalDetails as an intent extra.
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

public class NorthPandalList extends Fragment implements JSONLoopjFunction.OnJSONAsyncResponseListener
{

	/**
	 * Shown only for the first zone request and dismissed only in case 1, so searches run without
	 * it.
	 */
	private ProgressDialog pDialog;
	/**
	 * A new instance replaces this on every search keystroke, so it holds the loader of the latest
	 * request.
	 */
	private JSONLoopjFunction json;
	private ArrayList <PandalAllDetailsModel> padM;
	private PandalListAdapter adapter;
	private ListView pandalList;
	/**
	 * The row chosen by the last click; it is set just before callNextActivity reads it.
	 */
	private PandalAllDetailsModel palM;
	
	/**
	 * Sent as the Location of the first request, and matched against each search row's lower-cased
	 * Location, so it must stay lower case.
	 */
	private String zone = "north";

	private Boolean isInternetPresent = false;
	ConnectionDetector cd;

	private String north_url,search_url;

	SearchView pandallist_search;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	{

		View rootView = inflater.inflate(R.layout.fragment_pandal_list, null);
		
		pandalList=(ListView) rootView.findViewById(R.id.lv_pandallist);
		pandallist_search = (SearchView) rootView.findViewById(R.id.pandal_search); 
		pandallist_search.setBackgroundColor(Color.WHITE);
		// Expanding the field gives it focus, so clearFocus has to come after this to drop that
		// focus again.
		pandallist_search.setIconified(false);
		pandallist_search.clearFocus();
		
		pDialog = new ProgressDialog(getActivity());
		pDialog.setMessage("Loading...");
		pDialog.setCancelable(false);
		json = new JSONLoopjFunction(this);
		
		cd = new ConnectionDetector(getActivity());
		// Connectivity is checked only once here. Offline, the list stays empty and is not
		// reloaded later, though the user can still type a search.
		isInternetPresent = cd.isConnectingToInternet();
		if (isInternetPresent)
		{
			north_url = AppData.commonUrl + "SearchPandal";
			HashMap<String, String> hm = new HashMap<String, String>();
			hm.put("Location", zone);						
			// The trailing 1 matches case 1 of getJSONAsyncHttpResponseResult, which parses the
			// zone list and dismisses the dialog shown next.
			json.makeHttpRequest(north_url, "GET", hm, 1);
			pDialog.show();
			Log.e("Result", "Process");

		}
		else
		{
			Toast.makeText(getActivity(),"please connect to internet",Toast.LENGTH_SHORT).show();
		}
		// The listener is attached whether or not the first request went out, so searching still
		// works after an offline start.
		setupSearchView();
		return rootView;
	}
	private void setupSearchView() 
	{
		pandallist_search.setOnQueryTextListener(new SearchView.OnQueryTextListener() 
		{
			@Override
			public boolean onQueryTextSubmit(String query)
			{
				// Returning false leaves submit to the SearchView's default handling, since
				// results come from onQueryTextChange.
				return false;
			}
			@Override
			public boolean onQueryTextChange(String newText)
			{
				// The old loader is cancelled before json is replaced, so the field tracks only
				// the request for the newest text.
				json.cancel();
				json = new JSONLoopjFunction(NorthPandalList.this);

				cd = new ConnectionDetector(getActivity());
				isInternetPresent = cd.isConnectingToInternet();
				if (isInternetPresent) 
				{
					search_url = AppData.commonUrl + "SearchPandalName";
					HashMap<String, String> param=new HashMap<String, String>(); 
					// The text is sent as typed, with no trimming or minimum length, so clearing
					// the field also sends a search with an empty Name.
					param.put("Name", newText);	
					json.makeHttpRequest(search_url, "GET", param,2);
					Log.e("Result", "Process");

				}
				else
				{
					Toast.makeText(getActivity(),"please connect to internet",Toast.LENGTH_SHORT).show();
				}

				return false;

			}
		});

	}

	@Override
	public void getJSONAsyncHttpResponseResult(String result, int url_no)
	{
		// Both branches expect an object with a result string and a Value array. Any result other
		// than the exact string "TRUE" leaves the zone's rows in place, and empties a search's.
		switch (url_no)
		{
		case 1:
			// Dismissed before any parsing, so a malformed reply still closes the dialog, which
			// the user cannot cancel.
			pDialog.dismiss();
			try
			{
				Log.e("Search Result",result);
				JSONObject jsonObject=new JSONObject(result);
				// If a key is missing, getString throws. The catch below then skips setAdapter, so
				// the list keeps the rows it had before.
				String getResult=jsonObject.getString("result");
				Log.e("Result", getResult);
				if(getResult.equals("TRUE"))
				{
					JSONArray pandalJSONArray=jsonObject.getJSONArray("Value");
					padM=new ArrayList<PandalAllDetailsModel>();
					// Every field is read with getString, so a single row that lacks Id, Image,
					// Title, Location or AverageRating aborts the whole reply.
					for(int i=0;i<pandalJSONArray.length();i++)
					{

						JSONObject jsoObj = pandalJSONArray.getJSONObject(i);
						PandalAllDetailsModel   search=new PandalAllDetailsModel();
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
					
					// Each response replaces the rows outright. A search cancels the request before
					// it, so a late reply to an older one never arrives here.
					adapter=new PandalListAdapter(getActivity(), padM);
					pandalList.setAdapter(adapter);
					// This runs after each setAdapter and replaces the row click listener rather
					// than adding a second one.
					selectItemClick();
				}
			}
			catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 2:
			try
			{
				Log.e("Search Result",result);
				JSONObject jsonObject=new JSONObject(result);
				String getResult=jsonObject.getString("result");
				Log.e("Result", getResult);
				if(getResult.equals("TRUE"))
				{
					JSONArray pandalJSONArray=jsonObject.getJSONArray("Value");
					padM=new ArrayList<PandalAllDetailsModel>();
					for(int i=0;i<pandalJSONArray.length();i++)
					{

						JSONObject jsoObj = pandalJSONArray.getJSONObject(i);
						// The name search sends no zone, so a row is kept only when its
						// lower-cased Location contains "north". Example: "North Zone" becomes
						// "north zone" and is kept, while "South Zone" is skipped. A TRUE reply
						// with no matches still installs an empty adapter and shows no toast.
						if (!jsoObj.getString("Location").toLowerCase().contains(zone)) continue;
						PandalAllDetailsModel   search=new PandalAllDetailsModel();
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
					
					adapter=new PandalListAdapter(getActivity(), padM);
					pandalList.setAdapter(adapter);
					selectItemClick();
				}
				else
				{
					pandalList.setAdapter(null);
					Toast.makeText(getActivity(), "No Pandal is available", Toast.LENGTH_SHORT).show();
				}
			}
			catch (JSONException e) {
				e.printStackTrace();
			}
			break;


		default:
			break;

		}
	}

	private void selectItemClick() 
	{
		pandalList.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
				// The cast needs PandalListAdapter's getItem to return the row's
				// PandalAllDetailsModel.
				palM = (PandalAllDetailsModel) parent.getItemAtPosition(position);
				callNextActivity();
			}

		});
	}	
	private void callNextActivity() 
	{
		try
		{   byte[] bytArray =Serializer.serialize(palM);
		Intent in=new Intent(getActivity(),PandalDetails.class);
		in.putExtra("pandalObject", bytArray);
		in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(in);
		}
		catch (IOException e) 
		{
			// If serialization fails, the stack trace is printed and the screen does not change.
			e.printStackTrace();
		}  
	}

}

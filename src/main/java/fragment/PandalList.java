/*
 * Lists every pandal, lets the user narrow the list by name, and opens a details screen for a
 * tapped row. onCreateView locks the host activity to portrait, keeps the keyboard hidden, and
 * when online asks for the full list. Each change of the search text cancels the current loader
 * and sends a name search. Both replies reach getJSONAsyncHttpResponseResult, which tells them
 * apart by the tags 1 and 2, rebuilds the adapter and sets the row click again. A click serializes
 * the chosen model and passes it to PandalDetails as an intent extra.
 */
package fragment;

import activity.PandalDetails;
import activity.adapter.PandalListAdapter;
import activity.model.ConnectionDetector;
import activity.model.PandalAllDetailsModel;
import activity.utils.Serializer;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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

public class PandalList extends Fragment implements JSONLoopjFunction.OnJSONAsyncResponseListener
{
	private JSONLoopjFunction json;
	ArrayList <PandalAllDetailsModel> padM;
	PandalListAdapter adapter;
	private ListView pandalList;
	PandalAllDetailsModel palM;
	Boolean isInternetPresent = false;
	ConnectionDetector cd;
	String pandal_list_url,search_url;
	SearchView pandallist_search;
	ProgressDialog pDialog;
	/**
	 * Filled only by the full-list load, with one Location per parsed row; locationId holds that
	 * row's Id at the same index. Nothing in this class clears either list.
	 */
	ArrayList<String> locationList = new ArrayList<String>();
	ArrayList<String> locationId = new ArrayList<String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	{

		View rootView = inflater.inflate(R.layout.fragment_pandal_list, null);
		// This is set on the host activity rather than on the fragment, so the portrait lock stays
		// in force after this fragment goes away.
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Together with clearFocus, this keeps the keyboard closed when the screen first appears.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		pandallist_search = (SearchView) rootView.findViewById(R.id.pandal_search); 
		pandallist_search.setBackgroundColor(Color.WHITE);
		// clearFocus follows this call so the expanded field does not start out focused.
		pandallist_search.setIconified(false);
		pandallist_search.clearFocus();

		pandalList = (ListView) rootView.findViewById(R.id.lv_pandallist);
		pDialog = new ProgressDialog(getActivity());
		pDialog.setMessage("Loading...");
		pDialog.setCancelable(false);
		json = new JSONLoopjFunction(this);

		cd = new ConnectionDetector(getActivity());
		isInternetPresent = cd.isConnectingToInternet();
		// Checked only once. Offline, no full load is retried, but searches can still be typed.
		if (isInternetPresent)
		{
			pandal_list_url = AppData.commonUrl + "Pandal";
			// Unlike the search, this call sends no parameter map, and tag 1 routes its reply to
			// the full-list branch.
			json.makeHttpRequest(pandal_list_url, "GET", 1);
			pDialog.show();
			Log.e("Result", "Process");

		}
		else
		{
			Toast.makeText(getActivity(),"please connect to internet",Toast.LENGTH_SHORT).show();
		}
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
				return false;
			}
			@Override
			public boolean onQueryTextChange(String newText)
			{
				// The previous loader is cancelled before json is replaced, so the field tracks
				// only the newest query.
				json.cancel();
				json = new JSONLoopjFunction(PandalList.this);

				cd = new ConnectionDetector(getActivity());
				isInternetPresent = cd.isConnectingToInternet();
				if (isInternetPresent) 
				{
					search_url = AppData.commonUrl + "SearchPandalName";
					HashMap<String, String> param=new HashMap<String, String>(); 
					// Every edit, including clearing the field, sends a Name search. Its reply
					// replaces the full list instead of filtering it locally.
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
		// Any result other than the exact string "TRUE" leaves the loaded rows in place, and
		// empties a search's.
		switch (url_no)
		{
		case 1:
		{

			// Closed before parsing, so a bad reply cannot leave the non-cancelable dialog on
			// screen.
			pDialog.dismiss();
			Log.e("Result",result);

			try 
			{
				JSONObject jsonObject=new JSONObject(result);
				String getResult=jsonObject.getString("result");
				Log.e("Result",getResult);
				if(getResult.equals("TRUE"))
				{
					JSONArray pandalJSONArray  =  jsonObject.getJSONArray("Value");
					padM = new ArrayList<PandalAllDetailsModel>();

					for(int i=0;i<pandalJSONArray.length();i++)
					{
						JSONObject pandalJSONObject = pandalJSONArray.getJSONObject(i);
						PandalAllDetailsModel model = new PandalAllDetailsModel();
						model.setPandalId(pandalJSONObject.getString("Id"));						
						model.setPandalImage(pandalJSONObject.getString("Image"));						
						model.setPandalName(pandalJSONObject.getString("Title"));						
						model.setPandalLocation(pandalJSONObject.getString("Location"));
						model.setAverageRating(pandalJSONObject.getString("AverageRating"));
						padM.add(model);
						// optString cannot throw, and Location was already read with getString
						// just above. Both lists therefore gain exactly one entry for each row
						// that parses.
						locationList.add(pandalJSONObject.optString("Location"));
						locationId.add(pandalJSONObject.getString("Id"));
					}
					// Each response replaces the rows outright. A search cancels the request before
					// it, so a late reply to an older one never arrives here.
					adapter = new PandalListAdapter(getActivity(), padM);
					pandalList.setAdapter(adapter);
					selectItemClick();
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			break;

		}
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
					// Search rows are not filtered by zone or location, so every row of a TRUE
					// reply is shown. A missing key in any row aborts the reply and leaves the
					// earlier rows.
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
					
					adapter=new PandalListAdapter(getActivity(), padM);
					pandalList.setAdapter(adapter);
					selectItemClick();
				}
				else
				{
					// The toast appears for any non-TRUE result, including the reply to a search
					// sent when the field was cleared.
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
				// The cast relies on the adapter's getItem returning the row's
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
			// A serialization failure only prints the trace, and no navigation happens.
			e.printStackTrace();
		}  
	}
}

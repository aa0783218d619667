/*
 * Loads a pandal's gallery from the MyPicture endpoint and shows the images in a swipeable pager,
 * opening at the image chosen by the caller. onCreate parses the image id as an integer and sends
 * request number 1 with the pandal id. The callback builds a GalleryModel list and a parallel list
 * of image URLs, sets an ImageAdapter on the pager, and jumps to the entry whose GalleryId
 * matches. The adapter takes its page count from the model list but loads each page's picture from
 * the URL list, so the two lists must stay the same length.
 */
package activity;

import activity.model.ConnectionDetector;
import activity.model.GalleryModel;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * Pages through a pandal's gallery images in a ViewPager, opening on the image whose GalleryId is
 * "imageID". The activity must be started with the string extras "pandalID" and "imageID".
 */
public class FullImage extends AppCompatActivity implements JSONLoopjFunction.OnJSONAsyncResponseListener{

    ViewPager viewPager;
    ArrayList<GalleryModel> gridModel;
    ProgressDialog pDialog;
    ConnectionDetector cd;
    String Gallery_url,imageId,pandalId;
    private JSONLoopjFunction json;
    /**
     * Filled in the same loop as gridModel, index for index; the adapter reads each page's URL
     * from here.
     */
    ArrayList<String> imageUrls=new ArrayList<String>();

    /**
     * The parsed image id, compared back as a string when the start page is chosen.
     */
    int id;
    Boolean isInternetPresent = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_image);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Intent getDetails= getIntent();
        pandalId= getDetails.getExtras().getString("pandalID");
        Log.e("pandalId", pandalId);
        imageId= getDetails.getExtras().getString("imageID");

        // parseInt throws NumberFormatException unless imageID is a decimal integer such as 42.
        id= Integer.parseInt(imageId);

        viewPager = (ViewPager)findViewById(R.id.viewpager);
        // The request is started only after viewPager is looked up, because the callback sets the
        // pager's adapter.
        callGalleryMethod();

    }
    private void callGalleryMethod() {
        json= new JSONLoopjFunction(this);
        pDialog= new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        cd= new ConnectionDetector(this);
        isInternetPresent= cd.isConnectingToInternet();
        if(isInternetPresent){
                Gallery_url= AppData.commonUrl+ "MyPicture";
                HashMap<String,String> hashMap=new HashMap<String, String>();
                hashMap.put("PandalId",pandalId);
                // Request number 1 is the value the callback switches on.
                json.makeHttpRequest(Gallery_url,"GET",hashMap,1);
                pDialog.show();
            }else{
                Toast.makeText(this,"please connect to internet",Toast.LENGTH_SHORT).show();
            }
    }

    @Override
    public void getJSONAsyncHttpResponseResult(String result, int url_no) {
        switch (url_no){
            case 1:
                pDialog.dismiss();
                try {
                    Log.e("All result",result);
                    JSONObject jsonObject=new JSONObject(result);
                    String getResult=jsonObject.getString("result");
                    Log.e("Result",getResult);
                    // On any result other than TRUE, the pager gets no adapter and the screen
                    // stays empty.
                    if(getResult.equals("TRUE")){
                        JSONArray galleryArray=jsonObject.getJSONArray("gallery");
                        gridModel=new ArrayList<GalleryModel>();
                        for(int j=0;j<galleryArray.length();j++){
                            JSONObject galleryJSONObject=galleryArray.getJSONObject(j);
                            GalleryModel gm=new GalleryModel();
                            gm.setId(galleryJSONObject.getString("GalleryId"));
                            Log.e("PandalId",gm.getId());
                            gm.setImage(galleryJSONObject.getString("Image"));
                            Log.e("image",gm.getImage());
                            // The URL and the model are appended together, so position j in
                            // imageUrls matches position j in gridModel.
                            imageUrls.add(gm.getImage());
                            gridModel.add(gm);
                        }
                        // The adapter is set only after the whole array has been read, so a
                        // JSONException partway through leaves the pager empty.
                        ImageAdapter adapter = new ImageAdapter(this, gridModel);
                        viewPager.setAdapter(adapter);
                        // The parsed id is matched back as a string, so imageID 007 parses to 7
                        // and selects the entry with GalleryId 7, not 007. The loop does not stop
                        // at a match, so with duplicate ids the last one wins, and with no match
                        // the pager stays on page 0. Passing false jumps to the page without
                        // scroll animation.
                        for(int j=0;j<gridModel.size();j++){
                            if(gridModel.get(j).getId().equals(String.valueOf(id))) viewPager.setCurrentItem(j,false);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Builds pages on demand; the page count comes from gmAll, and the image URL for each page
     * comes from imageUrls.
     */
    class ImageAdapter extends PagerAdapter {

        Context context;
        LayoutInflater mLayoutInflater;
        ArrayList<GalleryModel> gmAll;
        public ImageAdapter(Context context, ArrayList<GalleryModel> gmAll){
            this.context=context;
            this.gmAll=gmAll;
            // The inflater is fetched once from the passed context and reused for every page.
            mLayoutInflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
        }
        @Override
        public int getCount() {
            return gmAll.size();
        }
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the inflated root view itself as the key, so a page matches
            // its key by identity; the cast relies on the pager_item root being a LinearLayout.
            return view == ((LinearLayout) object);
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated with attachToRoot false and then added to the container by hand, as
            // PagerAdapter expects the adapter to add its own page view.
            View itemView = mLayoutInflater.inflate(R.layout.pager_item, container, false);
            ImageView imageView = (ImageView)itemView.findViewById(R.id.imageView);
            imageView.setBackgroundColor(Color.TRANSPARENT);
            // The URL comes from the activity's imageUrls at the same position as the page.
            Picasso.with(context).load(imageUrls.get(position)).into(imageView);
            container.addView(itemView);
            return itemView;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added and returned as the key.
            container.removeView((LinearLayout) object);
        }
    }

}

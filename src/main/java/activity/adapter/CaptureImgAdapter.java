/*
 * Feeds a list view with one image row per MyPicturesModel. Each row's userCaptureImage string is
 * loaded through Picasso into the row's ImageView. The constructor keeps the caller's list by
 * reference, so the count and items always reflect that list's current contents.
 */
package activity.adapter;

import activity.model.MyPicturesModel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalreren.sarodutsav.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CaptureImgAdapter extends BaseAdapter {
    Context context;
    ArrayList<MyPicturesModel> userImgAll;
    public CaptureImgAdapter(Context context, ArrayList<MyPicturesModel> userImgAll){
        this.context = context;
        this.userImgAll = userImgAll;
    }

    @Override
    public int getCount() {
        return userImgAll.size();
    }

    @Override
    public Object getItem(int position) {
        return userImgAll.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyPicturesModel mpm = userImgAll.get(position);

        // A row is inflated only when no recycled view is handed over; a recycled row keeps its
        // layout and only gets a new image.
        if(convertView == null){
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.user_img_row,null);
        }

        ImageView image_view = (ImageView)convertView.findViewById(R.id.iv_user_img);

        String image = mpm.getUserCaptureImage();

        Picasso.with(context).load(image).into(image_view);

        return convertView;
    }
}

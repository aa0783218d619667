/*
 * Supplies a grid with one image cell per GalleryModel, inflating gallery_grid_row as needed and
 * having Picasso fetch each model's image string into the cell. The caller's list is held by
 * reference, so count and items are always read live from it.
 */
package activity.adapter;

import activity.model.GalleryModel;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalreren.sarodutsav.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class GalleryAdapter extends BaseAdapter
{
    Context context;
    ArrayList<GalleryModel> gmAll;

    public GalleryAdapter(Context context , ArrayList<GalleryModel> gmAll){
        this.context = context;
        this.gmAll = gmAll;
    }
    @Override
    public int getCount() {
        return gmAll.size();
    }

    @Override
    public Object getItem(int position) {
        return gmAll.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GalleryModel gModel = (GalleryModel)getItem(position);

        // A null convertView means no recycled cell is available. Passing parent with false
        // applies the parent's layout parameters without attaching the view, since the grid
        // attaches it itself.
        if(convertView == null){
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.gallery_grid_row,parent,false);
        }

        ImageView gallery_image = (ImageView)convertView.findViewById(R.id.gallery_image);

        String galleryImage = gModel.getImage();

        Log.e("AdapterImage",galleryImage);
        // This is reset on every bind because cells are reused.
        gallery_image.setBackgroundColor(Color.TRANSPARENT);

        Picasso.with(context).load(galleryImage).into(gallery_image);

        return convertView;
    }
}

/*
 * Lists the user's pictures by pandal, one row per MyPicturesModel, showing its pandalName and
 * loading its pandalImage through Picasso. Only the pandal fields of the model are read, so models
 * built with just a capture image have null values here.
 */
package activity.adapter;

import activity.model.MyPicturesModel;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalreren.sarodutsav.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MyPicturesAdapter extends BaseAdapter
{
    ArrayList<MyPicturesModel> mpmAll;
    Context _context;
    LayoutInflater inflater;

    public MyPicturesAdapter(Context _context,ArrayList<MyPicturesModel> mpmAll){
        this._context = _context;
        this.mpmAll = mpmAll;
        // The inflater is fetched once at construction and reused for every row.
        inflater = (LayoutInflater)_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return mpmAll.size();
    }

    @Override
    public Object getItem(int position) {
        return mpmAll.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyPicturesModel mpm = (MyPicturesModel)getItem(position);

        // A new row is inflated on every call and convertView is never reused, so each scroll step
        // builds fresh views.
        View view = inflater.inflate(R.layout.mypictures_row,parent,false);

        ImageView myPictures_image = (ImageView)view.findViewById(R.id.mypictures_image);
        TextView pandal_name = (TextView)view.findViewById(R.id.pandal_name);

        pandal_name.setText(mpm.getPandalName());

        myPictures_image.setBackgroundColor(Color.TRANSPARENT);

        String myPicturesImage = mpm.getPandalImage();
        Picasso.with(_context).load(myPicturesImage).into(myPictures_image);

        return view;
    }
}

/*
 * Renders the pandal list: each row shows a PandalAllDetailsModel's name, location, a
 * Picasso-loaded image passed through SquareTransform, and a five-star rating. Every star slot
 * holds two ImageViews, a filled one (star) and a white one (starw), and one of each pair is
 * shown. The rating string is parsed to a float and mapped onto how many filled stars to show.
 */
package activity.adapter;

import activity.model.PandalAllDetailsModel;
import activity.utils.SquareTransform;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalreren.sarodutsav.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PandalListAdapter extends BaseAdapter {
    Context context;
    ArrayList<PandalAllDetailsModel> plmAll;
    public PandalListAdapter(Context context, ArrayList<PandalAllDetailsModel> plmAll){
        this.context = context;
        this.plmAll = plmAll;
    }

    @Override
    public int getCount() {
        return plmAll.size();
    }

    @Override
    public Object getItem(int position) {
        return plmAll.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PandalAllDetailsModel plm = (PandalAllDetailsModel)getItem(position);
        // Recycled rows arrive still set for an earlier pandal, so every field below is rewritten
        // rather than assumed empty.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.pandal_item, parent, false);
        }

        ImageView  pandal_image = (ImageView)convertView.findViewById(R.id.pandal_image);

        // Every pair starts at white. This is the only state applied when the rating is zero or
        // negative, since none of the threshold checks below then match.
        ImageView star_one = (ImageView)convertView.findViewById(R.id.star1);
        ImageView starw_one = (ImageView)convertView.findViewById(R.id.starw1);
        star_one.setVisibility(View.GONE);
        starw_one.setVisibility(View.VISIBLE);

        ImageView star_two = (ImageView)convertView.findViewById(R.id.star2);
        ImageView starw_two = (ImageView)convertView.findViewById(R.id.starw2);
        star_two.setVisibility(View.GONE);
        starw_two.setVisibility(View.VISIBLE);

        ImageView star_three = (ImageView)convertView.findViewById(R.id.star3);
        ImageView starw_three = (ImageView)convertView.findViewById(R.id.starw3);
        star_three.setVisibility(View.GONE);
        starw_three.setVisibility(View.VISIBLE);

        ImageView star_four = (ImageView)convertView.findViewById(R.id.star4);
        ImageView starw_four = (ImageView)convertView.findViewById(R.id.starw4);
        star_four.setVisibility(View.GONE);
        starw_four.setVisibility(View.VISIBLE);

        ImageView star_five = (ImageView)convertView.findViewById(R.id.star5);
        ImageView starw_five = (ImageView)convertView.findViewById(R.id.starw5);
        star_five.setVisibility(View.GONE);
        starw_five.setVisibility(View.VISIBLE);

        // Float.parseFloat throws NumberFormatException for non-numeric text and
        // NullPointerException for null, so the model's averageRating must hold a numeric string.
        float avgRating = Float.parseFloat(plm.getAverageRating());

        // The five checks run in sequence, and each one that matches sets all ten views, so the
        // last true check wins. The filled count is one more than the highest threshold from 0 to
        // 4 that the rating exceeds. For 3.5, the checks for >0 through >3 match and >4 does not,
        // giving four filled stars and one white. For exactly 3.0 the >3 check fails, giving
        // three.
        if(avgRating > 0 || avgRating == 1){
            star_one.setVisibility(View.VISIBLE);
            star_two.setVisibility(View.GONE);
            star_three.setVisibility(View.GONE);
            star_four.setVisibility(View.GONE);
            star_five.setVisibility(View.GONE);

            starw_one.setVisibility(View.GONE);
            starw_two.setVisibility(View.VISIBLE);
            starw_three.setVisibility(View.VISIBLE);
            starw_four.setVisibility(View.VISIBLE);
            starw_five.setVisibility(View.VISIBLE);

        }
        // Ratings above 1 up to 2 end with this block's two filled stars, for example 1.2 or 2.0.
        if(avgRating > 1 || avgRating == 2){
            star_one.setVisibility(View.VISIBLE);
            star_two.setVisibility(View.VISIBLE);
            star_three.setVisibility(View.GONE);
            star_four.setVisibility(View.GONE);
            star_five.setVisibility(View.GONE);

            starw_one.setVisibility(View.GONE);
            starw_two.setVisibility(View.GONE);
            starw_three.setVisibility(View.VISIBLE);
            starw_four.setVisibility(View.VISIBLE);
            starw_five.setVisibility(View.VISIBLE);
        }
        if(avgRating > 2 || avgRating == 3){
            star_one.setVisibility(View.VISIBLE);
            star_two.setVisibility(View.VISIBLE);
            star_three.setVisibility(View.VISIBLE);
            star_four.setVisibility(View.GONE);
            star_five.setVisibility(View.GONE);

            starw_one.setVisibility(View.GONE);
            starw_two.setVisibility(View.GONE);
            starw_three.setVisibility(View.GONE);
            starw_four.setVisibility(View.VISIBLE);
            starw_five.setVisibility(View.VISIBLE);
        }
        // Here starw_five is set before the other white stars, but order does not matter, since
        // each block sets all ten views.
        if(avgRating > 3 || avgRating == 4){
            star_one.setVisibility(View.VISIBLE);
            star_two.setVisibility(View.VISIBLE);
            star_three.setVisibility(View.VISIBLE);
            star_four.setVisibility(View.VISIBLE);
            star_five.setVisibility(View.GONE);

            starw_five.setVisibility(View.VISIBLE);
            starw_one.setVisibility(View.GONE);
            starw_two.setVisibility(View.GONE);
            starw_three.setVisibility(View.GONE);
            starw_four.setVisibility(View.GONE);
        }
        // Any rating above 4, including values above 5 such as 7, fills all five stars.
        if(avgRating > 4 || avgRating == 5){
            star_one.setVisibility(View.VISIBLE);
            star_two.setVisibility(View.VISIBLE);
            star_three.setVisibility(View.VISIBLE);
            star_four.setVisibility(View.VISIBLE);
            star_five.setVisibility(View.VISIBLE);

            starw_one.setVisibility(View.GONE);
            starw_two.setVisibility(View.GONE);
            starw_three.setVisibility(View.GONE);
            starw_four.setVisibility(View.GONE);

            starw_five.setVisibility(View.GONE);
        }

        String pandalImage = plm.getPandalImage();
        Log.e("pandalImage",pandalImage);
        // Picasso applies SquareTransform to the loaded bitmap before it reaches pandal_image.
        Picasso.with(context).load(pandalImage).transform(new SquareTransform()).into(pandal_image);

        TextView pandalName = (TextView) convertView.findViewById(R.id.pandal_name);
        pandalName.setText(plm.getPandalName());

        TextView pandalLocation = (TextView) convertView.findViewById(R.id.pandal_location);
        pandalLocation.setText(plm.getPandalLocation());


        return convertView;
    }
}

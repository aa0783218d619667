/*
 * Backs a RecyclerView of committee members. onCreateViewHolder inflates cm_member_row and caches
 * its name and image views in MyViewHolder, and onBindViewHolder fills them from the
 * CommitteeMemberModel at the position. Tapping a name shows its text in a short Toast.
 */
package activity.adapter;

import activity.model.CommitteeMemberModel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalreren.sarodutsav.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MemberAdapter extends RecyclerView.Adapter<MemberAdapter.MyViewHolder> {
    Context context;
    private ArrayList<CommitteeMemberModel> horizontalList;

    public MemberAdapter(Context context,ArrayList<CommitteeMemberModel> horizontalList) {
        this.context = context;
        this.horizontalList = horizontalList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cm_member_row, null);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        CommitteeMemberModel cmm = horizontalList.get(position);

        holder.txtView.setText(cmm.getName());
        Picasso.with(context).load(cmm.getImage()).into(holder.image_view);

        // Each bind attaches a new listener, replacing the one from the holder's previous item.
        // The listener reads the text from the holder at click time, so the toast shows whatever
        // name the row currently displays.
        holder.txtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, holder.txtView.getText().toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public int getItemCount() {
        return horizontalList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtView;
        public ImageView image_view;

        /**
         * The views are looked up once per holder here, so binds do not repeat findViewById.
         */
        public MyViewHolder(View view) {
            super(view);
            txtView = (TextView) view.findViewById(R.id.com_mem_name);
            image_view = (ImageView)view.findViewById(R.id.com_member_image);
        }
    }
}

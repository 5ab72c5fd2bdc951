/*
 * Lists branches with one card per entry of the list given to the constructor, showing each
 * branch's name, address and phone. Tapping a card opens Categories with that branch's id, name,
 * database and image path as extras, which is how the chosen branch is handed to the next screen.
 */
package uk.co.calnolin;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class RecyclerAdapterBranches extends RecyclerView.Adapter<RecyclerAdapterBranches.ViewHolder> {
    private LayoutInflater mInflater;
    /**
     * Stored by reference and not copied, so changes the caller makes to its list show up once the
     * caller notifies this adapter.
     */
    private List<RecyclerBranches> mData;
    /**
     * Used both to inflate rows and to start Categories, so it must be able to start activities.
     */
    Context context;

    // data is passed into the constructor
    public RecyclerAdapterBranches(Context context, List<RecyclerBranches> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.context = context;
    }

    // inflates the row layout from xml when needed
    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.snippied_recyclerview_branches, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the views in each row
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.branchName.setText(mData.get(position).getBranchName());
        holder.branchAddress.setText(mData.get(position).getBranchAddress());
        holder.branchPhone.setText(mData.get(position).getBranchPhone());

        // Each bind sets a new listener, replacing the one left by the row's previous item; the
        // listener reads the entry at the position captured by this bind.
        holder.cardView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Categories has to read these exact key names: branch_id, branch_name, branch_db
                // and branch_product_images.
                Intent i = new Intent(context, Categories.class);
                i.putExtra("branch_id", mData.get(position).getId());
                i.putExtra("branch_name", mData.get(position).getBranchName());
                i.putExtra("branch_db", mData.get(position).getBranchDatabase());
                i.putExtra("branch_product_images", mData.get(position).getImagePath());
                context.startActivity(i);
            }
        });
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView branchName, branchAddress, branchPhone;
        LinearLayout linearLayoutHome;
        CardView cardView;

        ViewHolder(View itemView) {
            super(itemView);
            branchName = itemView.findViewById(R.id.branch_title);
            branchAddress = itemView.findViewById(R.id.branch_address);
            branchPhone = itemView.findViewById(R.id.branch_phone);
            linearLayoutHome = itemView.findViewById(R.id.linear_home);
            cardView = itemView.findViewById(R.id.card_snipped_branches);
        }


    }

}

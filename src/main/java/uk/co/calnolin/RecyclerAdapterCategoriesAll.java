/*
 * Shows the full category list of one branch, with each category's name and thumbnail. Tapping a
 * card opens Products for that category. The branch database and name come from the CategoryAll
 * screen that hosts the adapter, not from the list entries.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

public class RecyclerAdapterCategoriesAll extends RecyclerView.Adapter<RecyclerAdapterCategoriesAll.ViewHolder> {
    private LayoutInflater layoutInflater;
    private List<RecyclerCategoriesAll> mData;
    /**
     * Must be a CategoryAll activity: the click handler casts it to read branchDB and branchName,
     * so any other context throws ClassCastException on the first tap.
     */
    Context context;

    // data is passed into the constructor
    public RecyclerAdapterCategoriesAll(Context context, List<RecyclerCategoriesAll> data) {
        this.layoutInflater = LayoutInflater.from(context);
        this.mData = data;
        this.context = context;
    }

    // inflates the row layout from xml when needed
    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.snipped_recyclerview_categories_all, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the views in each row
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.categoryName.setText(mData.get(position).getCategoryName());
        // The placeholder drawable stays in place until the thumbnail has loaded.
        Glide.with(context)
                .load(mData.get(position).getThumnailUrl())
                .placeholder(R.drawable.category_image_final)
                .into(holder.categoryImage);
        // Each bind replaces the listener, and the new one reads the entry at the position
        // captured by that bind.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Products gets the category and the branch of the CategoryAll screen.
                Intent i = new Intent(context, Products.class);
                // Products reads cat_id with getIntExtra and a default of 0, so if that read gets
                // no value the product request asks for category 0.
                i.putExtra("cat_id", mData.get(position).getId());
                i.putExtra("category_name", mData.get(position).getCategoryName());
                i.putExtra("branch_db", ((CategoryAll) context).branchDB);
                i.putExtra("branch_name", ((CategoryAll) context).branchName);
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

        TextView categoryName;
        ImageView categoryImage;
        RelativeLayout relativeLayout;
        CardView cardView;

        ViewHolder(View itemView) {
            super(itemView);
            categoryName = itemView.findViewById(R.id.category_title);
            categoryImage = itemView.findViewById(R.id.imageview_category);
            relativeLayout = itemView.findViewById(R.id.relative_layout);
            cardView = itemView.findViewById(R.id.card_snipped_categories);
        }
    }
}

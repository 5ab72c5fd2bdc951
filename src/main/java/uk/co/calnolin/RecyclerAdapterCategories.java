/*
 * Shows a category grid with each category's name and thumbnail, and reports row taps through
 * MyInterface instead of navigating by itself. The code that creates the adapter supplies the
 * MyInterface implementation, which receives the tapped row's position and decides what to open.
 */
package uk.co.calnolin;

import android.content.Context;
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

public class RecyclerAdapterCategories extends RecyclerView.Adapter<RecyclerAdapterCategories.ViewHolder> {
    private LayoutInflater mInflater;
    private List<RecyclerCategories> mData;
    Context context;
    /**
     * Callback supplied by the creator; each tap on a row calls it with that row's adapter
     * position.
     */
    MyInterface myInterface;

    // data is passed into the constructor
    public RecyclerAdapterCategories(Context context, List<RecyclerCategories> data, MyInterface myInterface) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.context = context;
        this.myInterface = myInterface;
    }

    // inflates the row layout from xml when needed
    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.snippied_recyclerview_categories, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the views in each row
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.myTextViewTitle.setText(mData.get(position).getCategoryName());
        // Glide decodes the thumbnail as a bitmap and shows the placeholder drawable until the
        // load finishes.
        Glide.with(context).asBitmap().load(mData.get(position).getThumnailUrl()).placeholder(R.drawable.category_image_final).into(holder.categoryImage);

        // The click is wired here rather than in the ViewHolder constructor so each bind captures
        // its own position; a recycled row reports its new position.
        holder.onRowClick(position,  myInterface);
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * onClick receives the index in mData of the tapped row.
     */
    interface MyInterface {
        void onClick(int position);
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView myTextViewTitle, myTextViewPrice;
        ImageView categoryImage;
        RelativeLayout relativeLayout_home;
        CardView cardView;

        ViewHolder(View itemView) {
            super(itemView);
            myTextViewPrice = itemView.findViewById(R.id.product_price);
            myTextViewTitle = itemView.findViewById(R.id.product_title);
            categoryImage = itemView.findViewById(R.id.imageview_instrument_pic_yeha);
            relativeLayout_home = itemView.findViewById(R.id.relative_home);
            cardView = itemView.findViewById(R.id.card_snipped);
        }

        /**
         * Sets the listener on the whole row view and replaces any earlier one, so only the most
         * recently bound position is reported.
         */
        void onRowClick(final int position, final MyInterface myinterface) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myinterface.onClick(position);

                }
            });
        }

    }

}

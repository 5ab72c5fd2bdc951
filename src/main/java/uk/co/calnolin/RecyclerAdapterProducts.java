/*
 * Shows the product grid filled by Products, with each product's name, price text and thumbnail. A
 * tap passes the product on to the next screen: products whose size id is above 1 go to
 * ProductSize so a size can be chosen, and all others go straight to ProductDetails. Both intents
 * carry the product, branch, category and topping fields taken from the tapped entry.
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
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

public class RecyclerAdapterProducts extends RecyclerView.Adapter<RecyclerAdapterProducts.ViewHolder>{
    private LayoutInflater mInflater;
    /**
     * The same list Products appends to before it calls notifyDataSetChanged; this adapter only
     * reads it.
     */
    private List<RecylerProducts> mData;
    Context context;

    // data is passed into the constructor
    public RecyclerAdapterProducts(Context context, List<RecylerProducts> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.context = context;
    }

    // inflates the row layout from xml when needed
    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.snippied_recyclerview_products, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the views in each row
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        holder.myTextViewTitle.setText(mData.get(position).getProductName());

        // The price is shown exactly as Products formatted it, for example "7.5", with no currency
        // sign.
        holder.myTextViewPrice.setText(mData.get(position).getProductPrice());
        // The placeholder drawable stays in place until the product thumbnail has loaded.
        Glide.with(context)
                .load(mData.get(position).getThumnailUrl())
                .placeholder(R.drawable.category_image_three)
                .into(holder.imageView_product);

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read at tap time from the entry at the position captured when this row was
                // bound.
                int sizeID = mData.get(position).getSizeID();
                // A size id of 2 or more opens the size chooser, while 1, 0 or a negative value go
                // straight to ProductDetails. For example, sizeID 3 opens ProductSize with
                // sizes_id 3, and sizeID 1 opens ProductDetails with sizes 1.
                if (sizeID>1){
                    Intent i = new Intent(context, ProductSize.class);
                    i.putExtra("product_id", mData.get(position).getId());
                    i.putExtra("product_name", mData.get(position).getProductName());
                    i.putExtra("product_recipie", mData.get(position).getProductRecipie());
                    i.putExtra("product_price", mData.get(position).getProductPrice());
                    i.putExtra("branch_db", mData.get(position).getBranchDb());
                    i.putExtra("branch_name", mData.get(position).getBranchName());
                    i.putExtra("cat_id", mData.get(position).getCatID());
                    // Here the size id is sent under "sizes_id", but the ProductDetails intent
                    // below sends it under "sizes", so each receiving screen must read its own
                    // key.
                    i.putExtra("sizes_id", sizeID);
                    i.putExtra("size_name", mData.get(position).getSizeName());
                    i.putExtra("topping_id", mData.get(position).getToppingID());
                    context.startActivity(i);

                }else {

                // product_price is the rounded text built by Products, so ProductDetails receives
                // a string, not a number.
                Intent intent = new Intent(context, ProductDetails.class);
                intent.putExtra("product_id", mData.get(position).getId());
                intent.putExtra("product_name", mData.get(position).getProductName());
                intent.putExtra("product_recipie", mData.get(position).getProductRecipie());
                intent.putExtra("product_price", mData.get(position).getProductPrice());
                intent.putExtra("branch_db", mData.get(position).getBranchDb());
                intent.putExtra("branch_name", mData.get(position).getBranchName());
                intent.putExtra("cat_id", mData.get(position).getCatID());
                intent.putExtra("sizes", mData.get(position).getSizeID());
                intent.putExtra("size_name", mData.get(position).getSizeName());
                intent.putExtra("topping_id", mData.get(position).getToppingID());
                context.startActivity(intent);

                }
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


        TextView myTextViewTitle, myTextViewPrice, myTextViewRecipie;
        ImageView imageView_product;
        CardView cardView;
        ViewHolder(View itemView) {
            super(itemView);
            myTextViewPrice = itemView.findViewById(R.id.product_price);
            myTextViewTitle = itemView.findViewById(R.id.product_title);
            imageView_product = itemView.findViewById(R.id.imageview_instrument_pic);
            cardView = itemView.findViewById(R.id.card_snipped);

        }


    }


}

package uk.co.calnolin;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Shows one card per RecylerProductDetails item, with its name, price and description text and a
 * thumbnail loaded through Glide. The button on a card opens the ProductDetails screen. The
 * constructor keeps the caller's list and context; onCreateViewHolder inflates a card and caches
 * its views, onBindViewHolder fills that card and attaches its listener, and getItemCount reports
 * the list size. The list is held by reference, so edits to it show up on the next bind or count.
 */
public class RecylerAdapterProductDetails extends RecyclerView.Adapter <RecylerAdapterProductDetails.ViewHolder> {



    /**
     * The caller's own list, not a copy; getItemCount and binding both read it directly.
     */
    private List<RecylerProductDetails> mData;
    private LayoutInflater mInflater;
    Context context;


    // "data" holds the products shown in the RecyclerView.
    public RecylerAdapterProductDetails(Context context, List<RecylerProductDetails> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.context = context;
    }


    @NonNull
    @Override
    public RecylerAdapterProductDetails.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false so the RecyclerView, not the inflater, adds the card, while the
        // parent still supplies its layout params.
        View view = mInflater.inflate(R.layout.product_detail, parent, false);

        return new RecylerAdapterProductDetails.ViewHolder(view);
    }

    // binds the data to each row in the items
    @Override
    public void onBindViewHolder(@NonNull RecylerAdapterProductDetails.ViewHolder holder, final int i) {


        holder.myTextViewTitle.setText(mData.get(i).getProductName());
        // The price string is shown exactly as stored, with no formatting or currency added here.
        holder.myTextViewPrice.setText(mData.get(i).getProductPrice());
        holder.myTextViewDesc.setText(mData.get(i).getProductDescription());

        // Glide loads the URL off the main thread and shows the placeholder drawable until the
        // image arrives. Loading into the holder's image view replaces any earlier request on that
        // recycled view, so a reused card does not end up showing the previous row's picture.
        Glide.with(context).load(mData.get(i).getThumnailUrl()).placeholder(R.drawable.coming_soon_pic)
                .into(holder.imageView_product);





        holder.addToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent intent = new Intent(context, ProductDetails.class);

                // Only the product id is sent as an extra; the other fields shown on the card are
                // not passed along.
                intent.putExtra("product_id", mData.get(i).getId());

                context.startActivity(intent);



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

        TextView myTextViewPrice, myTextViewTitle, myTextViewDesc;

        ImageView imageView_product;
        Button addToCart;



        /**
         * Each view is looked up once per holder, so binding a recycled card only sets values.
         */
        ViewHolder(View itemView) {
            super(itemView);

            myTextViewPrice = itemView.findViewById(R.id.item_price);
            myTextViewTitle = itemView.findViewById(R.id.item_name);
            imageView_product = itemView.findViewById(R.id.thumbnail);
            addToCart = itemView.findViewById(R.id.item_add_to_cart);
            myTextViewDesc = itemView.findViewById(R.id.item_description);
        }

    }




}

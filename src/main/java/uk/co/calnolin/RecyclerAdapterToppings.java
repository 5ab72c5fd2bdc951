/*
 * Shows one card per RecyclerToppings item, with the topping name and a fixed price text, and
 * opens the ProductToppings screen when a card is tapped. The constructor keeps the caller's list
 * and context. The RecyclerView then calls onCreateViewHolder to inflate a card and cache its
 * views, and onBindViewHolder to fill that card and attach its click listener. getItemCount
 * reports the list size. The list is held by reference, not copied, so rows and count follow
 * whatever that list holds when the RecyclerView next asks.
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
import android.widget.TextView;

import java.util.List;

public class RecyclerAdapterToppings extends RecyclerView.Adapter<RecyclerAdapterToppings.ViewHolder> {



    private List<RecyclerToppings> mData;
    private LayoutInflater mInflater;
    /**
     * Serves two uses: it builds the inflater, and it is the context that starts the next activity
     * on a tap.
     */
    Context context;


    // "data" holds the toppings shown in the RecyclerView.
    public RecyclerAdapterToppings(Context context, List<RecyclerToppings> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.context = context;
    }


    @NonNull
    @Override
    public RecyclerAdapterToppings.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Passing the parent with attachToRoot false lets the card take its layout params from the
        // RecyclerView, while the RecyclerView itself decides when to add the view.
        View view = mInflater.inflate(R.layout.snipped_recyclerview_products_toppings, parent, false);

        return new RecyclerAdapterToppings.ViewHolder(view);
    }

    // binds the data to each row in the items
    @Override
    public void onBindViewHolder(@NonNull RecyclerAdapterToppings.ViewHolder holder, int i) {


        holder.topping_name.setText(mData.get(i).getToppingName());
        // Every row shows this same text, whatever the item holds.
        holder.price.setText("£ 0.00");
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The extras below read mData.get(i) when the card is clicked, not when it was
                // bound, so they reflect the list's content at position i at that moment.
                Intent intent = new Intent(context, ProductToppings.class);


                intent.putExtra("product_id", mData.get(i).getProductID());
                intent.putExtra("price_id", mData.get(i).getPriceID());
                intent.putExtra("product_name",  mData.get(i).getProductName());
                intent.putExtra("size_name", mData.get(i).getSizeName());
                intent.putExtra("product_recipie",  mData.get(i).getProductRecipie());
                intent.putExtra("product_price",  mData.get(i).getProductPrice());
                intent.putExtra("branch_db", mData.get(i).getBranchDb());
                intent.putExtra("branch_name",  mData.get(i).getBranchName());
                intent.putExtra("topping_name",  mData.get(i).getToppingName());
                intent.putExtra("topping_extra",  mData.get(i).getToppingExtra());
                intent.putExtra("topping_free",  mData.get(i).getToppingFree());

                intent.putExtra("topping_type",  mData.get(i).getToppingType());



                // Each extra is a plain value copied from the item, so later changes to the item
                // do not reach the started activity.
                context.startActivity(intent);

            }
        });

    }

    // total number of rows
    @Override
    public int getItemCount() {
        // An empty list gives no rows; a null list would throw here, because size() is called on
        // it directly.
        return mData.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView topping_name, price;

        CardView cardView;


        ViewHolder(View itemView) {
            super(itemView);

            // The three views are looked up once per holder, so binding a recycled card only sets
            // text and a listener, with no view search.
            topping_name = itemView.findViewById(R.id.tv_product_topping_name);
            price = itemView.findViewById(R.id.text_view_product_toppings_price);
            cardView = itemView.findViewById(R.id.card_snipped_product_toppings_new);
        }

    }




}

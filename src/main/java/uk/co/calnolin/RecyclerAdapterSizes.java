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

/**
 * Lists the sizes of one product with their prices; tapping a size opens ProductDetails for that
 * size.
 */
public class RecyclerAdapterSizes extends RecyclerView.Adapter<RecyclerAdapterSizes.ViewHolder> {
    private LayoutInflater mInflater;
    private List<RecyclerSizes> mData;
    Context context;

    // data is passed into the constructor
    public RecyclerAdapterSizes(Context context, List<RecyclerSizes> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.context = context;
    }

    // inflates the row layout from xml when needed
    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.snippied_recyclerview_sizes, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the views in each row
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.size_name.setText(mData.get(position).getSize_name());
        // The price is prefixed with a pound sign and a space, e.g. "5.99" shows as "£ 5.99".
        holder.price.setText("\u00A3" + " " + mData.get(position).getPrice());

        // The listener is replaced on every bind, so a recycled card opens the size currently
        // bound to it.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The price id marks which size was chosen. The category is carried on so that
                // ProductDetails' back button reopens it; no size id extra is sent.
                int priceId = mData.get(position).getPriceID();
                Intent intent = new Intent(context, ProductDetails.class);
                intent.putExtra("product_id", mData.get(position).getProductID());
                intent.putExtra("price_id", priceId);
                intent.putExtra("product_name", mData.get(position).getProductName());
                intent.putExtra("size_name", mData.get(position).getSize_name());
                intent.putExtra("product_recipie", mData.get(position).getProductRecipie());
                intent.putExtra("product_price", mData.get(position).getPrice());
                intent.putExtra("branch_db", mData.get(position).getBranchDb());
                intent.putExtra("branch_name", mData.get(position).getBranchName());
                intent.putExtra("topping_id", mData.get(position).getToppingID());
                intent.putExtra("cat_id", ((ProductSize) context).catId);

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

        TextView size_name, price;
        CardView cardView;

        ViewHolder(View itemView) {
            super(itemView);
            size_name = itemView.findViewById(R.id.product_size_name);
            price = itemView.findViewById(R.id.product_size_price);
            cardView = itemView.findViewById(R.id.card_sizes);
        }


    }

}

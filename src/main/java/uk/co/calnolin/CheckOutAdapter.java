/*
 * Binds each Cart in the list to a read-only row showing its name, quantity and price for the
 * checkout screen. The adapter keeps the caller's list object itself, so rows the caller adds
 * appear once the caller calls notifyDataSetChanged.
 */
package uk.co.calnolin;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.List;

public class CheckOutAdapter extends RecyclerView.Adapter<CheckOutAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private List<Cart> mData;

    Context context;

    public CheckOutAdapter(Context context, List<Cart> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.context = context;
    }

    @NonNull
    @Override
    public CheckOutAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.snipped_recyclerview_confirm, parent, false);
        return new CheckOutAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CheckOutAdapter.ViewHolder holder, int position) {
        holder.cartProductName.setText(mData.get(position).getName());
        // Quantity 2 shows as "2  x  ".
        holder.txtQuantityCart.setText(String.valueOf(mData.get(position).getQuantity()) + "  x  ");
        // The price takes the totals' format, at most two decimals, so a float's rounding error
        // does not show.
        holder.cartItemPrice.setText("\u00a3 " + new DecimalFormat("##.##").format(mData.get(position).getPrice()));
    }

    @Override
    public int getItemCount() {
        // The row count follows the shared list's current size.
        return mData.size();
    }


    /**
     * Looks up the three TextViews once per inflated row, so binding does not search for them
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView cartProductName, txtQuantityCart, cartItemPrice;

        ViewHolder(final View itemView) {
            super(itemView);
            cartProductName = itemView.findViewById(R.id.name_cart_conf);
            txtQuantityCart = itemView.findViewById(R.id.quantity_cart_conf);
            cartItemPrice = itemView.findViewById(R.id.price_cart_conf);

        }
    }
}

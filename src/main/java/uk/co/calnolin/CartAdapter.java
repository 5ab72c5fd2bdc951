/*
 * Displays the Cart list it is given, one card per row with name, quantity, line total and an
 * image loaded by Picasso. Each bind attaches listeners that capture that row's position. Plus and
 * minus divide the stored line total by the quantity to get a unit price, then write the new
 * quantity and line total to DBHelper, to the Cart object and to the row's text. Delete removes
 * the row from the database and from the list. Every change ends in showSummary, which needs the
 * context to be an AddToCart.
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
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Binds cart rows and writes quantity changes and deletions straight to the database. After each
 * change it also re-sums the stored rows into the activity's static summary TextViews and into the
 * total that its checkout check reads.
 */
public class CartAdapter extends RecyclerView.Adapter<CartAdapter.ViewHolder> {
    private List<Cart> mData;
    private LayoutInflater mInflater;
    Context context;
    /**
     * These fields are shared by every row's listeners and overwritten on each click, so they hold
     * only the last click's values.
     */
    float perItem;
    int finalQuantity;

    // data is passed into the constructor
    public CartAdapter(Context context, List<Cart> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.context = context;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.snippied_cart, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        holder.cartProductName.setText(mData.get(position).getName());
        holder.txtQuantityCart.setText(String.valueOf(mData.get(position).getQuantity()));
        holder.cartItemPrice.setText("\u00A3 " + String.valueOf(mData.get(position).getPrice()));
        Picasso.with(context).load(mData.get(position).getUrl()).into(holder.imageViewCart);

        holder.imageViewIncreament.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.cartItemPrice.setText("\u00A3 " + String.valueOf(mData.get(position).price));
                // For example, a line total of 7.5 with quantity 3 gives perItem 2.5 and
                // finalQuantity 4. The new line total of 10.0 is stored as the text "10.0".
                perItem = mData.get(position).getPrice() / mData.get(position).getQuantity();
                finalQuantity = mData.get(position).getQuantity() + 1;
                holder.textViewCartQuantity.setText(String.valueOf(finalQuantity));
                DBHelper myDb = new DBHelper(context);
                double lineTotal = perItem * finalQuantity;
                myDb.updateData(mData.get(position).getId(),
                        String.valueOf(finalQuantity),
                        String.valueOf(perItem * finalQuantity));
                mData.get(position).setQuantity(finalQuantity);
                mData.get(position).setPrice(perItem * finalQuantity);
                DecimalFormat precision = new DecimalFormat("##.##");
                holder.cartItemPrice.setText("\u00A3 "+precision.format(lineTotal));
                showSummary("Subtotal: \u00A3  ");

            }
        });

        holder.imageViewDecreament.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                perItem = mData.get(position).getPrice() / mData.get(position).getQuantity();
                finalQuantity = mData.get(position).getQuantity() - 1;
                // Quantity never drops below 1 here: from 1 it stays 1, and the unchanged line
                // total is still written. Keeping it positive also keeps the next division by
                // quantity defined.
                if (finalQuantity <= 0){
                    finalQuantity = 1;
                }
                holder.textViewCartQuantity.setText(String.valueOf(finalQuantity));
                DBHelper myDb = new DBHelper(context);
                double lineTotal = perItem * finalQuantity;
                myDb.updateData(mData.get(position).getId(),
                        String.valueOf(finalQuantity),
                        String.valueOf(perItem * finalQuantity));
                mData.get(position).setQuantity(finalQuantity);
                mData.get(position).setPrice(perItem * finalQuantity);
                DecimalFormat precision = new DecimalFormat("##.##");
                holder.cartItemPrice.setText("\u00A3 "+precision.format(lineTotal));
                showSummary("Subtotal: \u00A3 ");


            }
        });

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });
        holder.imageViewDelCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DBHelper helper = new DBHelper(context);
                // The database row is deleted by the Cart's id before the list entry is removed,
                // because the id is read from that entry.
                helper.deleteCart(mData.get(position).getId());
                mData.remove(position);
                notifyItemRemoved(position);
                // For example, deleting position 0 of 3 rebinds the two remaining rows as 0 and 1,
                // so their delete and plus/minus listeners point at the right entries.
                notifyItemRangeChanged(position,mData.size());
                showSummary("Subtotal: \u00A3  ");

            }
        });

    }

    /**
     * Re-sums the stored rows through the activity, as its pull-to-refresh does, so that its
     * checkout check reads the new total, and shows the count and subtotal. The subtotal uses
     * String.valueOf, not the two-decimal format the activity uses, so a float total can show more
     * digits.
     */
    private void showSummary(String subtotalLabel) {
        AddToCart cart = (AddToCart) context;
        cart.sumCart();
        AddToCart.textViewItemsCount.setText("Items:  " + String.valueOf(cart.itemCount));
        AddToCart.textViewSubTotal.setText(subtotalLabel + String.valueOf(cart.totalPriceCart));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
    /**
     * txt_quantity_cart is looked up twice, so txtQuantityCart and textViewCartQuantity are the
     * same view. Binding writes through one and plus/minus write through the other.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView cartProductName;
        TextView txtQuantityCart;
        TextView cartItemPrice;
        ImageView imageViewDelCart,imageViewDecreament,imageViewCart,imageViewIncreament;
        TextView textViewCartQuantity;
        TextView textViewtoal;
        CardView cardView;

        ViewHolder(@NonNull View itemView) {
            super(itemView);

            cartProductName = itemView.findViewById(R.id.cart_product_name);
            txtQuantityCart = itemView.findViewById(R.id.txt_quantity_cart);
            cartItemPrice = itemView.findViewById(R.id.cart_item_price);
            imageViewDelCart = itemView.findViewById(R.id.cart_del_item);
            imageViewCart = itemView.findViewById(R.id.cart_item_image);
            textViewCartQuantity = itemView.findViewById(R.id.txt_quantity_cart);
            imageViewIncreament = itemView.findViewById(R.id.cart_increment);
            imageViewDecreament = itemView.findViewById(R.id.cart_decrement);
            textViewtoal = itemView.findViewById(R.id.text_items);
            cardView = itemView.findViewById(R.id.cardview_cart);

        }
    }
}

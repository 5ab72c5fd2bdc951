/*
 * Binds a list of RecyclerOrderNumber to rows inflated from snipped_recyclerview_order_number,
 * writing each number into the row's order_number text view. The list is kept as given, so its
 * size is the row count. A caller that changes the list must notify the adapter.
 */
package uk.co.calnolin;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Lists a branch's order numbers, one per row.
 */
public class RecyclerAdapterOrderNumber extends RecyclerView.Adapter<RecyclerAdapterOrderNumber.ViewHolder> {
    private LayoutInflater mInflater;
    private List<RecyclerOrderNumber> mData;

    // data is passed into the constructor
    public RecyclerAdapterOrderNumber(Context context, List<RecyclerOrderNumber> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
    }

    // inflates the row layout from xml when needed
    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is still
        // passed so the row's layout params are built for it.
        View view = mInflater.inflate(R.layout.snipped_recyclerview_order_number, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the views in each row
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The text is set as it is; a null number shows an empty row.
        holder.orderNumber.setText(mData.get(position).getOrderNumber());
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView orderNumber;

        ViewHolder(View itemView) {
            super(itemView);
            orderNumber = itemView.findViewById(R.id.order_number);
        }
    }
}

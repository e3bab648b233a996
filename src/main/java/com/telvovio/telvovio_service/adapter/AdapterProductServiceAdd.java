/*
 * Inflates a layout_product_list row for each ItemDefaultServiceProduce in the shared list. Each
 * row shows the item's name unchanged and its price string followed by a fixed currency suffix.
 * onBindViewHolder sets the texts first and then calls bind, so the click handler always refers to
 * the product at the row's current position.
 */
package com.telvovio.telvovio_service.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.telvovio.telvovio_service.R;
import com.telvovio.telvovio_service.external.CustomTextView;
import com.telvovio.telvovio_service.items.ItemDefaultServiceProduce;

import java.util.ArrayList;

/**
 * Lists products to pick from, each as its name and price. A tap hands the product to the
 * listener. The list is kept by reference, so the caller refills it and notifies.
 */
public class AdapterProductServiceAdd extends RecyclerView.Adapter<AdapterProductServiceAdd.MyViewHolder> {

    private OnItemClickListener listener;
    public interface OnItemClickListener {
        void onItemClick(ItemDefaultServiceProduce item);
    }

    private Context context;
    /**
     * Not copied; the adapter reads it at every bind and count, so it must not be changed without
     * notifying.
     */
    private ArrayList<ItemDefaultServiceProduce> arrayList;


    public AdapterProductServiceAdd(Context c, ArrayList<ItemDefaultServiceProduce> list, OnItemClickListener listener) {
        this.context = c;
        this.listener = listener;
        arrayList = list;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private CustomTextView txtTitle, txtPrice;

        MyViewHolder(View view) {
            super(view);
            txtTitle = view.findViewById(R.id.txtTitle);
            txtPrice = view.findViewById(R.id.txtPrice);
        }

        /**
         * Takes the listener as a parameter; onBindViewHolder passes the one stored by the
         * constructor.
         */
        public void bind(ItemDefaultServiceProduce item, OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands over the item object itself, so changes the listener makes to it show
                    // in the list on the next bind.
                    listener.onItemClick(item);
                }
            });
        }
    }

    @Override
    public AdapterProductServiceAdd.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_product_list, parent, false);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final AdapterProductServiceAdd.MyViewHolder holder, final int position) {
        holder.txtTitle.setText(arrayList.get(position).getName());
        // The price string is not parsed or grouped, e.g. "50000" shows as 50000 followed by the
        // suffix.
        holder.txtPrice.setText(arrayList.get(position).getPrice() + " تومان");
        holder.bind(arrayList.get(position), listener);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when items move.
        return position;
    }

    @Override
    public int getItemCount() {
        // Follows the shared list's current size; an empty list shows no rows.
        return arrayList.size();
    }
}

/*
 * Inflates a layout_service_list_details row for each ItemService in the shared list. Each row is
 * filled with the item's name, its description and its price string followed by a fixed currency
 * suffix. onBindViewHolder fills the texts and then calls bind, so the click handler refers to the
 * item the row shows now, not the one it was created for.
 */
package com.telvovio.telvovio_service.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.telvovio.telvovio_service.R;
import com.telvovio.telvovio_service.external.CustomTextView;
import com.telvovio.telvovio_service.items.ItemService;

import java.util.ArrayList;

/**
 * Lists the products found by name, each as its name, description and price. A tap hands the
 * product to the listener.
 */
public class AdapterProductServiceSearchTitle extends RecyclerView.Adapter<AdapterProductServiceSearchTitle.MyViewHolder> {

    private OnItemClickListener listener;
    public interface OnItemClickListener {
        void onItemClick(ItemService item);
    }

    private Context context;
    /**
     * Held by reference, not copied; the caller refills it and notifies for a new search.
     */
    private ArrayList<ItemService> arrayList;


    public AdapterProductServiceSearchTitle(Context c, ArrayList<ItemService> list, OnItemClickListener listener) {
        this.context = c;
        this.listener = listener;
        arrayList = list;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private CustomTextView txtTitle, txtDesc, txtPrice;

        MyViewHolder(View view) {
            super(view);
            txtTitle = view.findViewById(R.id.txtTitle);
            txtDesc = view.findViewById(R.id.txtDesc);
            txtPrice = view.findViewById(R.id.txtPrice);
        }

        /**
         * Set on each bind because holders are reused across positions.
         */
        public void bind(ItemService item, OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the ItemService object itself, not a copy.
                    listener.onItemClick(item);
                }
            });
        }
    }

    @Override
    public AdapterProductServiceSearchTitle.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_service_list_details, parent, false);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final AdapterProductServiceSearchTitle.MyViewHolder holder, final int position) {
        holder.txtTitle.setText(arrayList.get(position).getName());
        holder.txtDesc.setText(arrayList.get(position).getDescription());
        // The price is shown as given, e.g. "75000" followed by the suffix, with no grouping.
        holder.txtPrice.setText(arrayList.get(position).getPrice() + " تومان");
        holder.bind(arrayList.get(position), listener);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it belongs to the slot rather than the item.
        return position;
    }

    @Override
    public int getItemCount() {
        // Follows the shared list's current size.
        return arrayList.size();
    }
}

/*
 * Shows ItemService entries in a read-only list. Each row shows the name, the price followed by a
 * fixed unit label, and a red minus icon on entries whose change value is 0. A tap on a row passes
 * its item to the OnItemClickListener, and nothing here is edited.
 */
package com.telvovio.telvovio_service.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvovio.telvovio_service.R;
import com.telvovio.telvovio_service.external.CustomTextView;
import com.telvovio.telvovio_service.items.ItemService;

import java.util.ArrayList;

public class AdapterFactorListDetails extends RecyclerView.Adapter<AdapterFactorListDetails.MyViewHolder> {

    private Context context;
    private ArrayList<ItemService> arrayList;
    private OnItemClickListener listener;
    private int row_select = -1;

    public interface OnItemClickListener {
        void onItemClick(ItemService item);
    }

    public AdapterFactorListDetails(Context context, ArrayList<ItemService> arrayList, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.arrayList = arrayList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets the RecyclerView attach the inflated row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_factor_list_pay, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.txtTitle.setText(arrayList.get(position).getName());
        // The price is joined to the label as getPrice returns it, without NumberFormat grouping.
        holder.txtPrice.setText(arrayList.get(position).getPrice() + " تومان");
        // A change of 0 sets the red minus icon. Other values clear the icon.
        if (arrayList.get(position).getChange() == 0) {
            holder.imgFaild.setImageResource(R.drawable.ic_minus_red);
        } else {
            // Clearing the drawable matters because holders are reused: without it, a recycled row
            // would keep the minus icon of an earlier entry.
            holder.imgFaild.setImageDrawable(null);
        }
        // The row click listener is set again on every bind, so the callback gets the entry shown
        // now.
        holder.bind(arrayList.get(position), listener);

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * The id is the row's position.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Looks up the icon and the two text views once per inflated row.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgFaild;
        private CustomTextView txtTitle, txtPrice;

        MyViewHolder(View itemView) {
            super(itemView);
            imgFaild = itemView.findViewById(R.id.imgFaild);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtPrice = itemView.findViewById(R.id.txtPrice);
        }

        public void bind(final ItemService item, final OnItemClickListener listener) {

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });

        }
    }
}

/*
 * Shows invoice line items (ItemFactor.Index) as a read-only transaction list. Each row shows the
 * ssdp title and the price grouped by thousands followed by a currency label. A tap on a row
 * passes the item to the OnItemClickListener.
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
import com.telvovio.telvovio_service.items.ItemFactor;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class AdapterFactorListDetailsTransaction extends RecyclerView.Adapter<AdapterFactorListDetailsTransaction.MyViewHolder> {

    private Context context;
    private List<ItemFactor.Index> arrayList;
    private OnItemClickListener listener;
    private int row_select = -1;

    public interface OnItemClickListener {
        void onItemClick(ItemFactor.Index item);
    }

    public AdapterFactorListDetailsTransaction(Context context, List<ItemFactor.Index> arrayList, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.arrayList = arrayList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets the RecyclerView attach the inflated row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_transaction_pay, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.txtTitle.setText(arrayList.get(position).ssdp.title);
        // Locale.US gives Western digits with comma grouping: a price of 98000 shows as "98,000"
        // before the label.
        holder.txtPrice.setText(NumberFormat.getNumberInstance(Locale.US).format(arrayList.get(position).price) + " تومان");
        // The row click listener is set again on every bind, so the callback gets the item shown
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

    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgFaild;
        private CustomTextView txtTitle, txtPrice;

        /**
         * Looks up the title and price views once per inflated row.
         */
        MyViewHolder(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtPrice = itemView.findViewById(R.id.txtPrice);
        }

        public void bind(final ItemFactor.Index item, final OnItemClickListener listener) {

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });

        }
    }
}

/*
 * Shows ProductSummary entries in a read-only list. Each row shows the product name, the count
 * followed by a unit label, and the total price grouped by thousands followed by a currency label.
 * A tap on a row passes its item to the OnItemClickListener.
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
import com.telvovio.telvovio_service.items.ProductSummary;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class AdapterFactorListDetailsFrosh extends RecyclerView.Adapter<AdapterFactorListDetailsFrosh.MyViewHolder> {

    private Context context;
    private List<ProductSummary> arrayList;
    private OnItemClickListener listener;
    private int row_select = -1;

    public interface OnItemClickListener {
        void onItemClick(ProductSummary item);
    }

    public AdapterFactorListDetailsFrosh(Context context, List<ProductSummary> arrayList, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.arrayList = arrayList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets the RecyclerView attach the inflated row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_transaction_frosh, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.txtTitle.setText(arrayList.get(position).productName);
        // The count is written as its decimal text followed by a fixed unit label.
        holder.txtCount.setText(arrayList.get(position).count + " عدد");
        // Locale.US fixes the digits and separators whatever the device locale: a totalPrice of
        // 1250000 shows as "1,250,000" before the label.
        holder.txtPrice.setText(NumberFormat.getNumberInstance(Locale.US).format(arrayList.get(position).totalPrice) + " تومان");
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

    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgFaild;
        private CustomTextView txtTitle, txtPrice, txtCount;

        /**
         * Looks up the three text views the row binds.
         */
        MyViewHolder(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtPrice = itemView.findViewById(R.id.txtPrice);
            txtCount = itemView.findViewById(R.id.txtCount);
        }

        public void bind(final ProductSummary item, final OnItemClickListener listener) {

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });

        }
    }
}

/*
 * Lists ItemFactor entries, each row showing the service name, the amount grouped by thousands and
 * the service's star value. Rows whose accept value equals 2 get a light blue background, and all
 * others get white. A tap on a row passes the whole ItemFactor to the OnItemClickListener.
 */
package com.telvovio.telvovio_service.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telvovio.telvovio_service.R;
import com.telvovio.telvovio_service.items.ItemFactor;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class AdapterFactorListServer extends RecyclerView.Adapter<AdapterFactorListServer.MyViewHolder> {

    private Context context;
    private ArrayList<ItemFactor> arrayList;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(ItemFactor item);
    }

    public AdapterFactorListServer(Context context, ArrayList<ItemFactor> arrayList, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.arrayList = arrayList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets the RecyclerView attach the inflated row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_factor_faild_list, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.txtTitle.setText(arrayList.get(position).service.name);
        // Locale.US gives comma grouping whatever the device locale: an amount of 350000 shows as
        // "350,000", with no unit label.
        holder.txtPrice.setText(NumberFormat.getNumberInstance(Locale.US).format(arrayList.get(position).amount));
        // The star value is shown in Java's default string form through "" + concatenation.
        holder.txtStar.setText("" + arrayList.get(position).service.star);
        // Both branches set the background, so a recycled row never keeps the blue of another
        // entry. The white comes from a color resource, which ContextCompat.getDrawable returns as
        // a drawable filled with that color.
        if (arrayList.get(position).accept == 2)
            holder.linearMainSearch.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_circle_blue_low));
        else
            holder.linearMainSearch.setBackground(ContextCompat.getDrawable(context, R.color.white));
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
        private TextView txtTitle, txtPrice;
        private TextView txtStar;
        private LinearLayout linearMainSearch;

        /**
         * Looks up the three text views and the background container once per inflated row.
         */
        MyViewHolder(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtStar = itemView.findViewById(R.id.txtStar);
            txtPrice = itemView.findViewById(R.id.txtPrice);
            linearMainSearch = itemView.findViewById(R.id.linearMainSearch);
        }

        public void bind(final ItemFactor item, final OnItemClickListener listener) {

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });

        }
    }
}

/*
 * Binds each DailySaleSummary in a caller-owned list to an inflated layout_frosh row. Inside that
 * row, a nested vertical RecyclerView shows that day's ProductSummary entries through
 * AdapterFactorListDetailsFrosh. onCreateViewHolder builds the row and sets up its inner list
 * once. onBindViewHolder fills the texts, swaps in a fresh inner adapter and then re-registers the
 * row's click, which passes the day to the listener given at construction. The list is held by
 * reference, so changes to it show only after the caller notifies this adapter.
 */
package com.telvovio.telvovio_service.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvovio.telvovio_service.R;
import com.telvovio.telvovio_service.external.CustomTextView;
import com.telvovio.telvovio_service.items.DailySaleSummary;
import com.telvovio.telvovio_service.items.ProductSummary;
import com.telvovio.telvovio_service.utils.Methods;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Lists the daily sales report: per day its date, the number of items sold, the day's total and a
 * nested list of the products sold that day.
 */
public class AdapterFrosh extends RecyclerView.Adapter<AdapterFrosh.MyViewHolder> {

    /**
     * Receives the tapped day. It is called from the click handler set in bind, so a null listener
     * would throw when a row is tapped.
     */
    private OnItemClickListener listener;
    public interface OnItemClickListener {
        void onItemClick(DailySaleSummary item);
    }

    private Context context;
    /**
     * Shared with the caller, not copied; each position indexes straight into it.
     */
    private ArrayList<DailySaleSummary> arrayList;


    public AdapterFrosh(Context c, ArrayList<DailySaleSummary> list, OnItemClickListener listener) {
        this.context = c;
        this.listener = listener;
        arrayList = list;
    }

    /**
     * Caches the row's views and its inner product list, so binding does not look them up again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private CustomTextView txtDate, txtCount, txtPrice;
        private RecyclerView rc_service;
        /**
         * Replaced on every bind; it only keeps a reference to the inner adapter the row currently
         * shows.
         */
        private AdapterFactorListDetailsFrosh factorListDetailsFrosh;

        MyViewHolder(View view) {
            super(view);
            txtDate = view.findViewById(R.id.txtDate);
            txtCount = view.findViewById(R.id.txtCount);
            txtPrice = view.findViewById(R.id.txtPrice);
            rc_service = view.findViewById(R.id.rc_service);

            // Each holder gets its own layout manager, because a layout manager can be attached to
            // only one RecyclerView.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            rc_service.setNestedScrollingEnabled(true);
            rc_service.setLayoutManager(layoutManager);
            rc_service.setItemAnimator(new DefaultItemAnimator());
            // The inner list's own size does not depend on its content, so it need not be
            // re-measured when its items change.
            rc_service.setHasFixedSize(true);
        }

        /**
         * Registered anew on each bind, so a recycled row reports the day it now shows rather than
         * an earlier one.
         */
        public void bind(DailySaleSummary item, OnItemClickListener listener) {
            itemView.setOnClickListener(view -> listener.onItemClick(item));
        }
    }

    @Override
    public AdapterFrosh.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the layout's params are applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_frosh, parent, false);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final AdapterFrosh.MyViewHolder holder, final int position) {

        // A date that cannot be converted leaves the previous text in place.
        try {
            holder.txtDate.setText(Methods.getShamsiDateFromTimeStamp(arrayList.get(position).date));
        } catch (Exception e) {

        }
        // totalCount is joined with a fixed unit suffix, e.g. 12 shows as "12" followed by the
        // suffix.
        holder.txtCount.setText(arrayList.get(position).totalCount + " عدد");
        // Locale.US grouping inserts commas and uses Western digits, e.g. 1250000 shows as
        // "1,250,000" followed by the currency suffix.
        holder.txtPrice.setText(NumberFormat.getNumberInstance(Locale.US).format(arrayList.get(position).totalSale) + " تومان");

        // A new nested adapter per bind, so the inner list always shows this day's products.
        holder.factorListDetailsFrosh = new AdapterFactorListDetailsFrosh(context, arrayList.get(position).products, new AdapterFactorListDetailsFrosh.OnItemClickListener() {
            @Override
            public void onItemClick(ProductSummary item) {
                // A tap on a product only writes a log line; the day-level listener is not told.
                Methods.LogCat("Frosh...");
            }
        });
        holder.rc_service.setAdapter(holder.factorListDetailsFrosh);
        holder.bind(arrayList.get(position), listener);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id changes when it moves in the list.
        return position;
    }

    @Override
    public int getItemCount() {
        // Reads the shared list on each call, so the count follows the caller's changes once it
        // notifies.
        return arrayList.size();
    }
}

/*
 * Shows a list of transactions in a RecyclerView, one card per ItemTransaction with the car's four
 * plate parts, its brand title, the factor's undiscounted amount and a Shamsi creation date. Each
 * card holds its own nested RecyclerView: its layout is configured once when the holder is
 * created, and on every bind it gets a new AdapterFactorListDetailsTransaction over that
 * transaction's factor index entries. Tapping a card passes the bound ItemTransaction to the
 * OnItemClickListener given to the constructor, while taps inside the nested list only write a log
 * line.
 */
package com.telvovio.telvovio_service.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvovio.telvovio_service.R;
import com.telvovio.telvovio_service.items.ItemFactor;
import com.telvovio.telvovio_service.items.ItemTransaction;
import com.telvovio.telvovio_service.utils.Methods;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class AdapterTransaction extends RecyclerView.Adapter<AdapterTransaction.MyViewHolder> {

    /**
     * One listener shared by all holders; it is handed to bind on every bind so a recycled card
     * reports its current item.
     */
    private OnItemClickListener listener;
    public interface OnItemClickListener {
        void onItemClick(ItemTransaction item);
    }

    private Context context;
    /**
     * Kept as the reference the caller passed; positions index straight into it and its size is
     * the item count.
     */
    private ArrayList<ItemTransaction> arrayList;
    private int select=0;


    public AdapterTransaction(Context c , ArrayList<ItemTransaction> list,OnItemClickListener listener) {
        this.context=c;
        this.listener=listener;
        arrayList=list;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView txtPrice,txtTitle, txtStar,txtPlate1,txtPlate2,txtPlate3,txtPlate4,txtNameCar,txtCreate;
        private RecyclerView rc_service;
        private AdapterFactorListDetailsTransaction factorListDetails;

        MyViewHolder(View view) {
            super(view);
            txtNameCar = view.findViewById(R.id.txtNameCar);
            txtPlate1 = view.findViewById(R.id.txtPlate1);
            txtPlate2 = view.findViewById(R.id.txtPlate2);
            txtPlate3 = view.findViewById(R.id.txtPlate3);
            txtPlate4 = view.findViewById(R.id.txtPlate4);
            txtPrice = view.findViewById(R.id.txtPrice);
            txtCreate = view.findViewById(R.id.txtCreate);
            rc_service = view.findViewById(R.id.rc_service);

            // The nested list's layout manager and animator are set once per holder, so binding
            // only has to swap in a new adapter.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            rc_service.setNestedScrollingEnabled(true);
            rc_service.setLayoutManager(layoutManager);
            rc_service.setItemAnimator(new DefaultItemAnimator());
            // Tells RecyclerView that the nested list's own size does not depend on its adapter
            // contents, so swapping adapters does not force the outer layout to resize it.
            rc_service.setHasFixedSize(true);
        }

        public void bind(ItemTransaction transaction, OnItemClickListener listener) {
            // A new click handler replaces the old one on each bind, so a recycled view never
            // reports the item it showed before.
            itemView.setOnClickListener(view -> listener.onItemClick(transaction));
        }
    }

    @Override
    public AdapterTransaction.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_transaction, parent, false);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final AdapterTransaction.MyViewHolder holder, final int position) {

        holder.txtPlate1.setText(arrayList.get(position).user.car.plate_1);
        holder.txtPlate2.setText(arrayList.get(position).user.car.plate_2);
        holder.txtPlate3.setText(arrayList.get(position).user.car.plate_3);
        holder.txtPlate4.setText(arrayList.get(position).user.car.plate_4);
        // A null brand throws here, and the name view is then emptied rather than keeping the text
        // of an earlier bound item.
        try {
            holder.txtNameCar.setText(arrayList.get(position).user.car.brand.title);
        }catch (Exception e){
            holder.txtNameCar.setText("");
        }
        // Locale.US gives comma grouping regardless of the device language, e.g. an amount of
        // 1250000 shows as 1,250,000.
        holder.txtPrice.setText(NumberFormat.getNumberInstance(Locale.US).format(arrayList.get(position).factor.amount_without_discount) + "");
        // A failed date conversion leaves the previous text in place.
        try {
            holder.txtCreate.setText(Methods.getShamsiDateFromTimeStamp(arrayList.get(position).created_at));
        }catch (Exception e){

        }


        // A fresh nested adapter is built per bind so the nested list shows this position's
        // factor.index rather than a recycled card's entries; its click callback only logs.
        holder.factorListDetails = new AdapterFactorListDetailsTransaction(context,arrayList.get(position).factor.index, new AdapterFactorListDetailsTransaction.OnItemClickListener() {
            @Override
            public void onItemClick(ItemFactor.Index item) {
               Methods.LogCat("Transaction...");
            }
        });
        holder.rc_service.setAdapter(holder.factorListDetails);
        holder.bind(arrayList.get(position),listener);

    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they change when items are inserted or removed before them.
        return position;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }
}

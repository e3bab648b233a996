/*
 * Lists province names as tappable rows, each built from layout_year_list with the item's name in
 * txtname. A tap on a row hands its ItemProvince to the listener given to the constructor, which
 * decides what choosing a province does. The adapter keeps no selection state and reads the
 * caller's list directly, so changes to that list show once the caller notifies the adapter.
 */
package com.telvovio.telvovio_service.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvovio.telvovio_service.R;
import com.telvovio.telvovio_service.items.ItemProvince;

import java.util.ArrayList;

public class AdapterProvince extends RecyclerView.Adapter<AdapterProvince.MyViewHolder> {

    private Context context;
    private ArrayList<ItemProvince> arrayList;
    private OnItemClickListener listener;

    public AdapterProvince(Context context, ArrayList<ItemProvince> arrayList, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.arrayList = arrayList;
    }

    public interface OnItemClickListener {
        void onItemClick(ItemProvince item);
    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_year_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        holder.txtname.setText(arrayList.get(position).getName());

        holder.bind(arrayList.get(position), listener);
    }


    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions.
        return position;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        // Views
        private TextView txtname;

        MyViewHolder(View view) {
            super(view);
            txtname = view.findViewById(R.id.txtname);
        }

        /**
         * The click listener is replaced on every bind, so a reused holder always reports the item
         * it currently shows.
         */
        public void bind(final ItemProvince item, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
        }
    }
}

/*
 * Lists ItemYear entries by their description in a RecyclerView and reports the tapped entry to
 * the listener passed to the constructor. Each bind sets the row text and replaces the click
 * handler, so recycled rows report the item they currently show.
 */
package com.telvovio.telvovio_service.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvovio.telvovio_service.R;
import com.telvovio.telvovio_service.items.ItemYear;

import java.util.ArrayList;

public class AdapterYear extends RecyclerView.Adapter<AdapterYear.MyViewHolder> {

    private OnItemClickListener listener;
    public interface OnItemClickListener {
        void onItemClick(ItemYear item);
    }

    private Context context;
    /**
     * Held as passed; getItemCount is its size and positions index into it directly.
     */
    private ArrayList<ItemYear> arrayList;

    public AdapterYear(Context c , ArrayList<ItemYear> list,OnItemClickListener listener) {
        this.context=c;
        this.listener=listener;
        arrayList=list;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView txtname;

        MyViewHolder(View view) {
            super(view);
            txtname = view.findViewById(R.id.txtname);

        }
        /**
         * Replaces any earlier handler on this view, so a tap after recycling delivers the newly
         * bound ItemYear.
         */
        public void bind(ItemYear arr, OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(arr);
                }
            });
        }
    }


    @Override
    public AdapterYear.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_year_list, parent, false);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final AdapterYear.MyViewHolder holder, final int position) {
        // The row shows only the description text of the item.
        holder.txtname.setText(arrayList.get(position).getDescription());
        holder.bind(arrayList.get(position),listener);

    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so they move when the list changes before them.
        return position;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }
}

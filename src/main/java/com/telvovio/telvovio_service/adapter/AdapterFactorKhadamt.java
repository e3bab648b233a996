/*
 * Shows the salaried service choices of an invoice in the same editable row layout as
 * AdapterFactor. Each row has an available/unavailable icon toggle and a salary field, and tapping
 * the field shows a confirm strip. Every change stays on screen only: neither the toggle nor the
 * confirm strip sends anything or writes back to the list. Rows come from
 * ItemFactor.SalariedChoose, and a tap on the row goes to the OnItemClickListener.
 */
package com.telvovio.telvovio_service.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telvovio.telvovio_service.R;
import com.telvovio.telvovio_service.external.CustomEditText;
import com.telvovio.telvovio_service.external.CustomTextView;
import com.telvovio.telvovio_service.items.ItemCar;
import com.telvovio.telvovio_service.items.ItemFactor;

import java.util.ArrayList;
import java.util.List;

public class AdapterFactorKhadamt extends RecyclerView.Adapter<AdapterFactorKhadamt.MyViewHolder> {

    /**
     * Each new view holder replaces this with an empty list.
     */
    public ArrayList<ItemCar> itemCars;
    private Context context;
    /**
     * The rows shown here are the same list object the caller passed in, so updateList also
     * changes the caller's list.
     */
    private List<ItemFactor.SalariedChoose> arrayList;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(ItemFactor.SalariedChoose item);
    }

    public AdapterFactorKhadamt(Context context, List<ItemFactor.SalariedChoose> arrayList, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.arrayList = arrayList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the same row layout as AdapterFactor, so the view ids looked up in the holder
        // match.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_factor_list_edit, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Bind sets the title and salary, and starts the row available: a reused holder may still
        // show its last row as unavailable.
        holder.txtTitle.setText(arrayList.get(position).ServiceSaleri.title);
        holder.editPrice.setText("" + arrayList.get(position).salary);
        holder.imgOkFaild.setImageResource(R.drawable.ic_not_service_gray);
        holder.linearEdit.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_circle_white));
        holder.editPrice.setEnabled(true);
        holder.editPrice.setTextColor(context.getResources().getColor(R.color.text_main_telvovio));
        // False means available; the icon toggle reads this flag to choose its next state.
        holder.click = false;
        // Flips between the two states using click. Restoring re-reads the salary from the list,
        // so text typed before marking the row unavailable is not kept.
        holder.imgOkFaild.setOnClickListener(view -> {
            if (holder.click) {
                holder.imgOkFaild.setImageResource(R.drawable.ic_not_service_gray);
                holder.editPrice.setText("" + arrayList.get(position).salary);
                holder.linearEdit.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_circle_white));
                holder.editPrice.setEnabled(true);
                holder.editPrice.setTextColor(context.getResources().getColor(R.color.text_main_telvovio));
                holder.click = false;
            } else {
                holder.imgOkFaild.setImageResource(R.drawable.ic_not_service_red);
                holder.editPrice.setEnabled(false);
                // The field is disabled while it shows the fixed label, so the label cannot be
                // edited as if it were a salary.
                holder.editPrice.setText("موجود نیست");
                holder.linearEdit.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_circle_round_red));
                holder.editPrice.setTextColor(context.getResources().getColor(R.color.red));
                holder.click = true;
            }
        });

        // Selecting all the text means typing replaces the whole salary.
        holder.editPrice.setOnClickListener(view -> {
            holder.linearOk.setVisibility(View.VISIBLE);
            holder.editPrice.selectAll();
        });

        // Confirming only hides the strip; the typed salary stays in the field and is not stored
        // in the list.
        holder.linearOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.linearOk.setVisibility(View.GONE);
            }
        });
        // The row click listener is set again on every bind, so a reused holder reports its
        // current item.
        holder.bind(arrayList.get(position), listener);

    }

    /**
     * Copies the new rows into the existing list, then redraws every row.
     */
    public void updateList(List<ItemFactor.SalariedChoose> itemCars) {
        this.arrayList.clear();
        this.arrayList.addAll(itemCars);
        notifyDataSetChanged();
    }

    /**
     * Only swaps the reference; rows are not redrawn until a notify call follows.
     */
    public void setItems(List<ItemFactor.SalariedChoose> itemCars) {
        this.arrayList = itemCars;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * The id is the row's position, not a value taken from the item.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private CustomTextView txtTitle;
        private CustomEditText editPrice;
        private ImageView imgOkFaild;
        private LinearLayout linearEdit, linearOk;
        private Boolean click = false;

        MyViewHolder(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            editPrice = itemView.findViewById(R.id.editPrice);
            imgOkFaild = itemView.findViewById(R.id.imgOkFaild);
            linearEdit = itemView.findViewById(R.id.linearEdit);
            linearOk = itemView.findViewById(R.id.linearOk);
            itemCars = new ArrayList<>();
        }

        public void bind(final ItemFactor.SalariedChoose item, final OnItemClickListener listener) {

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });

        }
    }
}

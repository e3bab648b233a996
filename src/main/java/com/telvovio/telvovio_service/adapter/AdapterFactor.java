/*
 * Shows the line items of an invoice as editable rows. Each row has a price field and an icon that
 * switches the item between available and unavailable. Binding reads each ItemFactor.Index for its
 * title, price and enable flag. The icon toggle and the confirm strip each push the change at once
 * through sendEditSocket on the static MainActivity member, passing the item id, the price text,
 * an availability flag of 1 or 0, and the item count. Tapping the price field shows the confirm
 * strip, and confirming hides it again; a tap on the row itself goes to the OnItemClickListener.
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
import com.telvovio.telvovio_service.ui.MainActivity;
import com.telvovio.telvovio_service.utils.Methods;

import java.util.ArrayList;
import java.util.List;

public class AdapterFactor extends RecyclerView.Adapter<AdapterFactor.MyViewHolder> {

    /**
     * Replaced with a new empty list each time a view holder is created.
     */
    public ArrayList<ItemCar> itemCars;
    private Context context;
    /**
     * The rows shown here are the same list object the caller passed in, so updateList also
     * changes the caller's list.
     */
    private List<ItemFactor.Index> arrayList;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(ItemFactor.Index item);
    }

    public AdapterFactor(Context context, List<ItemFactor.Index> arrayList, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.arrayList = arrayList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets the RecyclerView add the row to the parent itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_factor_list_edit, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The price is written as its plain decimal text through "" + concatenation, with no digit
        // grouping.
        holder.txtTitle.setText(arrayList.get(position).ssdp.title);
        holder.editPrice.setText("" + arrayList.get(position).price);
        // enable 0 starts the row as unavailable: the field is disabled, a fixed label replaces
        // the price, the confirm button is hidden and the frame turns red. Any other value starts
        // it editable. Both branches set the toggle's views and the flag, so a reused holder
        // carries no availability over from its last row.
        if (arrayList.get(position).enable == 0) {
            holder.imgOkFaild.setImageResource(R.drawable.ic_not_service_red);
            holder.editPrice.setEnabled(false);
            holder.editPrice.setText("موجود نیست");
            holder.linearOk.setVisibility(View.GONE);
            holder.linearEdit.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_circle_round_red));
            holder.editPrice.setTextColor(context.getResources().getColor(R.color.red));
            holder.click = true;
        } else {
            holder.imgOkFaild.setImageResource(R.drawable.ic_not_service_gray);
            holder.editPrice.setText("" + arrayList.get(position).price);
            holder.linearEdit.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_circle_white));
            holder.editPrice.setEnabled(true);
            holder.editPrice.setTextColor(context.getResources().getColor(R.color.text_main_telvovio));
            holder.click = false;
        }

        // The listener uses the holder's click flag, which holds the toggle state, and the
        // position from bind time. For example, a row bound with enable 1 starts with click false.
        // The first tap marks it unavailable and sends "0" with flag 0. A second tap restores it
        // and sends the stored price with flag 1.
        holder.imgOkFaild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.click) {
                    holder.imgOkFaild.setImageResource(R.drawable.ic_not_service_gray);
                    // The field is reset to the stored price before it is read below, so restoring
                    // sends the list's price rather than any text typed earlier.
                    holder.editPrice.setText("" + arrayList.get(position).price);
                    holder.linearEdit.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_circle_white));
                    holder.editPrice.setEnabled(true);
                    holder.editPrice.setTextColor(context.getResources().getColor(R.color.text_main_telvovio));
                    holder.click = false;
                    MainActivity.MainActivity.sendEditSocket("" + arrayList.get(position).id,
                            holder.editPrice.getText().toString(),
                            1, arrayList.get(position).count);
                } else {
                    holder.imgOkFaild.setImageResource(R.drawable.ic_not_service_red);
                    holder.editPrice.setEnabled(false);
                    holder.editPrice.setText("موجود نیست");
                    holder.linearOk.setVisibility(View.GONE);
                    holder.linearEdit.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_circle_round_red));
                    holder.editPrice.setTextColor(context.getResources().getColor(R.color.red));
                    holder.click = true;
                    // Marking a row unavailable sends a price of "0" with flag 0 and keeps the
                    // item's count.
                    MainActivity.MainActivity.sendEditSocket("" + arrayList.get(position).id,
                            "0",
                            0, arrayList.get(position).count);
                }
            }
        });

        // Selecting all the text means typing replaces the whole price instead of adding to it.
        holder.editPrice.setOnClickListener(view -> {
            holder.linearOk.setVisibility(View.VISIBLE);
            holder.editPrice.selectAll();
        });

        // Confirming sends the field text as typed with flag 1 and then hides the strip again.
        holder.linearOk.setOnClickListener(view -> {
            Methods.LogCat("Socket edit id : " + arrayList.get(position).id + " ssd name :" + arrayList.get(position).ssdp.title);
            MainActivity.MainActivity.sendEditSocket("" + arrayList.get(position).id,
                    holder.editPrice.getText().toString(),
                    1, arrayList.get(position).count);
            holder.linearOk.setVisibility(View.GONE);
        });
        // The row click listener is set again on every bind, so a reused holder reports the item
        // it shows now.
        holder.bind(arrayList.get(position), listener);

    }

    /**
     * Copies the new rows into the existing list instead of replacing it, then redraws every row.
     */
    public void updateList(List<ItemFactor.Index> itemCars) {
        this.arrayList.clear();
        this.arrayList.addAll(itemCars);
        notifyDataSetChanged();
    }

    /**
     * Only swaps the reference; rows are not redrawn until a notify call follows.
     */
    public void setItems(List<ItemFactor.Index> itemCars) {
        this.arrayList = itemCars;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * The id is the row's position, so an item's id changes when it moves.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Looks up the row's views once per inflated row; click is true while the row shows as
     * unavailable.
     */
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

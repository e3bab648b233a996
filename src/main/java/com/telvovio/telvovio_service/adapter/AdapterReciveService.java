/*
 * Lists default services or products with an editable price and an availability toggle. Each
 * change is pushed to MainActivity.MainActivity.sendEditSocket as the item's index_id, a price
 * text, a flag (1 available, 0 not) and the item's count. Touching the price reveals a confirm
 * control that sends the typed price. The toggle icon swaps the row between the normal style and a
 * red, disabled unavailable style. Toggle state lives in each holder, so updateList or any rebind
 * returns every row to available without sending anything.
 */
package com.telvovio.telvovio_service.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import com.telvovio.telvovio_service.items.ItemDefaultServiceProduce;
import com.telvovio.telvovio_service.ui.MainActivity;

import java.util.ArrayList;

public class AdapterReciveService extends RecyclerView.Adapter<AdapterReciveService.MyViewHolder> {

    private Context context;
    private ArrayList<ItemDefaultServiceProduce> arrayList;
    private OnItemClickListener listener;
    public ArrayList<ItemCar> itemCars;

    public AdapterReciveService(Context context, ArrayList<ItemDefaultServiceProduce> arrayList, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.arrayList = arrayList;
    }

    public interface OnItemClickListener {
        void onItemClick(ItemDefaultServiceProduce item);
    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_factor_list_edit, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        holder.txtTitle.setText(arrayList.get(position).getName());
        // The price box starts with the item's stored price, so edits that were never confirmed
        // are lost on rebind.
        holder.editPrice.setText(arrayList.get(position).getPrice());
        // A reused holder may still show its last row as unavailable; each row starts available.
        holder.imgOkFaild.setImageResource(R.drawable.ic_not_service_gray);
        holder.linearEdit.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_circle_white));
        holder.editPrice.setEnabled(true);
        holder.editPrice.setTextColor(context.getResources().getColor(R.color.text_main_telvovio));
        holder.click = false;
        holder.imgOkFaild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // click is true while the row is marked unavailable. It belongs to the holder, not
                // the item, and onBindViewHolder resets it.
                if (holder.click) {
                    holder.imgOkFaild.setImageResource(R.drawable.ic_not_service_gray);
                    // Going back to available restores the stored price, discarding anything typed
                    // before the row was disabled; that restored price is what gets sent.
                    holder.editPrice.setText(arrayList.get(position).getPrice());
                    holder.linearEdit.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_circle_white));
                    holder.editPrice.setEnabled(true);
                    holder.editPrice.setTextColor(context.getResources().getColor(R.color.text_main_telvovio));
                    holder.click = false;
                    MainActivity.MainActivity.sendEditSocket(arrayList.get(position).getIndex_id(), holder.editPrice.getText().toString(), 1 , arrayList.get(position).getCount());
                } else {
                    holder.imgOkFaild.setImageResource(R.drawable.ic_not_service_red);
                    holder.editPrice.setEnabled(false);
                    holder.editPrice.setText("موجود نیست");
                    // The confirm control is hidden because the price can't be edited while the
                    // row is unavailable.
                    holder.linearOk.setVisibility(View.GONE);
                    holder.linearEdit.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_circle_round_red));
                    holder.editPrice.setTextColor(context.getResources().getColor(R.color.red));
                    holder.click = true;

                    // Unavailable is sent as price "0" with flag 0; the count is still passed.
                    MainActivity.MainActivity.sendEditSocket(arrayList.get(position).getIndex_id(), "0", 0,  arrayList.get(position).getCount());
                }
            }
        });

        holder.editPrice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Any touch on the price field shows the confirm control. It stays visible until
                // the price is confirmed or the row is marked unavailable.
                holder.linearOk.setVisibility(View.VISIBLE);

                // Returning false leaves the touch unconsumed, so the EditText still takes focus
                // and places the cursor.
                return false;
            }
        });
        holder.linearOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends whatever text the field holds, with flag 1, then hides the control again.
                MainActivity.MainActivity.sendEditSocket(arrayList.get(position).getIndex_id(), holder.editPrice.getText().toString(), 1,  arrayList.get(position).getCount());
                holder.linearOk.setVisibility(View.GONE);
            }
        });

        holder.bind(arrayList.get(position), listener);
    }

    /**
     * clear runs before addAll, so newList must be a different list object from the one the
     * adapter holds, or the result is empty. notifyDataSetChanged rebinds all rows, which also
     * resets every toggle.
     */
    public void updateList(ArrayList<ItemDefaultServiceProduce> newList) {
        arrayList.clear();
        arrayList.addAll(newList);
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        // Views
        private CustomTextView txtTitle;
        private android.widget.ImageView imgOkFaild;
        private CustomEditText editPrice;
        private LinearLayout linearEdit, linearOk;
        private Boolean click = false;

        MyViewHolder(View view) {
            super(view);
            txtTitle = view.findViewById(R.id.txtTitle);
            editPrice = view.findViewById(R.id.editPrice);
            imgOkFaild = view.findViewById(R.id.imgOkFaild);
            linearEdit = view.findViewById(R.id.linearEdit);
            linearOk = view.findViewById(R.id.linearOk);

            itemCars = new ArrayList<>();
        }

        public void bind(final ItemDefaultServiceProduce item, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
        }
    }
}

/*
 * Lists wallet movements in a RecyclerView, one row per ItemWallet with a formatted amount, a
 * Shamsi date and a Shamsi time taken from the same timestamp, and a colored label chosen by
 * status. Status 1 gets the green background and the deposit label, and every other status gets
 * the yellow background and the withdrawal label. Tapping a row passes its ItemWallet to the
 * listener given to the constructor.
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
import com.telvovio.telvovio_service.items.ItemWallet;
import com.telvovio.telvovio_service.utils.Methods;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class AdapterWallet extends RecyclerView.Adapter<AdapterWallet.MyViewHolder> {

    private OnItemClickListener listener;
    public interface OnItemClickListener {
        void onItemClick(ItemWallet item);
    }

    private Context context;
    private ArrayList<ItemWallet> arrayList;
    private int select=0;


    public AdapterWallet(Context c , ArrayList<ItemWallet> list,OnItemClickListener listener) {
        this.context=c;
        this.listener=listener;
        arrayList=list;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView txtPrice,txtDate, txtTime,txtPayGetColor;
        private LinearLayout linearPayGetColor;

        MyViewHolder(View view) {
            super(view);
            txtPrice = view.findViewById(R.id.txtPrice);
            txtTime = view.findViewById(R.id.txtTime);
            txtDate = view.findViewById(R.id.txtDate);
            linearPayGetColor = view.findViewById(R.id.linearPayGetColor);
            txtPayGetColor = view.findViewById(R.id.txtPayGetColor);

        }
        public void bind(ItemWallet item, OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
        }
    }


    @Override
    public AdapterWallet.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_wallet_list, parent, false);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final AdapterWallet.MyViewHolder holder, final int position) {
        // getPrice returns text that has to parse as an int: "1500000" shows as "1,500,000 تومان",
        // while a non-numeric value or one beyond int range throws NumberFormatException out of
        // this bind.
        holder.txtPrice.setText(NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(arrayList.get(position).getPrice())) + " تومان");
        // Date and time convert the same value one after the other; if the time conversion fails,
        // the new date stays while the time view keeps the recycled row's text, and if the date
        // fails, both keep it.
        try {
            holder.txtDate.setText(Methods.getShamsiDateFromTimeStamp(arrayList.get(position).getCreate_at()));
            holder.txtTime.setText(Methods.getShamsiTimeFromTimeStamp(arrayList.get(position).getCreate_at()));
        }catch (Exception e){

        }
        // Both branches set the background and the label, so a recycled row never keeps the look
        // of a different status.
        if (arrayList.get(position).getStatus() == 1){
            holder.linearPayGetColor.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_circle_green_right_round));
            holder.txtPayGetColor.setText("واریز");
        }else{
            holder.linearPayGetColor.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_circle_yellow_right_round));
            holder.txtPayGetColor.setText("برداشت");
        }

        // Reattaches the click handler for this position's item on every bind.
        holder.bind(arrayList.get(position),listener);

    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions and shift when earlier items are added or removed.
        return position;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }
}

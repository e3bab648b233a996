/*
 * Binds each ItemNotif from a caller-owned list to an inflated layout_notif row, filling the title
 * and description for every entry. Only when getType() equals "2" does onBindViewHolder show the
 * user block and fill the name, the star text and an avatar loaded by Picasso. Any other type
 * hides that block. Visibility is set on both branches because rows are recycled, and a block
 * shown for one entry would otherwise stay visible for the next. bind is called last on each pass,
 * so the tap goes to the current item.
 */
package com.telvovio.telvovio_service.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.telvovio.telvovio_service.R;
import com.telvovio.telvovio_service.external.CustomTextView;
import com.telvovio.telvovio_service.items.ItemNotif;

import java.util.ArrayList;

/**
 * Lists notifications as a title and a text. A type "2" entry (a customer's rating) also shows the
 * customer's avatar, name and stars.
 */
public class AdapterNotif extends RecyclerView.Adapter<AdapterNotif.MyViewHolder> {

    private OnItemClickListener listener;
    public interface OnItemClickListener {
        void onItemClick(ItemNotif item);
    }

    private Context context;
    /**
     * Held by reference. Every entry needs a non-null type, because binding calls equals on it.
     */
    private ArrayList<ItemNotif> arrayList;


    public AdapterNotif(Context c, ArrayList<ItemNotif> list, OnItemClickListener listener) {
        this.context = c;
        this.listener = listener;
        arrayList = list;
    }

    /**
     * Holds every view a row can show; the user-block views are filled only for type "2".
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private CustomTextView txtTitle, txtDesc, txtName, txtStar;
        private LinearLayout linearUser;
        private RoundedImageView imgUser;

        MyViewHolder(View view) {
            super(view);
            txtTitle = view.findViewById(R.id.txtTitle);
            txtDesc = view.findViewById(R.id.txtDesc);
            linearUser = view.findViewById(R.id.linearUser);
            imgUser = view.findViewById(R.id.imgUser);
            txtName = view.findViewById(R.id.txtName);
            txtStar = view.findViewById(R.id.txtStar);
        }

        /**
         * Re-registered on every bind, so a recycled row reports the item it now shows.
         */
        public void bind(ItemNotif item, OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the listener passed into bind, which onBindViewHolder takes from the
                    // adapter's field.
                    listener.onItemClick(item);
                }
            });
        }
    }


    @Override
    public AdapterNotif.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_notif, parent, false);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final AdapterNotif.MyViewHolder holder, final int position) {
        holder.txtTitle.setText(arrayList.get(position).getTitle());
        holder.txtDesc.setText(arrayList.get(position).getDescription());

        if (arrayList.get(position).getType().equals("2")) {
            holder.linearUser.setVisibility(View.VISIBLE);
            // First and last name are joined by one space, e.g. "A" and "B" give "A B".
            holder.txtName.setText(arrayList.get(position).getFname() + " " + arrayList.get(position).getLname());
            // The star value is shown exactly as given, with no formatting.
            holder.txtStar.setText(arrayList.get(position).getStar());
            try {
                // The placeholder shows until the image arrives. Any exception thrown while
                // starting the load is ignored, so the rest of the row still binds.
                Picasso.with(context).load(arrayList.get(position).getAvatar()).placeholder(R.drawable.profile_logo).into(holder.imgUser);
            } catch (Exception e) {

            }
        } else {
            // GONE rather than INVISIBLE, so the hidden block takes no space and the row shrinks
            // to the title and text.
            holder.linearUser.setVisibility(View.GONE);
        }

        holder.bind(arrayList.get(position), listener);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow positions rather than items.
        return position;
    }

    @Override
    public int getItemCount() {
        // Read from the shared list each time, so an empty list gives zero rows.
        return arrayList.size();
    }
}

/*
 * Feeds a RecyclerView with car rows from a list the caller passes in. Each row inflates
 * layout_car_list and shows the car's name and its image, which Picasso loads into a rounded image
 * view. The adapter keeps the list reference it is given, so changes the caller makes to that list
 * appear once the adapter is notified.
 */
package com.telvovio.telvovio_service.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.telvovio.telvovio_service.R;
import com.telvovio.telvovio_service.items.ItemCar;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapterCar extends RecyclerView.Adapter<AdapterCar.MyViewHolder>
{
    private Context context;
    private ArrayList<ItemCar> arrayList = new ArrayList<>();

    public  AdapterCar(Context context, ArrayList<ItemCar> arrayList)
    {
        this.arrayList = arrayList;
        this.context = context;
    }

    @Override
    public AdapterCar.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_car_list, parent, false);
        final AdapterCar.MyViewHolder myViewHolder = new AdapterCar.MyViewHolder(view);
        return myViewHolder;
    }


    @Override
    public void onBindViewHolder(AdapterCar.MyViewHolder holder, final int position) {
        holder.txtUsername.setText(arrayList.get(position).getName());
        // Picasso loads the image off the main thread and sets it into imgUser when it arrives.
        Picasso.with(context).load(arrayList.get(position).getImage()).into(holder.imgUser);

        holder.linearMainSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Returns the id of the car at an adapter position, so a caller can map a row back to its
     * item; a position outside the list throws IndexOutOfBoundsException.
     */
    public String getID(int position)
    {
        return arrayList.get(position).getId();
    }

    /**
     * The row position serves as the item id, so an id follows its position and changes when items
     * shift.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    class MyViewHolder extends RecyclerView.ViewHolder
    {
        TextView txtUsername;
        RoundedImageView imgUser;
        LinearLayout linearMainSearch;
        MyViewHolder(View itemView) {
            super(itemView);
            txtUsername = itemView.findViewById(R.id.txtCarname);
            imgUser = itemView.findViewById(R.id.imgUser);
            linearMainSearch = itemView.findViewById(R.id.linearMainSearch);
        }
    }
}

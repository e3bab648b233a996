/*
 * Lists services with a price and a quantity for each row. A tap opens a row with quantity and
 * delete controls, and plus and minus change the quantity held in the row's holder. Confirm or
 * delete passes the row's index id, price, an action flag, quantity, position and default id to
 * MapActivity's sendEditSocket, and the row is closed as soon as that call returns.
 * LoadApiDeleteService and LoadApiEditService only show and hide the progress dialog around their
 * request.
 */
package com.telvovio.telvovio_service.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telvovio.telvovio_service.R;
import com.telvovio.telvovio_service.asynctask.LoadDeleteService;
import com.telvovio.telvovio_service.asynctask.LoadEditService;
import com.telvovio.telvovio_service.external.CustomEditText;
import com.telvovio.telvovio_service.interfaces.LoginListener;
import com.telvovio.telvovio_service.items.ItemDefaultServiceProduce;
import com.telvovio.telvovio_service.ui.MapActivity;
import com.telvovio.telvovio_service.utils.MyProgressDialog;
import com.telvovio.telvovio_service.utils.T;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class AdapterFacrotReciveChange extends RecyclerView.Adapter<AdapterFacrotReciveChange.MyViewHolder> {
    private Context context;
    private ArrayList<ItemDefaultServiceProduce> arrayList = new ArrayList<>();

    /**
     * Each holder's constructor sets this field, so it holds the dialog from the last holder
     * created.
     */
    private MyProgressDialog myProgressDialog;
    private OnItemClickListener listener;
    LoadDeleteService loadDeleteService;
    LoadEditService loadEditService;

    public AdapterFacrotReciveChange(Context context, ArrayList<ItemDefaultServiceProduce> arrayList, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.arrayList = arrayList;
    }

    @Override
    public AdapterFacrotReciveChange.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_service_list_edit_add, parent, false);
        AdapterFacrotReciveChange.MyViewHolder myViewHolder = new AdapterFacrotReciveChange.MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(AdapterFacrotReciveChange.MyViewHolder holder, final int position) {

        holder.txtTitle.setText(arrayList.get(position).getName());
        // The price is grouped with no currency word: for example "1500" shows as "1,500", and a
        // string that is not an int makes parseInt throw.
        holder.txtPrice.setText(NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(arrayList.get(position).getPrice())));
        holder.editPrice.setText(arrayList.get(position).getPrice());
        holder.txtNumber.setText(arrayList.get(position).getCount() + " عدد");
        // The quantity is copied into the holder, and plus and minus change only that copy, so the
        // item's own count is untouched and the next bind of this row shows the item's count
        // again.
        holder.count = arrayList.get(position).getCount();
        // A reused holder may still show its last row open or editing; each row starts closed.
        closeRow(holder);
        // Tapping toggles between open (highlighted top, number and delete controls shown) and
        // closed; closing here restores the white background and hides only those two controls,
        // leaving confirm and the input field as they were.
        holder.linearMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.click) {

                    holder.linearMainTop.setBackground(ContextCompat.getDrawable(context, R.color.white));
                    holder.linearNumber.setVisibility(View.GONE);
                    holder.lineardelete.setVisibility(View.GONE);
                    holder.click = false;
                } else {

                    holder.linearMainTop.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_circle_blue_low));
                    holder.linearNumber.setVisibility(View.VISIBLE);
                    holder.lineardelete.setVisibility(View.VISIBLE);
                    holder.click = true;
                }
            }
        });

        // Tapping the quantity area enters price-edit mode, swapping the price text for the input
        // field and delete for confirm.
        holder.linearNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                holder.txtPrice.setVisibility(View.GONE);
                holder.editPrice.setVisibility(View.VISIBLE);
                holder.lineardelete.setVisibility(View.GONE);
                holder.linearOk.setVisibility(View.VISIBLE);
            }

        });

        // Each step raises the quantity and also enters edit mode, so a changed quantity goes out
        // only through confirm; for example a count of 2 becomes 3, and the label reads "3"
        // followed by the unit word.
        holder.imgPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.count += 1;
                holder.txtNumber.setText(holder.count + " عدد");
                holder.txtPrice.setVisibility(View.GONE);
                holder.editPrice.setVisibility(View.VISIBLE);
                holder.lineardelete.setVisibility(View.GONE);
                holder.linearOk.setVisibility(View.VISIBLE);
            }

        });
        holder.imgMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quantity never goes below zero: at zero the label is reset to zero and edit
                // mode is not entered.
                if (holder.count > 0) {
                    holder.count -= 1;
                    holder.txtNumber.setText(holder.count + " عدد");
                    holder.txtPrice.setVisibility(View.GONE);
                    holder.editPrice.setVisibility(View.VISIBLE);
                    holder.lineardelete.setVisibility(View.GONE);
                    holder.linearOk.setVisibility(View.VISIBLE);
                } else {
                    holder.txtNumber.setText("0 عدد");

                }
            }

        });

        // Sends price "0" with flag 0 and the current quantity; the position used is the one
        // captured when the row was bound, not one read at click time.
        holder.lineardelete.setOnClickListener(v -> {
            // The default id must parse as an int, or parseInt throws before anything is sent.
            MapActivity.mapActivity.sendEditSocket(arrayList.get(position).getIndex_id(), "0", 0, holder.count, position, Integer.parseInt(arrayList.get(position).getDefualt_id()));

            // Nothing typed was sent, so the item's own price is shown again.
            holder.txtPrice.setText(NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(arrayList.get(position).getPrice())));
            closeRow(holder);
        });


        holder.linearOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field shows a message and sends nothing; otherwise the entered text is
                // sent as typed, with flag 1.
                if (!holder.editPrice.getText().toString().isEmpty()) {
                    MapActivity.mapActivity.sendEditSocket(arrayList.get(position).getIndex_id(), holder.editPrice.getText().toString(), 1, holder.count, position, Integer.parseInt(arrayList.get(position).getDefualt_id()));

                    // For example, "25000" is shown as "25,000". A long holds prices past the int range.
                    holder.txtPrice.setText(NumberFormat.getNumberInstance(Locale.US).format(Long.parseLong(holder.editPrice.getText().toString())));
                    closeRow(holder);
                } else
                    T.show(context, "لطفا مبلغ را وارد کنید");


            }
        });
        // Attaches the whole-row tap listener, which passes this row's item to the adapter's
        // OnItemClickListener.
        holder.bind(arrayList.get(position), listener);

    }

    /**
     * Starts a delete request for the given id; the callbacks only show and dismiss the progress
     * dialog, so the reply changes neither the list nor the row.
     */
    public void LoadApiDeleteService(String id) {


        loadDeleteService = new LoadDeleteService(new LoginListener() {
            @Override
            public void onStart() {
                myProgressDialog.show();
            }

            @Override
            public void onEnd(String result, String Message) {
                if (myProgressDialog.isShowing()) {
                    myProgressDialog.dismiss();
                }


            }
        });

        loadDeleteService.execute(id);
    }


    /**
     * Passes only the id and price to the edit task and, as with delete, does nothing with the
     * reply beyond dismissing the dialog.
     */
    public void LoadApiEditService(String id, final String price) {


        loadEditService = new LoadEditService(new LoginListener() {
            @Override
            public void onStart() {
                myProgressDialog.show();
            }

            @Override
            public void onEnd(String result, String Message) {
                if (myProgressDialog.isShowing()) {
                    myProgressDialog.dismiss();
                }


            }
        });

        loadEditService.execute(id, price);
    }

    /**
     * The closed state: white background, only the price shown, no number, confirm or delete
     * controls.
     */
    private void closeRow(MyViewHolder holder) {
        holder.linearMainTop.setBackground(ContextCompat.getDrawable(context, R.color.white));
        holder.linearNumber.setVisibility(View.GONE);
        holder.lineardelete.setVisibility(View.GONE);
        holder.linearOk.setVisibility(View.GONE);
        holder.editPrice.setVisibility(View.GONE);
        holder.txtPrice.setVisibility(View.VISIBLE);
        holder.click = false;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches one row's views along with its open flag and its working quantity, both of which are
     * reset on each bind.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView txtTitle, txtPrice, txtNumber;
        private LinearLayout linearNumber, linearMainTop, lineardelete, linearMain, linearOk;
        private CustomEditText editPrice;
        private ImageView imgPlus, imgMinus;
        private Boolean click = false;
        private int count = 0;


        MyViewHolder(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtPrice = itemView.findViewById(R.id.txtPrice);
            txtNumber = itemView.findViewById(R.id.txtNumber);
            linearNumber = itemView.findViewById(R.id.linearNumber);
            linearMainTop = itemView.findViewById(R.id.linearMainTop);
            lineardelete = itemView.findViewById(R.id.lineardelete);
            linearOk = itemView.findViewById(R.id.linearOk);
            editPrice = itemView.findViewById(R.id.editPrice);
            linearMain = itemView.findViewById(R.id.linearMain);
            imgPlus = itemView.findViewById(R.id.imgPlus);
            imgMinus = itemView.findViewById(R.id.imgMinus);
            myProgressDialog = new MyProgressDialog(context);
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


    /**
     * Callback that receives the item of a tapped row, as passed in by bind.
     */
    public interface OnItemClickListener {
        void onItemClick(ItemDefaultServiceProduce item);
    }
}

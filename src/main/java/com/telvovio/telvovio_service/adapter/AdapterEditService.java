/*
 * Lets the user review and change the prices of a list of services. A row shows a name and a
 * grouped price, and a tap opens it with edit and delete controls. Editing swaps the price text
 * for an input field with a confirm control. Confirm or delete sends the change through
 * LoadEditService or LoadDeleteService. Each task reports to a LoginListener whose onStart shows
 * the shared progress dialog and whose onEnd hides it and, on the message "1", updates the list.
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
import com.telvovio.telvovio_service.asynctask.LoadDeleteService;
import com.telvovio.telvovio_service.asynctask.LoadEditService;
import com.telvovio.telvovio_service.external.CustomEditText;
import com.telvovio.telvovio_service.interfaces.LoginListener;
import com.telvovio.telvovio_service.items.ItemDefaultServiceProduce;
import com.telvovio.telvovio_service.utils.MyProgressDialog;
import com.telvovio.telvovio_service.utils.T;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class AdapterEditService extends RecyclerView.Adapter<AdapterEditService.MyViewHolder> {
    private Context context;
    private ArrayList<ItemDefaultServiceProduce> arrayList = new ArrayList<>();

    /**
     * Every holder's constructor sets this field, so it holds the dialog built for the most
     * recently created holder; both request callbacks show and dismiss that one instance.
     */
    private MyProgressDialog myProgressDialog;
    private OnItemClickListener listener;
    LoadDeleteService loadDeleteService;
    LoadEditService loadEditService;

    public AdapterEditService(Context context, ArrayList<ItemDefaultServiceProduce> arrayList, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.arrayList = arrayList;
    }

    @Override
    public AdapterEditService.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_service_list_edit, parent, false);
        AdapterEditService.MyViewHolder myViewHolder = new AdapterEditService.MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(AdapterEditService.MyViewHolder holder, final int position) {

        holder.txtTitle.setText(arrayList.get(position).getName());
        // The price string must parse as an int: for example "25000" shows as "25,000" followed by
        // the currency word, and a non-numeric or out-of-range string makes parseInt throw
        // NumberFormatException.
        holder.txtPrice.setText(NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(arrayList.get(position).getPrice())) + " تومان");
        holder.editPrice.setText(arrayList.get(position).getPrice());
        // A reused holder may still show its last row open or in edit mode; each row starts closed.
        closeRow(holder);

        // Tapping the row toggles between open (highlighted, edit and delete shown) and closed;
        // closing here also hides confirm but leaves the input field and the price text as they
        // were.
        holder.linearMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // click belongs to the holder, not the item; binding closes the row.
                if (holder.click) {

                    holder.linearMain.setBackground(null);
                    holder.linearEdit.setVisibility(View.GONE);
                    holder.linearOk.setVisibility(View.GONE);
                    holder.lineardelete.setVisibility(View.GONE);
                    holder.click = false;
                } else {

                    holder.linearMain.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_circle_blue_low));
                    holder.linearEdit.setVisibility(View.VISIBLE);
                    holder.lineardelete.setVisibility(View.VISIBLE);
                    holder.click = true;
                }
            }
        });

        // Enters edit mode: the input field replaces the price text and confirm replaces delete,
        // while the row's open flag is left unchanged.
        holder.linearEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    holder.txtPrice.setVisibility(View.GONE);
                    holder.editPrice.setVisibility(View.VISIBLE);
                    holder.lineardelete.setVisibility(View.GONE);
                    holder.linearOk.setVisibility(View.VISIBLE);
            }

        });
        holder.lineardelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than at bind time, so the request
                // targets the row's current place even after earlier rows were removed.
                int position = holder.getAdapterPosition();
                LoadApiDeleteService(position, arrayList.get(position).getIndex_id());
            }
        });

        holder.linearOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                // An empty field is refused with a message and nothing is sent; otherwise the text
                // is sent exactly as typed.
                if (!holder.editPrice.getText().toString().isEmpty())
                    LoadApiEditService(holder, arrayList.get(position).getCat_id(), arrayList.get(position).getDefualt_id(), arrayList.get(position).getProduct_id(), holder.editPrice.getText().toString());
                else
                    T.show(context, "لطفا مبلغ را وارد کنید");


            }
        });

    }

    /**
     * Asks the server to delete the service with the given index id; position names the row to
     * drop from the list if the reply reports success.
     */
    public void LoadApiDeleteService(final int position, final String id) {


        // Each delete builds a new task, and the field keeps only the latest one.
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

                // Only a message of exactly "1" counts as success; any other message shows a
                // failure notice and leaves the list unchanged.
                if (Message.equals("1")) {
                    // keep the list in step with the removal notice
                    if (position >= 0 && position < arrayList.size()) {
                        arrayList.remove(position);
                    }
                    notifyItemRemoved(position);

                } else {
                    T.show(context, "عملیات حذف با شکست مواجه شد");
                }
            }
        });

        loadDeleteService.execute(id);
    }


    /**
     * Passes the category, default and product ids and then the new price, in that order, as
     * execute arguments; the holder is kept so the reply can update that row directly.
     */
    public void LoadApiEditService(final MyViewHolder holder, String cat_id, String defualt_id, String product_id, final String price) {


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

                if (Message.equals("1")) {
                    // The raw entered text is shown, without digit grouping or the currency
                    // suffix, until the row is bound again, which shows the item's new price.
                    arrayList.get(holder.getAdapterPosition()).setPrice(price);
                    holder.txtPrice.setText(price);
                    closeRow(holder);

                } else {
                    T.show(context, "عملیات ویرایش با شکست مواجه شد");
                }
            }
        });

        loadEditService.execute(cat_id, defualt_id, product_id, price);
    }

    /**
     * The closed state: no highlight, only the price shown, no edit, confirm or delete controls.
     */
    private void closeRow(MyViewHolder holder) {
        holder.linearMain.setBackground(null);
        holder.linearEdit.setVisibility(View.GONE);
        holder.linearOk.setVisibility(View.GONE);
        holder.lineardelete.setVisibility(View.GONE);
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
     * Caches one row's views so binding does not look them up again; each constructor also
     * replaces the adapter's shared progress dialog.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView txtTitle, txtPrice;
        private LinearLayout linearEdit, lineardelete, linearMain, linearOk;
        private CustomEditText editPrice;
        private Boolean click = false;


        MyViewHolder(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtPrice = itemView.findViewById(R.id.txtPrice);
            linearEdit = itemView.findViewById(R.id.linearEdit);
            lineardelete = itemView.findViewById(R.id.lineardelete);
            linearOk = itemView.findViewById(R.id.linearOk);
            editPrice = itemView.findViewById(R.id.editPrice);
            linearMain = itemView.findViewById(R.id.linearMain);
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
     * Callback that receives the item of a tapped row.
     */
    public interface OnItemClickListener {
        void onItemClick(ItemDefaultServiceProduce item);
    }
}

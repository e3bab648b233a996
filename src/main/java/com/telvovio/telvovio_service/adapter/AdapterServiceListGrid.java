/*
 * Shows service categories as selectable rows and records an amount for each one the user selects.
 * Selecting a row highlights it and opens a dialog for the amount. A non-empty entry is sent with
 * the category's cat_id through LoadServiceOjratSet, while cancelling returns the row to
 * unselected. Deselecting a row sends "0" for that category straight away, with no dialog. The
 * request's callbacks do nothing, so the rows reflect only the local choice, whatever the server
 * replies.
 */
package com.telvovio.telvovio_service.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telvovio.telvovio_service.R;
import com.telvovio.telvovio_service.asynctask.LoadServiceOjratSet;
import com.telvovio.telvovio_service.external.CustomEditText;
import com.telvovio.telvovio_service.interfaces.LoginListener;
import com.telvovio.telvovio_service.items.ItemServiceRegister;
import com.telvovio.telvovio_service.utils.T;

import java.util.ArrayList;

public class AdapterServiceListGrid extends RecyclerView.Adapter<AdapterServiceListGrid.MyViewHolder> {

    private Context context;
    private ArrayList<ItemServiceRegister> arrayList;
    private OnItemClickListener listener;
    Dialog dialogAddOjrat;
    LoadServiceOjratSet loadServiceOjratSet;

    public AdapterServiceListGrid(Context context, ArrayList<ItemServiceRegister> arrayList, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.arrayList = arrayList;
    }

    public interface OnItemClickListener {
        void onItemClick(ItemServiceRegister item);
    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_service_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        holder.txtName.setText(arrayList.get(position).getName());
        // A reused holder may still show its last row as selected; each row starts unselected.
        holder.linearMain.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_circle_gray_low));
        holder.txtName.setTextColor(context.getResources().getColor(R.color.edit_medium_telvovio));
        holder.click = false;

        holder.linearMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // click is true while the row is selected. Selecting switches to the highlighted
                // style at once, before the dialog is answered; cancelling the dialog rebinds the
                // row, which starts it unselected again.
                if (holder.click) {
                    holder.linearMain.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_circle_gray_low));
                    holder.txtName.setTextColor(context.getResources().getColor(R.color.edit_medium_telvovio));
                    holder.click = false;
                    // Deselecting sends "0" as the amount without asking for confirmation.
                    loadApiServiceOjrat(arrayList.get(position).getCat_id(), "0");
                } else {
                    holder.linearMain.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_circle_blue_very));
                    holder.txtName.setTextColor(context.getResources().getColor(R.color.white));
                    holder.click = true;
                    alertAddOjrat(arrayList.get(position).getCat_id(), position);
                }
            }
        });

        holder.bind(arrayList.get(position), listener);
    }

    private void alertAddOjrat(String cat_id, int position) {
        dialogAddOjrat = new Dialog(context);
        dialogAddOjrat.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogAddOjrat.setCancelable(true);
        dialogAddOjrat.setContentView(R.layout.layout_alert_ojrat);
        // button_galley is the dialog's OK button and button_camera its cancel button.
        Button button_galley = dialogAddOjrat.findViewById(R.id.button_submit_ok);
        Button button_camera = dialogAddOjrat.findViewById(R.id.button_submit_cancel);
        CustomEditText editOjrat = dialogAddOjrat.findViewById(R.id.editOjrat);
        button_galley.setOnClickListener(view -> {
            // Empty text keeps the dialog open and shows a toast; any non-empty text is sent
            // exactly as typed.
            if (!editOjrat.getText().toString().isEmpty()) {
                loadApiServiceOjrat(cat_id, editOjrat.getText().toString());
                // dismiss does not fire the cancel listener, so after a successful entry the row
                // stays highlighted as selected.
                dialogAddOjrat.dismiss();
            } else {
                T.show(context, "لطفا میلغ دستمزد را وارد کنید");
            }
        });
        // cancel, unlike dismiss, fires the OnCancelListener set next.
        button_camera.setOnClickListener(view -> dialogAddOjrat.cancel());
        // Fires on cancel from the cancel button or the back key. position is the one captured
        // when the row was tapped.
        dialogAddOjrat.setOnCancelListener(dialog -> notifyItemChanged(position));
        dialogAddOjrat.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialogAddOjrat.show();
        Window window = dialogAddOjrat.getWindow();
        // Makes the dialog window span the full width, with its height following the content.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    private void loadApiServiceOjrat(String cat_id, String s) {
        // Both callbacks are empty, so no progress is shown and success or failure leaves the rows
        // as they are.
        loadServiceOjratSet = new LoadServiceOjratSet(new LoginListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onEnd(String success, String resualt) {

            }
        });
        // Passes the category id and the amount text as the task's two parameters.
        loadServiceOjratSet.execute(cat_id, s);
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
        private TextView txtName;
        private LinearLayout linearMain;
        /**
         * Starts false on every new holder, and onBindViewHolder resets it.
         */
        private Boolean click = false;

        MyViewHolder(View view) {
            super(view);
            txtName = view.findViewById(R.id.txtName);
            linearMain = view.findViewById(R.id.linearMain);
        }

        public void bind(final ItemServiceRegister item, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
        }
    }
}

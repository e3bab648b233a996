/*
 * Shows the signed-in user's name and avatar above two lists, raw transactions and a per-day sales
 * report, and switches between them with two tabs. onCreate binds the views, attaches each
 * RecyclerView to an adapter built over a list this activity owns, then starts two background
 * loads that share one progress dialog. Each load clears a Constant list and its local list in
 * onStart, then in onEnd copies the Constant list into the local list and notifies the adapter.
 * Sales rows are first reduced by buildDailyReportFromList into one summary per day. Bottom
 * navigation items open other activities and finish this one.
 */
package com.telvovio.telvovio_service.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.telvovio.telvovio_service.R;
import com.telvovio.telvovio_service.adapter.AdapterFrosh;
import com.telvovio.telvovio_service.adapter.AdapterTransaction;
import com.telvovio.telvovio_service.asynctask.LoadFrosh;
import com.telvovio.telvovio_service.asynctask.LoadTransaction;
import com.telvovio.telvovio_service.external.CustomTextView;
import com.telvovio.telvovio_service.interfaces.LoginListener;
import com.telvovio.telvovio_service.items.DailySaleSummary;
import com.telvovio.telvovio_service.items.ItemFactor;
import com.telvovio.telvovio_service.items.ItemTransaction;
import com.telvovio.telvovio_service.items.ProductSummary;
import com.telvovio.telvovio_service.utils.Constant;
import com.telvovio.telvovio_service.utils.Methods;
import com.telvovio.telvovio_service.utils.MyProgressDialog;
import com.squareup.picasso.Picasso;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TransactionActivity extends AppCompatActivity
{
    LinearLayout linearHome, linearProfile, linearTrans, linearFactor, linearFroshList, linearFactorList;
    RecyclerView rc_frosh;
    CustomTextView txtFactor;
    LinearLayout linearFrosh;
    CustomTextView txtFrosh;
    LinearLayout linearWallet, linearNotif;
    RecyclerView rc_transaction;
    CustomTextView txtName;
    RoundedImageView imgUser;

    MyProgressDialog myProgressDialog;
    LoadTransaction loadTransaction;

    /**
     * Built once in onCreate and handed to adapterTransaction; the load callbacks clear and refill
     * this same instance and then notify the adapter.
     */
    ArrayList<ItemTransaction> arrayListShow;
    AdapterTransaction adapterTransaction;

    LoadFrosh loadFrosh;
    /**
     * arrayListShow_Frosh keeps the raw sale transactions, while arrayListShow_final holds the
     * per-day summaries derived from them that adapterFrosh was built with.
     */
    ArrayList<ItemTransaction> arrayListShow_Frosh;
    ArrayList<DailySaleSummary> arrayListShow_final;
    AdapterFrosh adapterFrosh ;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction);

        linearHome = findViewById(R.id.linearHome);
        linearProfile = findViewById(R.id.linearProfile);
        linearTrans = findViewById(R.id.linearTrans);
        linearFactor = findViewById(R.id.linearFactor);
        linearFroshList = findViewById(R.id.linearFroshList);
        linearFactorList = findViewById(R.id.linearFactorList);
        rc_frosh = findViewById(R.id.rc_frosh);
        txtFactor = findViewById(R.id.txtFactor);
        linearFrosh = findViewById(R.id.linearFrosh);
        txtFrosh = findViewById(R.id.txtFrosh);
        linearWallet = findViewById(R.id.linearWallet);
        linearNotif = findViewById(R.id.linearNotif);
        rc_transaction = findViewById(R.id.rc_transaction);
        txtName = findViewById(R.id.txtName);
        imgUser = findViewById(R.id.imgUser);

        myProgressDialog = new MyProgressDialog(this);

        arrayListShow = new ArrayList<>();
        arrayListShow_Frosh = new ArrayList<>();
        arrayListShow_final = new ArrayList<>();

        // Constant.itemUser must be set before this activity starts, since calling getTitle on
        // null throws here.
        txtName.setText(Constant.itemUser.getTitle());

        // Any exception while starting the avatar load is swallowed, so the screen still opens.
        try
        {
            Picasso.with(TransactionActivity.this)
                    .load(Constant.itemUser.getAvatar())
                    .placeholder(R.drawable.profile_logo)
                    .into(imgUser);
        } catch (Exception e) {}

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(TransactionActivity.this);
        // setHasFixedSize tells RecyclerView that its own size does not change with adapter
        // contents, so updates skip a full relayout of the list.
        rc_transaction.setNestedScrollingEnabled(true);
        rc_transaction.setLayoutManager(linearLayoutManager);
        rc_transaction.setItemAnimator(new DefaultItemAnimator());
        rc_transaction.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(TransactionActivity.this);
        rc_frosh.setNestedScrollingEnabled(true);
        rc_frosh.setLayoutManager(linearLayoutManager1);
        rc_frosh.setItemAnimator(new DefaultItemAnimator());
        rc_frosh.setHasFixedSize(true);

        // Item clicks on either list only write a log line.
        adapterTransaction = new AdapterTransaction(TransactionActivity.this, arrayListShow, item -> Methods.LogCat("Notif..."));
        adapterFrosh = new AdapterFrosh(TransactionActivity.this, arrayListShow_final, item -> Methods.LogCat("Notif..."));

        rc_transaction.setAdapter(adapterTransaction);
        rc_frosh.setAdapter(adapterFrosh);

        // Both loads start at once and show and dismiss the same myProgressDialog.
        loadApiTransaction();
        loadApiFrosh();

        // This item uses NEW_TASK together with CLEAR_TOP, while the others use CLEAR_TOP alone;
        // every navigation item calls finish, so Back does not return to this screen.
        linearProfile.setOnClickListener(view -> {

            Intent intent = new Intent(TransactionActivity.this, ProfileActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        });

        // Selecting a tab gives it the blue circle background and white text, resets the other tab
        // to a white background and main text color, and leaves only its list container visible.
        linearFrosh.setOnClickListener(view -> {

            linearFrosh.setBackground(ContextCompat.getDrawable(TransactionActivity.this, R.drawable.bg_circle_blue));
            linearFactor.setBackground(ContextCompat.getDrawable(TransactionActivity.this, R.color.white));

            txtFrosh.setTextColor(getColor(R.color.white));
            txtFactor.setTextColor(getColor(R.color.text_main_telvovio));

            linearFactorList.setVisibility(View.GONE);
            linearFroshList.setVisibility(View.VISIBLE);
        });

        linearFactor.setOnClickListener(view -> {

            linearFactor.setBackground(ContextCompat.getDrawable(TransactionActivity.this, R.drawable.bg_circle_blue));
            linearFrosh.setBackground(ContextCompat.getDrawable(TransactionActivity.this, R.color.white));

            txtFactor.setTextColor(getColor(R.color.white));
            txtFrosh.setTextColor(getColor(R.color.text_main_telvovio));

            linearFactorList.setVisibility(View.VISIBLE);
            linearFroshList.setVisibility(View.GONE);
        });

        linearHome.setOnClickListener(view -> {

            Intent intent = new Intent(TransactionActivity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        });

        // This item stands for the current screen, so its click does nothing.
        linearTrans.setOnClickListener(view -> {

        });

        linearWallet.setOnClickListener(view -> {

            Intent intent = new Intent(TransactionActivity.this, WalletActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        });

        linearNotif.setOnClickListener(view -> {

            Intent intent = new Intent(TransactionActivity.this, NotifActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        });
    }

    public void loadApiTransaction()
    {
        loadTransaction = new LoadTransaction(new LoginListener()
        {
            @Override
            public void onStart()
            {
                // Clearing the shared Constant list first means onEnd copies only what is gathered
                // during this load.
                Constant.arrayList_transaction.clear();
                arrayListShow.clear();
                myProgressDialog.show();
            }

            @Override
            public void onEnd(String success, String message)
            {
                // The isShowing check is needed because the other load's onEnd may already have
                // dismissed the shared dialog.
                if (myProgressDialog.isShowing())
                    myProgressDialog.dismiss();

                arrayListShow.addAll(Constant.arrayList_transaction);
                adapterTransaction.notifyDataSetChanged();
            }
        });
        loadTransaction.execute();
    }

    public void loadApiFrosh()
    {
        loadFrosh = new LoadFrosh(new LoginListener()
        {
            @Override
            public void onStart()
            {
                Constant.arrayList_frosh.clear();
                arrayListShow_Frosh.clear();
                myProgressDialog.show();
            }

            @Override
            public void onEnd(String success, String message)
            {
                if (myProgressDialog.isShowing())
                    myProgressDialog.dismiss();

                arrayListShow_Frosh.addAll(Constant.arrayList_frosh);

                // Summaries are appended to arrayListShow_final, which this load's onStart does
                // not clear.
                arrayListShow_final.addAll(buildDailyReportFromList(arrayListShow_Frosh));

                adapterFrosh.notifyDataSetChanged();
            }
        });
        loadFrosh.execute();
    }

    /**
     * Groups sales by the date part of factor.created_at, then by product title, summing counts
     * and price times count; returns one DailySaleSummary per day, newest day first, each with its
     * product rows and day totals.
     */
    public ArrayList<DailySaleSummary> buildDailyReportFromList(ArrayList<ItemTransaction> transactionList)
    {
        Map<String, Map<String, ProductStat>> dailyMap = new HashMap<>();
        Map<String, String> dateOnlyToFullDate = new HashMap<>();

        for (ItemTransaction tx : transactionList)
        {
            // Transactions with no factor or no item index are left out of the report.
            if (tx.factor == null || tx.factor.index == null) continue;

            String createdAt = tx.factor.created_at;

            // Only timestamps containing 'T' are kept, and the day key is the text before the
            // first 'T'.
            if (createdAt == null || !createdAt.contains("T")) continue;
            String dateOnly = createdAt.split("T")[0];
            // When several transactions share a day, the last one in list order sets the timestamp
            // stored for that day.
            dateOnlyToFullDate.put(dateOnly, createdAt);

            dailyMap.putIfAbsent(dateOnly, new HashMap<>());
            Map<String, ProductStat> productMap = dailyMap.get(dateOnly);

            for (ItemFactor.Index item : tx.factor.index)
            {
                // Items without ssdp have no product title and are skipped.
                if (item.ssdp == null) continue;

                String productName = item.ssdp.title;
                int count = item.count;
                int price = item.price;

                // Stats for one product merge within a day: counts 2 and 1 at price 100 give count
                // 3 and totalPrice 300.
                ProductStat stat = productMap.get(productName);
                if (stat == null)
                {
                    stat = new ProductStat();
                }

                stat.addSale(price, count);
                // The put is needed for a newly created stat; for an existing one it replaces the
                // entry with the same object.
                productMap.put(productName, stat);
            }

            dailyMap.put(dateOnly, productMap);
        }

        ArrayList<DailySaleSummary> report = new ArrayList<>();

        // sort dates descending
        List<String> sortedDates = new ArrayList<>(dailyMap.keySet());

        // Each day key must parse as an ISO local date such as yyyy-MM-dd, otherwise
        // LocalDate.parse throws and the sort fails.
        Collections.sort(sortedDates, new Comparator<String>()
        {
            @Override
            public int compare(String d1, String d2)
            {
                LocalDate date1 = LocalDate.parse(d1);
                LocalDate date2 = LocalDate.parse(d2);

                // Comparing the second date to the first reverses natural order, so the latest day
                // comes first.
                return date2.compareTo(date1); // latest first
            }
        });

        for (String dateOnly : sortedDates)
        {
            // This is the full created_at of the last transaction seen on that day, not the bare
            // day key.
            String fullDate = dateOnlyToFullDate.get(dateOnly);
            Map<String, ProductStat> productMap = dailyMap.get(dateOnly);

            DailySaleSummary daily = new DailySaleSummary();
            daily.date = fullDate;

            int totalSale = 0;
            int totalCount = 0;

            // Product rows within a day follow HashMap iteration order, which is unspecified.
            for (Map.Entry<String, ProductStat> entry : productMap.entrySet())
            {
                String productName = entry.getKey();
                ProductStat stat = entry.getValue();

                ProductSummary summary = new ProductSummary();
                summary.productName = productName;
                summary.count = stat.count;
                summary.totalPrice = stat.totalPrice;
                // Unit price is the average over all sales of that title, using integer division:
                // one sale at 100 and one at 151 give total 251, count 2, unit price 125; a zero
                // count gives 0.
                summary.unitPrice = (stat.count > 0) ? (stat.totalPrice / stat.count) : 0;

                // Day totals are the sums over all product rows, e.g. rows of 300 and 250 give
                // totalSale 550.
                totalSale += stat.totalPrice;
                totalCount += stat.count;

                daily.products.add(summary);
            }

            daily.totalSale = totalSale;
            daily.totalCount = totalCount;

            report.add(daily);
        }

        return report;
    }

    /**
     * Running totals for one product on one day; both fields start at zero.
     */
    static class ProductStat
    {
        int count;
        int totalPrice;

        void addSale(int unitPrice, int count)
        {
            this.count += count;
            // Both the product and the sums are int, so values beyond Integer.MAX_VALUE wrap
            // around.
            this.totalPrice += unitPrice * count;
        }
    }
}

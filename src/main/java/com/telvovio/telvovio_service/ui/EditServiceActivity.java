/*
 * Shows the signed-in user's services split into four groups held in shared lists on Constant, and
 * lets the user add a new service through a dialog. onCreate binds one AdapterEditService to each
 * group list and shows whatever those lists already hold. It then calls loadApiServiceProductMe,
 * whose task refills arrayList_service_All; its onEnd sorts that list into the four group lists by
 * default id. In the add dialog the user taps a group (ids 1 to 4), loadApiServiceProductAdd loads
 * that group's products into arrayList_service_search_add, and typing filters them by name into
 * arrayList_service_search_after. Submitting puts one ItemServiceProduceRegister in
 * arrayList_select_service_product_register and calls loadApiRegisterServiceSelect, which reloads
 * the group lists on success.
 */
package com.telvovio.telvovio_service.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.telvovio.telvovio_service.R;
import com.telvovio.telvovio_service.adapter.AdapterEditService;
import com.telvovio.telvovio_service.adapter.AdapterProductServiceAdd;
import com.telvovio.telvovio_service.asynctask.LoadRegisterService;
import com.telvovio.telvovio_service.asynctask.LoadServiceDefaultMe;
import com.telvovio.telvovio_service.asynctask.LoadServiceProductSearch;
import com.telvovio.telvovio_service.external.CustomEditText;
import com.telvovio.telvovio_service.external.CustomTextView;
import com.telvovio.telvovio_service.interfaces.LoginListener;
import com.telvovio.telvovio_service.items.ItemDefaultServiceProduce;
import com.telvovio.telvovio_service.items.ItemServiceProduceRegister;
import com.telvovio.telvovio_service.utils.Constant;
import com.telvovio.telvovio_service.utils.Methods;
import com.telvovio.telvovio_service.utils.MyProgressDialog;
import com.telvovio.telvovio_service.utils.T;
import com.squareup.picasso.Picasso;

public class EditServiceActivity extends AppCompatActivity {

    /**
     * Each linearList* container wraps one group's RecyclerView and is hidden whenever that
     * group's list is empty. linearNothig is shown only by the reload's onEnd, and only when all
     * four groups are empty.
     */
    LinearLayout linearEdit,linearListCharck,linearListMasrafi,
            linearListSafi,linearListRoghan,linearCharkh,linearMasrafi,linearRoghan,linearAddService,linearNothig
            ,linearSafi,linearProfile,linearHome,linearTrans,linearWallet,linearNotif,linearOnOff;
    RoundedImageView imgUser;
    CustomTextView txtTitle;
    RecyclerView rc_charck_list,rc_masrafi_list,rc_roghan_list,rc_safi_list;
    /**
     * One progress dialog is shared by all three tasks: each onStart shows it and each onEnd
     * dismisses it if it is still showing.
     */
    MyProgressDialog myProgressDialog;
    LoadServiceDefaultMe loadServiceDefaultMe;
    /**
     * Each adapter keeps a reference to one Constant list. The reload clears and refills those
     * same list objects instead of replacing them, so calling notifyDataSetChanged is enough for
     * the views to pick up new data.
     */
    AdapterEditService adapterServiceRogh,adapterServiceMasr,adapterServiceSafi,adapterServiceChar;
    /**
     * A new dialog is built and assigned here each time alertAddService runs.
     */
    Dialog dialogAddService;
    /**
     * These fields hold the most recently started task of each kind; a new call overwrites the
     * reference.
     */
    LoadServiceProductSearch loadServiceProductAdd;
    LoadRegisterService loadRegisterService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_service);

        linearHome = findViewById(R.id.linearHome);
        linearProfile = findViewById(R.id.linearProfile);
        linearTrans = findViewById(R.id.linearTrans);
        linearWallet = findViewById(R.id.linearWallet);
        linearNotif = findViewById(R.id.linearNotif);
        imgUser = findViewById(R.id.imgUser);
        txtTitle = findViewById(R.id.txtTitle);
        linearListCharck = findViewById(R.id.linearCharckList);
        linearListMasrafi = findViewById(R.id.linearListMasrafi);
        linearListSafi = findViewById(R.id.linearSafiList);
        linearListRoghan = findViewById(R.id.linearListRoghan);
        linearCharkh = findViewById(R.id.linearCharkh);
        linearMasrafi = findViewById(R.id.linearMasrafi);
        linearRoghan = findViewById(R.id.linearRoghan);
        linearAddService = findViewById(R.id.linearAddService);
        linearSafi = findViewById(R.id.linearSafi);
        linearNothig = findViewById(R.id.linearNothig);

        rc_charck_list = findViewById(R.id.rc_charck_list);
        rc_masrafi_list = findViewById(R.id.rc_masrafi_list);
        rc_safi_list = findViewById(R.id.rc_safi_list);
        rc_roghan_list = findViewById(R.id.rc_roghan_list);

        myProgressDialog = new MyProgressDialog(this);


//Recycler Charck
        LinearLayoutManager horizontalLayoutManagaer1 = new LinearLayoutManager(EditServiceActivity.this);
        // All four lists and the dialog's product list use a default LinearLayoutManager, which
        // lays items out vertically. setHasFixedSize tells RecyclerView that changes to the
        // adapter's contents do not change the size of the view itself.
        rc_charck_list.setNestedScrollingEnabled(true);
        rc_charck_list.setLayoutManager(horizontalLayoutManagaer1);
        rc_charck_list.setItemAnimator(new DefaultItemAnimator());
        rc_charck_list.setHasFixedSize(true);
//Recycler Masrafi
        LinearLayoutManager horizontalLayoutManagaer2 = new LinearLayoutManager(EditServiceActivity.this);
        rc_masrafi_list.setNestedScrollingEnabled(true);
        rc_masrafi_list.setLayoutManager(horizontalLayoutManagaer2);
        rc_masrafi_list.setItemAnimator(new DefaultItemAnimator());
        rc_masrafi_list.setHasFixedSize(true);
//Recycler Roghan
        LinearLayoutManager horizontalLayoutManagaer3 = new LinearLayoutManager(EditServiceActivity.this);
        rc_roghan_list.setNestedScrollingEnabled(true);
        rc_roghan_list.setLayoutManager(horizontalLayoutManagaer3);
        rc_roghan_list.setItemAnimator(new DefaultItemAnimator());
        rc_roghan_list.setHasFixedSize(true);
//Recycler safi
        LinearLayoutManager horizontalLayoutManagaer4 = new LinearLayoutManager(EditServiceActivity.this);
        rc_safi_list.setNestedScrollingEnabled(true);
        rc_safi_list.setLayoutManager(horizontalLayoutManagaer4);
        rc_safi_list.setItemAnimator(new DefaultItemAnimator());
        rc_safi_list.setHasFixedSize(true);


        // Expects Constant.itemUser to be set before this screen opens. Picasso shows profile_logo
        // until the avatar loads, and keeps it if the avatar fails to load.
        Picasso.with(EditServiceActivity.this).load(Constant.itemUser.getAvatar())
                .placeholder(R.drawable.profile_logo).into(imgUser);
        txtTitle.setText(Constant.itemUser.getTitle());

        // Item clicks in all four lists only write a log line, so on this screen the lists are for
        // display.
        adapterServiceRogh = new AdapterEditService(this, Constant.arrayList_service_oil, new AdapterEditService.OnItemClickListener() {
            @Override
            public void onItemClick(ItemDefaultServiceProduce item) {
                Methods.LogCat("Click : ");
            }
        });
        adapterServiceChar = new AdapterEditService(this, Constant.arrayList_service_charkh, new AdapterEditService.OnItemClickListener() {
            @Override
            public void onItemClick(ItemDefaultServiceProduce item) {
                Methods.LogCat("Click : ");
            }
        });
        adapterServiceMasr = new AdapterEditService(this, Constant.arrayList_service_masrafi, new AdapterEditService.OnItemClickListener() {
            @Override
            public void onItemClick(ItemDefaultServiceProduce item) {
                Methods.LogCat("Click : ");
            }
        });
        adapterServiceSafi = new AdapterEditService(this, Constant.arrayList_service_safi, new AdapterEditService.OnItemClickListener() {
            @Override
            public void onItemClick(ItemDefaultServiceProduce item) {
                Methods.LogCat("Click : ");
            }
        });


        rc_roghan_list.setAdapter(adapterServiceRogh);
        rc_charck_list.setAdapter(adapterServiceChar);
        rc_masrafi_list.setAdapter(adapterServiceMasr);
        rc_safi_list.setAdapter(adapterServiceSafi);



        // Whatever the shared lists already hold is shown at once. The reload started at the end
        // of onCreate then clears these lists and fills them again.
        if (Constant.arrayList_service_oil.size()>0){
            linearListRoghan.setVisibility(View.VISIBLE);
            adapterServiceRogh.notifyDataSetChanged();
        }else {
            linearListRoghan.setVisibility(View.GONE);
        }

        if(Constant.arrayList_service_masrafi.size()>0){
            linearListMasrafi.setVisibility(View.VISIBLE);
            adapterServiceMasr.notifyDataSetChanged();
        }else {
            linearListMasrafi.setVisibility(View.GONE);
        }

        if (Constant.arrayList_service_safi.size()>0){
            linearListSafi.setVisibility(View.VISIBLE);
            adapterServiceSafi.notifyDataSetChanged();
        }else {
            linearListSafi.setVisibility(View.GONE);
        }

        if (Constant.arrayList_service_charkh.size()>0){
            linearListCharck.setVisibility(View.VISIBLE);
            adapterServiceChar.notifyDataSetChanged();
        }else {
            linearListCharck.setVisibility(View.GONE);
        }
        // linearNothig is not touched here; only the reload's onEnd shows or hides it.
        if (Constant.arrayList_service_charkh.size() == 0 && Constant.arrayList_service_oil.size()== 0 &&
                Constant.arrayList_service_masrafi.size()== 0 && Constant.arrayList_service_safi.size()== 0){
            linearListCharck.setVisibility(View.GONE);
            linearListMasrafi.setVisibility(View.GONE);
            linearListSafi.setVisibility(View.GONE);
            linearListRoghan.setVisibility(View.GONE);

        }

        // The add button opens a new dialog on each tap.
        linearAddService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertAddService();
            }
        });

        // Profile keeps this activity on the back stack, so Back returns here.
        linearProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(EditServiceActivity.this, ProfileActivity.class);
                startActivity(myIntent);
            }
        });
        // Home, Trans, Wallet and Notif each finish this activity after starting their target.
        linearHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(EditServiceActivity.this, MainActivity.class);
                startActivity(myIntent);
                finish();
            }
        });
        linearTrans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(EditServiceActivity.this, TransactionActivity.class);
                startActivity(myIntent);
                finish();
            }
        });
        linearWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(EditServiceActivity.this, WalletActivity.class);
                startActivity(myIntent);
                finish();
            }
        });
        linearNotif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(EditServiceActivity.this, NotifActivity.class);
                startActivity(myIntent);
                finish();
            }
        });
        // The reload's onStart empties the four group lists and arrayList_service_All before the
        // task runs, so the views shown above are replaced in its onEnd.
        loadApiServiceProductMe();
    }

    /**
     * Builds a new add-service dialog on every call; all of its state lives in locals captured by
     * its listeners, so nothing carries over from an earlier dialog except the shared Constant
     * lists.
     */
    private void alertAddService() {
        // Each submit adds one item to this selection list. Clearing it when the dialog opens
        // means the register call sends only what was chosen in this dialog.
        Constant.arrayList_select_service_product_register.clear();
        dialogAddService = new Dialog(EditServiceActivity.this);
        dialogAddService.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogAddService.setCancelable(true);
        dialogAddService.setContentView(R.layout.layout_alert_add_service);

        // One-element arrays let the anonymous listeners change values captured from this method,
        // because Java lets inner classes capture only effectively final locals. default_id stays
        // "0" until a group tile is tapped. down starts false, so the first tap on imgDown hides
        // the product list.
        final String[] default_id = {"0"};
        final Boolean[] down = {false};

        // btnCansel is bound to button_submit_ok, and its handler below validates the choice and
        // submits it.
        Button btnCansel = dialogAddService.findViewById(R.id.button_submit_ok);
        LinearLayout linearCharkh = dialogAddService.findViewById(R.id.linearCharkh);
        LinearLayout linearMasrafi = dialogAddService.findViewById(R.id.linearMasrafi);
        LinearLayout linearRoghan = dialogAddService.findViewById(R.id.linearRoghan);
        LinearLayout linearSafi = dialogAddService.findViewById(R.id.linearSafi);
        LinearLayout linear_list_product = dialogAddService.findViewById(R.id.linear_list_product);
        RecyclerView rcListProduct = dialogAddService.findViewById(R.id.rc_list_product);
        CustomEditText editNameSerach = dialogAddService.findViewById(R.id.editNameSerach);
        CustomEditText editprice = dialogAddService.findViewById(R.id.editprice);
        ImageView imgDown = dialogAddService.findViewById(R.id.imgDown);

        LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(EditServiceActivity.this);
        rcListProduct.setNestedScrollingEnabled(true);
        rcListProduct.setLayoutManager(horizontalLayoutManagaer);
        rcListProduct.setItemAnimator(new DefaultItemAnimator());
        rcListProduct.setHasFixedSize(true);

        // A single register item is reused for the whole dialog. Its empty strings and zero counts
        // stand for "nothing chosen yet", and the submit handler checks only whether product_id is
        // empty.
        final ItemServiceProduceRegister itemServiceProduceRegister =
                new ItemServiceProduceRegister("","","","",
                        "","","",0,0);

        final AdapterProductServiceAdd adapterProductListAdd;
        // The adapter displays the filtered list arrayList_service_search_after. A tap copies the
        // chosen product's fields and the current group id into the register item, writes the
        // product name into the search box and collapses the list.
        adapterProductListAdd = new AdapterProductServiceAdd(this, Constant.arrayList_service_search_after, new AdapterProductServiceAdd.OnItemClickListener() {
            @Override
            public void onItemClick(ItemDefaultServiceProduce item) {
                // default_id is read when the product is tapped, so the item records the group
                // tile that was tapped most recently.
                itemServiceProduceRegister.setDefualt_id(default_id[0]);
                itemServiceProduceRegister.setCat_id(item.getCat_id());
                itemServiceProduceRegister.setProduct_id(item.getProduct_id());
                itemServiceProduceRegister.setName(item.getName());
                itemServiceProduceRegister.setDescription(item.getDescription());
                itemServiceProduceRegister.setPrice(item.getPrice());
                itemServiceProduceRegister.setChange(item.getChange());
                itemServiceProduceRegister.setCount(item.getCount());
                itemServiceProduceRegister.setImage("");
                // setText fires the TextWatcher below, which filters the product list again by the
                // full chosen name. For example, choosing "Filter A" leaves only the products
                // whose names contain "Filter A".
                editNameSerach.setText(item.getName());
                linear_list_product.setVisibility(View.GONE);
            }
        });

        rcListProduct.setAdapter(adapterProductListAdd);


        // Each group tile writes its id into default_id (Charkh 4, Masrafi 3, Roghan 1, Safi 2),
        // which matches the switch in loadApiServiceProductMe. It then turns itself blue, turns
        // the other three gray and loads that group's products.
        linearCharkh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                default_id[0] = "4";
                linearCharkh.setBackground(ContextCompat.getDrawable(EditServiceActivity.this, R.drawable.bg_circle_blue_low));
                linearRoghan.setBackground(ContextCompat.getDrawable(EditServiceActivity.this, R.drawable.bg_circle_gray_low));
                linearSafi.setBackground(ContextCompat.getDrawable(EditServiceActivity.this, R.drawable.bg_circle_gray_low));
                linearMasrafi.setBackground(ContextCompat.getDrawable(EditServiceActivity.this, R.drawable.bg_circle_gray_low));
                loadApiServiceProductAdd(default_id[0],adapterProductListAdd,linear_list_product);
            }
        });
        // Masrafi tile uses id 3; highlighting and loading work as for Charkh.
        linearMasrafi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                default_id[0] = "3";

                linearMasrafi.setBackground(ContextCompat.getDrawable(EditServiceActivity.this, R.drawable.bg_circle_blue_low));
                linearRoghan.setBackground(ContextCompat.getDrawable(EditServiceActivity.this, R.drawable.bg_circle_gray_low));
                linearSafi.setBackground(ContextCompat.getDrawable(EditServiceActivity.this, R.drawable.bg_circle_gray_low));
                linearCharkh.setBackground(ContextCompat.getDrawable(EditServiceActivity.this, R.drawable.bg_circle_gray_low));
                loadApiServiceProductAdd(default_id[0],adapterProductListAdd,linear_list_product);
            }
        });
        // Roghan tile uses id 1.
        linearRoghan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                default_id[0] = "1";
                linearRoghan.setBackground(ContextCompat.getDrawable(EditServiceActivity.this, R.drawable.bg_circle_blue_low));
                linearCharkh.setBackground(ContextCompat.getDrawable(EditServiceActivity.this, R.drawable.bg_circle_gray_low));
                linearSafi.setBackground(ContextCompat.getDrawable(EditServiceActivity.this, R.drawable.bg_circle_gray_low));
                linearMasrafi.setBackground(ContextCompat.getDrawable(EditServiceActivity.this, R.drawable.bg_circle_gray_low));
                loadApiServiceProductAdd(default_id[0],adapterProductListAdd,linear_list_product);
            }
        });
        // Safi tile uses id 2.
        linearSafi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                default_id[0] = "2";
                linearSafi.setBackground(ContextCompat.getDrawable(EditServiceActivity.this, R.drawable.bg_circle_blue_low));
                linearRoghan.setBackground(ContextCompat.getDrawable(EditServiceActivity.this, R.drawable.bg_circle_gray_low));
                linearCharkh.setBackground(ContextCompat.getDrawable(EditServiceActivity.this, R.drawable.bg_circle_gray_low));
                linearMasrafi.setBackground(ContextCompat.getDrawable(EditServiceActivity.this, R.drawable.bg_circle_gray_low));
                loadApiServiceProductAdd(default_id[0],adapterProductListAdd,linear_list_product);
            }
        });

        // Toggles the product list. When down is true, the list is shown if the whole group
        // (arrayList_service_search_add) has any items, even if the current filter matches none;
        // otherwise it stays hidden and a toast is shown. When down is false, the list is hidden.
        // Either branch flips down.
        imgDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (down[0]) {
                    if (Constant.arrayList_service_search_add.size()>0){
                        linear_list_product.setVisibility(View.VISIBLE);
                    }else{
                        linear_list_product.setVisibility(View.GONE);
                        T.show(EditServiceActivity.this,"محصولی برای نمایش وجود ندارد");
                    }
                    down[0] = false;
                } else {
                    linear_list_product.setVisibility(View.GONE);
                    down[0] = true;
                }
            }
        });
        editNameSerach.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Emptying the filtered list before every edit makes onTextChanged rebuild it from
                // scratch, so matches from the previous text never pile up.
                Constant.arrayList_service_search_after.clear();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Keeps products whose name contains the typed text as a case-sensitive substring.
                // For example, typing "ab" keeps "xaby" but not "AB" or "xAby".
                if (s.length() != 0) {

                    for (int i = 0; i < Constant.arrayList_service_search_add.size();
                         i++) {
                        if (Constant.arrayList_service_search_add.get(i).getName().contains(s)) {

                            Constant.arrayList_service_search_after.add(Constant.arrayList_service_search_add.get(i));
                        }
                    }
                    adapterProductListAdd.notifyDataSetChanged();
                } else {
                    // An empty search box restores the group's full product list.
                    Constant.arrayList_service_search_after.addAll(Constant.arrayList_service_search_add);
                    adapterProductListAdd.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        btnCansel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the checks or the start of the task throw an exception, its stack trace is
                // printed and the dialog still closes below.
                try {
                    // Submitting needs a product tapped from the list (non-empty product_id) and a
                    // non-empty price. The typed price replaces the price copied from the product.
                    if (!itemServiceProduceRegister.getProduct_id().isEmpty()){
                            if (!editprice.getText().toString().isEmpty()){
                                itemServiceProduceRegister.setPrice(editprice.getText().toString());
                                // The selection list was cleared when the dialog opened, so it
                                // holds just this one item when the register task starts.
                                Constant.arrayList_select_service_product_register.add(itemServiceProduceRegister);
                                loadApiRegisterServiceSelect();
                            }else
                                T.show(EditServiceActivity.this,"لطفا قیمت را وارد کنید...");
                    }else
                        T.show(EditServiceActivity.this,"لطفا محصول را انتخاب کنید...");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The dialog closes after every submit tap, including the two cases that only show
                // a toast.
                dialogAddService.dismiss();
            }
        });

        // A transparent window background lets the layout's own background shape show. After
        // show(), the window is given full width and a height that wraps its content.
        dialogAddService.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent
        );
        dialogAddService.show();

        dialogAddService.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    /**
     * Sends the selection list filled by the dialog. On success ("1") onEnd reloads the user's
     * services and shows the added toast; otherwise it shows a failure toast.
     */
    private void loadApiRegisterServiceSelect() {
        loadRegisterService = new LoadRegisterService(new LoginListener() {
            @Override
            public void onStart() {
                myProgressDialog.show();
            }

            @Override
            public void onEnd(String result, String position_item) {
                if (myProgressDialog.isShowing())
                    myProgressDialog.dismiss();
                // Only the exact string "1" counts as success; any other result shows the failure
                // toast.
                if (result.equals("1")) {
                    // The reload clears and refills the group lists, so the new service appears
                    // under its group.
                    loadApiServiceProductMe();
                    T.show(EditServiceActivity.this,"با موفقیت اضافه شد.");
                } else
                    T.show(EditServiceActivity.this,"عملیات افزودن با شکست مواجه شد");
            }
        });
        loadRegisterService.execute();
    }
    /**
     * Loads the products of one group into arrayList_service_search_add for the dialog's adapter,
     * then shows or hides the dialog's product list depending on whether any came back.
     */
    private void loadApiServiceProductAdd(String default_id,
                                   final AdapterProductServiceAdd adapter, final LinearLayout linear_list_product) {
        loadServiceProductAdd = new LoadServiceProductSearch(new LoginListener() {
            @Override
            public void onStart() {
                // Both search lists are emptied and the adapter refreshed before the request, so
                // the previous group's products disappear while the new ones load.
                Constant.arrayList_service_search_add.clear();
                Constant.arrayList_service_search_after.clear();
                adapter.notifyDataSetChanged();
                myProgressDialog.show();
            }

            @Override
            public void onEnd(String result, String position_item) {
                if (myProgressDialog.isShowing())
                    myProgressDialog.dismiss();
                // The full result is copied into the filtered list, so any text already in the
                // search box is not applied until it is edited again.
                Constant.arrayList_service_search_after.addAll(Constant.arrayList_service_search_add);
                // The result string is not checked; only whether products came back decides
                // whether the list panel shows.
                if (Constant.arrayList_service_search_add.size()>0){
                    linear_list_product.setVisibility(View.VISIBLE);
                }else{
                    linear_list_product.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
            }
        });
        // The group id is the task's only argument.
        loadServiceProductAdd.execute(default_id);
    }
    /**
     * Reloads the user's services and rebuilds the four group lists that the main screen's
     * adapters display.
     */
    private void loadApiServiceProductMe() {
        loadServiceDefaultMe = new LoadServiceDefaultMe(new LoginListener() {
            @Override
            public void onStart() {
                // All five lists are emptied in place before the task fills arrayList_service_All,
                // so each adapter still points at a valid list while the task runs.
                Constant.arrayList_service_oil.clear();
                Constant.arrayList_service_safi.clear();
                Constant.arrayList_service_masrafi.clear();
                Constant.arrayList_service_charkh.clear();
                Constant.arrayList_service_All.clear();
                myProgressDialog.show();
            }

            @Override
            public void onEnd(String result, String position_item) {
                if (myProgressDialog.isShowing())
                    myProgressDialog.dismiss();
                // The task fills arrayList_service_All; each service goes to its group's list by
                // the group ids the add dialog sends: 1 Roghan, 2 Safi, 3 Masrafi, 4 Charkh.
                for (ItemDefaultServiceProduce item : Constant.arrayList_service_All) {
                    // Items whose default id is none of the four values, for example "0", stay
                    // only in arrayList_service_All and appear in no group list.
                    switch (item.getDefualt_id()) {
                        case "1": Constant.arrayList_service_oil.add(item); break;
                        case "2": Constant.arrayList_service_safi.add(item); break;
                        case "3": Constant.arrayList_service_masrafi.add(item); break;
                        case "4": Constant.arrayList_service_charkh.add(item); break;
                    }
                }

                // Uses the same visibility rules as onCreate: a group's container is visible only
                // when its list has items.
                if (Constant.arrayList_service_oil.size() > 0) {
                    linearListRoghan.setVisibility(View.VISIBLE);
                    adapterServiceRogh.notifyDataSetChanged();
                } else {
                    linearListRoghan.setVisibility(View.GONE);
                }
                if (Constant.arrayList_service_masrafi.size() > 0) {
                    linearListMasrafi.setVisibility(View.VISIBLE);
                    adapterServiceMasr.notifyDataSetChanged();
                } else {
                    linearListMasrafi.setVisibility(View.GONE);
                }
                if (Constant.arrayList_service_safi.size() > 0) {
                    linearListSafi.setVisibility(View.VISIBLE);
                    adapterServiceSafi.notifyDataSetChanged();
                } else {
                    linearListSafi.setVisibility(View.GONE);
                }
                if (Constant.arrayList_service_charkh.size() > 0) {
                    linearListCharck.setVisibility(View.VISIBLE);
                    adapterServiceChar.notifyDataSetChanged();
                } else {
                    linearListCharck.setVisibility(View.GONE);
                }
                // linearNothig is shown only when all four groups are empty and is hidden
                // otherwise. For example, one Safi item and nothing else shows only the Safi
                // container.
                if (Constant.arrayList_service_charkh.size() == 0 &&
                        Constant.arrayList_service_oil.size() == 0 &&
                        Constant.arrayList_service_masrafi.size() == 0 &&
                        Constant.arrayList_service_safi.size() == 0
                ){
                    linearListCharck.setVisibility(View.GONE);
                    linearListMasrafi.setVisibility(View.GONE);
                    linearListSafi.setVisibility(View.GONE);
                    linearListRoghan.setVisibility(View.GONE);
                    linearNothig.setVisibility(View.VISIBLE);
                } else {
                    linearNothig.setVisibility(View.GONE);
                }
            }

        });
        // Runs with no arguments; everything it needs to do afterwards happens in onEnd.
        loadServiceDefaultMe.execute();
    }

}

package com.telvovio.telvovio_service.ui.register;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvovio.telvovio_service.R;
import com.telvovio.telvovio_service.adapter.AdapterServiceListGrid;
import com.telvovio.telvovio_service.asynctask.LoadLoginLocal;
import com.telvovio.telvovio_service.asynctask.LoadServiceCat;
import com.telvovio.telvovio_service.interfaces.LoginListener;
import com.telvovio.telvovio_service.items.ItemServiceRegister;
import com.telvovio.telvovio_service.ui.MainActivity;
import com.telvovio.telvovio_service.utils.Constant;
import com.telvovio.telvovio_service.utils.Methods;

import java.util.ArrayList;

/**
 * Last registration step: shows the categories of the four service groups (oil, filter,
 * consumables, wheel). Selecting a category asks for its wage and deselecting sends 0; the
 * adapter does both. Next loads the stored profile, then opens MainActivity and clears the
 * registration screens.
 */
public class RegisterSelectService extends AppCompatActivity {

    RecyclerView rc_oil_service, rc_safi_service, rc_masrafi_service, rc_charkh_service;
    LinearLayout linearNext;

    AdapterServiceListGrid adapterOil, adapterSafi, adapterMasrafi, adapterCharkh;
    ArrayList<ItemServiceRegister> arrayList_oil = new ArrayList<>();
    ArrayList<ItemServiceRegister> arrayList_safi = new ArrayList<>();
    ArrayList<ItemServiceRegister> arrayList_masrafi = new ArrayList<>();
    ArrayList<ItemServiceRegister> arrayList_charkh = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_select_service);

        rc_oil_service = findViewById(R.id.rc_oil_service);
        rc_safi_service = findViewById(R.id.rc_safi_service);
        rc_masrafi_service = findViewById(R.id.rc_masrafi_service);
        rc_charkh_service = findViewById(R.id.rc_charkh_service);
        linearNext = findViewById(R.id.linearNext);

        // LoadServiceCat only appends to these lists, so they are emptied before loading.
        Constant.arrayList_oil.clear();
        Constant.arrayList_safi.clear();
        Constant.arrayList_masrafi.clear();
        Constant.arrayList_charck.clear();

        // Each adapter shows its own copy, refilled on the main thread when its list has loaded,
        // because LoadServiceCat appends to the Constant lists on its background thread.
        adapterOil = setList(rc_oil_service, arrayList_oil);
        adapterSafi = setList(rc_safi_service, arrayList_safi);
        adapterMasrafi = setList(rc_masrafi_service, arrayList_masrafi);
        adapterCharkh = setList(rc_charkh_service, arrayList_charkh);

        // Group ids "1" to "4" fill Constant.arrayList_oil, arrayList_safi, arrayList_masrafi and
        // arrayList_charck.
        loadApiServiceCat("1", Constant.arrayList_oil, arrayList_oil, adapterOil);
        loadApiServiceCat("2", Constant.arrayList_safi, arrayList_safi, adapterSafi);
        loadApiServiceCat("3", Constant.arrayList_masrafi, arrayList_masrafi, adapterMasrafi);
        loadApiServiceCat("4", Constant.arrayList_charck, arrayList_charkh, adapterCharkh);

        linearNext.setOnClickListener(v -> loadApiProfile());
    }

    /**
     * Loads the profile that registration stored (api/me), as SplashActivity does, then opens
     * MainActivity with it.
     */
    private void loadApiProfile() {
        LoadLoginLocal loadLoginLocal = new LoadLoginLocal(this, new LoginListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onEnd(String success, String message) {
                if (success.equals("true")) {
                    Intent intent = new Intent(RegisterSelectService.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
            }
        });
        loadLoginLocal.execute("https://api.service-host.example/api/me", Constant.token);
    }

    private AdapterServiceListGrid setList(RecyclerView recyclerView, ArrayList<ItemServiceRegister> arrayList) {
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setNestedScrollingEnabled(false);
        AdapterServiceListGrid adapter = new AdapterServiceListGrid(this, arrayList, new AdapterServiceListGrid.OnItemClickListener() {
            @Override
            public void onItemClick(ItemServiceRegister item) {
                Methods.LogCat("Service Cat : " + item.getCat_id());
            }
        });
        recyclerView.setAdapter(adapter);
        return adapter;
    }

    private void loadApiServiceCat(String serviceId, ArrayList<ItemServiceRegister> loaded,
                                   ArrayList<ItemServiceRegister> shown, AdapterServiceListGrid adapter) {
        LoadServiceCat loadServiceCat = new LoadServiceCat(new LoginListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onEnd(String success, String message) {
                shown.clear();
                shown.addAll(loaded);
                adapter.notifyDataSetChanged();
            }
        });
        loadServiceCat.execute(serviceId);
    }
}

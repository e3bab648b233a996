/*
 * onStart runs first. doInBackground then posts a form to the wallet list endpoint and builds one
 * ItemWallet per array entry, and onEnd gets the result and msg. Entries are appended to the
 * shared list without clearing it, so clearing is up to the caller. A reply that fails partway
 * leaves the entries read so far in the list, while both values are "0".
 */
package com.telvovio.telvovio_service.asynctask;

import android.os.AsyncTask;
import android.util.Log;

import com.telvovio.telvovio_service.interfaces.LoginListener;
import com.telvovio.telvovio_service.items.ItemWallet;
import com.telvovio.telvovio_service.utils.Constant;
import com.telvovio.telvovio_service.utils.JsonUtils;

import okhttp3.MultipartBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the wallet entries and appends them to Constant.arrayList_wallet. The result is "1" when
 * the reply was read; msg is "1" only when it held at least one entry, which is what the wallet
 * screen checks before showing the list.
 */
public class LoadWalletPayment extends AsyncTask<String, String, String> {

    private String msg = "";
    private String suc = "";
    private LoginListener loginListener;

    public LoadWalletPayment(LoginListener loginListener) {
        this.loginListener = loginListener;
    }

    @Override
    protected void onPreExecute() {
        loginListener.onStart();
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {

        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("", "")
                .build();

        try {

            String responseMain = JsonUtils.okhttpPost(Constant.URL_WALLET_LIST, requestBody);
            Log.d("Wallet list : ", responseMain.toString());

            JSONArray jsonArray = new JSONArray(responseMain);

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject objJson = jsonArray.getJSONObject(i);

                String id = objJson.getString("id");
                String price = objJson.getString("amount");
                // status is read as a number. getInt also accepts a numeric string and throws on
                // anything else, which ends the parse.
                int status = objJson.getInt("status");
                String created_at = objJson.getString("created_at");

                ItemWallet itemWallet = new ItemWallet(id, price, status, created_at);
                Constant.arrayList_wallet.add(itemWallet);
            }

            // An empty array "[]" gives result "1" with msg "0": the call worked, but there is
            // nothing to show.
            msg = jsonArray.length() > 0 ? "1" : "0";
            return "1";

        } catch (Exception e) {

            msg = "0";
            return "0";
        }

    }

    @Override
    protected void onPostExecute(String strings) {

        // Runs on the UI thread with the result, and msg as set in doInBackground.
        loginListener.onEnd(strings, msg);
        super.onPostExecute(strings);

    }
}

/*
 * Fetches notifications with an empty form POST to a fixed endpoint and appends them to the shared
 * Constant.arrayList_notif. The reply must be a JSON array whose elements each give id, title,
 * description and type, and entries of type "1" are skipped. onEnd receives "1" after a full
 * parse, or "0" on any failure, with an empty second argument.
 */
package com.telvovio.telvovio_service.asynctask;

import android.os.AsyncTask;
import android.util.Log;

import com.telvovio.telvovio_service.interfaces.LoginListener;
import com.telvovio.telvovio_service.items.ItemNotif;
import com.telvovio.telvovio_service.utils.Constant;
import com.telvovio.telvovio_service.utils.JsonUtils;

import okhttp3.MultipartBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadNotif extends AsyncTask<String, String, String> {
    private LoginListener loginListener;
    private String msg = "";
    private String suc = "";
    String id, name, desc, type;
    /**
     * These are fields rather than locals, so poll values persist between entries: an entry after
     * a type "2" one carries that entry's star, names and avatar, and before any type "2" they
     * stay "0".
     */
    String fname = "0", lname = "0", avatar = "0",star="0";

    public LoadNotif(LoginListener listener) {
        this.loginListener = listener;

    }

    @Override
    protected void onPreExecute() {
        loginListener.onStart();
        super.onPreExecute();

    }


    @Override
    protected String doInBackground(String... arg) {
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("", "")
                .build();
        String url = "https://api.service-app.example/api/user/notif/fetch";
        try {

            String strRequest = JsonUtils.okhttpPost(url, requestBody);
            Log.d("Notif json :", strRequest.toString());
            // The list is not cleared here, so each run appends to what is already there, and
            // entries added before a parse error stay in it.
            JSONArray mainArr = new JSONArray(strRequest);
            for (int i = 0; i < mainArr.length(); i++) {
                JSONObject mianObj = mainArr.getJSONObject(i);
                id = mianObj.getString("id");
                name = mianObj.getString("title");
                desc = mianObj.getString("description");
                type = mianObj.getString("type");

                // Type "2" entries carry a Poll with a star rating and the rating user's names and
                // avatar; the avatar path gets the image host prefix.
                if(type.equals("2")){
                    JSONObject poll=mianObj.getJSONObject("Poll");
                    star=poll.getString("star_quality");
                    JSONObject user=poll.getJSONObject("user");
                    fname = user.getString("firstname");
                    lname = user.getString("lastname");
                    avatar = "https://images.service-app.example/" + user.getString("avatar");
                }
                if (!type.equals("1")) {
                    ItemNotif itemNotif = new ItemNotif(id, name, desc, type, fname, lname, avatar,star);
                    Constant.arrayList_notif.add(itemNotif);
                }
            }
            return "1";
        } catch (Exception e) {
            e.printStackTrace();

            return "0";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // msg is never assigned in this class, so the second argument is always empty.
        loginListener.onEnd(result, msg);
        super.onPostExecute(result);
    }
}

/*
 * Keeps one Socket.IO client connection to the "/service" namespace open while this started
 * service runs. The socket and the connection flags live in static fields so other classes can
 * emit on it. onCreate calls connectToServer, which builds the socket, attaches every listener and
 * connects. Each connect emits "auth", and the reply sets Constant.authenticated. Several
 * listeners parse their payload with Gson into an ItemFactor kept in Constant and then send a
 * LocalBroadcastManager broadcast whose action names the event, so receivers read Constant after
 * the broadcast arrives; disconnect and connect-error events clear authentication and may rebuild
 * the socket through reconnect.
 */
package com.telvovio.telvovio_service.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.telvovio.telvovio_service.MyApplication;
import com.telvovio.telvovio_service.items.ItemFactor;
import com.telvovio.telvovio_service.utils.Constant;
import com.telvovio.telvovio_service.utils.JsonUtils;
import com.telvovio.telvovio_service.utils.Methods;

import io.socket.client.Manager;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URI;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class MainService extends Service {

    private static final String NOTIF_CHANNEL_ID = "AppChannel_01";
    /**
     * Public and static so any class can emit on the live connection. Each connectToServer call
     * replaces it with a new socket, so read it at the time of use rather than keeping an older
     * reference.
     */
    public static Socket mSocket;

    private static Handler handler;
    private Intent mIntent;
    private static String socketID;
    private static final int RETRY_ATTEMPT = 15;

    public static String getSocketID() {
        return socketID;
    }

    private static void setSocketID(String socketID) {
        MainService.socketID = socketID;
    }

    /**
     * Needs mSocket to be non-null. The flags are cleared first so code that checks
     * Constant.connecting or Constant.authenticated stops treating this socket as usable.
     */
    public static void disconnectSocket() {
        Methods.LogCat("----------> disconnect");

        Constant.connecting = false;
        Constant.authenticated = false;

        mSocket.disconnect();

        // The three connection listeners and "auth" are removed by instance, which works because
        // they are static fields and are the same objects passed to on() in connectToServer.
        mSocket.off(Socket.EVENT_CONNECT, onConnect);
        mSocket.off(Socket.EVENT_DISCONNECT, onDisconnect);
        mSocket.off(Socket.EVENT_CONNECT_ERROR, onConnectError);
        mSocket.off("auth", onAuthenticate);
        // Passing only the event name removes every listener registered for that event on this
        // socket, not just the one added here.
        mSocket.off("err");
        mSocket.off("typeUser");
        mSocket.off("changeFactorStatus");
        mSocket.off("statusWorkspace");
        mSocket.off("newService");
        mSocket.off("updateFactor");
        mSocket.off("userAccept");
        mSocket.off("priceNaghd");
        mSocket.off("userInService");
        mSocket.off("userDenied");
        mSocket.off("addIndexFactor");
        mSocket.off("updateAddFactor");
        mSocket.off("paymentStatus");
        mSocket.off("userUpdateFactor");
    }

    /**
     * Each call creates a new Manager and so a separate connection; it does not close an earlier
     * socket, which is why reconnect calls disconnectSocket first. Listeners are attached before
     * connect() so no early event goes unhandled.
     */
    public static void connectToServer() {
        try {
            mSocket = new Manager(new URI("https://api.service.example/"), JsonUtils.socketOptions()).socket("/service");
        } catch (URISyntaxException e) {
            Methods.LogCat("---------->mSocket URISyntaxException ");
        }

        // Marks the connection as in progress before it completes; onConnect sets the same flag
        // again once the server answers.
        Constant.connecting = true;

        mSocket.on(Socket.EVENT_CONNECT, onConnect);
        mSocket.on(Socket.EVENT_DISCONNECT, onDisconnect);
        mSocket.on(Socket.EVENT_CONNECT_ERROR, onConnectError);
        mSocket.on("auth", onAuthenticate);
        mSocket.on("err", onError);
        mSocket.on("typeUser", ontypeUser);
        mSocket.on("changeFactorStatus", onFactorAccept);
        mSocket.on("statusWorkspace", onStatusWorkSpace);
        mSocket.on("newService", onServiceFactor);
        mSocket.on("updateFactor", onUpdateFactor);
        mSocket.on("userAccept", onAccpetUser);
        mSocket.on("priceNaghd", onPayNaghd);
        mSocket.on("userInService", onReciveUser);
        mSocket.on("userDenied", onUserDenied);
        mSocket.on("addIndexFactor", onAddFactor);
        mSocket.on("updateAddFactor", onAddUpdateFactor);
        mSocket.on("updateFactorBefore", onAddUpdateFactorBefore);
        mSocket.on("paymentStatus", onPaymentStatus);
        mSocket.on("userUpdateFactor", onUerAcceptUpdate);

        // connect() returns at once, and the outcome arrives later through onConnect or
        // onConnectError.
        mSocket.connect();
    }

    /**
     * Acts only when a socket exists and reports itself connected: it tears that socket down and
     * builds a fresh one. In every other state it does nothing.
     */
    private static void reconnect() {
        if (mSocket != null && mSocket.connected()) {
            disconnectSocket();
            connectToServer();
        }
    }

    /**
     * Runs on every successful connection, so each new socket authenticates again by sending
     * Constant.jsonUser. Constant.authenticated stays false until the "auth" reply is handled.
     */
    private static Emitter.Listener onConnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Methods.LogCat("----------> onConnect");

            Constant.connecting = true;

            // SendToServer
            mSocket.emit("auth", Constant.jsonUser);
        }
    };

    private static Emitter.Listener onDisconnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Methods.LogCat("----------> onDisconnect");

            // Cleared before reconnect so nothing relies on the old session's login while a new
            // socket is set up.
            Constant.authenticated = false;

            reconnect();
        }
    };

    private static Emitter.Listener onConnectError = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // args[0] holds whatever error object the client passes with the failure.
            Methods.LogCat("----------> onConnectError : " + args[0]);

            Constant.authenticated = false;

            reconnect();
        }
    };

    /**
     * Expects a JSONObject with a "status_code" field and compares it as text without regard to
     * case. {"status_code":"200"} sets authenticated to true and {"status_code":"401"} sets it to
     * false. If the field is missing, the JSONException is caught and the flag keeps its previous
     * value.
     */
    private static Emitter.Listener onAuthenticate = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try {
                Log.d("authenticate","authenticate="+args[0]);
                JSONObject obj = (JSONObject) args[0];
                Methods.LogCat("authenticateStatus"+obj.getString("status_code"));
                if (obj.getString("status_code").equalsIgnoreCase("200")) {
                    Constant.authenticated = true;
                } else {
                    Constant.authenticated = false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    private static Emitter.Listener onError = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.d("ErrorMainService","Error="+args[0]);
        }
    };

    /**
     * Replies to "typeUser" by sending the current position as {"x": latitude, "y": longitude}
     * taken from Constant.itemUser. Any exception, such as itemUser being null, is swallowed, and
     * no location is sent.
     */
    private static Emitter.Listener ontypeUser = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            Methods.LogCat("TypeUser TypeUser=" + args[0].toString());

            try {
                mSocket.emit("location", new JSONObject().put("x", Constant.itemUser.getLat()).put("y", Constant.itemUser.getLng()));
            } catch (Exception e) {
            }
        }
    };

    /**
     * Only logs the payload; nothing is stored or broadcast for "changeFactorStatus".
     */
    public static Emitter.Listener onFactorAccept = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try {
                Methods.LogCat("SOCKET Service Accpet Recive--> " + args[0].toString());
            } catch (Exception e) {
                e.printStackTrace();
                Methods.LogCat("catch Factor List");
            }
        }
    };

    private static Emitter.Listener onNewCall = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Methods.LogCat("SOCKET_NEW_USER_CALL " + ((JSONObject) args[0]).toString());
        }
    };

    /**
     * Forwards only the payload's "type" value, in the "check" extra of a STATUS_WORK broadcast.
     * If the payload is not a JSONObject or has no "type", the exception is caught and no
     * broadcast is sent.
     */
    public static Emitter.Listener onStatusWorkSpace = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {

            Methods.LogCat("Status WorkSpace--> " + args[0].toString());
            Intent intent = new Intent("STATUS_WORK");
            try {
                intent.putExtra("check", ((JSONObject) args[0]).getString("type"));
                LocalBroadcastManager.getInstance(MyApplication.getAppContext()).sendBroadcast(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Passes the raw payload text on in the "check" extra without parsing it, so the receiver does
     * its own decoding.
     */
    public static Emitter.Listener onCreateFactor = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            Intent intent = new Intent("SEARCH_RESULT");
            intent.putExtra("check", args[0].toString());
            LocalBroadcastManager.getInstance(MyApplication.getAppContext()).sendBroadcast(intent);
            Methods.LogCat("SOCKET_Create--> " + args[0].toString());
        }
    };

    /**
     * Parses the payload text into one ItemFactor and replaces the value in
     * Constant.arrayList_service_factor_list. The FACTOR_LIST broadcast carries no extras, so
     * receivers must read that field. If parsing fails, the stored value is unchanged and no
     * broadcast goes out.
     */
    public static Emitter.Listener onServiceFactor = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            try {
                Methods.LogCat("SOCKET Service Factor--> " + args[0].toString());
                Constant.arrayList_service_factor_list = new Gson().fromJson(args[0].toString(), ItemFactor.class);
                Intent intent = new Intent("FACTOR_LIST");
                LocalBroadcastManager.getInstance(MyApplication.getAppContext()).sendBroadcast(intent);
            } catch (Exception e) {
                e.printStackTrace();
                Methods.LogCat("catch Factor List");
            }
        }
    };

    /**
     * Sends the same FACTOR_ADD action as onAddUpdateFactor, so receivers cannot tell an
     * "addIndexFactor" event from an "updateAddFactor" one.
     */
    public static Emitter.Listener onAddFactor = (Object... args) -> {
        try {
            Constant.arrayList_service_factor_list = new Gson().fromJson(args[0].toString(), ItemFactor.class);
            Intent intent = new Intent("FACTOR_ADD");
            LocalBroadcastManager.getInstance(MyApplication.getAppContext()).sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Methods.LogCat("catch Factor List");
        }
    };

    public static Emitter.Listener onAddUpdateFactor = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            try {
                Methods.LogCat("SOCKET Service Add Factor--> " + args[0].toString());
                Constant.arrayList_service_factor_list = new Gson().fromJson(args[0].toString(), ItemFactor.class);
                Intent intent = new Intent("FACTOR_ADD");
                LocalBroadcastManager.getInstance(MyApplication.getAppContext()).sendBroadcast(intent);
            } catch (Exception e) {
                e.printStackTrace();
                Methods.LogCat("catch Factor List");
            }
        }
    };

    /**
     * Always stores the parsed factor, but broadcasts FACTOR_UPDATE only while Constant.inAddFacor
     * is true. Otherwise the new value waits in Constant until a screen reads it.
     */
    public static Emitter.Listener onUpdateFactor = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            try {
                Methods.LogCat("SOCKET Update Factor--> " + args[0].toString());
                Constant.arrayList_service_factor_list = new Gson().fromJson(args[0].toString(), ItemFactor.class);
                if (Constant.inAddFacor) {
                    Intent intent = new Intent("FACTOR_UPDATE");
                    LocalBroadcastManager.getInstance(MyApplication.getAppContext()).sendBroadcast(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Methods.LogCat("catch Factor List");
            }
        }
    };

    /**
     * Unlike the other factor handlers, this one leaves the stored factor alone: the reply goes
     * with the broadcast in the "check" extra, and the receiver applies it to the factor whose id
     * it carries.
     */
    public static Emitter.Listener onAddUpdateFactorBefore = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            try {
                Methods.LogCat("SOCKET Update Factor--> " + args[0].toString());

                // Uses its own action, and unlike onUpdateFactor it is sent whatever the value of
                // Constant.inAddFacor.
                Intent intent = new Intent("FACTOR_UPDATE_BEFORE");
                intent.putExtra("check", args[0].toString());
                LocalBroadcastManager.getInstance(MyApplication.getAppContext()).sendBroadcast(intent);
            } catch (Exception e) {
                e.printStackTrace();
                Methods.LogCat("catch Factor List");
            }
        }
    };

    /**
     * Replaces the stored factor before ACCEPT_USER is sent, so receivers see the accepted factor
     * when they read Constant.
     */
    public static Emitter.Listener onAccpetUser = (Object... args) -> {
        try {
            Methods.LogCat("SOCKET Service Accpet--> " + args[0].toString());
            Constant.arrayList_service_factor_list = new Gson().fromJson(args[0].toString(), ItemFactor.class);
            Intent intent = new Intent("ACCEPT_USER");
            LocalBroadcastManager.getInstance(MyApplication.getAppContext()).sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Methods.LogCat("catch Factor List");
        }
    };

    /**
     * Only logs; a "priceNaghd" event changes no state and sends no broadcast.
     */
    public static Emitter.Listener onPayNaghd = (Object... args) -> {
        try {
            Methods.LogCat("SOCKET Pay Naghd--> " + args[0].toString());
        } catch (Exception e) {
            e.printStackTrace();
            Methods.LogCat("catch Factor List");
        }
    };

    /**
     * Only logs the "userInService" payload.
     */
    public static Emitter.Listener onReciveUser = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            try {
                Methods.LogCat("SOCKET Recive User--> " + args[0].toString());
            } catch (Exception e) {
                e.printStackTrace();
                Methods.LogCat("catch Factor List");
            }
        }
    };

    /**
     * Clearing first means the list holds at most one entry, the latest denial. If parsing throws
     * after the clear, the list stays empty and USER_DENIED is not sent.
     */
    public static Emitter.Listener onUserDenied = (Object... args) -> {
        try {
            Constant.arrayList_service_factor_list_deined.clear();
            Methods.LogCat("SOCKET Denied User--> " + args[0].toString());
            Gson gson = new Gson();
            Constant.arrayList_service_factor_list_deined.add(gson.fromJson(args[0].toString(), ItemFactor.class));
            Intent intent = new Intent("USER_DENIED");
            LocalBroadcastManager.getInstance(MyApplication.getAppContext()).sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Methods.LogCat("catch Factor List");
        }
    };

    /**
     * The payload is logged but neither stored nor attached, so USER_PAYMENT tells receivers only
     * that a payment-status event arrived.
     */
    public static Emitter.Listener onPaymentStatus = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            try {
                Methods.LogCat("SOCKET Payment Status--> " + args[0].toString());

                Intent intent = new Intent("USER_PAYMENT");
                LocalBroadcastManager.getInstance(MyApplication.getAppContext()).sendBroadcast(intent);
            } catch (Exception e) {
                e.printStackTrace();
                Methods.LogCat("catch Factor List");
            }
        }
    };

    /**
     * After parsing, the factor's changed value is sent twice: once in Constant and once in the
     * "type" extra, so a receiver can use either.
     */
    public static Emitter.Listener onUerAcceptUpdate = (Object... args) -> {
        try {
            Constant.arrayList_service_factor_list = new Gson().fromJson(args[0].toString(), ItemFactor.class);
            Methods.LogCat("Factor Update : " + Constant.arrayList_service_factor_list.changed);
            Intent intent = new Intent("USER_ACCEPT_UPDATE");
            intent.putExtra("type", Constant.arrayList_service_factor_list.changed);
            LocalBroadcastManager.getInstance(MyApplication.getAppContext()).sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Methods.LogCat("catch Factor List");
        }
    };

    public static Emitter.Listener onTimeForChecker = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            Methods.LogCat("SOCKET Time Checker--> " + args[0].toString());
        }
    };

    public static Emitter.Listener onUserInService = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            Methods.LogCat("SOCKET User In Service--> " + args[0].toString());
        }
    };


    /**
     * The connection is opened once for each service instance. Later start requests reach
     * onStartCommand, which does not reconnect, so they keep the same socket.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        connectToServer();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after killing it, and that runs
        // onCreate and so connectToServer again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removes the listeners and closes the socket while the service is being destroyed;
        // mSocket must already exist here.
        disconnectSocket();
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so the service can only be started.
        return null;
    }

}

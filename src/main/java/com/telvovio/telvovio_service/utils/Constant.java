/*
 * Holds the app's shared constants and process-wide state as static members of one class: server
 * base URLs and the endpoint URLs built from them, preference keys, socket event names, request
 * codes, and static fields and lists that other classes read and overwrite instead of passing data
 * to each other. There are no methods, and every member is reached through the class name, so
 * assigning a field changes it for every reader at once. Implementing Serializable carries none of
 * this state, because Java serialization never writes static fields.
 */
package com.telvovio.telvovio_service.utils;

import com.telvovio.telvovio_service.items.ItemAddressNeshan;
import com.telvovio.telvovio_service.items.ItemCar;
import com.telvovio.telvovio_service.items.ItemCatServiceProduce;
import com.telvovio.telvovio_service.items.ItemDefaultServiceProduce;
import com.telvovio.telvovio_service.items.ItemFactor;
import com.telvovio.telvovio_service.items.ItemNotif;
import com.telvovio.telvovio_service.items.ItemProvince;
import com.telvovio.telvovio_service.items.ItemService;
import com.telvovio.telvovio_service.items.ItemServiceProduceRegister;
import com.telvovio.telvovio_service.items.ItemServiceRegister;
import com.telvovio.telvovio_service.items.ItemTransaction;
import com.telvovio.telvovio_service.items.ItemUser;
import com.telvovio.telvovio_service.items.ItemVersion;
import com.telvovio.telvovio_service.items.ItemWallet;
import com.telvovio.telvovio_service.items.ItemYear;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class Constant implements Serializable {


    /**
     * Request codes such as this one are compared against the code handed back with a result, so
     * each one must stay distinct from the other request codes in this class (664, 9, 309, 3 and 4
     * are all different).
     */
    public static final int SELECT_MESSAGES_CAMERA = 664;

    public static final int PERMISSION_REQUEST_CODE = 9;

    /**
     * Base URLs end in a slash because each endpoint below is formed by plain concatenation. For
     * example, SERVER_URL + "api/me" gives the base followed directly by api/me, and dropping the
     * slash would merge the host and the path.
     */
    public static final String SERVER_URL = "https://api.backend.example/";
    public static final String CHAT_SERVER_URL = "https://api.backend.example/";
    public static final String SERVER_IMAGE = "https://images.backend.example/";
    public static final String SERVER_URL_SOCKET = "https://api.backend.example/";

    /**
     * Each endpoint concatenates final String constants, so it is itself a compile-time constant
     * that the compiler copies into every class that uses it. After changing SERVER_URL, those
     * classes must be recompiled to pick up the new value.
     */
    public static final String URL_PROFILE = SERVER_URL + "api/me";
    public static final String URL_PROVINCE = SERVER_URL + "api/province";
    public static final String URL_REGION = SERVER_URL + "api/regions";
    public static final String URL_NOTIF = SERVER_URL + "api/user/notif/fetch";
    public static final String URL_CAT_SERVICE = SERVER_URL + "api/fetch/service/cats";
    public static final String URL_RULES = SERVER_URL + "rules/service";
    public static final String URL_REGISTER = SERVER_URL + "register/code";
    public static final String URL_LOGIN = SERVER_URL + "login/code";
    public static final String URL_LOGIN_1 = SERVER_URL + "users/login";
    public static final String URL_LOGIN_AUTH = SERVER_URL + "users/authenticate";
    public static final String URL_CODE_CHECK = SERVER_URL + "register/check/code";
    public static final String URL_CODE_CHECK_LOGIN = SERVER_URL + "login/check/code";
    public static final String URL_REGISTER_FINAL = SERVER_URL + "api/register/final";
    public static final String URL_REGISTER_SERVICE = SERVER_URL + "api/choose/service";
    public static final String URL_REGISTER_DELETE = SERVER_URL + "api/ssdp/disable/service";
    public static final String URL_SERVICE_ON_OFF = SERVER_URL + "api/fetch/service/cats";
    public static final String URL_PRODUCT_SERVICE = SERVER_URL + "api/fetch/service/products";
    public static final String URL_PRODUCT_SERVICE_ME = SERVER_URL + "api/ssdp/fetch";
    public static final String URL_PRODUCT_SEARCH_FROM_DEFAULT = SERVER_URL + "api/fetch/service/products/default";
    public static final String URL_PROFILE_EDIT = SERVER_URL + "login/code";
    public static final String URL_PROFILE_CHANGE = SERVER_URL + "api/change/profile/service";
    public static final String URL_PROFILE_AVATAR = SERVER_URL + "api/change/avatar";


    public static final String URL_PROFILE_IMAGE_ADD = SERVER_URL + "api/bio/image/add";
    public static final String URL_PROFILE_IMAGE_REMOVE = SERVER_URL + "api/bio/image/remove";
    public static final String URL_PROFILE_TITLE_CHANGE = SERVER_URL + "api/change/name";
    /**
     * These two external URLs end in "?" and "&" so that query parameters can be appended
     * directly. The distance URL already carries type=car, so the next parameter follows straight
     * after its "&".
     */
    public static final String URL_GET_ADDRESS_NESHAN = "https://api.neshan.org/v4/reverse?";
    public static final String URL_GET_KILOM_NESHAN = "https://api.neshan.org/v1/distance-matrix?type=car&";
    public static final String URL_MY_CAT_SERVICE = SERVER_URL + "api/service/salary/fetch";
    public static final String URL_SET_OJRAT = SERVER_URL + "api/service/salary/create";
    public static final String API_NESHAN = "YOUR_NESHAN_API_KEY";
    public static final String URL_WALLET_LIST = SERVER_URL + "api/wallet/list";
    public static final String URL_WALLET_ADD = SERVER_URL + "api/wallet/add";
    public static final String URL_WALLET_REMOVE = SERVER_URL + "api/wallet/make/cash";
    public static final String URL_VERSION_APP = SERVER_URL + "app/version/service";

    public static final String URL_TRANSACTION = SERVER_URL + "api/transaction/list";
    public static final String URL_FROSH = SERVER_URL + "api/factor/accept/report";


    public static final String TAG_ITEM_URL_350 = "item_url_main_350";

    public static String FileImagePath = "";

    /**
     * Built from CHAT_SERVER_URL rather than SERVER_URL, so pointing the two bases at different
     * hosts changes which host receives uploads.
     */
    public static final String UPLOAD_FILE = CHAT_SERVER_URL + "upload/file/all";
    /**
     * Unlike its neighbours, this holds only a relative path with no base URL, so it is not a
     * complete URL on its own.
     */
    public static final String UPLOAD_FILE_NEW = "api/upload/file";

    public static final String URL_UPDATE_TOKEN = SERVER_URL + "api/updateToken";
    public static final String URL_SET_IMAGE_KASB = SERVER_URL + "api/upload/identity";
    public static final String URL_SET_SHABA = SERVER_URL + "api/change/bank";


    /**
     * Preference keys are the names under which values are stored on the device. Changing a key's
     * string leaves data saved under the old name unreachable, so existing installs would lose
     * those values.
     */
    public static final String SHARED_PREF_GUID = "guidServcctt";
    public static final String SHARED_PREF_FINGER = "finger";
    public static final String SHARED_PREF_EMAIL = "email";
    public static final String SHARED_PREF_PASSWORD = "password";
    public static final String SHARED_PREF_MOBILE = "email";
    public static final String SHARED_PREF_ENTER = "enter";
    public static final String SHARED_PREF_LOGIN = "login";
    public static final String SHARED_PREF_FONT = "FONT_STYLE";
    public static final String SHARED_PREF_THEME = "theme";
    public static final String SHARED_PREF_Contact = "conatct";
    public static final String SHARED_PREF_BACKGROUND = "BackGround";
    public static final String SHARED_PREF_NOTIF_MESSAGE = "notif_message";
    public static final String SHARED_PREF_NOTIF_GROUP = "notif_group";

    public static final String SHARED_PREF_VIBRATE_MESSAGE = "vibrate_message";
    public static final String SHARED_PREF_VIBRATE_GROUP = "vibrate_group";
    public static final String SHARED_PREF_VIBRATE_CALL = "vibrate_call";
    public static final String SHARED_PREF_VOICE_MESSAGE = "voice_message";
    public static final String SHARED_PREF_HIGTH_PRETO_GROUP = "high_pre_group";
    public static final String SHARED_PREF_HIGTH_PRETO_MESSAGE = "high_pre_message";
    public static final String SHARED_PREF_LIGHT_GROUP = "light_group";
    public static final String SHARED_PREF_LIGHT_MESSAGE = "light_message";

    /**
     * Socket event names must match the server's event names exactly, character for character, or
     * emitted events go unhandled and listeners never fire.
     */
    public static final String SOCKET_TYPE_USER = "typeUser";
    public static final String SOCKET_SERVICE_FACTOR = "newService";
    public static final String SOCKET_USER_ACCEPT_UPDATE = "userUpdateFactor";
    public static final String SOCKET_ACCEPT_USER = "userAccept";
    public static final String SOCKET_FACTOR_ACCEPT = "changeFactorStatus";
    public static final String SOCKET_RECIVE_USER = "userInService";
    public static final String SOCKET_START_SERVICE = "startService";
    public static final String SOCKET_PAYMENT_STATUS = "paymentStatus";
    public static final String SOCKET_PRICE_NAGHD = "priceNaghd";
    public static final String SOCKET_TIME_FOR_SERVICE_CHECKE = "timeForServiceChecker";
    public static final String SOCKET_LOCATION = "location";
    public static final String SOCKET_STATUS_WORK_SHOP = "statusWorkspace";
    public static final String SOCKET_UPDATE_ADD_FACTOR = "updateAddFactor";
    public static final String SOCKET_UPDATE_ADD_FACTOR_BEFORE = "updateFactorBefore";
    public static final String SOCKET_UPDATE_FACTOR = "updateFactor";
    public static final String SOCKET_ADD_FACTOR_BEFORE = "addIndexFactorBefore";
    public static final String SOCKET_ADD_FACTOR = "addIndexFactor";
    public static final String SOCKET_CHANGE_FACTOR = "changeIndexFactor";
    public static final String SOCKET_CREATE_FACTOR = "serviceCreated";


    public static final String SOCKET_USER_DENIED = "userDenied";
    public static final String SOCKET_CONNECTED = "user_connect";
    public static final String SOCKET_DISCONNECTED = "user_disconnect";
    public static final String SOCKET_AUTH = "auth";
    /**
     * Uses the same string, "location", as SOCKET_LOCATION, so both constants refer to a single
     * event name.
     */
    public static final String SOCKET_LOCATION_SEND = "location";
    public static final String SOCKET_ERROR = "err";
    public static final String SOCKET_SERVICE_DELETE = "api/ssdp/disable/service";
    public static final String SOCKET_USER_ACCPET = "userFactorAccept";

    /**
     * Evaluates to 20000 and, like the endpoints, is a compile-time constant that is copied into
     * callers.
     */
    public static final int SEND_CURRENT_LOCATION_DELAY = 20 * 1000;
    /**
     * These object fields start as null until some other code assigns them, so readers must allow
     * for null before the first assignment.
     */
    public static ItemUser itemUser;
    public static JSONObject jsonUser;
    public static String nameFileErsal;

    public static ItemVersion itemVersion;

    /**
     * These flags are boxed Boolean objects that start as false. Reading one in a condition
     * unboxes it, so assigning null to a flag would make that read throw a NullPointerException.
     */
    public static Boolean isLogged = false;
    public static Boolean connecting = false;
    public static Boolean authenticated = false;
    public static String token = "";
    public static Boolean pay = false;
    public static Boolean inAddFacor = false;

    /**
     * A single factor object, not a list, despite sitting beside the list fields. It is null until
     * assigned.
     */
    public static ItemFactor arrayList_service_factor_list;

    /**
     * Mutable int counters and flags that start at 0 and are shared by every class that touches
     * them.
     */
    public static int IS_OPEN = 0;
    public static int NOTIF_ = 0;
    public static int LOGIN_LOCAL = 0;


    /**
     * These request codes are distinct from each other and from the codes above, so each kind of
     * upload result can be told apart when it returns.
     */
    public static final int UPLOAD_PICTURE_REQUEST_CODE = 309;
    public static final int UPLOAD_PICTURE_REQUEST_SOE = 3;
    public static final int UPLOAD_PICTURE_REQUEST_KASB = 4;

    /**
     * Each list is created once when the class loads, so readers never see null unless code
     * assigns null later. The fields are not final, so another class can replace a list outright,
     * and anyone still holding the old reference keeps the stale list. ArrayList is not
     * synchronized, so these lists should be touched from one thread at a time.
     */
    public static ArrayList<ItemYear> arrayList_year = new ArrayList<>();
    public static ArrayList<ItemYear> arrayList_month = new ArrayList<>();
    public static ArrayList<ItemYear> arrayList_day = new ArrayList<>();
    public static ArrayList<ItemProvince> arrayList_province = new ArrayList<>();
    public static ArrayList<ItemProvince> arrayList_region = new ArrayList<>();
    public static ArrayList<ItemServiceRegister> arrayList_oil = new ArrayList<>();
    public static ArrayList<ItemServiceRegister> arrayList_safi = new ArrayList<>();
    public static ArrayList<ItemServiceRegister> arrayList_charck = new ArrayList<>();
    public static ArrayList<ItemServiceRegister> arrayList_masrafi = new ArrayList<>();
    public static ArrayList<ItemServiceRegister> arrayList_select_service_register = new ArrayList<>();
    public static ArrayList<ItemServiceProduceRegister> arrayList_select_service_product_register = new ArrayList<>();

    public static ArrayList<ItemDefaultServiceProduce> arrayList_service_oil = new ArrayList<>();
    public static ArrayList<ItemDefaultServiceProduce> arrayList_service_All = new ArrayList<>();
    public static ArrayList<ItemDefaultServiceProduce> arrayList_service_All_Search = new ArrayList<>();
    public static ArrayList<ItemCatServiceProduce> arrayList_service_cat_All = new ArrayList<>();
    public static ArrayList<ItemDefaultServiceProduce> arrayList_service_safi = new ArrayList<>();
    public static ArrayList<ItemDefaultServiceProduce> arrayList_service_masrafi = new ArrayList<>();
    public static ArrayList<ItemDefaultServiceProduce> arrayList_service_charkh = new ArrayList<>();


    public static ArrayList<ItemDefaultServiceProduce> arrayList_service_search_add = new ArrayList<>();

    public static ArrayList<ItemDefaultServiceProduce> arrayList_service_search_after = new ArrayList<>();
    public static ArrayList<ItemService> arrayList_service_search_title = new ArrayList<>();
    public static ArrayList<ItemDefaultServiceProduce> arrayList_service_recive_oil = new ArrayList<>();
    public static ArrayList<ItemDefaultServiceProduce> arrayList_service_recive_masrafi = new ArrayList<>();
    public static ArrayList<ItemDefaultServiceProduce> arrayList_service_recive_safi = new ArrayList<>();
    public static ArrayList<ItemDefaultServiceProduce> arrayList_service_recive_charck = new ArrayList<>();
    public static ArrayList<ItemDefaultServiceProduce> arrayList_service_search_product = new ArrayList<>();
    public static ArrayList<ItemFactor> arrayList_service_factor_list_deined = new ArrayList<>();

    public static ArrayList<ItemCar> arrayList_service_gallery = new ArrayList<>();

    public static ArrayList<ItemTransaction> arrayList_transaction = new ArrayList<>();

    public static ArrayList<ItemTransaction> arrayList_frosh = new ArrayList<>();

    public static ArrayList<ItemNotif> arrayList_notif = new ArrayList<>();
    public static ArrayList<ItemWallet> arrayList_wallet = new ArrayList<>();

    /**
     * The coordinates default to 0.0 until assigned, so a zero pair can mean either "not yet set"
     * or a real position at 0.0, 0.0.
     */
    public static double LAT_USER;
    public static double LNG_USER;

    /**
     * Null until some other code assigns a result to it.
     */
    public static ItemAddressNeshan itemAddressNeshan;

}

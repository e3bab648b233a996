/*
 * Checks EditServiceActivity for a freshly registered workshop whose services are seeded on the
 * server. Seeded services land in the list of their group, and a row's price can be edited.
 * Deleting disables the entry, and adding one stores it; each change is checked against the "ssdp"
 * entries StandIn reports for the workshop. open registers the workshop, optionally puts the
 * services JSON, and starts the screen from a signed-in MainActivity. openAddDialog and service
 * are the shared steps for driving the add dialog and for reading stored entries back. service
 * depends on the mobile that open recorded, so open must run first in each test.
 */
package com.telvovio.telvovio_service.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvovio.telvovio_service.R;
import com.telvovio.telvovio_service.StandIn;
import com.telvovio.telvovio_service.utils.SharePref;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The edit-services screen (nothing in the app starts it, so it is started directly once
 * signed in): the workshop's services by group, editing a price, deleting one and adding one.
 */
@RunWith(RobolectricTestRunner.class)
public class EditServiceTest {

    /**
     * Set by open and read by service, so service only finds entries after open has run in the
     * same test.
     */
    private String mobile;

    @Test
    public void showsTheServicesByGroupAndEditsDeletesAndAddsThem() throws Exception {
        // Three seeded entries: category 1 is expected in the oil list, and categories 17 and 19
        // both in the wheel list, matching the 1 and 2 rows awaited below.
        EditServiceActivity screen = open("{\"services\":["
                + "{\"service_cat_id\":1,\"default_service_id\":1,\"service_product_id\":1,\"price\":900000,\"count\":1},"
                + "{\"service_cat_id\":17,\"default_service_id\":4,\"service_product_id\":9,\"price\":3400000,\"count\":1},"
                + "{\"service_cat_id\":19,\"default_service_id\":4,\"service_product_id\":10,\"price\":450000,\"count\":1}]}");
        RecyclerView oil = screen.findViewById(R.id.rc_roghan_list);
        RecyclerView charkh = screen.findViewById(R.id.rc_charck_list);
        StandIn.waitFor("services", () -> oil.getChildCount() == 1 && charkh.getChildCount() == 2);
        // Each expected text is the title, then the price with thousands separators (900000 shown
        // as 900,000), each followed by a newline.
        assertEquals("روغن موتور بهران 4 لیتری\n900,000 تومان\n", StandIn.texts(oil.getChildAt(0)));
        assertEquals("لاستیک 185/65R15\n3,400,000 تومان\n", StandIn.texts(charkh.getChildAt(0)));
        // With only oil and wheel entries seeded, the filter panel, the consumables panel and the
        // empty-state panel all stay hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.linearSafiList).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.linearListMasrafi).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.linearNothig).getVisibility());

        View row = oil.getChildAt(0);
        // The row's main area is tapped before linearEdit, the order in which the test reaches the
        // edit action.
        row.findViewById(R.id.linearMain).performClick();
        row.findViewById(R.id.linearEdit).performClick();
        ((EditText) row.findViewById(R.id.editPrice)).setText("990000");
        row.findViewById(R.id.linearOk).performClick();
        TextView price = row.findViewById(R.id.txtPrice);
        // Waits until the price label is visible again holding the raw value 990000 (not
        // formatted), before reading the stored price.
        StandIn.waitFor("new price", () -> price.isShown() && price.getText().toString().equals("990000"));
        assertEquals(990000, service(1).getInt("price"));

        // The second row's view is captured before the first is deleted, so after the removal it
        // still refers to the product 10 row, now at position 0.
        View next = charkh.getChildAt(1);
        charkh.getChildAt(0).findViewById(R.id.linearMain).performClick();
        charkh.getChildAt(0).findViewById(R.id.lineardelete).performClick();
        StandIn.waitFor("row removed", () -> charkh.getAdapter().getItemCount() == 1);
        // Deleting disables rather than removes: the stored entry for product 9 is still there,
        // with enable set to 0.
        assertEquals(0, service(9).getInt("enable"));
        // the row below moved up: its delete acts on its current position
        next.findViewById(R.id.linearMain).performClick();
        next.findViewById(R.id.lineardelete).performClick();
        StandIn.waitFor("next row removed", () -> charkh.getAdapter().getItemCount() == 0);
        assertEquals(0, service(10).getInt("enable"));

        // The add goes through the filter group; afterwards the filter list gets its first row and
        // product 4 is stored at 160000 with enable 1.
        Dialog add = openAddDialog(screen, "فیلتر روغن پژو");
        ((EditText) add.findViewById(R.id.editprice)).setText("160000");
        add.findViewById(R.id.button_submit_ok).performClick();
        RecyclerView safi = screen.findViewById(R.id.rc_safi_list);
        StandIn.waitFor("added service listed", () -> safi.getChildCount() == 1);
        assertEquals("با موفقیت اضافه شد.", ShadowToast.getTextOfLatestToast());
        assertEquals("فیلتر روغن پژو\n160,000 تومان\n", StandIn.texts(safi.getChildAt(0)));
        assertEquals(160000, service(4).getInt("price"));
        assertEquals(1, service(4).getInt("enable"));
    }

    @Test
    public void emptyStateMissingPricesAndAFailedDelete() throws Exception {
        // Opened with no services, so the empty-state panel shows and the oil panel stays hidden.
        EditServiceActivity screen = open(null);
        View nothing = screen.findViewById(R.id.linearNothig);
        StandIn.waitFor("empty state", nothing::isShown);
        assertEquals(View.GONE, screen.findViewById(R.id.linearListRoghan).getVisibility());

        Dialog add = openAddDialog(screen, "فیلتر روغن پژو");
        add.findViewById(R.id.button_submit_ok).performClick();
        assertEquals("لطفا قیمت را وارد کنید...", ShadowToast.getTextOfLatestToast());
        // The submit without a price leaves no stored entry at all.
        assertEquals(0, StandIn.state(mobile).getJSONArray("ssdp").length());

        // With a null product, openAddDialog taps no row and expects the name box to stay empty.
        add = openAddDialog(screen, null);
        ((EditText) add.findViewById(R.id.editprice)).setText("77000");
        add.findViewById(R.id.button_submit_ok).performClick();
        assertEquals("لطفا محصول را انتخاب کنید...", ShadowToast.getTextOfLatestToast());

        add = openAddDialog(screen, "فیلتر روغن پژو");
        ((EditText) add.findViewById(R.id.editprice)).setText("160000");
        // The submit runs through StandIn.unreachable and must end in the add-failure toast.
        StandIn.unreachable(add.findViewById(R.id.button_submit_ok)::performClick, "failure shown",
                () -> "عملیات افزودن با شکست مواجه شد".equals(ShadowToast.getTextOfLatestToast()));

        // The same add repeated afterwards succeeds: the filter list gets its row and the empty
        // panel hides.
        add = openAddDialog(screen, "فیلتر روغن پژو");
        ((EditText) add.findViewById(R.id.editprice)).setText("160000");
        add.findViewById(R.id.button_submit_ok).performClick();
        RecyclerView safi = screen.findViewById(R.id.rc_safi_list);
        StandIn.waitFor("added service listed", () -> safi.getChildCount() == 1);
        assertEquals(View.GONE, nothing.getVisibility());

        View row = safi.getChildAt(0);
        row.findViewById(R.id.linearMain).performClick();
        row.findViewById(R.id.linearEdit).performClick();
        ((EditText) row.findViewById(R.id.editPrice)).setText("");
        row.findViewById(R.id.linearOk).performClick();
        assertEquals("لطفا مبلغ را وارد کنید", ShadowToast.getTextOfLatestToast());

        // deleted meanwhile elsewhere: the stand-in answers 404
        String token = new SharePref(screen).getToken();
        // Disables product 4's entry directly with the workshop's token, so the app's own delete
        // below targets an entry that is already disabled.
        StandIn.put("api/ssdp/disable/service", token, "id", String.valueOf(service(4).getInt("id")), "type", "0");
        row.findViewById(R.id.linearMain).performClick();   // closes the row, and opens it with delete
        row.findViewById(R.id.linearMain).performClick();
        row.findViewById(R.id.lineardelete).performClick();
        StandIn.waitFor("refusal", () -> "عملیات حذف با شکست مواجه شد".equals(ShadowToast.getTextOfLatestToast()));
        // After the refused delete the row is still in the adapter, so the count stays 1.
        assertEquals(1, safi.getAdapter().getItemCount());
    }

    /** Signs a new workshop up with the given services (JSON for api/choose/service) and opens the screen. */
    private EditServiceActivity open(String services) throws Exception {
        mobile = StandIn.newMobile();
        String token = StandIn.registerWorkshop(mobile);
        if (services != null) {
            StandIn.putJson("api/choose/service", token, services);
        }
        MainActivity main = StandIn.mainScreen(mobile, token);
        return StandIn.start(EditServiceActivity.class, new Intent(main, EditServiceActivity.class)).get();
    }

    /** Opens the add dialog, picks the filter group and taps the named product, if one is named. */
    private static Dialog openAddDialog(EditServiceActivity screen, String product) {
        // Resetting first makes getLatestDialog return the dialog opened by this click, not one
        // left over from an earlier call.
        ShadowDialog.reset();
        screen.findViewById(R.id.linearAddService).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        add.findViewById(R.id.linearSafi).performClick();
        RecyclerView products = add.findViewById(R.id.rc_list_product);
        // The filter group lists three products; all three rows must be laid out before they are
        // scanned.
        StandIn.waitFor("group's products", () -> products.getChildCount() == 3);
        for (int i = 0; i < products.getChildCount(); i++) {
            // Matches the title followed by a newline, so a longer title that merely begins with
            // the name is not taken; a null product gives the prefix "null\n", which no row has,
            // so nothing is tapped.
            if (StandIn.texts(products.getChildAt(i)).startsWith(product + "\n")) {
                products.getChildAt(i).performClick();
            }
        }
        // The name box reflects the tap: it holds the tapped product's name, or is empty when
        // nothing was tapped.
        assertEquals(product == null ? "" : product, ((TextView) add.findViewById(R.id.editNameSerach)).getText().toString());
        return add;
    }

    /** What the stand-in stored for the workshop's own entry of the catalogue product. */
    private JSONObject service(int productId) throws Exception {
        // Scans the workshop's stored entries linearly by product_id and returns the first match;
        // if none matches, the test fails with the whole array in the message.
        JSONArray ssdp = StandIn.state(mobile).getJSONArray("ssdp");
        for (int i = 0; i < ssdp.length(); i++) {
            if (ssdp.getJSONObject(i).getInt("product_id") == productId) {
                return ssdp.getJSONObject(i);
            }
        }
        throw new AssertionError("no service for product " + productId + ": " + ssdp);
    }
}

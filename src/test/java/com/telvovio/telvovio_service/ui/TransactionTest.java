/*
 * Creates a workshop with two paid orders on the server through StandIn, opens the transactions
 * screen from Main's bottom bar, and checks both tabs. The first tab is the order list, newest
 * first; the second is the sales report, one row per day. Tapping linearFrosh or linearFactor
 * swaps which list is visible and recolors the report tab's label, white when it is selected and
 * the main text color when it is not.
 */
package com.telvovio.telvovio_service.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvovio.telvovio_service.R;
import com.telvovio.telvovio_service.StandIn;
import com.telvovio.telvovio_service.utils.Methods;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The transactions screen, from Main's bottom bar: the paid orders, and on the other tab
 * the daily sales report with each product's count and total summed over the day's orders.
 */
@RunWith(RobolectricTestRunner.class)
public class TransactionTest {

    @Test
    public void listsThePaidOrdersAndTheDailySalesByProduct() throws Exception {
        String mobile = StandIn.newMobile();
        String token = StandIn.registerWorkshop(mobile);
        JSONObject first = StandIn.paidOrder(token, 0, 1, 4);
        StandIn.paidOrder(token, 0, 1);

        TransactionActivity screen = open(mobile, token);
        RecyclerView orders = screen.findViewById(R.id.rc_transaction);
        RecyclerView report = screen.findViewById(R.id.rc_frosh);
        // Two order rows, but a single report row, since both orders fall on the same day.
        StandIn.waitFor("orders and report", () -> orders.getChildCount() == 2 && report.getAdapter().getItemCount() == 1);

        // The date is formatted from the first order's created_at; both order rows and the report
        // are expected to show that same Shamsi date.
        String today = Methods.getShamsiDateFromTimeStamp(first.getString("created_at"));
        // newest first: the brand, the date, the plate, the order's items, the amount
        assertEquals("پژو\n" + today + "\n12\nب\n345\n67\nروغن موتور بهران 4 لیتری\n950,000 تومان\n950,000\n",
                StandIn.texts(orders.getChildAt(0)));
        // The older order also holds the filter, so its total is 950,000 + 150,000 = 1,100,000.
        assertTrue(StandIn.texts(orders.getChildAt(1)).endsWith("فیلتر روغن پژو\n150,000 تومان\n1,100,000\n"));

        screen.findViewById(R.id.linearFrosh).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.linearFroshList).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.linearFactorList).getVisibility());
        assertEquals(screen.getColor(R.color.white), ((TextView) screen.findViewById(R.id.txtFrosh)).getCurrentTextColor());
        // The test waits until the report row is actually shown on the now visible tab before
        // reading its texts.
        StandIn.waitFor("report shown", () -> report.getChildAt(0).isShown());
        String day = StandIn.texts(report.getChildAt(0));
        // The day's sums over both orders: 2 + 1 = 3 items and 1,100,000 + 950,000 = 2,050,000.
        assertTrue(day, day.startsWith(today + "\n3 عدد\n2,050,000 تومان\n"));
        // Per product: the oil is in both orders, so 2 × 950,000 = 1,900,000; the filter is only
        // in the older one.
        assertTrue(day, day.contains("روغن موتور بهران 4 لیتری\n2 عدد\n1,900,000 تومان\n"));
        assertTrue(day, day.contains("فیلتر روغن پژو\n1 عدد\n150,000 تومان\n"));

        screen.findViewById(R.id.linearFactor).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.linearFactorList).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.linearFroshList).getVisibility());
        assertEquals(screen.getColor(R.color.text_main_telvovio), ((TextView) screen.findViewById(R.id.txtFrosh)).getCurrentTextColor());
    }

    private static TransactionActivity open(String mobile, String token) throws Exception {
        MainActivity main = StandIn.mainScreen(mobile, token);
        main.findViewById(R.id.linearTrans).performClick();
        return StandIn.next(main, TransactionActivity.class);
    }
}

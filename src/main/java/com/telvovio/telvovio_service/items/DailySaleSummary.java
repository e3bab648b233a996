/*
 * One day's sales totals plus a list of per-product ProductSummary rows, which starts out empty.
 */
package com.telvovio.telvovio_service.items;

import java.util.ArrayList;

public class DailySaleSummary {
    public String date;
    public  int totalCount;
    public  int totalSale;
    public ArrayList<ProductSummary> products = new ArrayList<>();
}

/*
 * Per-product sale line: the product name, its count, its unit price and its total price.
 */
package com.telvovio.telvovio_service.items;

public class ProductSummary {
    public String productName;
    public  int count;
    public int totalPrice;
    public int unitPrice;
}

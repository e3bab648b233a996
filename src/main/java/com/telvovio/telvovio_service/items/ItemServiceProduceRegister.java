/*
 * Mutable record of one product selection: it is built with all nine values and then adjusted
 * through setters, since every field has one. Only the group, category, product id, price and
 * count can be read back here; name, image, description and change can be set but have no getter.
 */
package com.telvovio.telvovio_service.items;

/**
 * A product chosen for the workshop, as sent to the choose-service endpoint: its group
 * (defualt_id), category, product id, the workshop's price and the count.
 */
public class ItemServiceProduceRegister {
    String defualt_id;
    String cat_id;
    String product_id;
    String name;
    String image;
    String description;
    /**
     * price is held as text, so any sum or comparison of prices needs it parsed first.
     */
    String price;
    /**
     * count and change are plain ints with no range check, so zero or negative values are stored
     * as given.
     */
    int count;
    int change;

    public ItemServiceProduceRegister(String defualt_id, String cat_id, String product_id, String name, String image, String description, String price, int count, int change) {
        this.defualt_id = defualt_id;
        this.cat_id = cat_id;
        this.product_id = product_id;
        this.name = name;
        this.image = image;
        this.description = description;
        this.price = price;
        this.count = count;
        this.change = change;
    }

    public String getDefualt_id() {
        return defualt_id;
    }

    public void setDefualt_id(String defualt_id) {
        this.defualt_id = defualt_id;
    }

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getCount() {
        return count;
    }

    /**
     * Overwrites the count directly; no bound or total is kept in step here.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public void setChange(int change) {
        this.change = change;
    }
}

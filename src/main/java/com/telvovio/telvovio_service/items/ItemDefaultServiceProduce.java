package com.telvovio.telvovio_service.items;

import java.util.ArrayList;

/**
 * A product: index_id is the id of the entry (the workshop's own entry or the catalogue
 * product), product_id the catalogue product it stands for, defualt_id and cat_id its group and
 * category. photos holds full image URLs and may be null.
 */
public class ItemDefaultServiceProduce {
    String index_id;
    String defualt_id;
    String cat_id;
    String product_id;
    String name;
    String image;
    String description;
    String price;
    int count;
    int change;
    ArrayList<String> photos;

    public ItemDefaultServiceProduce(String index_id, String defualt_id, String cat_id, String product_id, String name, String image, String description, String price, int count, int change, ArrayList<String> photos) {
        this.index_id = index_id;
        this.defualt_id = defualt_id;
        this.cat_id = cat_id;
        this.product_id = product_id;
        this.name = name;
        this.image = image;
        this.description = description;
        this.price = price;
        this.count = count;
        this.change = change;
        this.photos = photos;
    }

    public String getIndex_id() {
        return index_id;
    }

    public String getDefualt_id() {
        return defualt_id;
    }

    public String getCat_id() {
        return cat_id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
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

    public int getChange() {
        return change;
    }
}

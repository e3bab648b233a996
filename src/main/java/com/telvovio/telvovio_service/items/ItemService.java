/*
 * Plain data holder for one catalogue product: the constructor sets all fourteen fields at once
 * and the class offers getters only, so a changed product means building a new instance. Prices,
 * names and the product id arrive as text, while count, change and the two group ids are ints.
 */
package com.telvovio.telvovio_service.items;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A catalogue product found by title. Serializable because ItemServiceFactor holds a list of
 * these; photos is an ArrayList of URL strings, so it serializes too.
 */
public class ItemService implements Serializable {
    String id;
    String name;
    String image;
    String description;
    String price;
    int count;
    int change;
    String price_def;
    String code_id;
    String company_name;
    String expire_date;
    /**
     * default_service_id and service_cat_id are ints, unlike the String ids kept by
     * ItemServiceRegister and ItemCatServiceProduce, so matching against those needs a conversion.
     */
    int default_service_id;
    int service_cat_id;
    ArrayList<String> photos;

    public ItemService(String id, String name, String image, String description, String price, int count, int change, String price_def, String code_id, String company_name, String expire_date, int default_service_id, int service_cat_id, ArrayList<String> photos) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.description = description;
        this.price = price;
        this.count = count;
        this.change = change;
        this.price_def = price_def;
        this.code_id = code_id;
        this.company_name = company_name;
        this.expire_date = expire_date;
        this.default_service_id = default_service_id;
        this.service_cat_id = service_cat_id;
        this.photos = photos;
    }

    public String getId() {
        return id;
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

    public int getCount() {
        return count;
    }

    public int getChange() {
        return change;
    }

    /**
     * Only the category id has a getter; image, price_def, code_id, company_name, expire_date,
     * default_service_id and photos are stored but not read by any method here.
     */
    public int getService_cat_id() {
        return service_cat_id;
    }
}

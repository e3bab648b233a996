/*
 * Entry built once by its constructor and never changed afterwards: only the category id and the
 * name have getters, so the group id, image, description, price, count and change stored here
 * cannot be read through this class.
 */
package com.telvovio.telvovio_service.items;

/**
 * A service category of one default service (group), as listed when choosing services.
 */
public class ItemServiceRegister {
    String defualt_id;
    String cat_id;
    String name;
    String image;
    String description;
    String price;
    int count;
    int change;

    public ItemServiceRegister(String defualt_id, String cat_id, String name, String image, String description, String price, int count, int change) {
        this.defualt_id = defualt_id;
        this.cat_id = cat_id;
        this.name = name;
        this.image = image;
        this.description = description;
        this.price = price;
        this.count = count;
        this.change = change;
    }

    public String getCat_id() {
        return cat_id;
    }

    public String getName() {
        return name;
    }
}

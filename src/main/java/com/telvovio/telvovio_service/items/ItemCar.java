package com.telvovio.telvovio_service.items;

/**
 * One image row: id, name and image URL. The profile gallery uses it, with "00" in every field
 * for its add placeholder.
 */
public class ItemCar {
    String id;
    String name;
    String image;

    public ItemCar(String id, String name, String image) {
        this.id = id;
        this.name = name;
        this.image = image;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}

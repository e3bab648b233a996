package com.telvovio.telvovio_service.items;

/**
 * A province or a region: its id and its title.
 */
public class ItemProvince {
    String id;
    String name;

    public ItemProvince(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

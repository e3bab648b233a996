package com.telvovio.telvovio_service.items;

/**
 * One picker entry: name is the number that is stored (a year, month or day) and description the
 * text shown for it.
 */
public class ItemYear {
    String id;
    int name;
    String description;

    public ItemYear(String id, int name, String description) {
        this.id = id;
        this.name = name;
        this.description = description;
    }

    public int getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}

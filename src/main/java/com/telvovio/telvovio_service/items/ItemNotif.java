package com.telvovio.telvovio_service.items;

/**
 * A notification. For type "2" (a customer's rating) fname, lname, avatar and star describe the
 * customer and the stars given; otherwise they hold "0" or the values of an earlier entry.
 */
public class ItemNotif {
    String id;
    String title;
    String description;
    String type;
    String fname;
    String lname;
    String avatar;
    String star;

    public ItemNotif(String id, String title, String description, String type, String fname, String lname, String avatar, String star) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.type = type;
        this.fname = fname;
        this.lname = lname;
        this.avatar = avatar;
        this.star = star;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getType() {
        return type;
    }

    public String getFname() {
        return fname;
    }

    public String getLname() {
        return lname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getStar() {
        return star;
    }
}

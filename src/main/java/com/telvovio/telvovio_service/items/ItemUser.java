/*
 * Profile holder whose constructor takes twenty-four values in a fixed order; twenty-three are
 * Strings, so two swapped arguments still compile and only show up as wrong data. After
 * construction only the gallery list can be replaced, through setArrayList; every other field is
 * fixed, and several of them have no getter at all.
 */
package com.telvovio.telvovio_service.items;

import java.util.ArrayList;

/**
 * The signed-in workshop, built from the profile reply. Every value is kept as text; arrayList
 * holds the gallery images and may be null.
 */
public class ItemUser {
    String id;
    String fname;
    /**
     * token comes between fname and lname in the constructor rather than after the name fields, so
     * callers must follow this declaration order exactly.
     */
    String token;
    String lname;
    String address;
    String mobile;
    String avatar;
    /**
     * province_id, region_id, married, birthday, established_year and national_id are stored but
     * have no getter in this class.
     */
    String province_id;
    String region_id;
    /**
     * lat and lng are kept as text; a caller that parses them with Double.parseDouble gets a
     * NumberFormatException for an empty or non-numeric value.
     */
    String lat;
    String lng;
    String married;
    String birthday;
    String established_year;
    String active;
    String national_id;
    String title;
    String card;
    String shaba;
    String wallet;
    String soe;
    String kasb;
    String star;
    ArrayList<ItemCar> arrayList;

    public ItemUser(String id, String fname, String token, String lname, String address, String mobile, String avatar, String province_id, String region_id, String lat, String lng, String married, String birthday, String established_year, String active, String national_id, String title, String card, String shaba, String wallet, String soe, String kasb, String star, ArrayList<ItemCar> arrayList) {
        this.id = id;
        this.fname = fname;
        this.token = token;
        this.lname = lname;
        this.address = address;
        this.mobile = mobile;
        this.avatar = avatar;
        this.province_id = province_id;
        this.region_id = region_id;
        this.lat = lat;
        this.lng = lng;
        this.married = married;
        this.birthday = birthday;
        this.established_year = established_year;
        this.active = active;
        this.national_id = national_id;
        this.title = title;
        this.card = card;
        this.shaba = shaba;
        this.wallet = wallet;
        this.soe = soe;
        this.kasb = kasb;
        this.star = star;
        this.arrayList = arrayList;
    }

    public String getId() {
        return id;
    }

    public String getFname() {
        return fname;
    }

    public String getToken() {
        return token;
    }

    public String getLname() {
        return lname;
    }

    public String getAddress() {
        return address;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getActive() {
        return active;
    }

    public String getTitle() {
        return title;
    }

    public String getCard() {
        return card;
    }

    public String getShaba() {
        return shaba;
    }

    public String getWallet() {
        return wallet;
    }

    public String getSoe() {
        return soe;
    }

    public String getKasb() {
        return kasb;
    }

    public String getStar() {
        return star;
    }

    /**
     * Returns the stored list itself, not a copy, and it may be null, so callers check before
     * iterating; edits to the returned list change this object too.
     */
    public ArrayList<ItemCar> getArrayList() {
        return arrayList;
    }

    /**
     * Replaces the gallery reference without copying, so later changes to the passed list are
     * visible through getArrayList.
     */
    public void setArrayList(ArrayList<ItemCar> arrayList) {
        this.arrayList = arrayList;
    }
}

/*
 * Serializable, flattened view of one service factor. Every value is held as a String except
 * change and the list of ItemService entries, and each field has a plain getter and setter with no
 * checks. It gathers listing details (title, image, price, star), a lat/lng location, a group of
 * contact fields with an S suffix, user and car names, and a car plate split into four parts.
 * Instances are built in one step through the 22-argument constructor and are then read or patched
 * through the accessors.
 */
package com.telvovio.telvovio_service.items;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Because the class is Serializable, writing an instance also writes arrayList and every element
 * in it; if an element's type is not Serializable, the write fails with NotSerializableException.
 */
public class ItemServiceFactor implements Serializable {
    String id;
    String title;
    String image;
    /**
     * price and star are text, so arithmetic or sorting on them needs parsing first, and an empty
     * or non-numeric value makes that parse fail.
     */
    String price;
    String kilom;
    String time;
    String star;
    int change;
    /**
     * Nothing copies this list: the constructor, the setter and the getter all share the caller's
     * reference, so any change made to that list shows through this object.
     */
    ArrayList<ItemService> arrayList;
    String lat;
    String lng;

    String firstNameS;
    String lastnameS;
    String addressS;
    String mobileS;

    String nameUser;
    String nameCar;
    String imgUser;

    /**
     * Same four-part plate split as the plate_1 to plate_4 fields of ItemFactor.Car.
     */
    String plate_1;
    String plate_2;
    String plate_3;
    String plate_4;

    public String getPlate_1() {
        return plate_1;
    }

    public void setPlate_1(String plate_1) {
        this.plate_1 = plate_1;
    }

    public String getPlate_2() {
        return plate_2;
    }

    public void setPlate_2(String plate_2) {
        this.plate_2 = plate_2;
    }

    public String getPlate_3() {
        return plate_3;
    }

    public void setPlate_3(String plate_3) {
        this.plate_3 = plate_3;
    }

    public String getPlate_4() {
        return plate_4;
    }

    public void setPlate_4(String plate_4) {
        this.plate_4 = plate_4;
    }

    public String getNameUser() {
        return nameUser;
    }

    public void setNameUser(String nameUser) {
        this.nameUser = nameUser;
    }

    public String getNameCar() {
        return nameCar;
    }

    public void setNameCar(String nameCar) {
        this.nameCar = nameCar;
    }

    public String getImgUser() {
        return imgUser;
    }

    public void setImgUser(String imgUser) {
        this.imgUser = imgUser;
    }

    public String getFirstNameS() {
        return firstNameS;
    }

    public void setFirstNameS(String firstNameS) {
        this.firstNameS = firstNameS;
    }

    public String getLastnameS() {
        return lastnameS;
    }

    public void setLastnameS(String lastnameS) {
        this.lastnameS = lastnameS;
    }

    public String getAddressS() {
        return addressS;
    }

    public void setAddressS(String addressS) {
        this.addressS = addressS;
    }

    public String getMobileS() {
        return mobileS;
    }

    public void setMobileS(String mobileS) {
        this.mobileS = mobileS;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public ArrayList<ItemService> getArrayList() {
        return arrayList;
    }

    public void setArrayList(ArrayList<ItemService> arrayList) {
        this.arrayList = arrayList;
    }

    public int getChange() {
        return change;
    }

    public void setChange(int change) {
        this.change = change;
    }

    /**
     * Arguments are positional, mostly Strings, and follow the field declaration order. Swapping
     * two of them, such as lat and lng or firstNameS and lastnameS, still compiles and silently
     * stores the values in the wrong fields.
     */
    public ItemServiceFactor(String id, String title, String image, String price, String kilom, String time, String star, int change, ArrayList<ItemService> arrayList, String lat, String lng, String firstNameS, String lastnameS, String addressS, String mobileS, String nameUser, String nameCar, String imgUser,String plate_1 ,String plate_2 ,String plate_3 ,String plate_4) {
        this.id = id;
        this.title = title;
        this.image = image;
        this.price = price;
        this.kilom = kilom;
        this.time = time;
        this.star = star;
        this.change = change;
        this.arrayList = arrayList;
        this.lat = lat;
        this.lng = lng;
        this.firstNameS = firstNameS;
        this.lastnameS = lastnameS;
        this.addressS = addressS;
        this.mobileS = mobileS;
        this.nameUser = nameUser;
        this.nameCar = nameCar;
        this.imgUser = imgUser;
        this.plate_1 = plate_1;
        this.plate_2 = plate_2;
        this.plate_3 = plate_3;
        this.plate_4 = plate_4;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getKilom() {
        return kilom;
    }

    public void setKilom(String kilom) {
        this.kilom = kilom;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }


}

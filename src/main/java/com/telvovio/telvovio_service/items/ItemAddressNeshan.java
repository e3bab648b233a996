/*
 * Holds the parts of one address as plain strings, set once in the constructor. Only
 * formatted_address has a getter, so the other parts can be reached only from within this package.
 * Their fields are package-private and not final, so code in the same package can read or replace
 * them directly.
 */
package com.telvovio.telvovio_service.items;

/**
 * The reverse-geocoded address of a map point, with the parts the reply names.
 */
public class ItemAddressNeshan {
    String formatted_address;
    String route_name;
    String neighbourhood;
    String city;
    String state;
    String place;
    String municipality_zone;
    String district;

    public ItemAddressNeshan(String formatted_address, String route_name, String neighbourhood, String city, String state, String place, String municipality_zone, String district) {
        this.formatted_address = formatted_address;
        this.route_name = route_name;
        this.neighbourhood = neighbourhood;
        this.city = city;
        this.state = state;
        this.place = place;
        this.municipality_zone = municipality_zone;
        this.district = district;
    }

    public String getFormatted_address() {
        return formatted_address;
    }
}

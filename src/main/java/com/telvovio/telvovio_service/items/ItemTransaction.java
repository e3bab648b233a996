/*
 * Data model for a transaction. It holds payment fields and ids that link it to a factor, a
 * service and a user, along with those nested objects themselves. It reuses ItemFactor.User for
 * the user and embeds a full ItemFactor. For the service it declares its own narrower Service
 * class, which keeps a subset of ItemFactor.Service's fields.
 */
package com.telvovio.telvovio_service.items;

public class ItemTransaction {


    /**
     * This is a non-static inner class, so creating one directly requires an enclosing
     * ItemTransaction instance, unlike the static nested classes of ItemFactor.
     */
    public class Service
    {
        public int id;
        public String firstname;
        public String lastname;
        public String name;
        public String mobile;
        public String avatar;

        public String shaba_number;
        public String account_number;
        public String card_umber;
        public String bank_name;
        public String owner_card;
        public String established_year;

        public String province_id;
        public String region_id;
        public String address;
        public String lat;
        public String lng;
        public String rule;

        public String national_id;
        public String file_nation_identity;
        public String file_parvane_kasb;
        public String file_soe_pishine;
        public String admin_type;
        public int active;
        public int star;
        public int type;
        public int enable;
        public int online;
        public String created_at;
        public String updated_at;
    }

    public int id;
    public int payment_status;
    public int status;
    public int payment_method;
    public int factor_id;
    public int service_id;
    public String r1;
    public String r2;
    public String r3;
    public int user_id;
    public String slug;
    public String created_at;
    public String updated_at;
    public ItemFactor.User user;
    public Service service;
    public ItemFactor factor;
}

/*
 * Plain data model for a factor record, with nested types for its user, car, service, index rows
 * and images; every field is public and no type has behavior. The nested classes are static, so
 * they can be created without an ItemFactor instance. The top-level fields hold the record's own
 * ids, amounts and flags next to the nested objects they refer to. User reuses every Service field
 * and adds the car. Each Index row points to an Ssdp entry, and that entry points to its images.
 * When Gson maps these classes, field names serve as the JSON keys unless @SerializedName
 * overrides them.
 */
package com.telvovio.telvovio_service.items;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ItemFactor {

    /**
     * Inherits every Service field, so a user record has the same shape as a service record, with
     * only the car added.
     */
    public static class User extends Service {
        /**
         * Gson reads the capitalized JSON key Car into this lowercase field; without the
         * annotation the key would have to be spelled car.
         */
        @SerializedName("Car")
        public Car car;
    }


    /**
     * Keeps the numeric ids brand_car, model_car, type_car and date_building_car next to the
     * resolved Brand, Model, Type and DateBuilding objects; any object the data omits stays null
     * even when its id is set.
     */
    public static class Car {
        public int id;
        public int user_id;
        public int brand_car;
        public int model_car;
        public int type_car;
        public int date_building_car;
        public String killometer;
        public String plate_1;
        public String plate_2;
        public String plate_3;
        public String plate_4;
        public int selected;
        public String created_at;
        public String updated_at;
        public Brand brand;
        public Model model;
        public Type type;
        public DateBuilding date_building;
    }

    public static class Brand {
        public int id;
        public String logo;
        public String title;
        public String created_at;
        public String updated_at;
    }

    public static class Model {
        public int id;
        public String title;
        public int brand_car_id;
        public String created_at;
        public String updated_at;
    }

    public static class Type {
        public int id;
        public String title;
        public int brand_car_id;
        public int model_car_id;
        public String created_at;
        public String updated_at;
    }

    public static class DateBuilding {
        public int id;
        public String title;
        public int brand_car_id;
        public int model_car_id;
        public int type_car_id;
        public String created_at;
        public String updated_at;
    }

    /**
     * One row of the factor's index list; factor_id links it to the parent record, and ssdp_id
     * matches the nested ssdp object.
     */
    public static class Index {
        public int id;
        public int factor_id;
        public int ssdp_id;
        public int price;
        public int price_def;
        public int count;
        public int enable;
        public int accept;
        public int changed;
        public String created_at;
        public String updated_at;
        public Ssdp ssdp;
    }

    public static class Ssdp {
        public int id;
        public String code_id;
        public int service_cat_id;
        public int default_service_id;
        public String title;
        public String image;
        public String description;
        public String status;
        public int price;
        public int panel_id;
        public int admin_accept;
        public int zemestan;
        public int tabestan;
        public int bahar;
        public int paiez;
        public String expire_date;
        public String company_name;
        public String created_at;
        public String updated_at;
        /**
         * The capitalized field name is itself the key it is read from, so renaming it changes
         * which data fills it.
         */
        public List<ServiceImage> ServiceImages;
    }

    public static class Service {
        public int id;
        public String firstname;
        public String lastname;
        public String name;
        public String mobile;
        public String avatar;
        public String company_name;
        public String company_id;
        public String shaba_number;
        public String account_number;
        public String card_umber;
        public String bank_name;
        public String owner_card;
        public String established_year;
        public String national_id;
        public String birthday;
        public String married;
        public String province_id;
        public String region_id;
        public String address;
        public String lat;
        public String lng;
        public String rule;
        public String salary;
        public String file_nation_identity;
        public String file_parvane_kasb;
        public String file_soe_pishine;
        public int type;
        public String service_type_1;
        public String service_type_2;
        public String service_type_3;
        public String service_type_4;
        public String admin_type;
        public int active;
        public int star;
        public int enable;
        public int online;
        public String can_edit;
        public String can_remove;
        public String remember_me_token;
        public String created_at;
        public String updated_at;
    }

    /**
     * The record's own fields; car_id and service_id sit beside the nested user and service
     * objects declared below.
     */
    public int id;
    public int user_id;
    public int car_id;
    public int service_id;
    public int amount;
    public int amount_without_discount;
    public int pay_type;
    public int status;
    public int accept;
    public int discount;
    public int changed;
    public String created_at;
    public String updated_at;


    /**
     * Unlike the other String fields, these two start as empty strings, so they are non-null until
     * something overwrites them.
     */
    public  String kilom="";
    public  String time="";



    public User user;
    public Service service;
    public List<Index> index;
    /**
     * Each SalariedChoose entry pairs a ServiceSaleri with a salary and a service_id.
     */
    public List<SalariedChoose> salariedChooseFetched;


    public static class SalariedChoose {
        /**
         * The field has the same name as its type, and that name is the key it is read from.
         */
        public ServiceSaleri ServiceSaleri;
        public int salary;
        public int service_id;
    }
    public static class ServiceSaleri {
        public int id;
        public String title;
    }








    public String slug;

    /**
     * Image entry linked by product_id; Ssdp.ServiceImages holds a list of these.
     */
    public static class ServiceImage
    {
        public int id;
        public String url;
        public int product_id;
        public String created_at;
        public String updated_at;
    }


}

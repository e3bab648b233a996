package com.telvovio.telvovio_service.items;

/**
 * A wage the workshop has set: service_id is the category (tile) id, salary the wage.
 */
public class ItemCatServiceProduce {
    String id;
    String service_id;
    String salary;

    public ItemCatServiceProduce(String id, String service_id, String salary) {
        this.id = id;
        this.service_id = service_id;
        this.salary = salary;
    }

    public String getService_id() {
        return service_id;
    }
}

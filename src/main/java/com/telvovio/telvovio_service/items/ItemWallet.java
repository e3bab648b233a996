package com.telvovio.telvovio_service.items;

/**
 * A wallet entry: price is the amount as an integer string, status 1 a deposit and anything else
 * a withdrawal, create_at the creation timestamp.
 */
public class ItemWallet {
    String id;
    String price;
    int status;
    String create_at;

    public ItemWallet(String id, String price, int status, String create_at) {
        this.id = id;
        this.price = price;
        this.status = status;
        this.create_at = create_at;
    }

    public String getPrice() {
        return price;
    }

    public int getStatus() {
        return status;
    }

    public String getCreate_at() {
        return create_at;
    }
}

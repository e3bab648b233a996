package com.telvovio.telvovio_service.items;

/**
 * The newest app version the server offers. version and force are integer strings; web_url is
 * the download page opened by the update dialog.
 */
public class ItemVersion {
    String id;
    String web_url;
    String download_url_cafebazaar;
    String download_url_play_store;
    String version;
    String force;
    String desc;

    public ItemVersion(String id, String web_url, String download_url_cafebazaar, String download_url_play_store, String version, String force, String desc) {
        this.id = id;
        this.web_url = web_url;
        this.download_url_cafebazaar = download_url_cafebazaar;
        this.download_url_play_store = download_url_play_store;
        this.version = version;
        this.force = force;
        this.desc = desc;
    }

    public String getWeb_url() {
        return web_url;
    }

    public String getVersion() {
        return version;
    }

    public String getForce() {
        return force;
    }

    public String getDesc() {
        return desc;
    }
}

package com.telvovio.telvovio_service.interfaces;

/**
 *
 * Callbacks contract when interact with UI user
 *
 */
public interface UploadCallbacks {
    /**
     * When upload process change to new level
     * @param percentage in calculate percentage
     */
    void onUpdate(int percentage,String key);

    /**
     * When upload process change to finish
     */
    void onFinish(String url);

    /**
     * When upload process has error
     */
    void onError(String key);

}

package com.telvovio.telvovio_service.interfaces;

/**
 * Callbacks contract when interact with UI user
 */
public interface DownloadCallbacks {
    void onUpdate(int progress,String key);
    /**
     * onFinish receives the url, not the key that onUpdate and onError use.
     */
    void onFinish(String url);
    void onError(String key);

}

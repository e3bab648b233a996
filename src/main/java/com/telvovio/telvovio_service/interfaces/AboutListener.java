/*
 * Callback pair that signals when an operation starts, then reports its result string when it
 * ends.
 */
package com.telvovio.telvovio_service.interfaces;

public interface AboutListener {
    void onStart();
    void onEnd(String result);
}

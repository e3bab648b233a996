/*
 * Login callbacks: onStart comes first, then onEnd delivers the tell and result strings.
 */
package com.telvovio.telvovio_service.interfaces;

public interface LoginListener {
    void onStart();
    void onEnd(String tell,String result);
}

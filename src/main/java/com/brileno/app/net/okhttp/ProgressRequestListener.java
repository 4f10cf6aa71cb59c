/*
 * Callback reporting bytes written against total content length, plus a done flag.
 */
package com.brileno.app.net.okhttp;

public interface ProgressRequestListener {
    void onRequestProgress(long bytesWritten, long contentLength, boolean done);
}

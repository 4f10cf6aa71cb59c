package com.brileno.app.bean;

import android.graphics.Bitmap;

/**
 * A picture picked for upload: a camera shot (with its Bitmap) or an album image. originalUri is
 * the picture's file path; ishttp tells a remote picture from a local one; size is the file
 * length in bytes, as text.
 */
public class LocalFile {
    private Bitmap bitmap;
    private String originalUri;
    private boolean ishttp;
    private String size;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getOriginalUri() {
        return originalUri;
    }

    public void setOriginalUri(String originalUri) {
        this.originalUri = originalUri;
    }

    public void setIshttp(boolean ishttp) {
        this.ishttp = ishttp;
    }

    public void setSize(String size) {
        this.size = size;
    }
}

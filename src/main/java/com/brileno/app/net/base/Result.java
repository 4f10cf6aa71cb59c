package com.brileno.app.net.base;

/**
 * A server reply of the upload calls: status (1 is success), info and data.
 */
public class Result<T> {
    private int status;
    private String info;
    private T data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public T getData() {
        return data;
    }
}

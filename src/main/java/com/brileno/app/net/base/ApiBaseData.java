/*
 * Carries one parsed reply. isSuccess compares status with 1, getStatusCode exposes the raw value,
 * and data stays an untyped Object for the caller to convert.
 */
package com.brileno.app.net.base;

/**
 * The reply to every form call: {"status":1,"info":"...","data":...}; status 1 is success.
 */
public class ApiBaseData {
    private int status;
    private String info;
    private Object data;
    private boolean download;

    public boolean isSuccess() {
        return status == 1;
    }

    public boolean isDownload() {
        return download;
    }

    public int getStatusCode() {
        return status;
    }

    public String getInfo() {
        return info;
    }

    public Object getData() {
        return data;
    }
}

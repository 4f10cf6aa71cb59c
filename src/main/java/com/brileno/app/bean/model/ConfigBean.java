/*
 * Holds the values of one report about an HTTP call: device description, model, request method,
 * occurrence time, use time, HTTP status, interface URL and parameters, with an identify number
 * and a public problem field that starts at "0". Most members are plain get/set pairs, but the
 * machine type and the occurrence time are rebuilt from the device and the clock each time they
 * are read.
 */
package com.brileno.app.bean.model;

import com.brileno.app.net.HttpMethods;

import com.brileno.app.utils.PhoneUtil;

public class ConfigBean {
    private String identify_num="YOUR_IDENTIFY_NUM";
    public String problem="0";
    private String machine_type;//设备型号，厂商，系统版本
    private String model;
    private String method;//请求方式
    private String occurr_time;//秒级时间戳
    private String use_time;
    private String http_status;//HTTP接口状态码
    /**
     * Public and preset to HttpMethods.BASE_SITE, the site root without the API path, so a report
     * carries it without any setter call.
     */
    public String interface_url=HttpMethods.BASE_SITE;
    private String interface_param;//HTTP代码中用的参数


    public String getIdentify_num() {
        return identify_num;
    }
    public void setIdentify_num(String identify_num) {
        this.identify_num = identify_num;
    }
    public String getMachine_type() {
        // Rebuilt on every call as model, manufacturer and system version joined by commas, so a
        // value stored through setMachine_type is replaced here.
        machine_type=PhoneUtil.getphoneModel()+","+PhoneUtil.getphoneManufactor()+","+PhoneUtil.getSystemVersion();
        return machine_type;
    }
    public void setMachine_type(String machine_type) {
        this.machine_type = machine_type;
    }
    public String getModel() {
        return model;
    }
    public void setModel(String model) {
        this.model = model;
    }
    public String getMethod() {
        return method;
    }
    public void setMethod(String method) {
        this.method = method;
    }
    //毫秒时间戳去掉末三位，得到秒级时间戳
    public String getOccurr_time() {
        String millis =System.currentTimeMillis()+"";
        // Recomputed on each read, replacing any value set earlier; for example, a millisecond
        // string "12345678" becomes "12345".
        occurr_time =millis.substring(0,millis.length() - 3);
        return occurr_time;
    }
    public void setOccurr_time(String occurr_time) {
        this.occurr_time = occurr_time;
    }
    public String getUse_time() {
        return use_time;
    }
    public void setUse_time(String use_time) {
        this.use_time = use_time;
    }
    public String getHttp_status() {
        return http_status;
    }

    public void setHttp_status(String http_status) {
        this.http_status = http_status;
    }

    public String getInterface_url() {
        return interface_url;
    }

    public void setInterface_url(String interface_url) {
        this.interface_url = interface_url;
    }

    public String getInterface_param() {
        return interface_param;
    }

    public void setInterface_param(String interface_param) {
        this.interface_param = interface_param;
    }
}

/*
 * Holds a request's argument string and signature, plus an optional map for parameters.
 */
package com.brileno.app.net.base;

import java.util.Map;

/**
 * 类的功能描述：    本类的封装主要用于向服务端发送请求
 */

public class Request {
    //签名
    public String sign;
    //参数
    public String arg;
    //可用集合形式提供参数
    public Map<String, Object> map;

    public  Request(String arg,String sign){
        this.arg=arg;
        this.sign=sign;
    }


}

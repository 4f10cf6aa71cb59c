/*
 * Result of WxPay.checkEvironment: a support flag, plus an error message when unsupported.
 */
package com.brileno.app.wxapi;

public class PayEnvironment {

    public boolean isSupport;

    public String error;

    public PayEnvironment(){}
}

package com.brileno.app.net.base;

/**
 * Base of request objects: its fields are sent as the request's form fields.
 */
public class BaseBean {
}

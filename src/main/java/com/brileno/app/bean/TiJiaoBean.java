/*
 * Declares an empty class with no fields or methods.
 */
package com.brileno.app.bean;

public class TiJiaoBean {
}

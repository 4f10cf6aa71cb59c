package com.brileno.app.bean;

import java.util.List;

/**
 * One page of a list: the rows and the count of all rows.
 */
public class PageData<T> {
    private int count;
    private List<T> data;

    public int getCount() {
        return count;
    }

    public List<T> getData() {
        return data;
    }
}

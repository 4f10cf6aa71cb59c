/*
 * quan and count Strings plus a list of Data rows, each a memberId, tel and create_time.
 */
package com.brileno.app.bean;

import java.util.List;

public class SpreadBean {
    public String quan;
    public String count;

    public List<Data> list;

    public static class Data {
        public String memberId;
        public String tel;
        public String create_time;
    }
}

/*
 * Area entry with address, image, name and quId; distance is stored raw and rescaled when read.
 */
package com.brileno.app.bean;

import java.math.BigDecimal;

public class HomePageArea {

    public String address;
    public String image_path;
    public String distance;
    public String name;

    public String quId;

    /**
     * Divides distance by 1000 and rounds half-up to two places, so "1235" gives "1.24"; null or
     * non-numeric input prints a stack trace and yields "0".
     */
    public String getDistance() {
        BigDecimal big = null;
        try {
            big = new BigDecimal(distance).divide(new BigDecimal("1000"), 2, BigDecimal.ROUND_HALF_UP);
        } catch (Exception e) {
            e.printStackTrace();
            big = new BigDecimal("0");
        }
        return big.toPlainString();
    }
}

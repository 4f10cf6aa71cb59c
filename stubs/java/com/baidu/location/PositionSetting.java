// Part of the stand-in for the Baidu Location/Map SDKs (com.baidu.location, com.baidu.mapapi), a
// device/map service that is not rebuilt here: the device's position, read from system properties
// each time a fix or a search is made.
//   brileno.location          "lat,lng"   (default "31.23,121.47")
//   brileno.location.city     city name   (default "上海市")
//   brileno.location.district district    (default "黄浦区")
//   brileno.location.address  full address (default "上海市黄浦区人民大道200号")
package com.baidu.location;

public final class PositionSetting {

    private PositionSetting() {
    }

    public static double latitude() {
        return Double.parseDouble(position()[0].trim());
    }

    public static double longitude() {
        return Double.parseDouble(position()[1].trim());
    }

    public static String city() {
        return System.getProperty("brileno.location.city", "上海市");
    }

    public static String district() {
        return System.getProperty("brileno.location.district", "黄浦区");
    }

    public static String address() {
        return System.getProperty("brileno.location.address", "上海市黄浦区人民大道200号");
    }

    /** The address without its leading city and district names. */
    public static String street() {
        String street = address();
        if (street.startsWith(city())) {
            street = street.substring(city().length());
        }
        if (street.startsWith(district())) {
            street = street.substring(district().length());
        }
        return street;
    }

    private static String[] position() {
        return System.getProperty("brileno.location", "31.23,121.47").split(",");
    }
}

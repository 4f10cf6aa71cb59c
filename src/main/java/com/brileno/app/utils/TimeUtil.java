package com.brileno.app.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
    /** Epoch seconds as "yyyy-MM-dd HH:mm"; an empty or unreadable value gives "". */
    public static String getStrTime(String seconds) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(Long.parseLong(seconds) * 1000L));
        } catch (NumberFormatException e) {
            return "";
        }
    }
}

package com.brileno.app.utils;

import java.io.Closeable;
import java.io.IOException;

public class CloseUtils {
    /** Closes each stream that is not null, ignoring errors. */
    public static void closeIO(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}

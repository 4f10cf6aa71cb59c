/*
 * Writes bitmaps as JPEG files into a brileno folder on external storage, closing the stream
 * through CloseUtils even when writing fails.
 */
package com.brileno.app.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {
    /** Where taken photos are saved. */
    public static final String SDPATH = Environment.getExternalStorageDirectory() + "/brileno/";

    /** Saves the bitmap as SDPATH + name + ".JPEG". */
    public static void saveBitmap(Bitmap bitmap, String name) {
        File dir = new File(SDPATH);
        // mkdirs creates any missing parent folders and does nothing if the folder already exists.
        // A file with the same name is overwritten.
        dir.mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(dir, name + ".JPEG"));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            CloseUtils.closeIO(out);
        }
    }
}

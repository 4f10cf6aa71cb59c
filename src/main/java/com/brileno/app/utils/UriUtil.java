package com.brileno.app.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

public class UriUtil {
    public static Uri getFileUri(Context context, File dest){
        Uri uri;
        // From API 24 a content URI from FileProvider is used. The authority must match the
        // provider declared in the manifest.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context,
                    "com.brileno.app.fileprovider", dest);
        } else {
            uri = Uri.fromFile(dest);
        }
        return uri;
    }
}

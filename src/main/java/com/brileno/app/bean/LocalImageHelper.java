package com.brileno.app.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the pictures ticked in LocalAlbumActivity back to the screen that opened it: the album
 * fills getCheckedItems() and finishes; the caller copies the list in onActivityResult and
 * clears it.
 */
public class LocalImageHelper {
    private static final LocalImageHelper INSTANCE = new LocalImageHelper();

    private final List<LocalFile> checkedItems = new ArrayList<>();

    private LocalImageHelper() {
    }

    public static LocalImageHelper getInstance() {
        return INSTANCE;
    }

    public List<LocalFile> getCheckedItems() {
        return checkedItems;
    }
}

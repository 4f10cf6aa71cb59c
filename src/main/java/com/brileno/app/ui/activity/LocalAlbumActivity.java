/*
 * Lists the device's image paths once at start-up; each tap then ticks or unticks one path. mPaths
 * holds every path in query order and mChecked holds the ticked subset in tap order. The tap
 * handler, the grid adapter and the confirm handler all read these two lists, and every change to
 * mChecked is followed by a grid redraw and a confirm-label refresh. loadImages must run before
 * the adapter is set, because the adapter reads mPaths directly and nothing reloads it later.
 */
package com.brileno.app.ui.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brileno.app.R;
import com.brileno.app.base.BaseMvpActivity;
import com.brileno.app.bean.LocalFile;
import com.brileno.app.bean.LocalImageHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Local album picker: a grid of the device's images (MediaStore, newest first). The user may tick
 * up to the int extra "num" of them; the confirm button puts the ticked ones into
 * LocalImageHelper's checked items and finishes. Back finishes without picking.
 */
public class LocalAlbumActivity extends BaseMvpActivity {

    private GridView mGridView;
    private TextView mConfirm;
    /**
     * Filled only by loadImages; a grid position is an index into this list.
     */
    private final List<String> mPaths = new ArrayList<>();
    /**
     * Paths in tick order; its size never passes maxNum because the tap handler refuses to add
     * once full.
     */
    private final List<String> mChecked = new ArrayList<>();
    private int maxNum;
    private AlbumAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no "num" extra the limit is 9.
        maxNum = getIntent().getIntExtra("num", 9);
        setView(R.layout.activity_local_album);
    }

    @Override
    public void initViews() {
        mGridView = findViewById(R.id.album_grid);
        mConfirm = findViewById(R.id.album_confirm);
        // Runs before the adapter exists, so the first layout already sees every path.
        loadImages();
        mAdapter = new AlbumAdapter();
        mGridView.setAdapter(mAdapter);
        // Shows the starting count, e.g. 0 of 9, through the album_confirm format string.
        updateConfirm();
    }

    @Override
    public void initEvents() {
        findViewById(R.id.album_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = mPaths.get(position);
                // Unticking is checked before the limit, so a full selection can still be reduced;
                // with maxNum 3 and three ticked, tapping a ticked image removes it, while tapping
                // a fourth only shows the tip.
                if (mChecked.contains(path)) {
                    mChecked.remove(path);
                } else if (mChecked.size() >= maxNum) {
                    showMsg(getString(R.string.album_max_tip, maxNum));
                    return;
                } else {
                    mChecked.add(path);
                }
                // Redraws every visible cell so its checkbox follows mChecked.
                mAdapter.notifyDataSetChanged();
                updateConfirm();
            }
        });
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Appends to the shared checked items without clearing them, in tick order; with
                // nothing ticked the loop adds nothing and RESULT_OK is still set.
                for (String path : mChecked) {
                    LocalFile file = new LocalFile();
                    file.setOriginalUri(path);
                    LocalImageHelper.getInstance().getCheckedItems().add(file);
                }
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    private void loadImages() {
        // Only the file path column is read, most recently added first.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves mPaths empty, giving an empty grid.
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            String path = cursor.getString(0);
            // Rows with no stored path are skipped, so getView never builds a File from null.
            if (path != null) {
                mPaths.add(path);
            }
        }
        cursor.close();
    }

    private void updateConfirm() {
        mConfirm.setText(getString(R.string.album_confirm, mChecked.size(), maxNum));
    }

    /**
     * The adapter keeps no tick state of its own; every bind reads it from mChecked.
     */
    private class AlbumAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mPaths.size();
        }

        @Override
        public Object getItem(int position) {
            return mPaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(LocalAlbumActivity.this)
                        .inflate(R.layout.item_local_album, parent, false);
            }
            ImageView image = convertView.findViewById(R.id.album_item_image);
            CheckBox check = convertView.findViewById(R.id.album_item_check);
            String path = mPaths.get(position);
            Glide.with(LocalAlbumActivity.this).load(new File(path)).centerCrop().into(image);
            check.setChecked(mChecked.contains(path));
            return convertView;
        }
    }
}

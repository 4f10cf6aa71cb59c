/*
 * Shows a splash image, waits about one second on a background thread, then opens the main screen
 * and closes itself. fragment_container is used right after setView, so it must already have been
 * found by initViews by then. If the screen is already finishing when the wait ends, the main
 * screen is not started.
 */
package com.brileno.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.brileno.app.MainActivity;
import com.brileno.app.R;
import com.brileno.app.base.BaseMvpActivity;

/**
 * 闪屏页
 */
public class SplshActivity extends BaseMvpActivity {
    ImageView fragment_container;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_welcom);
        fragment_container.setImageResource(R.drawable.sp_back);
        // The one-second wait runs on its own thread so the main thread is never blocked while the
        // image shows.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    sleep(1000);
                    // Left with back in the meantime: the main screen is not opened.
                    if (isFinishing()) return;
                    startActivity(new Intent(getContext(), MainActivity.class));
                    finish();
                } catch (InterruptedException e) {
                    // An interrupted wait skips the finishing check and goes straight to the main
                    // screen.
                    e.printStackTrace();
                    startActivity(new Intent(getContext(), MainActivity.class));
                    finish();
                }

            }
        }.start();
    }

    @Override
    public void initViews() {

        fragment_container = findViewById(R.id.fragment_container);

    }

    @Override
    public void initEvents() {

    }

}

/*
 * Walks the app from WelcomActivity through each screen it starts until MainActivity opens, saving
 * a PNG of every screen and printing the texts it shows. The start method grants phone and
 * location permissions first. It then loops: it captures the current screen, gives the main looper
 * one second, and starts whatever intent was started next. When a screen has a guide pager, each
 * page is captured before the entry image is clicked. show waits for images, draws the decor view
 * into a bitmap and writes it to target/screens/ under the class's simple name. loaded and collect
 * both walk the view tree and skip views that are not visible.
 */
package com.brileno.app;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brileno.app.ui.activity.WelcomActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command (see README): runs the app as its host does, from the launcher screen on,
 * against the shop server stand-in, writing a PNG of each screen it reaches to target/screens/
 * and printing the texts shown. It is not part of the test run (run it by name).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends ShopTest {

    @Test
    public void start() throws Exception {
        // The person using the app accepts the location prompt of the home tab.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Activity screen = start(WelcomActivity.class);
        // The loop ends at MainActivity or after 30 steps, so a screen that never starts another
        // cannot hold the run forever; each step gives the welcome countdown one second of
        // main-looper time.
        for (int step = 0; step < 30 && !(screen instanceof MainActivity); step++) {
            show(screen);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Intent next = next();
            if (next != null) {
                // The started intent only names a class, so the class is found by reflection and
                // started with that intent, which carries any extras on to the new screen.
                screen = start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
                if (!(screen instanceof MainActivity)) {
                    show(screen);
                    ViewPager pages = screen.findViewById(R.id.guide_vp);
                    if (pages != null) {
                        // Page 0 was already captured by the show call above, so the loop starts
                        // at 1; a three-page guide adds files ending -1.png and -2.png.
                        for (int page = 1; page < pages.getAdapter().getCount(); page++) {
                            pages.setCurrentItem(page, false);
                            show(screen, "-" + page);
                        }
                        // Clicking the entry image is what leaves the guide; the next loop step
                        // picks up the screen it starts through next().
                        screen.findViewById(R.id.guide_iv_entry).performClick();
                    }
                }
            }
        }
        // A fixed three-second wait gives MainActivity time to load its tabs before the last
        // capture; the condition only turns true once the clock passes until.
        long until = System.currentTimeMillis() + 3000;
        waitFor(() -> System.currentTimeMillis() > until);
        show(screen);
    }

    private static void show(Activity activity) throws Exception {
        show(activity, "");
    }

    private static void show(Activity activity, String page) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Waiting ends when every visible image has a picture or after five seconds, so an image
        // that never loads still yields a capture.
        long until = System.currentTimeMillis() + 5000;
        waitFor(() -> loaded(root) || System.currentTimeMillis() > until);
        // A view that has not been laid out has width or height 0, which createBitmap rejects;
        // Math.max keeps the bitmap at least 1x1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, activity.getClass().getSimpleName() + page + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // LinkedHashSet drops repeated texts but keeps the depth-first order of the tree, so the
        // printed line follows the layout from top to bottom.
        Set<String> texts = new LinkedHashSet<>();
        collect(root, texts);
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + file + ")");
        System.out.println(String.join(" | ", texts));
    }

    /** Whether every image shown has its picture (the app loads them in the background). */
    private static boolean loaded(View view) {
        // A view that is not VISIBLE counts as loaded and its children are not checked, since
        // nothing under it shows.
        if (view.getVisibility() != View.VISIBLE) {
            return true;
        }
        // An ImageView with neither a drawable nor a background is still waiting; a background
        // alone counts as its picture.
        if (view instanceof ImageView && ((ImageView) view).getDrawable() == null && view.getBackground() == null) {
            return false;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (!loaded(((ViewGroup) view).getChildAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Adds the text of each visible, non-empty TextView (subclasses such as buttons included),
     * depth first; a hidden group is skipped along with everything inside it.
     */
    private static void collect(View view, Set<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}

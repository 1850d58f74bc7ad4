/*
 * Checks the first screen after a real launch: the home screen's tab bar filled from the backend,
 * the first page's content, and the bundled tabs when the backend is down. Tab names are read from
 * the indicator's first child, which holds one TextView per tab. NATIVE graphics mode lets
 * screenshot draw real pixels of the laid-out screen into a PNG file.
 */
package com.prirarix.ebus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirarix.ebus.indicator.indicator.ScrollIndicatorView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The first screen, and the start: the app started from the manifest's launcher against the backend replacement
 * (the launcher opens HomeActivity).
 * Run alone (see README) it prints the texts of the first screen and writes target/screenshots/home.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends BackendTest {

    /**
     * The indicator's first child is the row of tab views; it may be missing before the tabs load,
     * and the list is then empty.
     */
    private static List<String> tabNames(Activity activity) {
        ScrollIndicatorView indicator = activity.findViewById(R.id.indicator);
        List<String> names = new ArrayList<>();
        ViewGroup row = (ViewGroup) indicator.getChildAt(0);
        for (int i = 0; row != null && i < row.getChildCount(); i++) {
            // Each child of the row is cast to TextView, so a tab built from another view type
            // would throw.
            names.add(((TextView) row.getChildAt(i)).getText().toString());
        }
        return names;
    }

    @Test
    public void homeShowsTheServersTabsAndTheFirstPage() throws Exception {
        Activity home = launch();
        // The tabs come from the backend's reply, so the test waits for them rather than reading
        // them right after launch.
        await(() -> tabNames(home).size() > 0);
        // the seed data's tabs for the default city 上海, in the server's order
        assertEquals("[上班, 推荐, 通勤, 假日, 主题]", tabNames(home).toString());
        ViewPager pager = home.findViewById(R.id.viewpager);
        assertEquals(0, pager.getCurrentItem());
        // the first tab's page: the office lines of 上海
        List<String> texts = new ArrayList<>();
        // The list is cleared on each pass, so in the end it holds only the texts of the pass in
        // which 人民广场 appeared.
        await(() -> {
            texts.clear();
            texts.addAll(texts(home.getWindow().getDecorView()));
            return texts.contains("人民广场");
        });
        System.out.println("First screen texts: " + texts);
        screenshot(home, "home");
    }

    @Test
    public void withoutTheServerTheBundledTabsShow() throws Exception {
        // With the server stopped, the app's requests fail, so the tab bar can only come from data
        // the app carries.
        server.stop();
        try {
            Activity home = launch();
            await(() -> tabNames(home).size() > 0);
            assertTrue(tabNames(home).size() == 5);
        } finally {
            // startBackend builds and starts a new server and repoints ebus.host, so later tests
            // of this class and stopBackend find a running server again.
            startBackend();
        }
    }

    static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; createBitmap throws for a zero width or
        // height, which is what a view not yet laid out has.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File dir = new File("target/screenshots");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality value 100 has no effect; the file is written under
            // target/screenshots in the working directory.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

/*
 * Starts a fresh copy of the app for each test. It starts the CloudServer on first use and reuses
 * it afterwards, points the cloud.server property at it and clears static singletons left by the
 * previous test. It then builds MainActivity and, in the order of TABS, builds each tab's activity
 * from its tab's Intent into tabs. waitFor and idle run the main looper so that work posted by
 * background threads can finish, and screenshot renders an activity to a PNG file.
 */
package com.obtazo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.obtazo.main.MainActivity;
import com.obtazo.stubs.CloudServer;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * Starts the app as its launcher does, against the stand-in cloud server: MainActivity, then each
 * tab's activity from the Intent of its tab (Robolectric's TabHost does not start them itself).
 */
public class App {
    public static final String[] TABS = {"PADDOCK", "MOB", "Supplement"};
    static CloudServer server;

    public MainActivity main;
    /**
     * Index i holds the activity of TABS[i]: 0 paddocks, 1 mobs, 2 supplements.
     */
    public final Activity[] tabs = new Activity[3];

    public static App start() throws Exception {
        if (server == null) {
            server = CloudServer.start();
        }
        // Set on every start, since offline in the tests may have left it at another address.
        System.setProperty("cloud.server", server.url());
        // a new process: the singletons a previous run left behind are gone
        clear("com.obtazo.db.SyncingProcess", "instance");
        clear("com.obtazo.account.AccountControl", "instance");
        // Cleared so that the wait below sees the tab host of this MainActivity rather than the
        // last one.
        MainActivity.tabHost = null;
        App app = new App();
        app.main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> MainActivity.tabHost != null);
        for (int i = 0; i < TABS.length; i++) {
            ShadowTabHost.ShadowTabSpec spec = Shadow.extract(shadowOf(MainActivity.tabHost).getSpecByTag(TABS[i]));
            Intent intent = spec.getContentAsIntent();
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup takes the activity through create, start and resume.
            app.tabs[i] = Robolectric.buildActivity(type, intent).setup().get();
        }
        idle();
        return app;
    }

    static void clear(String className, String field) throws Exception {
        Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Runs the main thread's queue until the condition holds, while background threads work. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 1000 rounds with a 10 ms sleep each, about ten seconds plus the looper work,
        // before the test fails.
        for (int i = 0; i < 1000; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Saves what the activity shows as target/screens/NAME.png. */
    public static void screenshot(Activity activity, String name) throws Exception {
        View view = activity.getWindow().getDecorView();
        // Density is truncated before scaling, so 2.625 gives 720 px wide, and the height is 16/9
        // of that, 1280 px.
        int width = 360 * (int) activity.getResources().getDisplayMetrics().density;
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(width * 16 / 9, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

package com.obtazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.database.sqlite.SQLiteDatabase;

import android.widget.ListView;

import com.obtazo.db.SyncingProcess;
import com.obtazo.main.MainActivity;
import com.obtazo.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

/** S0: the app starts on its three tabs, MOB first, each showing its list; saves a picture of each. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    @Test
    public void startsOnTheThreeTabs() throws Exception {
        App app = App.start();
        assertEquals(1, MainActivity.tabHost.getCurrentTab());
        int[] lists = {R.id.listVPaddock, R.id.mobListView, R.id.supplementListView};
        for (int i = 0; i < 3; i++) {
            assertNotNull(App.TABS[i], (ListView) app.tabs[i].findViewById(lists[i]));
            App.screenshot(app.tabs[i], App.TABS[i]);
        }
        App.screenshot(app.main, "main");
        // the database made at start has the users table's three columns
        SQLiteDatabase db = app.main.openOrCreateDatabase("LTEM2.db", 0, null);
        db.rawQuery("SELECT userId, username, referenceId FROM users", null).close();
        db.close();
        // a rotation recreates the main screen: syncing then posts to the new one
        ActivityController<MainActivity> rotated = Robolectric.buildActivity(MainActivity.class).setup().recreate();
        Field instance = SyncingProcess.class.getDeclaredField("instance"), activity = SyncingProcess.class.getDeclaredField("currentActivity");
        instance.setAccessible(true);
        activity.setAccessible(true);
        assertSame(rotated.get(), activity.get(instance.get(null)));
    }
}

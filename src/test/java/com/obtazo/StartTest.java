package com.obtazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.ListView;

import com.obtazo.main.MainActivity;
import com.obtazo.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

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
    }
}

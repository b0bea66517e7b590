/*
 * Seeds paddocks, paddock details, a supplement, a mob with its detail, and histories with scores
 * on one device, then syncs them through the tabs' pull-to-refresh. It then checks them on a
 * second device joined with the team's other code. Each new device is made by wiping the previous
 * app's database and preferences before starting again, so whatever it shows came back through the
 * team's server. The second device then renames, deletes and syncs, and a final reinstall with the
 * first code checks those changes.
 */
package com.obtazo;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;

import com.obtazo.db.MobDataSource;
import com.obtazo.db.MobDetailDataSource;
import com.obtazo.db.PaddockDataSource;
import com.obtazo.db.ScoreDataSource;
import com.obtazo.db.SupplementDataSource;
import com.obtazo.main.R;
import com.obtazo.tb.TBMob;
import com.obtazo.tb.TBMobDetail;
import com.obtazo.tb.TBMobHistory;
import com.obtazo.tb.TBPaddock;
import com.obtazo.tb.TBPaddockDetail;
import com.obtazo.tb.TBSupplement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

/** A7: what one device of a team records reaches a second device; edits and deletes follow. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    /** Pull to refresh in the tab's list, until its sync has finished. */
    static void pullToRefresh(Activity tab) throws Exception {
        SwipeRefreshLayout swipe = tab.findViewById(R.id.swipeContainer);
        // SwipeRefreshLayout keeps the tab's registered listener in this private field.
        // setRefreshing(true) only shows the spinner and does not call the listener, so the sync
        // is started by calling onRefresh directly.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        // Set before the call so that the wait below does not pass until the flag has been cleared
        // again at the end of the tab's sync.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
        App.waitFor(() -> !swipe.isRefreshing());
    }

    /** A fresh install of the app on another device, joined to the team with the code. */
    static App freshDevice(App old, String code) throws Exception {
        // The database and preferences are removed before App.start, and commit() writes
        // synchronously, so the new app finds no local data or login left from the previous one.
        old.main.deleteDatabase("LTEM2.db");
        old.main.getSharedPreferences("LtemPref", 0).edit().clear().commit();
        App app = App.start();
        AccountsTest.join(app, code);
        return app;
    }

    /**
     * Stores one offline detail for a paddock, carrying both its local id and the server id read
     * back from the paddock row.
     */
    static void detail(PaddockDataSource paddocks, long paddockId, String quality, float green) {
        TBPaddockDetail d = new TBPaddockDetail();
        d.setPaddockId("" + paddockId);
        d.setPaddockApiId(paddocks.getPaddockDataById(paddockId).getPaddockApiId());
        // Both calls in the test use this same date, so the two details differ only in quality and
        // green; the expected count of 2 on the second device shows they are kept apart.
        d.setDate("20240301101010");
        d.setQuality(quality);
        d.setGreen(green);
        d.setDigest("65");
        d.setDry(800);
        d.setBudgetType("perennial");
        d.setPlace("");
        d.setCreatedBy("owner");
        paddocks.addNewOfflinePaddockDetail(d.toHashMap());
        paddocks.unSyncPaddock((int) paddockId);
    }

    @Test
    public void dataReachesSecondDeviceAndEditsFollow() throws Exception {
        App first = App.start();
        String[] codes = AccountsTest.serverTeam("sync@team.au", "Second");
        App one = freshDevice(first, codes[0]);
        PaddockDataSource paddocks = new PaddockDataSource(one.main);
        long paddockId = paddocks.createPaddock("North");
        detail(paddocks, paddockId, "high", 1200);
        detail(paddocks, paddockId, "low", 900);
        new SupplementDataSource(one.main).createSupplement("Oats");
        TBMob mob = new MobDataSource(one.main).createMobInOffline("Ewes");
        MobDetailDataSource details = new MobDetailDataSource(one.main);
        TBMobDetail mobDetail = details.createMobDetailInOffline(mob);
        mobDetail.setAverageWeight(61);
        details.updateMobDetail(mobDetail);
        // Two histories, each given the scores 3.0 and 2.5; the second device is later expected to
        // see 2 histories and 2 scores for the first one.
        for (String date : new String[] {"20240301101010", "20240302101010"}) {
            TBMobHistory history = new TBMobHistory();
            history.setApiId("-1");
            history.setMobId(mob.getId());
            history.setDate(date);
            history.setConditionScore(3);
            long historyId = details.createMobHistory(history);
            new ScoreDataSource(one.main).createScoreHistory(Arrays.asList("3.0", "2.5"), "" + historyId);
        }
        pullToRefresh(one.tabs[0]);
        pullToRefresh(one.tabs[1]); // a second sync must not duplicate anything

        App two = freshDevice(one, codes[1]);
        List<TBPaddock> p = new PaddockDataSource(two.main).getAllPaddocks();
        assertEquals("North", p.get(0).getName());
        assertEquals(2, new PaddockDataSource(two.main).getAllPaddockDetailsByPaddockId("" + p.get(0).getPaddockId()).size());
        List<TBSupplement> s = new SupplementDataSource(two.main).getAllSupplements();
        assertEquals("Oats", s.get(0).getName());
        TBMob mob2 = new MobDataSource(two.main).getAllMobs().get(0);
        assertEquals("Ewes", mob2.getName());
        MobDetailDataSource details2 = new MobDetailDataSource(two.main);
        // Compared with a tolerance of 0.001 because the weight comes back as a floating-point
        // value.
        assertEquals(61, details2.getMobDetailByMobId("" + mob2.getId()).getAverageWeight(), 0.001);
        List<TBMobHistory> h = details2.getMobHistoryDataListByMobId(mob2.getId());
        assertEquals(2, h.size());
        ScoreDataSource scores = new ScoreDataSource(two.main);
        scores.open();
        assertEquals(2, scores.getScoreHistListByMobHistId(h.get(0).getMobHistoryId()).size());
        scores.close();

        // the second device edits and deletes; the first device sees it after its next sync
        TBPaddock north = p.get(0);
        // The non-ASCII ö checks that the name comes back from the server unchanged.
        north.setName("Nörth Hill");
        new PaddockDataSource(two.main).updatePaddockName(north);
        new SupplementDataSource(two.main).deleteSupplement(s.get(0).getSupplementId());
        // Removes the first of the two histories, so exactly one is expected after the next
        // reinstall.
        details2.deleteMobHistoryById(h.get(0).getMobHistoryId());
        pullToRefresh(two.tabs[2]);

        // Rejoins with the first code after another wipe, so the assertions below read only what
        // the server now holds.
        App again = freshDevice(two, codes[0]);
        assertEquals("Nörth Hill", new PaddockDataSource(again.main).getAllPaddocks().get(0).getName());
        assertEquals(0, new SupplementDataSource(again.main).getAllSupplements().size());
        TBMob mob3 = new MobDataSource(again.main).getAllMobs().get(0);
        assertEquals(1, new MobDetailDataSource(again.main).getMobHistoryDataListByMobId(mob3.getId()).size());
    }
}

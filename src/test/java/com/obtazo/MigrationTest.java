/*
 * Writes a version-1 database with raw inserts through LTEMVersion1Database, starts the app, and
 * checks that each tab shows the migrated paddocks, histories, supplements and mob. Screen text is
 * every view text in the window joined with " | ", so expectations are substrings in that form. A
 * second start follows the addition of one paddock. The counts must then stay at the migrated rows
 * plus that one, so the version-1 rows are not copied a second time.
 */
package com.obtazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.obtazo.db.LTEMVersion1Database.*;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;

import com.obtazo.db.LTEMVersion1Database;
import com.obtazo.db.MobDataSource;
import com.obtazo.db.MobDetailDataSource;
import com.obtazo.db.PaddockDataSource;
import com.obtazo.db.SupplementDataSource;
import com.obtazo.main.R;
import com.obtazo.tb.TBMob;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** S0: a version-1 database (LTEM.db) is moved into LTEM2.db at the first start, and the tabs show it. */
@RunWith(RobolectricTestRunner.class)
public class MigrationTest {

    /** The v1 paddocks, supplements and mob (scores, histories, links) show on the tabs; a later start migrates no more. */
    @Test
    public void version1DataShowsOnTheTabsOnce() throws Exception {
        // The version-1 data must exist before App.start, since the move happens at the first
        // start.
        makeVersion1(RuntimeEnvironment.getApplication());
        App app = App.start();
        // Each list row's Split and Delete button texts fall between the paddock names.
        assertShows(screen(app.tabs[0]), "North | Split | Delete | South |");
        click(app.tabs[0], R.id.listVPaddock, 0);
        // Both of North's version-1 history dates appear with two-digit years.
        assertShows(screen(app.tabs[0]), "20/04/14 | 1 |", "15/03/14 | 1 |");

        Activity mobs = app.tabs[1];
        click(mobs, R.id.mobListView, 0);
        // 3.25 is the mean of the two inserted scores, 3 and 3.5; 3.50 is the target.
        assertShows(screen(mobs), "Ewes | 01/03 | 3.25 | 3.50 |");
        // Weight 60 shows as 60.0, size 200, the pregnancy condition capitalised, and the weaning
        // date as day and month.
        assertShows(sub(mobs, R.id.mobDetailProfileLayoutView), "| 01/03 |", "| 60.0 | 200 | Single | 06/11 |");
        assertShows(sub(mobs, R.id.mobDetailConditionScoreLayoutView), "| 3.25 | 10/03 |");
        assertShows(sub(mobs, R.id.mobDetailFeedOnOfferLayoutView), "North | 20/04/2014 | Total 1 |");
        // The single amount value 0.5 is shown as 50 % for each of the two supplement types.
        assertShows(sub(mobs, R.id.mobDetailSupplementIntakeLayoutView), "| Oats | 50 % |", "| Lupins | 50 % |");
        // The mob screen holds its own TabHost; its third tab lists the mob histories.
        find(mobs.getWindow().getDecorView(), TabHost.class).setCurrentTab(2);
        App.idle();
        // Dates stored as 20140402101500 and 20140310093000 are shown as 02/04/2014 and
        // 10/03/2014, alongside score, feed on offer and intake.
        assertShows(screen(mobs), "Ewes | 02/04/2014 | 3.10 | 900.00 | 0.20 | 10/03/2014 | 3.25 | 1200.00 | 0.40 |");

        assertShows(screen(app.tabs[2]), "Oats | Split | Delete | Lupins |");
        click(app.tabs[2], R.id.supplementListView, 0);
        // The detail shows amount 1000, price 250, dry matter 90 and value 11, each to two
        // decimals.
        assertShows(screen(app.tabs[2]), "Oats | Save | 1000.00 | 250.00 | 90.00 | 11.00 |");

        new PaddockDataSource(app.main).createPaddock("East");
        App.start();
        // Three paddocks are North, South and the added East; a second migration would have raised
        // this.
        assertEquals(3, new PaddockDataSource(app.main).getAllPaddocks().size());
        assertEquals(2, new SupplementDataSource(app.main).getAllSupplements().size());
        TBMob mob = new MobDataSource(app.main).getAllMobs().get(0);
        // The mob still has only its two version-1 histories after the restart.
        assertEquals(2, new MobDetailDataSource(app.main).getMobHistoryDataListByMobId(mob.getId()).size());
    }

    /**
     * Kept row ids link the data set together: North's id goes to both histories, the first
     * history's id to the mob, and the mob's id to its scores and histories.
     */
    static void makeVersion1(Context c) {
        LTEMVersion1Database v1 = new LTEMVersion1Database(c);
        SQLiteDatabase db = v1.open();
        long north = insert(db, TABLE_PADDOCK, COL_PADDOCK_NAME, "North");
        insert(db, TABLE_PADDOCK, COL_PADDOCK_NAME, "South");
        long history = insert(db, TABLE_PADDOCK_HISTORY, COL_PADDOCK_ID, north,
                COL_PADDOCK_HISTORY_DATE, "15/03/2014", COL_PADDOCK_HISTORY_QUALITY, "high",
                COL_PADDOCK_HISTORY_GREEN, 1200, COL_PADDOCK_HISTORY_DIGEST, "45",
                COL_PADDOCK_HISTORY_DRY, 800);
        insert(db, TABLE_PADDOCK_HISTORY, COL_PADDOCK_ID, north,
                COL_PADDOCK_HISTORY_DATE, "20/04/2014", COL_PADDOCK_HISTORY_QUALITY, "low",
                COL_PADDOCK_HISTORY_GREEN, 300, COL_PADDOCK_HISTORY_DIGEST, "40",
                COL_PADDOCK_HISTORY_DRY, 500);
        insert(db, TABLE_SUPPLEMENT, COL_SUPP_NAME, "Oats",
                COL_SUPP_VALUE, 11, COL_SUPP_PRICE, 250,
                COL_SUPP_AMOUNT, 1000, COL_SUPP_DRY_MATTER, 90);
        insert(db, TABLE_SUPPLEMENT, COL_SUPP_NAME, "Lupins",
                COL_SUPP_VALUE, 13, COL_SUPP_PRICE, 400,
                COL_SUPP_AMOUNT, 500, COL_SUPP_DRY_MATTER, 88);
        long mob = insert(db, TABLE_MOB, COL_MOB_NAME, "Ewes",
                COL_MOB_LAMB_DUE_DATE, "01/03/2014", COL_MOB_WEANING_DATE, "06/11/2014",
                COL_MOB_DAYS_OF_TYPE, "", COL_MOB_TARGET_SCORE_CONDITION, 3.5,
                COL_MOB_AVERAGE_WEIGHT, 60, COL_MOB_SIZE, 200,
                COL_MOB_PREGNANCY_CONDITION, "single", COL_PADDOCK_HISTORY_ID, history,
                COL_MOB_LAST_SCORE_UPDATE, "10/03/2014",
                COL_MOB_SUPPLEMENT_TYPE1, "Oats", COL_MOB_SUPPLEMENT_TYPE2, "Lupins",
                COL_MOB_SUPPLEMENT_AMOUTVALUE, 0.5);
        // the scores average 3.25; the history dates are in the app date-time format, which the migration keeps
        insert(db, TABLE_SCORE, COL_MOB_ID, mob, COL_SCORE_SCORE, 3);
        insert(db, TABLE_SCORE, COL_MOB_ID, mob, COL_SCORE_SCORE, 3.5);
        insert(db, TABLE_MOBHISTORY, COL_MOB_ID, mob,
                COL_MOB_HIST_DATE, "20140310093000", COL_MOB_HIST_CONDITION_SCORE, 3.25,
                COL_MOB_HIST_FEED_ON_OFFER, 1200, COL_MOB_HIST_SUPPLEMENT_INTAKE, 0.4);
        insert(db, TABLE_MOBHISTORY, COL_MOB_ID, mob,
                COL_MOB_HIST_DATE, "20140402101500", COL_MOB_HIST_CONDITION_SCORE, 3.1,
                COL_MOB_HIST_FEED_ON_OFFER, 900, COL_MOB_HIST_SUPPLEMENT_INTAKE, 0.2);
        // Closes the version-1 helper before the app is started.
        v1.close();
    }

    /**
     * Takes alternating column names and values, and stores every value as its String.valueOf
     * text, so 3.5 becomes "3.5". An odd count of pairs throws on the last name. The returned row
     * id is -1 if the insert fails.
     */
    static long insert(SQLiteDatabase db, String table, Object... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            values.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        }
        return db.insert(table, null, values);
    }

    static void click(Activity activity, int list, int row) {
        ListView view = activity.findViewById(list);
        // The row view is built from the adapter because no layout pass has run; the row number
        // serves as both position and id.
        view.performItemClick(view.getAdapter().getView(row, null, view), row, row);
        App.idle();
    }

    /**
     * Depth-first search that checks a view before its children and returns the first instance of
     * the type, or null.
     */
    static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    static String screen(Activity a) {
        // Joins texts with newlines first, then swaps each newline for the separator used in the
        // expectations.
        return SideMenuTest.texts(a.getWindow().getDecorView()).replace("\n", " | ");
    }

    /**
     * Opens the screen behind a detail row, captures its text, then goes back, so each call starts
     * from the same mob detail screen.
     */
    static String sub(Activity mobs, int row) {
        mobs.findViewById(row).performClick();
        App.idle();
        String text = screen(mobs);
        mobs.onBackPressed();
        App.idle();
        return text;
    }

    static void assertShows(String screen, String... parts) {
        for (String part : parts) {
            // On failure, the message is the whole screen text.
            assertTrue(screen, screen.contains(part));
        }
    }
}

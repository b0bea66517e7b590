/*
 * Drives the Supplement tab, the third tab's activity, through Robolectric as a user would,
 * reusing PaddockTabTest's add, click, find, refresh and rotation helpers with this tab's ids and
 * classes. Rows, stored supplements and charts are checked after each action; nested tab hosts on
 * the detail screen are switched by label, and the line chart that is currently shown is found by
 * searching the window. Two tests set a German default locale to check that amounts still use a
 * decimal point, and they restore the previous locale at the end. The chart test writes a
 * supplement and mobs straight to the data sources, then compares chart peaks across modes and
 * after a mob is deleted.
 */
package com.obtazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.db.chart.model.ChartSet;
import com.db.chart.view.LineChartView;
import com.obtazo.db.MobDataSource;
import com.obtazo.db.MobDetailDataSource;
import com.obtazo.db.SupplementDataSource;
import com.obtazo.main.MainActivity;
import com.obtazo.main.R;
import com.obtazo.supplement.SupplementActivity;
import com.obtazo.supplement.SupplementListFragment;
import com.obtazo.tb.TBMobDetail;
import com.obtazo.tb.TBSupplement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Locale;

/** The Supplement tab, jobs U1-U8, run as a user taps them. */
@RunWith(RobolectricTestRunner.class)
public class SupplementTabTest {

    static ListView list(Activity a) {
        return (ListView) a.findViewById(R.id.supplementListView);
    }

    static void add(Activity a, String name) {
        // Same tap, type and Done sequence as the paddock tab, with the supplement bar and field
        // ids.
        PaddockTabTest.add(a, R.id.addNewSupplementLayoutView, R.id.addSupplementEditText, name);
    }

    static String row(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.titleText)).getText().toString();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Opens the detail of the first supplement, on its STOCK tab. */
    static void openDetail(Activity a) {
        list(a).performItemClick(null, 0, 0);
        App.idle();
    }

    /** Taps the tab with this label in the shown tab host that has it. */
    static void tab(Activity a, String label) {
        // The window can hold more than one tab host, so the search takes the first shown one that
        // has a tab tagged with this label; the tags are the visible labels such as HISTORY or
        // WEEKLY.
        TabHost host = (TabHost) PaddockTabTest.find(a.getWindow().getDecorView(),
                v -> v instanceof TabHost && v.isShown() && shadowOf((TabHost) v).getSpecByTag(label) != null);
        assertNotNull(label, host);
        host.setCurrentTabByTag(label);
        App.idle();
    }


    static LineChartView shownChart(Activity a) {
        // The first shown line chart under the window's root, or null if the current tab shows
        // none.
        return (LineChartView) PaddockTabTest.find(a.getWindow().getDecorView(), v -> v instanceof LineChartView && v.isShown());
    }

    @Test
    public void listAddRenameDelete() throws Exception { // U1, U2, U3
        Activity a = App.start().tabs[2];
        add(a, "Oats");
        add(a, "Hay");
        ListView list = list(a);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Hay", row(list, 1));

        PaddockTabTest.click(a, R.id.editButton);
        list.performItemClick(null, 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.nameText)).setText("Barley");
        dialog.findViewById(R.id.okButton).performClick();
        App.idle();
        assertEquals("Barley", row(list, 0));

        // Row 1, Hay, is deleted through its button and confirmed, leaving only the renamed Barley
        // in the store.
        list.getAdapter().getView(1, null, list).findViewById(R.id.deleteButton).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        App.idle();
        List<TBSupplement> stored = new SupplementDataSource(a).getAllSupplements();
        assertEquals(1, stored.size());
        assertEquals("Barley", stored.get(0).getName());
        assertEquals(1, list.getAdapter().getCount());
        // A rotation of a fresh supplement list activity must still hold one list fragment.
        assertEquals(1, PaddockTabTest.afterRotation(SupplementActivity.class, SupplementListFragment.class));
    }

    @Test
    public void pullToRefreshAndSideMenu() throws Exception { // U4, U5
        Activity a = App.start().tabs[2];
        // Written straight to the store, so only the refresh can bring Lupins into the list.
        new SupplementDataSource(a).createSupplement("Lupins");
        PaddockTabTest.pullToRefresh(a);
        assertEquals("Lupins", row(list(a), 0));

        PaddockTabTest.click(a, R.id.moreButton);
        assertTrue(a.findViewById(R.id.accountsLayout).isShown());
        assertEquals(View.GONE, MainActivity.tabHost.getTabWidget().getVisibility());
        PaddockTabTest.click(a, R.id.moreButton);
        openDetail(a);
        PaddockTabTest.click(a, R.id.moreButton);
        assertEquals(View.GONE, MainActivity.tabHost.getTabWidget().getVisibility());
        // Also checks that a sync ending after the supplement list's activity is destroyed does
        // not fail.
        PaddockTabTest.syncEndsAfterLeaving(SupplementActivity.class, SupplementListFragment.class);
    }

    @Test
    public void detailTabsAndEditStock() throws Exception { // U6, U7
        Activity a = App.start().tabs[2];
        Locale locale = Locale.getDefault();
        // With a comma locale the asserts below still expect a decimal point, both in the shown
        // stock and in the stored price 320.5.
        Locale.setDefault(Locale.GERMANY); // a decimal comma
        add(a, "Oats");
        openDetail(a);
        assertEquals("Oats", ((TextView) a.findViewById(R.id.titleText)).getText().toString());
        // A new supplement starts with 0.00 in stock.
        assertEquals("0.00", ((TextView) a.findViewById(R.id.amountStock)).getText().toString());

        PaddockTabTest.click(a, R.id.editButton);
        // Edit mode shows the first edit indicator.
        assertEquals(View.VISIBLE, a.findViewById(R.id.editModeIndicator0).getVisibility());
        type(a, R.id.amountStock, "250");
        type(a, R.id.supplementPrice, "320.5");
        type(a, R.id.dryMatter, "90");
        type(a, R.id.meValue, "12");
        PaddockTabTest.click(a, R.id.navSaveButton);
        TBSupplement saved = new SupplementDataSource(a).getAllSupplements().get(0);
        assertEquals(250f, saved.getAmount(), 0);
        assertEquals(320.5f, saved.getPrice(), 0);
        assertEquals(90f, saved.getDryMatter(), 0);
        assertEquals(12f, saved.getValue(), 0);

        tab(a, "HISTORY");
        assertNotNull(shownChart(a));
        // Leaving and reopening the detail shows the stored stock again, as 250.00.
        a.onBackPressed();
        App.idle();
        openDetail(a);
        assertEquals("250.00", ((TextView) a.findViewById(R.id.amountStock)).getText().toString());
        // Restores the default locale so other tests in the same process see it unchanged.
        Locale.setDefault(locale);
    }

    @Test
    public void historyAndPrognosisChartsOfAMobUsingTheSupplement() throws Exception { // U8
        App app = App.start();
        Activity a = app.tabs[2];
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY); // a decimal comma
        add(a, "Oats");
        SupplementDataSource supplements = new SupplementDataSource(a);
        TBSupplement oats = supplements.getAllSupplements().get(0);
        // Oats gets dry matter 90 and value 12 directly in the store, so the charts have values to
        // draw.
        oats.setDryMatter(90);
        oats.setValue(12);
        supplements.updateSupplement(oats);
        MobDetailDataSource details = new MobDetailDataSource(a);
        // An offline mob, Ewes, of size 100 uses 1 of Oats through its first supplement link, set
        // from the supplement's linked id.
        TBMobDetail mob = details.createMobDetailInOffline(new MobDataSource(a).createMobInOffline("Ewes"));
        mob.setSupplementLinkedId1(oats.getLinkedId());
        mob.setSupplementAmountValue(1);
        mob.setSize(100);
        details.updateMobDetail(mob);

        openDetail(a);
        // Each row is outer tab, period tab and point count: HISTORY charts have 9 points and
        // PROGNOSIS charts 8, in both periods, and each must have a positive peak.
        String[][] modes = {{"HISTORY", "WEEKLY", "9"}, {"HISTORY", "MONTHLY", "9"},
                {"PROGNOSIS", "WEEKLY", "8"}, {"PROGNOSIS", "MONTHLY", "8"}};
        for (String[] m : modes) {
            tab(a, m[0]);
            tab(a, m[1]);
            LineChartView chart = shownChart(a);
            assertNotNull(m[0] + m[1], chart);
            ChartSet set = chart.getData().get(0);
            assertEquals(m[0] + m[1], Integer.parseInt(m[2]), set.size());
            assertTrue(m[0] + m[1] + " " + max(set), max(set) > 0);
        }
        // a second mob on Oats, deleted from the MOB tab, adds nothing
        float alone = max(shownChart(a).getData().get(0));
        // The reference peak was taken on PROGNOSIS MONTHLY, where the loop ended; Rams is linked
        // the same way as Ewes and then deleted through MobDataSource.
        TBMobDetail rams = details.createMobDetailInOffline(new MobDataSource(a).createMobInOffline("Rams"));
        rams.setSupplementLinkedId1(oats.getLinkedId());
        rams.setSupplementAmountValue(1);
        rams.setSize(100);
        details.updateMobDetail(rams);
        new MobDataSource(a).deleteMob("" + rams.getMobId());
        // Going to WEEKLY and back returns to the same view after the delete, so its peak must
        // match the one taken before Rams existed, within 0.01.
        tab(a, "WEEKLY");
        tab(a, "MONTHLY");
        assertEquals(alone, max(shownChart(a).getData().get(0)), 0.01);
        Locale.setDefault(locale);
    }

    static float max(ChartSet set) {
        // Starts at 0, so an empty set or one with no positive value gives 0, which fails the > 0
        // check.
        float max = 0;
        for (int i = 0; i < set.size(); i++) max = Math.max(max, set.getValue(i));
        return max;
    }
}

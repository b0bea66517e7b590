/*
 * Drives the paddock tab through Robolectric as a user would: static helpers find views, type
 * names into fields, tap tiles by their shown text and pull the list to refresh, each followed by
 * App.idle before the next check. The tests start the app with App.start, act on the first tab's
 * activity, then check both the rows the adapters build and what PaddockDataSource has stored. The
 * rotation and late-sync helpers take the activity and fragment classes as arguments, so
 * SupplementTabTest reuses them, along with add, find and click, for its own tab.
 */
package com.obtazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.db.chart.view.ChartView;
import com.obtazo.db.PaddockDataSource;
import com.obtazo.db.SyncDataCallBack;
import com.obtazo.main.MainActivity;
import com.obtazo.main.R;
import com.obtazo.paddock.PaddockActivityListview;
import com.obtazo.paddock.PaddockListFragment;
import com.obtazo.tb.TBPaddock;
import com.obtazo.tb.TBPaddockDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Stream;

/** The PADDOCK tab, jobs P1-P10, run as a user taps them. */
@RunWith(RobolectricTestRunner.class)
public class PaddockTabTest {

    static ListView list(Activity a) {
        return (ListView) a.findViewById(R.id.listVPaddock);
    }

    static void add(Activity a, String name) {
        // Uses the paddock tab's add bar and name field; SupplementTabTest calls the four-argument
        // form with its own ids.
        add(a, R.id.addPaddockLayoutView, R.id.txtPaddockName, name);
    }

    /** Taps the add bar, types the name, Done. */
    static void add(Activity a, int bar, int field, String name) {
        // The bar is tapped before the field is filled, and the name is committed through
        // onEditorAction with IME_ACTION_DONE, which plays the keyboard's Done key since no button
        // is pressed.
        a.findViewById(bar).performClick();
        EditText text = (EditText) a.findViewById(field);
        text.setText(name);
        text.onEditorAction(EditorInfo.IME_ACTION_DONE);
        App.idle();
    }

    /** Pulls the list down, as the swipe gesture does, and waits for the sync to end. */
    static void pullToRefresh(Activity a) throws Exception {
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) a.findViewById(R.id.swipeContainer);
        // SwipeRefreshLayout.setRefreshing(true) only shows the spinner and does not call the
        // refresh listener, so the listener is read from the private mListener field and invoked
        // directly, as a real swipe would.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
        // Waits until the spinner is off again, which the test takes as the end of the sync; the
        // view is looked up afresh on each check.
        App.waitFor(() -> !((SwipeRefreshLayout) a.findViewById(R.id.swipeContainer)).isRefreshing());
    }

    static Stream<Fragment> lists(ActivityController<? extends Activity> c, Class<?> list) {
        // Keeps only the fragments of the given class in the activity's support fragment manager,
        // so a count above one means a duplicate list.
        return ((FragmentActivity) c.get()).getSupportFragmentManager().getFragments().stream().filter(list::isInstance);
    }

    /** How many lists the tab's activity holds after a rotation recreates it. */
    static long afterRotation(Class<? extends Activity> tab, Class<?> list) {
        // setup creates, starts and resumes a new activity, and recreate tears it down and builds
        // it again as a rotation does; the callers expect exactly one list fragment afterwards.
        return lists(Robolectric.buildActivity(tab).setup().recreate(), list).count();
    }

    /** A sync that ends after the user left the tab's activity. */
    static void syncEndsAfterLeaving(Class<? extends Activity> tab, Class<?> list) {
        ActivityController<? extends Activity> c = Robolectric.buildActivity(tab).setup();
        // The list fragment itself serves as the sync callback, and it is taken before its
        // activity is destroyed.
        SyncDataCallBack callBack = (SyncDataCallBack) lists(c, list).findFirst().get();
        c.pause().stop().destroy();
        // Delivers the sync result after the activity is destroyed; the test passes only if this
        // call throws nothing.
        callBack.SyncFinish();
    }

    static String row(ListView list, int position, int id) {
        // Builds a fresh row view from the adapter instead of reading an on-screen child, so it
        // works for rows that are not laid out.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /** The first view under v that matches. */
    static View find(View v, Predicate<View> match) {
        // Depth-first, testing a view before its children, so an outer match wins over one nested
        // inside it; returns null when nothing matches.
        if (match.test(v)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), match);
            if (found != null) return found;
        }
        return null;
    }

    /** Taps the tile showing this text on the assessment screen. */
    static void tap(Activity a, String text) {
        // Matches the whole text exactly, so a label with a line break, such as the dry tile's,
        // must be passed with the same newline.
        View tile = find(a.findViewById(R.id.contentView), v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
        // The failure message names the text no view showed.
        assertNotNull(text, tile);
        tile.performClick();
        App.idle();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        App.idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A new paddock "North", its detail screen open. */
    static Activity openDetail() throws Exception {
        // tabs[0] is the paddock tab's activity.
        Activity a = App.start().tabs[0];
        add(a, "North");
        // Row 0 is North, the only paddock, and tapping it opens its detail screen.
        list(a).performItemClick(null, 0, 0);
        App.idle();
        return a;
    }

    /** P7 perennial: green High 1000 + 1500, dry Medium (45%) 800, save. */
    static void recordPerennial(Activity a) {
        // The perennial button is tapped before the quality and amount tiles of the green side.
        click(a, R.id.perennialButton);
        tap(a, "High");
        tap(a, "1000");
        tap(a, "1500");
        // The asserted title is the mean of the two green amounts: (1000 + 1500) / 2 = 1250.
        assertEquals("Green: 1250", text(a, R.id.titleText));
        click(a, R.id.dryPanel);
        tap(a, "Medium\n(45%)");
        tap(a, "800");
        // A single dry amount of 800 gives 800.
        assertEquals("Dry: 800", text(a, R.id.titleText));
        click(a, R.id.saveButton);
    }

    @Test
    public void listAddRenameDelete() throws Exception { // P1, P2, P3
        Activity a = App.start().tabs[0];
        add(a, "North");
        add(a, "South");
        ListView list = list(a);
        assertEquals(2, list.getAdapter().getCount());
        // The second name added sits at position 1, so rows keep the order of entry.
        assertEquals("South", row(list, 1, R.id.titleText));

        // In edit mode, tapping row 0 brings up the rename dialog, which the test takes as the
        // latest dialog.
        click(a, R.id.editButton);
        list.performItemClick(null, 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.nameText)).setText("East");
        dialog.findViewById(R.id.okButton).performClick();
        App.idle();
        assertEquals("East", row(list, 0, R.id.titleText));

        // Deletes row 1, South, through its own delete button, then confirms with the alert's
        // positive button.
        list.getAdapter().getView(1, null, list).findViewById(R.id.deleteButton).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        App.idle();
        click(a, R.id.navSaveButton);
        // Reads the database directly, so the rename and the delete are checked in storage as well
        // as in the adapter.
        List<TBPaddock> stored = new PaddockDataSource(a).getAllPaddocks();
        assertEquals(1, stored.size());
        assertEquals("East", stored.get(0).getName());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, afterRotation(PaddockActivityListview.class, PaddockListFragment.class));
    }

    @Test
    public void pullToRefreshShowsStoredPaddocks() throws Exception { // P4
        Activity a = App.start().tabs[0];
        // The paddock is written straight to the store, bypassing the add bar, so only the refresh
        // can bring it into the list.
        new PaddockDataSource(a).createPaddock("Synced");
        pullToRefresh(a);
        assertEquals("Synced", row(list(a), 0, R.id.titleText));
        syncEndsAfterLeaving(PaddockActivityListview.class, PaddockListFragment.class);
    }

    @Test
    public void moreButtonOpensSideMenuOnListAndDetail() throws Exception { // P5
        Activity a = App.start().tabs[0];
        add(a, "North");
        click(a, R.id.moreButton);
        // An open side menu shows the accounts section and hides the main tab widget; the second
        // tap on the same button closes it.
        assertTrue(a.findViewById(R.id.accountsLayout).isShown());
        assertEquals(View.GONE, MainActivity.tabHost.getTabWidget().getVisibility());
        click(a, R.id.moreButton);

        list(a).performItemClick(null, 0, 0);
        App.idle();
        click(a, R.id.moreButton);
        // On the detail screen the same button must also hide the tab widget.
        assertEquals(View.GONE, MainActivity.tabHost.getTabWidget().getVisibility());
    }

    @Test
    public void detailPostcodeAndAssessmentDates() throws Exception { // P6, P7 perennial
        Activity a = openDetail();
        EditText postcode = (EditText) a.findViewById(R.id.postCodeText);
        // The postcode is typed between a focus gain and a focus loss, as a user leaving the field
        // would; the test then expects it stored on the paddock.
        postcode.requestFocus();
        postcode.setText("3300");
        postcode.clearFocus();
        recordPerennial(a);
        // Recorded twice, and the history below expects both in one date row whose total is 2.
        recordPerennial(a);
        assertEquals("3300", new PaddockDataSource(a).getAllPaddocks().get(0).getPostCode());

        ListView dates = (ListView) a.findViewById(R.id.paddock_detail_history_list);
        assertEquals(1, dates.getAdapter().getCount());
        // The ME value on the next line is the sum 13.8 + 3.1 = 16.90.
        assertEquals("2", row(dates, 0, R.id.paddock_detail_history_cell_total));
        // green High 1250 -> 13.8, dry 45% 800 -> 3.1 (Table 3, perennial, pregnancy)
        assertEquals("16.90", row(dates, 0, R.id.paddock_detail_history_cell_me_value));
        // The first detail of paddock id 1, the only paddock here, keeps the green mean 1250 and
        // the dry tile's percentage 45 as its digest.
        TBPaddockDetail saved = new PaddockDataSource(a).getAllPaddockDetailsByPaddockId("1").get(0);
        assertEquals(1250f, saved.getGreen(), 0.01);
        assertEquals("45", saved.getDigest());
    }

    @Test
    public void removeEnteredValuesAndChart() throws Exception { // P8, P9
        Activity a = openDetail();
        // The dry side is filled first: 800 twice, then delete mode removes one 800 before saving.
        click(a, R.id.perennialButton);
        click(a, R.id.dryPanel);
        tap(a, "Medium\n(45%)");
        tap(a, "800");
        tap(a, "800");
        click(a, R.id.deleteButton);
        tap(a, "800");
        click(a, R.id.saveButton); // back on the green side
        tap(a, "Low");
        tap(a, "500");
        tap(a, "1000");
        // Green Low entries 500, 1000 and 1000 give two bars, one per distinct amount, and the
        // 1000 bar's value is 2 for its two entries.
        tap(a, "1000");
        click(a, R.id.graphButton);
        ChartView chart = (ChartView) a.findViewById(R.id.barChart);
        assertEquals(1, chart.getData().size());
        assertEquals(2, chart.getData().get(0).size()); // bars 500 and 1000
        assertEquals(2f, chart.getData().get(0).getValue(1), 0);
        // Back leaves the chart for the entry screen.
        a.onBackPressed();
        App.idle();

        // Delete mode removes the 500 entry, leaving 1000 and 1000, whose mean shows as Green:
        // 1000.
        click(a, R.id.deleteButton);
        tap(a, "500");
        click(a, R.id.saveButton);
        tap(a, "Low");
        assertEquals("Green: 1000", text(a, R.id.titleText));
    }

    @Test
    public void entriesOfOneDateAndDeleteOne() throws Exception { // P10
        Activity a = openDetail();
        recordPerennial(a);
        recordPerennial(a);
        ((ListView) a.findViewById(R.id.paddock_detail_history_list)).performItemClick(null, 0, 0);
        App.idle();
        ListView rows = (ListView) a.findViewById(R.id.paddock_history_detail_listview);
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("High", row(rows, 0, R.id.paddock_history_detail_cell_2));
        assertEquals("Medium (45%)", row(rows, 0, R.id.paddock_history_detail_cell_3));
        assertEquals("1250.00", row(rows, 0, R.id.paddock_history_detail_cell_5));

        // Each row's delete button is checked visible after edit mode is turned on, then tapped
        // and confirmed.
        click(a, R.id.paddock_history_detail_edit_button);
        View delete = rows.getAdapter().getView(0, null, rows).findViewById(R.id.deleteButton);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        App.idle();
        assertEquals(1, rows.getAdapter().getCount());
        // Both the shown rows and the stored details of paddock 1 drop from 2 to 1.
        assertEquals(1, new PaddockDataSource(a).getAllPaddockDetailsByPaddockId("1").size());
    }
}

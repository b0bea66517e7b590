/*
 * Drives MobActivity, the mob tab, through Robolectric, then checks both what the views show and
 * what the data sources stored. The helpers set and read view text, tap, and pop the back stack,
 * each settling the looper with App.idle. openNewMob is the shared entry: it adds Ewes, optionally
 * writes a fixed profile straight to the database, and opens the last row, leaving mobId set for
 * detail(). Some tests switch the default Locale or TimeZone around a single tap and restore them
 * right after. This covers decimal-comma parsing and local-time dates.
 */
package com.obtazo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.db.chart.model.ChartSet;
import com.db.chart.view.AxisController;
import com.db.chart.view.ChartView;
import com.db.chart.view.LineChartView;
import com.obtazo.db.MobDataSource;
import com.obtazo.db.MobDetailDataSource;
import com.obtazo.db.PaddockDataSource;
import com.obtazo.db.ScoreDataSource;
import com.obtazo.main.R;
import com.obtazo.mob.*;
import com.obtazo.tb.TBMob;
import com.obtazo.tb.TBMobDetail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Locale;

/** M1-M15: the MOB tab's jobs, run by tapping its views. */
@RunWith(RobolectricTestRunner.class)
public class MobTabTest {
    MobActivity act;
    MobDetailDataSource details;
    long mobId;
    /**
     * Captured before any test changes it, so the tests that set GERMANY can restore the original.
     */
    Locale locale = Locale.getDefault();

    @Before
    public void start() throws Exception {
        // Resets MobActivity's static instance field before the app starts.
        App.clear("com.obtazo.mob.MobActivity", "instance");
        act = (MobActivity) App.start().tabs[1];
        details = new MobDetailDataSource(act);
    }

    ListView list() { return act.findViewById(R.id.mobListView); }

    /**
     * The fragment in the list panel is the current screen; tests check its type to learn where a
     * tap led.
     */
    Fragment screen() { return act.getSupportFragmentManager().findFragmentById(R.id.mobListPanel); }

    String text(int id) { return ((TextView) act.findViewById(id)).getText().toString(); }

    void type(int id, String s) { ((TextView) act.findViewById(id)).setText(s); }

    void tap(int id) { act.findViewById(id).performClick(); App.idle(); }

    /**
     * Pops at once, so the previous screen is current before the next assertion.
     */
    void back() { act.getSupportFragmentManager().popBackStackImmediate(); App.idle(); }

    /**
     * Re-read from the database on each call, so it reflects the last save.
     */
    TBMobDetail detail() { return details.getMobDetailByMobId("" + mobId); }

    void addMob(String name) {
        tap(R.id.addNewMobLayoutView);
        EditText edit = act.findViewById(R.id.addMobEditText);
        edit.setText(name);
        // The name is submitted by the keyboard's done action, not by a button.
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        App.idle();
    }

    void click(ListView list, int i) {
        // Measures and lays out the list so its rows can be built, then clicks with 0 as the id.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        list.performItemClick(list.getAdapter().getView(i, null, list), i, 0);
        App.idle();
    }

    /** M2 then M6: adds a mob, opens it (NOW tab); profile: joined 100 days ago, 60 kg, twins. */
    void openNewMob(boolean profile) {
        addMob("Ewes");
        // The new mob is expected as the last row; its id is taken from the list item.
        int last = list().getCount() - 1;
        mobId = ((TBMob) list().getItemAtPosition(last)).getId();
        if (profile) {
            TBMobDetail d = detail();
            // Written straight through updateMobDetail, not the profile screen: joined 100 days
            // ago, weaning in 150, and score 2.5 under a target of 3.
            d.setLambDueDate(UtilitiesDate(-100));
            d.setWeaningDate(UtilitiesDate(150));
            d.setAverageWeight(60);
            d.setPregnancyCondition("twins");
            d.setConditionScore(2.5f);
            d.setTargetScoreCondition(3f);
            d.setLastScoreUpdate(UtilitiesDate(0));
            details.updateMobDetail(d);
        }
        click(list(), last);
        // Tapping a row must open the detail fragment.
        assertTrue(screen() instanceof MobDetailFragment);
    }

    /**
     * Returns the app date string for a day offset from today.
     */
    static String UtilitiesDate(int days) { return com.obtazo.util.UtilitiesHelper.getAppDateTime(days); }

    /** M1, M2, M6, M7, M8: a mob added elsewhere is listed on return; the new mob is listed and opened; NOW, SUMMARY, HISTORY show. */
    @Test
    public void addOpenAndTabs() throws Exception {
        // Created directly in the database while the tab is open; the pause and resume below stand
        // for coming back to the tab.
        new MobDataSource(act).createMobInOffline("Rams"); // e.g. synced from another tab
        android.app.Instrumentation in = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        in.callActivityOnPause(act);
        in.callActivityOnResume(act); // back on the MOB tab
        App.idle();
        int before = list().getCount();
        assertEquals(1, PaddockTabTest.afterRotation(MobActivity.class, MobListFragment.class));
        openNewMob(true);
        // before was the list count, so the list matched the stored mobs before Ewes added one.
        assertEquals(before + 1, new MobDataSource(act).getAllMobs().size());
        assertEquals("Ewes", text(R.id.mobDetailTitleText));
        // The profile's 2.5 score is shown to two decimals.
        assertEquals("2.50", text(R.id.MobDetailCSReportText));
        assertTrue(Float.parseFloat(text(R.id.MobDetailEnergyRequirementText)) > 0);
        // The detail content panel's view is a TabHost: tab 1 is the summary and tab 2 the
        // history.
        android.widget.TabHost tabs = (android.widget.TabHost) act.getSupportFragmentManager().findFragmentById(R.id.mobDetailContentPanel).getView();
        tabs.setCurrentTab(1);
        App.idle();
        assertFalse(text(R.id.summaryEnergyRequirementText).isEmpty());
        com.obtazo.tb.TBMobHistory h = new com.obtazo.tb.TBMobHistory();
        h.setMobId(mobId);
        // Appending six time digits gives a full date-time, the same form history rows store.
        h.setDate(UtilitiesDate(0) + "101010");
        h.setConditionScore(3);
        details.createMobHistory(h);
        // The history tab is built under a decimal-comma locale, and its chart must still read 3
        // from the row.
        Locale.setDefault(Locale.GERMANY); // decimal comma
        tabs.setCurrentTab(2);
        App.idle();
        Locale.setDefault(locale);
        assertNotNull(act.findViewById(R.id.scoreHistoryContentLayout));
        assertEquals(3f, ((LineChartView) act.findViewById(R.id.linechart)).getData().get(0).getValue(0), 0);
    }

    Dialog dialog() { return ShadowDialog.getLatestDialog(); }

    /** M3: edit mode renames, splits (with histories) and deletes a mob; M5: more opens the side menu. */
    @Test
    public void editModeAndSideMenu() throws Exception {
        addMob("Rams");
        int i = list().getCount() - 1;
        // In edit mode, clicking a row opens a rename dialog instead of the detail.
        tap(R.id.moreButton);
        click(list(), i);
        ((TextView) dialog().findViewById(R.id.nameText)).setText("Wethers");
        dialog().findViewById(R.id.okButton).performClick();
        assertEquals("Wethers", ((TBMob) list().getItemAtPosition(i)).getName());
        list().getAdapter().getView(i, null, list()).findViewById(R.id.splitButton).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle();
        // A confirmed split places the copy directly after the original.
        assertEquals("Wethers copy", ((TBMob) list().getItemAtPosition(i + 1)).getName());
        list().getAdapter().getView(i, null, list()).findViewById(R.id.deleteButton).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle();
        // Rams made the count i + 1; the split raised it to i + 2, and deleting the original
        // brought it back to i + 1.
        assertEquals(i + 1, new MobDataSource(act).getAllMobs().size());
        tap(R.id.mobListMoreButton);
        assertTrue(act.findViewById(R.id.accountsLayout).isShown());
        assertNotNull(act.findViewById(R.id.accountsLayout));
    }

    /** M4: pull to refresh syncs and the list comes back; a team's sync may end after the list has gone. */
    @Test
    public void pullToRefresh() throws Exception {
        addMob("Hoggets");
        SwipeRefreshLayout swipe = act.findViewById(R.id.swipeContainer);
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
        // Waits for the sync to end before the list is compared with the stored mobs.
        App.waitFor(() -> !((SwipeRefreshLayout) act.findViewById(R.id.swipeContainer)).isRefreshing());
        assertEquals(new MobDataSource(act).getAllMobs().size(), list().getCount());
        PaddockTabTest.syncEndsAfterLeaving(MobActivity.class, MobListFragment.class);
    }

    /** M9: profile edit: date picker, weight, ewes, single, save; the picker reopens at the stored date. */
    @Test
    public void profile() throws Exception {
        openNewMob(false);
        tap(R.id.mobDetailProfileLayoutView);
        tap(R.id.mobProfileEditButton);
        tap(R.id.MobProfileJoiningDateLayout);
        ((DatePicker) dialog().findViewById(R.id.datePickerView)).updateDate(2024, 2, 5);
        dialog().findViewById(R.id.datePickerSelectButton).performClick();
        type(R.id.mobProfileAverageWeightText, "55");
        type(R.id.mobProfileNumberOfEwesText, "120");
        ((android.widget.ToggleButton) act.findViewById(R.id.mobProfilePregnancyConditionButton)).setChecked(true);
        tap(R.id.navSaveButton);
        TBMobDetail d = detail();
        assertEquals("20240305", d.getLambDueDate());
        assertEquals(55f, d.getAverageWeight(), 0);
        assertEquals(120, d.getSize());
        assertEquals("single", d.getPregnancyCondition());
        tap(R.id.mobProfileEditButton);
        tap(R.id.MobProfileWeaningDateLayout);
        DatePicker p = dialog().findViewById(R.id.datePickerView);
        // The month is shifted by one back from the zero-based picker, so the picker shows the
        // stored weaning date.
        assertEquals("20241110", String.format("%d%02d%02d", p.getYear(), p.getMonth() + 1, p.getDayOfMonth()));
    }

    /** M10, M11: score buttons, graph, delete grid, save; condition score screen lists, deletes, re-scores. */
    @Test
    public void scoring() throws Exception {
        openNewMob(true);
        tap(R.id.mobDetailConditionScoreButton);
        tap(R.id.mobScoringScoreButton4);
        // Two taps record two scores.
        tap(R.id.mobScoringScoreButton4); // 2.00, below the 2.50 stored before
        assertEquals("2", text(R.id.mobScoringCountText));
        tap(R.id.mobScoringGraphButton);
        assertTrue(screen() instanceof MobScoringGraphFragment);
        back();
        tap(R.id.mobScoringDeleteButton);
        assertTrue(screen() instanceof MobScoringDeleteScoresFragment);
        // The delete grid holds one child layout.
        assertEquals(1, ((android.view.ViewGroup) act.findViewById(R.id.mobScoringDeleteScoreContentLayout)).getChildCount());
        back(); // its rows leave with it
        assertFalse(act.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MobScoringDeleteScoreContainerFragment));
        java.util.TimeZone zone = java.util.TimeZone.getDefault(); // saved at 14:xx local time
        // Picks a GMT offset that makes the local hour 14 at this moment. For example, at 09 UTC
        // it is GMT+5, and at 23 UTC it is GMT-9. The zone is restored straight after the save.
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone(String.format("GMT%+d", 14 - java.time.OffsetDateTime.now(java.time.ZoneOffset.UTC).getHour())));
        tap(R.id.mobScoringSaveButton);
        java.util.TimeZone.setDefault(zone);
        assertTrue(screen() instanceof MobDetailFragment);
        assertEquals(1, details.getMobHistoryDataListByMobId(mobId).size());
        com.obtazo.tb.TBMobHistory row = details.getMobHistoryDataListByMobId(mobId).get(0);
        // Characters 8 and 9 of the stored date-time are the hour, so they must be 14.
        assertEquals("14", row.getDate().substring(8, 10));
        // The history row keeps the intake shown on the detail at save time.
        assertEquals(Float.parseFloat(text(R.id.MobDetailSupplementIntakeText)), row.getSupplementIntake(), 0.01);
        ScoreDataSource scores = new ScoreDataSource(act);
        scores.open();
        // The scores are stored separately from the single history row: one per tap.
        assertEquals(2, scores.getScoreListByMobId(mobId).size());
        scores.close();
        float cs = detail().getConditionScore();
        // The recalculated score must stay strictly between 1 and 5.
        assertTrue(cs > 1 && cs < 5);
        tap(R.id.mobDetailConditionScoreLayoutView);
        ListView rows = act.findViewById(R.id.contentList);
        assertEquals(1, rows.getCount());
        tap(R.id.mobConditionScoreEditButton);
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.deleteButton).performClick();
        // Deleting the list row removes the stored history row.
        assertEquals(0, details.getMobHistoryDataListByMobId(mobId).size());
        tap(R.id.mobConditionScoreCurrentScoreLayout);
        assertTrue(screen() instanceof MobScoringFragment);
    }

    /** M12: target score edit and save, days to reach it shown. */
    @Test
    public void targetScore() throws Exception {
        openNewMob(true);
        tap(R.id.mobDetailTargetScoreLayoutView);
        tap(R.id.editButton);
        type(R.id.targetScoreTextView, "3.5");
        tap(R.id.navSaveButton);
        assertEquals(3.5f, detail().getTargetScoreCondition(), 0);
        assertEquals("3.50", text(R.id.targetScoreTextView));
        // With the target now above the 2.5 score, the days to reach it must be positive.
        assertTrue(Integer.parseInt(text(R.id.estimateToTargetTextView)) > 0);
        Locale.setDefault(Locale.GERMANY); // the shown score with its first digit changed
        tap(R.id.editButton);
        // Under GERMANY the field shows 3,50; swapping its first character gives 4,50, which must
        // be saved as 4.5.
        type(R.id.targetScoreTextView, "4" + text(R.id.targetScoreTextView).substring(1));
        tap(R.id.navSaveButton);
        Locale.setDefault(locale);
        assertEquals(4.5f, detail().getTargetScoreCondition(), 0);
    }

    /** M13: energy requirement today/week/month; the weekly chart's axis is whole steps though its data span is not. */
    @Test
    public void energyRequirement() throws Exception {
        openNewMob(false);
        // twins lambing now: 14.0, 14.4, 23.4, 26.6 MJ over the chart's 4 weeks, step 3
        TBMobDetail d = detail();
        // Joined 145 days ago, 50 kg, twins at target score, so lambing falls inside the chart's
        // span.
        d.setLambDueDate(UtilitiesDate(-145));
        d.setWeaningDate(UtilitiesDate(150));
        d.setAverageWeight(50);
        d.setPregnancyCondition("twins");
        d.setConditionScore(3f);
        d.setTargetScoreCondition(3f);
        details.updateMobDetail(d);
        tap(R.id.mobDetailEnergyRequirementLayoutView);
        float day = Float.parseFloat(text(R.id.mobEnergyRequirementText));
        assertTrue(day > 0);
        // The weekly figure must lie within two days' worth of seven times the daily one.
        assertEquals(day * 7, Float.parseFloat(text(R.id.mobWeeklyText)), day * 2);
        LineChartView chart = act.findViewById(R.id.linechart);
        assertTrue(chart.isShown());
        ChartSet set = chart.getData().get(0);
        float min = Float.MAX_VALUE, max = 0;
        for (int i = 0; i < set.size(); i++) {
            min = Math.min(min, set.getValue(i));
            max = Math.max(max, set.getValue(i));
        }
        int bottom = axis(chart, "minLabelValue"), top = axis(chart, "maxLabelValue"), step = axis(chart, "step");
        // The data's own span from the axis bottom is not a whole number of steps, so the axis
        // must round out its top.
        assertNotEquals("data span not a whole number of steps", 0, ((int) Math.ceil(max) - bottom) % step);
        assertEquals(0, (top - bottom) % step);
        // The axis must cover every plotted value.
        assertTrue(top >= max && bottom <= min);
        back(); // its chart tabs leave with it
        // Leaving the screen must remove its chart tab host fragment.
        assertFalse(act.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MobEnergyRequirementGraphTabHostFragment));
    }

    /** WilliamChart 2.2 keeps the y axis bounds and step package-private. */
    static int axis(Object chart, String name) throws Exception {
        // Reads ChartView's verController, then the named int field of that AxisController.
        Field f = ChartView.class.getDeclaredField("verController");
        f.setAccessible(true);
        Field g = AxisController.class.getDeclaredField(name);
        g.setAccessible(true);
        return g.getInt(f.get(chart));
    }

    /** M14: link a paddock assessment as feed on offer; M15: supplement intake with its picker and chart. */
    @Test
    public void feedOnOfferAndSupplement() throws Exception {
        PaddockDataSource paddocks = new PaddockDataSource(act);
        long pid = paddocks.createPaddock("North");
        HashMap<String, String> a = new HashMap<>();
        // Builds an offline assessment with no server id, -1, and the same perennial values as the
        // rule tests.
        a.put("paddockId", "" + pid); a.put("paddockApiId", "-1"); a.put("quality", "High"); a.put("greenAverage", "1200");
        a.put("digest", "60"); a.put("dry", "500"); a.put("budgetType", "perennial"); a.put("place", ""); a.put("date", UtilitiesDate(0));
        paddocks.addNewOfflinePaddockDetail(a);
        new com.obtazo.db.SupplementDataSource(act).createSupplement("Oats");
        openNewMob(true);
        tap(R.id.mobDetailFeedOnOfferLayoutView);
        Spinner spinner = act.findViewById(R.id.feedOnOfferSpinner);
        assertTrue(spinner.getCount() > 0);
        // The last spinner entry is chosen; the save must replace the -1 link.
        spinner.setSelection(spinner.getCount() - 1);
        tap(R.id.feedOnOfferSaveButton);
        assertNotEquals("-1", detail().getPaddockLinkedId());
        float feedOnOffer = Float.parseFloat(text(R.id.MobDetailFeedOnOfferText));
        assertTrue(feedOnOffer > 0);
        tap(R.id.mobDetailConditionScoreLayoutView);
        tap(R.id.mobConditionScoreEditButton);
        tap(R.id.mobConditionScoreCurrentScoreLayout);
        tap(R.id.mobScoringScoreButton4);
        tap(R.id.mobScoringSaveButton);
        // A score saved afterwards stores the feed on offer shown on the detail.
        assertEquals(feedOnOffer, details.getMobHistoryDataListByMobId(mobId).get(0).getFeedOnOffer(), 0.01);
        back();
        tap(R.id.mobDetailSupplementIntakeLayoutView);
        assertTrue(screen() instanceof MobSupplementIntakeFragment);
        Fragment chart = act.getSupportFragmentManager().findFragmentById(R.id.graphContentLayout);
        tap(R.id.supplementTypeOneButton);
        assertTrue(dialog().isShowing());
        dialog().findViewById(R.id.nbpk_btn2).performClick();
        App.idle();
        assertEquals("Oats", text(R.id.typeOneText));
        Fragment redrawn = act.getSupportFragmentManager().findFragmentById(R.id.graphContentLayout);
        // Choosing a supplement type replaces the chart fragment rather than updating it.
        assertNotSame(chart, redrawn);
        // The new chart receives the mob's feed on offer in its arguments.
        assertEquals(feedOnOffer, redrawn.getArguments().getFloat("MOB_FEED_ON_OFFER_VALUE"), 0.01);
    }

    /** M15: a weaned mob with one supplement in both slots costs the same every day; the chart's axis still spans a step. */
    @Test
    public void flatSupplementChart() throws Exception {
        com.obtazo.db.SupplementDataSource supplements = new com.obtazo.db.SupplementDataSource(act);
        com.obtazo.tb.TBSupplement oats = supplements.getSupplementById(supplements.createSupplement("Oats"));
        oats.setPrice(100000); // 100 a MJ: whole-number costs
        oats.setDryMatter(100);
        oats.setValue(1);
        supplements.updateSupplement(oats);
        openNewMob(true);
        TBMobDetail d = detail();
        // Weaned 10 days ago, with the same supplement in both slots, so every day costs the same.
        d.setWeaningDate(UtilitiesDate(-10));
        d.setSupplementLinkedId1(oats.getLinkedId());
        d.setSupplementLinkedId2(oats.getLinkedId());
        details.updateMobDetail(d);
        // The supplement screen is built under a decimal-comma locale, then the locale is
        // restored.
        Locale.setDefault(Locale.GERMANY); // decimal comma
        tap(R.id.mobDetailSupplementIntakeLayoutView);
        Locale.setDefault(locale);
        LineChartView chart = act.findViewById(R.id.linechart);
        // Even with flat data, the axis top must stay above its bottom.
        assertTrue(axis(chart, "maxLabelValue") > axis(chart, "minLabelValue"));
        // The chart plots 13 points.
        assertEquals(13, chart.getData().get(0).size());
    }
}

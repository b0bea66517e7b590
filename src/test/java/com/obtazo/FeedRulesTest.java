/*
 * Checks the feed arithmetic behind the paddock and supplement screens. The first three tests call
 * UtilitiesHelper and TBPaddockDetail directly with fixed inputs and compare against exact Table 3
 * entries, most with zero tolerance. The last two drive the paddock detail and supplement edit
 * screens through taps, using helpers from PaddockTabTest and SupplementTabTest. They then read
 * the saved rows back from the data sources.
 */
package com.obtazo;

import static com.obtazo.util.UtilitiesHelper.getMEDryValue;
import static com.obtazo.util.UtilitiesHelper.getMEGreenValue;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import com.obtazo.db.PaddockDataSource;
import com.obtazo.db.SupplementDataSource;
import com.obtazo.main.R;
import com.obtazo.tb.TBPaddockDetail;
import com.obtazo.tb.TBSupplement;
import com.obtazo.util.UtilitiesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** The rules the paddock and supplement jobs rest on: Table 3 lookups, averages, stock clamps. */
@RunWith(RobolectricTestRunner.class)
public class FeedRulesTest {

    /**
     * Sets only the inputs the Table 3 lookups take. Budget type and place choose the table,
     * quality and green amount give the green value, and digestibility and dry amount give the dry
     * value.
     */
    static TBPaddockDetail detail(String budget, String place, String quality, float green, String digest, float dry) {
        TBPaddockDetail d = new TBPaddockDetail();
        d.setBudgetType(budget);
        d.setPlace(place);
        d.setQuality(quality);
        d.setGreen(green);
        d.setDigest(digest);
        d.setDry(dry);
        return d;
    }

    @Test
    public void table3GreenLookups() {
        // perennial: FOO rounds up to the next column, above the last takes the last
        assertEquals(13.8f, getMEGreenValue("high", 1250, "perennial", "ea", 0, "single"), 0);
        // 5000 lies past the last perennial column, so the last column's value is expected rather
        // than a failed lookup.
        assertEquals(16.7f, getMEGreenValue("very high", 5000, "perennial", "ea", 0, "single"), 0);
        // lactation (days 151-250 after joining): under 30 days the 10-day column, 30-59 the 30, then 60
        assertEquals(0.7f, getMEGreenValue("low", 350, "perennial", "ea", 151, "single"), 0);
        // Day 190 is 39 days into the 151-250 window, so the 30-day column applies, here with the
        // twins figures.
        assertEquals(28.4f, getMEGreenValue("very high", 5000, "perennial", "ea", 190, "twins"), 0);
        // Day 250 is the last day of the window and still reads a lactation value.
        assertEquals(15.9f, getMEGreenValue("very high", 1000, "perennial", "ea", 250, "single"), 0);
        // Day 251 is one past the window, so the plain perennial table applies, as it does for day
        // 0.
        assertEquals(11.7f, getMEGreenValue("high", 950, "perennial", "ea", 251, "single"), 0);
        // annual: its own FOO columns; very high is the break of season
        assertEquals(6.2f, getMEGreenValue("medium", 700, "annual", "sa", 0, "single"), 0);
        // The same quality label on an annual pasture reads the break-of-season row, as the label
        // check in the next test shows.
        assertEquals(12f, getMEGreenValue("very high", 800, "annual", "ea", 0, "single"), 0);
        // The lactation window and the twins figures apply to annual pastures as well.
        assertEquals(22.5f, getMEGreenValue("very high", 1200, "annual", "sa", 200, "twins"), 0);
        // the per-state tables: High pregnancy's tenth step
        assertEquals(14.1f, UtilitiesHelper.getMeIntakeValue("high", "pregnancy", "single", "10")[9], 0);
    }

    @Test
    public void table3DryLookupsAndLabels() {
        // digestibility rounds up to the next listed type
        assertEquals(2.5f, getMEDryValue("42", 700, "perennial", "ea"), 0);
        // 9000 lies past every column, so this reads the end of the 60 row: the same 11.3 the raw
        // table holds at its twentieth step below.
        assertEquals(11.3f, getMEDryValue("60", 9000, "perennial", "ea"), 0);
        assertEquals(7.8f, getMEDryValue("55", 1500, "annual", "ea"), 0);
        assertEquals(0.3f, getMEDryValue("35", 400, "annual", "ea"), 0);
        assertEquals(12f, getMEDryValue("65", 2500, "annual", "sa"), 0);
        assertEquals(1.8f, getMEDryValue("40", 500, "annual", "sa"), 0);
        // A zero dry amount gives zero, whatever the digestibility.
        assertEquals(0f, getMEDryValue("45", 0, "annual", "sa"), 0);
        // Dry tables take no pregnancy state or count, so empty strings are passed for both.
        float[] dry60 = UtilitiesHelper.getMeIntakeValue("dry", "", "", "60"); // 20 steps, as the other dry tables
        assertEquals(9.8f, dry60[8], 0);
        assertEquals(11.3f, dry60[19], 0);
        // Labels depend on budget type and place as well as digestibility, so the same code can
        // read differently on another table.
        assertEquals("Medium", UtilitiesHelper.getDryPrefix("45", "perennial", "ea"));
        assertEquals("Very High", UtilitiesHelper.getDryPrefix("65", "annual", "sa"));
        assertEquals("Break Of Season", UtilitiesHelper.getGreenPrefix("very high", "annual", "sa"));
        // Only the annual table turns very high into Break Of Season; perennial keeps Very High.
        assertEquals("Very High", UtilitiesHelper.getGreenPrefix("very high", "perennial", "ea"));
    }

    @Test
    public void averageMEOfADate() {
        TBPaddockDetail perennial = detail("perennial", "ea", "high", 1250, "45", 800); // 13.8 + 3.1
        TBPaddockDetail annual = detail("annual", "sa", "medium", 700, "55", 1000); // 6.2 + 4.5
        // The paddock's value is the green plus the dry lookup: 13.8 + 3.1 = 16.9.
        assertEquals(16.9f, perennial.calculatePaddockMEIntakeTable3(0, "single"), 0.001);
        // The merged value is the mean over the assessments: (16.9 + 10.7) / 2 = 13.8.
        assertEquals(13.8f, UtilitiesHelper.mergedPaddockDetailForMEIntakeTable3(Arrays.asList(perennial, annual), 0, "single"), 0.001);
        // An empty list yields 0 rather than a division by zero.
        assertEquals(0f, UtilitiesHelper.mergedPaddockDetailForMEIntakeTable3(new ArrayList<TBPaddockDetail>(), 0, "single"), 0);
    }

    @Test
    public void annualPlaceChangeFromEAToSAAndWA() throws Exception {
        Activity a = PaddockTabTest.openDetail();
        PaddockTabTest.click(a, R.id.annualButton);
        PaddockTabTest.tap(a, "Break Of Season");
        PaddockTabTest.click(a, R.id.greenPanel);
        PaddockTabTest.tap(a, "Medium");
        PaddockTabTest.tap(a, "700");
        PaddockTabTest.click(a, R.id.dryPanel);
        PaddockTabTest.tap(a, "EA");
        // This tile is offered only for EA, so switching to SA AND WA afterwards must replace the
        // 60 with a digestibility that the new place lists.
        PaddockTabTest.tap(a, "High\n(60%)"); // the sixth tile, EA only
        PaddockTabTest.click(a, R.id.dryPanel);
        PaddockTabTest.tap(a, "SA AND WA");
        PaddockTabTest.tap(a, "Medium\n(55%)");
        PaddockTabTest.tap(a, "1000");
        PaddockTabTest.click(a, R.id.saveButton);

        // The saved place and digest come from the second dry choice, not the first.
        TBPaddockDetail saved = new PaddockDataSource(a).getAllPaddockDetailsByPaddockId("1").get(0);
        assertEquals("annual", saved.getBudgetType());
        assertEquals("sa", saved.getPlace());
        assertEquals("55", saved.getDigest());
        ListView dates = (ListView) a.findViewById(R.id.paddock_detail_history_list);
        // 6.2 + 4.5 = 10.70: the annual SA medium 700 green value plus the 55 dry value at 1000,
        // shown to two decimals.
        assertEquals("10.70", PaddockTabTest.row(dates, 0, R.id.paddock_detail_history_cell_me_value));
    }

    @Test
    public void supplementStockClamps() throws Exception {
        // tabs[2] is the supplement tab activity.
        Activity a = App.start().tabs[2];
        SupplementTabTest.add(a, "Oats");
        SupplementTabTest.openDetail(a);
        PaddockTabTest.click(a, R.id.editButton);
        // Each field gets an out-of-range or unparsable entry: a negative stock, a non-number, a
        // percentage over 100 and a negative ME value.
        SupplementTabTest.type(a, R.id.amountStock, "-5");
        SupplementTabTest.type(a, R.id.supplementPrice, "abc");
        SupplementTabTest.type(a, R.id.dryMatter, "150");
        SupplementTabTest.type(a, R.id.meValue, "-1");
        PaddockTabTest.click(a, R.id.navSaveButton);
        TBSupplement saved = new SupplementDataSource(a).getAllSupplements().get(0);
        // On save, negatives clamp to 0, the non-numeric price becomes 0, and dry matter is capped
        // at 100.
        assertEquals(0f, saved.getAmount(), 0);
        assertEquals(0f, saved.getPrice(), 0);
        assertEquals(100f, saved.getDryMatter(), 0);
        assertEquals(0f, saved.getValue(), 0);

        PaddockTabTest.click(a, R.id.editButton);
        // A second edit checks that the dry matter's lower bound clamps to 0, apart from its upper
        // cap.
        SupplementTabTest.type(a, R.id.dryMatter, "-3");
        PaddockTabTest.click(a, R.id.navSaveButton);
        saved = new SupplementDataSource(a).getAllSupplements().get(0);
        assertEquals(0f, saved.getDryMatter(), 0);
    }
}

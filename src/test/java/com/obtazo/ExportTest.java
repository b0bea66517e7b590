/*
 * Checks the side menu's export. Test data is written through the data sources, and
 * ExportData.exportCSV gives the expected text. A click on the menu's export row must then share a
 * file holding exactly that text, laid out in four sections, each a header followed by data rows.
 * A second test makes external storage unusable, first with a missing directory and then with a
 * folder where the CSV file goes. It expects an "Export error." alert and no started activity.
 */
package com.obtazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.obtazo.db.ExportData;
import com.obtazo.db.MobDataSource;
import com.obtazo.db.MobDetailDataSource;
import com.obtazo.db.PaddockDataSource;
import com.obtazo.db.SupplementDataSource;
import com.obtazo.main.R;
import com.obtazo.tb.TBMob;
import com.obtazo.tb.TBMobDetail;
import com.obtazo.tb.TBMobHistory;
import com.obtazo.tb.TBPaddockDetail;
import com.obtazo.tb.TBSupplement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import th.co.nortafen.slidingmenu.lib.app.SlidingFragmentActivity;

/** E1: export all data as CSV from the side menu and share it. */
@RunWith(RobolectricTestRunner.class)
public class ExportTest {

    /** Paddock with an assessment, supplement, mob linked to both with a history; the CSV shared holds them. */
    @Test
    public void exportSharesTheCsvOfTheData() throws Exception {
        App app = App.start();
        Activity tab = app.tabs[2];
        makeData(tab);
        // Computed before the export from the same data, so the shared file must match it exactly.
        String expected = new ExportData(tab).exportCSV();
        export(tab);
        Intent share = shadowOf(tab).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        String csv = new String(Files.readAllBytes(Paths.get(uri.getPath())));
        assertEquals(expected, csv);
        String[] lines = csv.split("\n");
        assertEquals("Mob Name, Joining Date, Weaning Date, Condition Score, Energy Requirement, Paddock Name, ME, Supplement Intake,", lines[0]);
        // Dates stored as yyyyMMdd come out as dd/MM/yyyy, so "20240301" becomes 01/03/2024, and
        // floats get six decimals, so 3.5 becomes 3.500000.
        assertTrue(lines[1], lines[1].startsWith("Ewes,01/03/2024,06/11/2024,3.500000,"));
        assertTrue(lines[1], lines[1].contains(",North, ") && lines[1].contains(",Oats "));
        // Rams, with no paddock linked, still gets a row.
        assertTrue(lines[2], lines[2].startsWith("Rams,"));
        assertEquals("Mob Name, Score Date, Condition Score, Feed On Offer, Supplement Intake,", lines[3]);
        // The history date "20240310093000" loses its time and becomes 10/03/2024.
        assertEquals("Ewes,10/03/2024,3.250000,1200.000000,0.400000,", lines[4]);
        assertEquals("Paddock Name, Date, Budget type, Place, Quality, Green value, Digest, Dry value,", lines[5]);
        // Budget type and place come out in capitals, quality is capitalised, and digest "45"
        // becomes Medium(45).
        assertEquals("North,15/03/2024,PERENNIAL,EA,High,1200.000000,Medium(45),800.000000,", lines[6]);
        assertEquals("Supplement Name, Amount, Price, Dry Matter(%), ME Value,", lines[7]);
        // Dry matter 90 gets a percent sign.
        assertEquals("Oats,1000.000000,250.000000,90.000000%,11.000000,", lines[8]);
        // Nine lines in all: four headers, two mob rows, and one row each for the history, the
        // assessment and the supplement.
        assertEquals(9, lines.length);
    }

    /** Where external storage or the file cannot be written, no share: "Export error.". */
    @Test
    public void unwritableStorageShowsExportError() throws Exception {
        App app = App.start();
        ShadowEnvironment.setExternalStorageDirectory(new File("/nonexistent/storage").toPath());
        export(app.tabs[0]);
        assertNull(shadowOf(app.tabs[0]).getNextStartedActivity());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Export error.", shadowOf(alert).getMessage().toString());
        // storage writable, but the file cannot be opened (a folder in its place)
        File root = Files.createTempDirectory("storage").toFile();
        // mkdirs makes export.csv itself a directory, so it cannot be opened as a file.
        new File(root, "PersonData/export.csv").mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        alert.dismiss();
        export(app.tabs[0]);
        assertNull(shadowOf(app.tabs[0]).getNextStartedActivity());
        assertEquals("Export error.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    static void export(Activity tab) {
        ((SlidingFragmentActivity) tab).showMenu();
        tab.findViewById(R.id.exportDataLayout).performClick();
        App.idle();
    }

    static void makeData(Context c) {
        PaddockDataSource paddocks = new PaddockDataSource(c);
        long paddockId = paddocks.createPaddock("North");
        TBPaddockDetail assessment = new TBPaddockDetail();
        // The assessment refers to its paddock by the paddock's id written as a string.
        assessment.setPaddockId("" + paddockId);
        assessment.setPaddockApiId("-1");
        assessment.setDate("20240315");
        assessment.setQuality("high");
        assessment.setGreen(1200);
        assessment.setDigest("45");
        assessment.setDry(800);
        assessment.setBudgetType("perennial");
        assessment.setPlace("ea");
        assessment.setCreatedBy("owner");
        // The paddock and its assessment must exist before the mob detail, which needs the
        // assessment's linked id.
        paddocks.addNewOfflinePaddockDetail(assessment.toHashMap());

        SupplementDataSource supplements = new SupplementDataSource(c);
        TBSupplement oats = supplements.getSupplementById(supplements.createSupplement("Oats"));
        oats.setAmount(1000);
        oats.setPrice(250);
        oats.setDryMatter(90);
        oats.setValue(11);
        supplements.updateSupplement(oats);

        TBMob mob = new MobDataSource(c).createMobInOffline("Ewes");
        MobDetailDataSource details = new MobDetailDataSource(c);
        TBMobDetail detail = details.createMobDetailInOffline(mob);
        detail.setLambDueDate("20240301");
        detail.setWeaningDate("20241106");
        detail.setConditionScore(3.5f);
        // The new paddock has only this one assessment, so row 0 is it.
        detail.setPaddockLinkedId(paddocks.getAllPaddockDetailsByPaddockId("" + paddockId).get(0).getLinkedId());
        detail.setSupplementLinkedId1(oats.getLinkedId());
        // Both supplement slots point at the same Oats record.
        detail.setSupplementLinkedId2(oats.getLinkedId());
        details.updateMobDetail(detail);
        TBMobHistory history = new TBMobHistory();
        history.setApiId("-1");
        history.setMobId(mob.getId());
        history.setDate("20240310093000");
        history.setConditionScore(3.25f);
        history.setFeedOnOffer(1200);
        history.setSupplementIntake(0.4f);
        details.createMobHistory(history);
        TBMobDetail rams = details.createMobDetailInOffline(new MobDataSource(c).createMobInOffline("Rams"));
        // The Rams detail is saved with no paddock link, to check that the export still lists it.
        rams.setPaddockLinkedId(null); // no paddock linked
        details.updateMobDetail(rams);
    }
}

/*
 * Checks UtilitiesHelper's mob calculations: energy requirement from Tables 1 and 2, feed on offer
 * from paddock assessments, days to a target condition score, and the mean of score strings. Mobs
 * come from one factory with dates relative to today. A test varies only the days since joining,
 * the days to weaning, and single or twins. String results are parsed to float before comparing.
 */
package com.obtazo;

import static org.junit.Assert.*;

import com.obtazo.tb.TBMobDetail;
import com.obtazo.tb.TBPaddockDetail;
import com.obtazo.util.UtilitiesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

/** The mob rules: energy requirement, feed on offer, days to target score, averages. */
@RunWith(RobolectricTestRunner.class)
public class MobRulesTest {
    /**
     * Dates are offsets from today through getAppDateTime, so negatives lie in the past. Weight is
     * fixed at 60 kg and score and target at 3, so no extra energy is needed.
     */
    static TBMobDetail mob(int joinedDaysAgo, int weanIn, String kind) {
        TBMobDetail d = new TBMobDetail();
        d.setLambDueDate(UtilitiesHelper.getAppDateTime(-joinedDaysAgo));
        d.setWeaningDate(UtilitiesHelper.getAppDateTime(weanIn));
        d.setAverageWeight(60);
        d.setPregnancyCondition(kind);
        d.setConditionScore(3f);
        d.setTargetScoreCondition(3f);
        d.setLastScoreUpdate(UtilitiesHelper.getAppDateTime(0));
        return d;
    }

    @Test
    public void energyRequirement() {
        Date now = new Date();
        // day 100 of pregnancy, 60 kg (x1.16), at target score: Table 1 x Table 2
        float twins = UtilitiesHelper.getPregnancyTable1(10, "twins") * 1.16f;
        // Weaning is 150 days away and the score is at target, so the requirement is the Table 1
        // twins value times the 60 kg multiplier.
        assertEquals(twins, Float.parseFloat(UtilitiesHelper.getEnergyRequirementByMobId(mob(100, 150, "twins"), now)), 0.01);
        // after weaning: 8.3 x 1.16
        assertEquals(8.3f * 1.16f, Float.parseFloat(UtilitiesHelper.getEnergyRequirementByMobId(mob(300, -10, "twins"), now)), 0.01);
        // below target score needs extra energy
        TBMobDetail low = mob(100, 150, "twins");
        // A score of 2 against a target of 3 must raise the requirement.
        low.setConditionScore(2f);
        assertTrue(Float.parseFloat(UtilitiesHelper.getEnergyRequirementByMobId(low, now)) > twins);
        // The argument selects a Table 2 row: 90 gives 1.32 and 30 gives 0.84.
        assertEquals(1.32f, UtilitiesHelper.getRequirementsMultiplierTable2(90), 0);
        assertEquals(0.84f, UtilitiesHelper.getRequirementsMultiplierTable2(30), 0);
    }

    @Test
    public void feedOnOfferOfTwinsInLactation() {
        TBPaddockDetail p = new TBPaddockDetail();
        p.setQuality("High"); p.setGreen(1200); p.setDigest("60"); p.setDry(500);
        p.setBudgetType("perennial"); p.setPlace("");
        // Day 170 lies in the lactation window, where single and twins read different tables; both
        // must still be positive.
        float twins = Float.parseFloat(UtilitiesHelper.getFeedOnOfferValue(mob(170, 80, "twins"), Arrays.asList(p)));
        float single = Float.parseFloat(UtilitiesHelper.getFeedOnOfferValue(mob(170, 80, "single"), Arrays.asList(p)));
        assertTrue(twins > 0 && single > 0);
        // With no assessments, feed on offer is "0".
        assertEquals(0f, Float.parseFloat(UtilitiesHelper.getFeedOnOfferValue(mob(170, 80, "twins"), Collections.<TBPaddockDetail>emptyList())), 0);
    }

    @Test
    public void daysToTargetAndAverages() {
        assertEquals(0, UtilitiesHelper.getDaysBeforeReachTargetConditionScore(3f, 3f, 60));
        int up = UtilitiesHelper.getDaysBeforeReachTargetConditionScore(2f, 3f, 60);
        int down = UtilitiesHelper.getDaysBeforeReachTargetConditionScore(3f, 2f, 60);
        // Days are counted in whole 30-day steps whether the score must rise or fall.
        assertTrue(up > 0 && up % 30 == 0 && down > 0 && down % 30 == 0);
        // (2 + 3 + 3.5) / 3 = 2.8333.
        assertEquals(2.8333f, UtilitiesHelper.getCurrentConditionScoreFromString(Arrays.asList("2", "3", "3.5")), 0.001);
        assertEquals(0f, UtilitiesHelper.getCurrentConditionScoreFromString(Collections.<String>emptyList()), 0);
    }
}

/*
 * Turns stored ewe-mob data into daily energy figures by looking values up in hard-coded tables,
 * and converts dates kept as "yyyyMMdd" text. getEnergyRequirementByMobId multiplies a Table 1
 * requirement by a Table 2 live-weight multiplier. The Table 1 value is chosen by stage and day
 * count since the lamb due date, and an extra amount from the Table 5 condition-score rows is
 * added. getFeedOnOfferValue averages Table 3 green and dry intake over the paddock records and
 * scales it by a Table 4 multiplier; Table 3 is built as nested HashMaps through generateMap. The
 * class has no fields, so calls share no state and can run in any order. The date converters
 * return their input unchanged when it does not parse.
 */
package com.obtazo.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.obtazo.tb.TBMobDetail;
import com.obtazo.tb.TBPaddockDetail;
import com.obtazo.tb.TBScore;
import com.obtazo.tb.TBSupplement;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Static helpers only; every method builds its own formatters, arrays and maps on each call, so
 * nothing needs setting up first.
 */
public class UtilitiesHelper {

    //region Calculate the days
    //save the dates as "yyyyMMdd"
    public static int daysBetweenDateTexts(String date1,String date2){
        // Both texts are parsed with the yyyyMMdd pattern in the default time zone. The result is
        // date2 minus date1 in whole days, with TimeUnit.convert truncating toward zero. A date
        // ten days after date1 gives 10, and swapping the arguments gives -10.
        SimpleDateFormat tempFormat =  new SimpleDateFormat( "yyyyMMdd" );

        // Stays 0 when either text fails to parse. A null argument becomes the text "null" through
        // String.format, fails to parse, and also leaves 0, so a bad date reads the same as two
        // equal dates.
        int daysBetween = 0;
        try {

            Date startOfTheDay = tempFormat.parse(String.format("%s", date1));
            Date endOfTheDay = tempFormat.parse(String.format("%s", date2));
            long difference = endOfTheDay.getTime()- startOfTheDay.getTime();
            long days = TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS);
            daysBetween = (int)days;
        }
        catch (Exception e) {
            // The exception is only printed, and the method still returns normally with 0.
            e.printStackTrace();
        }

        return daysBetween;
    }

    /**
     * Counts days from lambDuedate to currentDateWithFormat, both yyyyMMdd. More than 150 gives
     * "lactation", and anything else gives "pregnancy", including dates before the due date and
     * unparseable texts (which count as 0 days).
     */
    public static String getEweType(String lambDuedate,String currentDateWithFormat){

        int daysBetween = daysBetweenDateTexts(lambDuedate, currentDateWithFormat);
        int days = daysBetween;
        String condition = "pregnancy";
        if(days>150)
        {
            condition = "lactation";
        }
        
        return condition;
    }

    /**
     * Same threshold on a count already computed: 150 is still "pregnancy", 151 is "lactation".
     * getNumberOfDays compares the result with == against these same literals, so the returned
     * strings must stay exactly as written.
     */
    public static String getEweType(int daysBetween){
        int days = daysBetween;
        String condition = "pregnancy";
        if(days>150)
        {
            condition = "lactation";
        }

        return condition;
    }
    //endregion Calculate the days

    //region getEnergyRequirementByMobId  Table 1 - Metabolisable Energy Requirements
    public static float getPregnancyTable1(int dayIndex, String pregnancyType){
        float data;
        // dayIndex is a ten-day step; getMeRequirementsFromTable1 passes daysGap / 10. Each case
        // first sets the value for anything that is not "single", such as "twins", then overrides
        // it when pregnancyType equals "single" exactly (case-sensitive). pregnancyType must be
        // non-null because equals is called on it. Example: dayIndex 12 gives 12.1 for twins and
        // 10.6 for single.
        switch (dayIndex)
        {
            case 0:
            case 1:
                data = 8.3f;
                if (pregnancyType.equals("single")) {
                    data = 8.3f;
                }
                break;
            case 2:
            case 3:
                data = 8.4f;
                if (pregnancyType.equals("single")) {
                    data = 8.4f;
                }
                break;
            case 4:
                data = 8.4f;
                if (pregnancyType.equals("single")) {
                    data = 8.5f;
                }
                break;
            case 5:
                data = 8.5f;
                if (pregnancyType.equals("single")) {
                    data = 8.6f;
                }
                break;
            case 6:
                data = 8.7f;
                if (pregnancyType.equals("single")) {
                    data = 8.7f;
                }
                break;
            case 7:
                data = 9.1f;
                if (pregnancyType.equals("single")) {
                    data = 9.0f;
                }
                break;
            case 8:
                data = 9.3f;
                if (pregnancyType.equals("single")) {
                    data = 9.3f;
                }
                break;
            case 9:
                data = 9.8f;
                if (pregnancyType.equals("single")) {
                    data = 9.5f;
                }
                break;
            case 10:
                data = 10.5f;
                if (pregnancyType.equals("single")) {
                    data = 9.5f;
                }
                break;
            case 11:
                data = 11.2f;
                if (pregnancyType.equals("single")) {
                    data = 10.0f;
                }
                break;
            case 12:
                data = 12.1f;
                if (pregnancyType.equals("single")) {
                    data = 10.6f;
                }
                break;
            case 13:
                data = 13.1f;
                if (pregnancyType.equals("single")) {
                    data = 11.2f;
                }
                break;
            case 14:
                data = 14.0f;
                if (pregnancyType.equals("single")) {
                    data = 12.0f;
                }
                break;
            // Indices 15 and above fall here, as do negative indices, so they take the last
            // pregnancy values 14.8 or 12.7.
            default:
                data = 14.8f;
                if (pregnancyType.equals("single")) {
                    data = 12.7f;
                }
                break;
        }
        return data;
    }
    /**
     * duration is the ten-day step counted from day 150; getMeRequirementsFromTable1 passes
     * (daysGap - 150) / 10. It uses the same single-versus-other override as the pregnancy table.
     * Steps 0 to 10 are tabulated. Example: step 2 gives 26.6 for twins and 20.7 for single, and
     * step 3 gives 25.8 or 20.2.
     */
    public static float getLactationTable1(int duration, String pregnancyType) {
        float data;
        switch (duration) {
            case 0:
                data = 14.4f;
                if (pregnancyType.equals("single")) {
                    data = 12.5f;
                }
                break;
            case 1:
                data = 23.4f;
                if (pregnancyType.equals("single")) {
                    data = 18.7f;
                }
                break;
            case 2:
                data = 26.6f;
                if (pregnancyType.equals("single")) {
                    data = 20.7f;
                }
                break;
            case 3:
                data = 25.8f;
                if (pregnancyType.equals("single")) {
                    data = 20.2f;
                }
                break;
            case 4:
                data = 23.4f;
                if (pregnancyType.equals("single")) {
                    data = 18.6f;
                }
                break;
            case 5:
                data = 20.6f;
                if (pregnancyType.equals("single")) {
                    data = 16.7f;
                }
                break;
            case 6:
                data = 18.1f;
                if (pregnancyType.equals("single")) {
                    data = 14.9f;
                }
                break;
            case 7:
                data = 15.8f;
                if (pregnancyType.equals("single")) {
                    data = 14.1f;
                }
                break;
            case 8:
                data = 13.9f;
                if (pregnancyType.equals("single")) {
                    data = 13.4f;
                }
                break;
            case 9:
                data = 12.4f;
                if (pregnancyType.equals("single")) {
                    data = 11.0f;
                }
                break;
            case 10:
                data = 11.2f;
                if (pregnancyType.equals("single")) {
                    data = 10.2f;
                }
                break;
            default:
                    // Steps above 10 and negative steps take the after-weaning constant. It
                    // ignores pregnancyType, so single and twins get the same 8.3.
                    data = getMeRequirementsFromTable1AfterWeaningDate();
                break;
        }
        return data;
    }

    /**
     * Fixed requirement used both as the lactation-table fallback and by
     * getEnergyRequirementByMobId once the weaning date has passed, so changing it changes both
     * paths.
     */
    public static float getMeRequirementsFromTable1AfterWeaningDate() {
        float data;
        data = 8.3f;

        return data;
    }
    //endregion getEnergyRequirementByMobId  Table 1 - Metabolisable Energy Requirements

    //region getEnergyRequirementByMobId  Table 2 - LIVE WEIGHT 
    public static float getRequireMultiplierTable2Data(int indexLiveWeight) {
        float data = 1f;
        // Index 2 gives the neutral multiplier 1, and each step moves it by 0.08: 0.84 at index 0,
        // up to 1.32 for index 6 and above. The initial 1 is replaced by whichever branch runs.
        switch (indexLiveWeight) {
            case 0:
                data = 0.84f;
                break;
            case 1:
                data = 0.92f;
                break;
            case 2:
                data = 1f;
                break;
            case 3:
                data = 1.08f;
                break;
            case 4:
                data = 1.16f;
                break;
            case 5:
                data = 1.24f;
                break;
            default:
                data = 1.32f;
                break;
        }
        return data;
    }

    //every 5 kg above 40 kg moves one step up the table
    public static float getRequirementsMultiplierTable2(int liveWeight)
    {
        // Integer division gives one step per full 5 kg above 40: 40-44 kg is index 0, 50-54 is
        // index 2 (multiplier 1), and 70 kg or more reaches the default. Below 40 the span is
        // negative; Java division truncates toward zero and Math.max clamps to 0, so all lighter
        // ewes share index 0. Example: 57 kg gives 17 / 5 = 3, so 1.08. Callers cast a float
        // weight to int first, so 57.9 also counts as 57.
        int index = Math.max((liveWeight - 40) / 5, 0);
        float data = getRequireMultiplierTable2Data(index);
        return data;
    }
    //endregion getEnergyRequirementByMobId  Table 2 - LIVE WEIGHT 

    //region getEnergyRequirementByMobId get Table 4 data
    public static float getIntakeMultiplierTable4(int liveWeight)
    {
        float data;
        // Same weight-to-index rule as Table 2, but steps are 0.11 around 1 at index 2. Example:
        // 63 kg gives (63 - 40) / 5 = 4, so 1.22, and 39 kg clamps to index 0, so 0.78.
        int index = Math.max((liveWeight - 40) / 5, 0);
        switch (index) {
            case 0:
                data = 0.78f;
                break;
            case 1:
                data = 0.89f;
                break;
            case 2:
                data = 1f;
                break;
            case 3:
                data = 1.11f;
                break;
            case 4:
                data = 1.22f;
                break;
            case 5:
                data = 1.33f;
                break;
            default:
                data = 1.44f;
                break;
        }

        return data;
    }
    //endregion getEnergyRequirementByMobId get Table 4 data

    //region getEnergyRequirementByMobId get Table 5: Extra Energy Requirement Increase Condition Score

    public static float getIncreaseConditionScoreTable5(int index, String liveWeight) {
        float number;
        // Row index 0 to 19 with a weight column given as the text "50", "60" or "70". Any other
        // column text, such as "ME", returns the row's base number, which runs from 0.5 up to 10
        // in steps of 0.5; getMEBeforeReachTargetConditionScore reads it as that row's extra
        // energy. Indices 19 and above, and negative ones, use the default row. Example: index 3
        // with "60" gives 0.1, and with "ME" gives 2.
        switch (index) {
            case 0:
                number = 0.5f;
                // Row 0 has one value, 0.03, for all three weight columns, so lighter and heavier
                // ewes are treated alike here.
                if (liveWeight.equals("50") || liveWeight.equals("60") || liveWeight.equals("70")) {
                    number = 0.03f;
                }
                break;
            case 1:
                number = 1f;
                if (liveWeight.equals("50")) {
                    number = 0.06f;
                } else if (liveWeight.equals("60")) {
                    number = 0.05f;
                } else if (liveWeight.equals("70")) {
                    number = 0.04f;
                }
                break;
            case 2:
                number = 1.5f;
                if (liveWeight.equals("50")) {
                    number = 0.09f;
                } else if (liveWeight.equals("60")) {
                    number = 0.08f;
                } else if (liveWeight.equals("70")) {
                    number = 0.06f;
                }
                break;
            case 3:
                number = 2f;
                if (liveWeight.equals("50")) {
                    number = 0.12f;
                } else if (liveWeight.equals("60")) {
                    number = 0.1f;
                } else if (liveWeight.equals("70")) {
                    number = 0.09f;
                }
                break;
            case 4:
                number = 2.5f;
                if (liveWeight.equals("50")) {
                    number = 0.15f;
                } else if (liveWeight.equals("60")) {
                    number = 0.12f;
                } else if (liveWeight.equals("70")) {
                    number = 0.11f;
                }
                break;
            case 5:
                number = 3f;
                if (liveWeight.equals("50")) {
                    number = 0.18f;
                } else if (liveWeight.equals("60")) {
                    number = 0.15f;
                } else if (liveWeight.equals("70")) {
                    number = 0.13f;
                }
                break;
            case 6:
                number = 3.5f;
                if (liveWeight.equals("50")) {
                    number = 0.21f;
                } else if (liveWeight.equals("60")) {
                    number = 0.17f;
                } else if (liveWeight.equals("70")) {
                    number = 0.15f;
                }
                break;
            case 7:
                number = 4f;
                if (liveWeight.equals("50")) {
                    number = 0.24f;
                } else if (liveWeight.equals("60")) {
                    number = 0.2f;
                } else if (liveWeight.equals("70")) {
                    number = 0.17f;
                }
                break;
            case 8:
                number = 4.5f;
                if (liveWeight.equals("50")) {
                    number = 0.27f;
                } else if (liveWeight.equals("60")) {
                    number = 0.22f;
                } else if (liveWeight.equals("70")) {
                    number = 0.19f;
                }
                break;
            case 9:
                number = 5f;
                if (liveWeight.equals("50")) {
                    number = 0.3f;
                } else if (liveWeight.equals("60")) {
                    number = 0.25f;
                } else if (liveWeight.equals("70")) {
                    number = 0.21f;
                }
                break;
            case 10:
                number = 5.5f;
                if (liveWeight.equals("50")) {
                    number = 0.33f;
                } else if (liveWeight.equals("60")) {
                    number = 0.27f;
                } else if (liveWeight.equals("70")) {
                    number = 0.24f;
                }
                break;
            case 11:
                number = 6f;
                if (liveWeight.equals("50")) {
                    number = 0.36f;
                } else if (liveWeight.equals("60")) {
                    number = 0.3f;
                } else if (liveWeight.equals("70")) {
                    number = 0.26f;
                }
                break;
            case 12:
                number = 6.5f;
                if (liveWeight.equals("50")) {
                    number = 0.39f;
                } else if (liveWeight.equals("60")) {
                    number = 0.32f;
                } else if (liveWeight.equals("70")) {
                    number = 0.28f;
                }
                break;
            case 13:
                number = 7f;
                if (liveWeight.equals("50")) {
                    number = 0.41f;
                } else if (liveWeight.equals("60")) {
                    number = 0.35f;
                } else if (liveWeight.equals("70")) {
                    number = 0.3f;
                }
                break;
            case 14:
                number = 7.5f;
                if (liveWeight.equals("50")) {
                    number = 0.44f;
                } else if (liveWeight.equals("60")) {
                    number = 0.37f;
                } else if (liveWeight.equals("70")) {
                    number = 0.32f;
                }
                break;
            case 15:
                number = 8f;
                if (liveWeight.equals("50")) {
                    number = 0.47f;
                } else if (liveWeight.equals("60")) {
                    number = 0.4f;
                } else if (liveWeight.equals("70")) {
                    number = 0.34f;
                }
                break;
            case 16:
                number = 8.5f;
                if (liveWeight.equals("50")) {
                    number = 0.5f;
                } else if (liveWeight.equals("60")) {
                    number = 0.42f;
                } else if (liveWeight.equals("70")) {
                    number = 0.36f;
                }
                break;
            case 17:
                number = 9f;
                if (liveWeight.equals("50")) {
                    number = 0.53f;
                } else if (liveWeight.equals("60")) {
                    number = 0.45f;
                } else if (liveWeight.equals("70")) {
                    number = 0.38f;
                }
                break;
            case 18:
                number = 9.5f;
                if (liveWeight.equals("50")) {
                    number = 0.56f;
                } else if (liveWeight.equals("60")) {
                    number = 0.47f;
                } else if (liveWeight.equals("70")) {
                    number = 0.41f;
                }
                break;
            default:
                number = 10f;
                if (liveWeight.equals("50")) {
                    number = 0.59f;
                } else if (liveWeight.equals("60")) {
                    number = 0.5f;
                } else if (liveWeight.equals("70")) {
                    number = 0.43f;
                }
                break;

        }
        return number;
    }
    //endregion getEnergyRequirementByMobId get Table 5: Extra Energy Requirement Increase Condition Score

    //region getEnergyRequirementByMobId get Table 5: Extra Energy Requirement Decrease Condition Score
    public static float getDecreaseConditionScoreTable5(int index, String liveWeight)
    {
        float number;
        // Mirror of the increase table with negative numbers. Base values fall by 0.25 per row
        // from -0.25 to -5, and the weight columns hold the negative score change. Callers take
        // absolute values before comparing rows with the score gap. Example: index 3 with "70"
        // gives -0.08, and with "ME" gives -1. The default row also covers indices 19 and above
        // and negative ones.
        switch (index) {
            case 0:
                number = -0.25f;
                if (liveWeight.equals("50")) {
                    number = -0.03f;
                } else if (liveWeight.equals("60") || liveWeight.equals("70")) {
                    number = -0.02f;
                }
                break;
            case 1:
                number = -0.5f;
                if (liveWeight.equals("50")) {
                    number = -0.05f;
                } else if (liveWeight.equals("60")) {
                    number = -0.05f;
                } else if (liveWeight.equals("70")) {
                    number = -0.04f;
                }
                break;
            case 2:
                number = -0.75f;
                if (liveWeight.equals("50")) {
                    number = -0.08f;
                } else if (liveWeight.equals("60")) {
                    number = -0.07f;
                } else if (liveWeight.equals("70")) {
                    number = -0.06f;
                }
                break;
            case 3:
                number = -1f;
                if (liveWeight.equals("50")) {
                    number = -0.1f;
                } else if (liveWeight.equals("60")) {
                    number = -0.09f;
                } else if (liveWeight.equals("70")) {
                    number = -0.08f;
                }
                break;
            case 4:
                number = -1.25f;
                if (liveWeight.equals("50")) {
                    number = -0.13f;
                } else if (liveWeight.equals("60")) {
                    number = -0.11f;
                } else if (liveWeight.equals("70")) {
                    number = -0.09f;
                }
                break;
            case 5:
                number = -1.5f;
                if (liveWeight.equals("50")) {
                    number = -0.16f;
                } else if (liveWeight.equals("60")) {
                    number = -0.13f;
                } else if (liveWeight.equals("70")) {
                    number = -0.11f;
                }
                break;
            case 6:
                number = -1.75f;
                if (liveWeight.equals("50")) {
                    number = -0.18f;
                } else if (liveWeight.equals("60")) {
                    number = -0.15f;
                } else if (liveWeight.equals("70")) {
                    number = -0.13f;
                }
                break;
            case 7:
                number = -2f;
                if (liveWeight.equals("50")) {
                    number = -0.21f;
                } else if (liveWeight.equals("60")) {
                    number = -0.17f;
                } else if (liveWeight.equals("70")) {
                    number = -0.15f;
                }
                break;
            case 8:
                number = -2.25f;
                if (liveWeight.equals("50")) {
                    number = -0.23f;
                } else if (liveWeight.equals("60")) {
                    number = -0.19f;
                } else if (liveWeight.equals("70")) {
                    number = -0.17f;
                }
                break;
            case 9:
                number = -2.5f;
                if (liveWeight.equals("50")) {
                    number = -0.26f;
                } else if (liveWeight.equals("60")) {
                    number = -0.22f;
                } else if (liveWeight.equals("70")) {
                    number = -0.19f;
                }
                break;
            case 10:
                number = -2.75f;
                if (liveWeight.equals("50")) {
                    number = -0.28f;
                } else if (liveWeight.equals("60")) {
                    number = -0.24f;
                } else if (liveWeight.equals("70")) {
                    number = -0.2f;
                }
                break;
            case 11:
                number = -3f;
                if (liveWeight.equals("50")) {
                    number = -0.31f;
                } else if (liveWeight.equals("60")) {
                    number = -0.26f;
                } else if (liveWeight.equals("70")) {
                    number = -0.22f;
                }
                break;
            case 12:
                number = -3.25f;
                if (liveWeight.equals("50")) {
                    number = -0.33f;
                } else if (liveWeight.equals("60")) {
                    number = -0.28f;
                } else if (liveWeight.equals("70")) {
                    number = -0.24f;
                }
                break;
            case 13:
                number = -3.5f;
                if (liveWeight.equals("50")) {
                    number = -0.36f;
                } else if (liveWeight.equals("60")) {
                    number = -0.3f;
                } else if (liveWeight.equals("70")) {
                    number = -0.26f;
                }
                break;
            case 14:
                number = -3.75f;
                if (liveWeight.equals("50")) {
                    number = -0.38f;
                } else if (liveWeight.equals("60")) {
                    number = -0.32f;
                } else if (liveWeight.equals("70")) {
                    number = -0.28f;
                }
                break;
            case 15:
                number = -4f;
                if (liveWeight.equals("50")) {
                    number = -0.41f;
                } else if (liveWeight.equals("60")) {
                    number = -0.34f;
                } else if (liveWeight.equals("70")) {
                    number = -0.29f;
                }
                break;
            case 16:
                number = -4.25f;
                if (liveWeight.equals("50")) {
                    number = -0.43f;
                } else if (liveWeight.equals("60")) {
                    number = -0.36f;
                } else if (liveWeight.equals("70")) {
                    number = -0.31f;
                }
                break;
            case 17:
                number = -4.5f;
                if (liveWeight.equals("50")) {
                    number = -0.46f;
                } else if (liveWeight.equals("60")) {
                    number = -0.38f;
                } else if (liveWeight.equals("70")) {
                    number = -0.33f;
                }
                break;
            case 18:
                number = -4.75f;
                if (liveWeight.equals("50")) {
                    number = -0.49f;
                } else if (liveWeight.equals("60")) {
                    number = -0.41f;
                } else if (liveWeight.equals("70")) {
                    number = -0.35f;
                }
                break;
            default:
                number = -5f;
                if (liveWeight.equals("50")) {
                    number = -0.51f;
                } else if (liveWeight.equals("60")) {
                    number = -0.43f;
                } else if (liveWeight.equals("70")) {
                    number = -0.37f;
                }
                break;
        }
        return number;
    }
    //endregion  getEnergyRequirementByMobId get Table 5: Extra Energy Requirement Decrease Condition Score

    //region MEIntakeData 35 days- 200 days
    //region getMEIntakeValue
    public static float[] getMeIntakeValue(String quality, String eweType, String pregnancyCondition, String mobDuration){
        // Picks one Table 3 row. quality selects a block after lower-casing ("very high", "high",
        // "medium" or "low"), and eweType "pregnancy" selects its pregnancy row. Otherwise
        // mobDuration "10" or "30" picks those lactation rows, and any other mobDuration text
        // falls to the 60-day rows; each lactation choice is split by pregnancyCondition. Green
        // rows hold 26 values, as many as getGreenFieldFooValueList has steps. quality must be
        // non-null, and so must eweType and pregnancyCondition when they are reached.
        float[] meIntakeValue;
        //very high data
        if (quality.toLowerCase().equals("very high"))
        {   //very high pregnancy data
            // eweType is compared after lower-casing, so "Pregnancy" matches too. Every other
            // text, including "lactation" in any case, is treated as lactation and goes on to the
            // mobDuration checks.
            if (eweType.toLowerCase().equals("pregnancy"))
            {
                float [] veryHighPregnancy =
                        new float[] { 4.7f, 6.7f, 8.3f, 9.8f, 11f, 12.1f, 13f, 13.8f, 14.3f, 14.8f, 15.2f, 15.5f, 15.8f, 16f, 16.1f,
                                16.3f, 16.4f, 16.5f, 16.4f, 16.7f, 16.7f, 16.7f, 16.7f, 16.7f, 16.7f, 16.7f
                        };
                meIntakeValue = veryHighPregnancy;

                //10 days
            }
            else if(mobDuration.equals("10"))
            {   float [] veryHighLactation10;
                // pregnancyCondition is lower-cased, so "Single" picks the single row. "twins" or
                // any other text gets the second row.
                if (pregnancyCondition.toLowerCase().equals("single"))
                {
                    veryHighLactation10= new float[] { 6.4f, 8.7f, 10.9f, 12.8f, 14.4f, 15.8f, 17f, 17.9f, 18.6f, 19.3f, 19.9f,
                            20.2f, 20.5f, 20.9f, 21.1f, 21.2f, 21.3f, 21.5f, 21.6f, 21.6f, 21.8f, 21.8f, 21.8f, 21.8f, 21.8f,
                            21.8f
                    };
                    meIntakeValue = veryHighLactation10;
                }
                else
                {
                    veryHighLactation10= new float[] { 7.0f, 9.3f, 11.8f, 13.8f, 15.5f, 17.1f, 18.3f, 19.4f, 20.2f, 20.9f, 21.4f,
                            21.9f, 22.3f, 22.5f, 22.8f, 23.0f, 23.1f, 23.2f, 23.3f, 23.4f, 23.5f, 23.5f, 23.5f, 23.5f, 23.5f,
                            23.5f
                    };
                    meIntakeValue = veryHighLactation10;
                }
                //30 days
            }
            else if(mobDuration.equals("30"))
            {
                float [] veryHighLactation30;
                if (pregnancyCondition.toLowerCase().equals("single"))
                {
                    veryHighLactation30 = new float[] { 7.5f, 10.1f, 12.7f, 14.9f, 16.8f, 18.4f, 19.8f, 20.9f, 21.8f, 22.5f,
                            23.1f, 23.6f, 24f, 24.3f, 24.5f, 24.8f, 25f, 25.1f, 25.2f, 25.3f, 25.4f, 25.4f, 25.4f, 25.4f, 25.4f,
                            25.4f
                    };
                    meIntakeValue = veryHighLactation30;
                }
                else
                {
                    veryHighLactation30 = new float[] { 8.4f, 11.3f, 14.2f, 16.7f, 18.9f, 20.6f, 22.2f, 23.4f, 24.4f, 25.2f,
                            25.9f, 26.4f, 26.9f, 27.2f, 27.5f, 27.8f, 27.9f, 28.1f, 28.2f, 28.3f, 28.4f, 28.4f, 28.4f, 28.4f,
                            28.4f, 28.4f
                    };
                    meIntakeValue = veryHighLactation30;
                }
                //60 days
            }
            else
            {
                // Reached for any mobDuration other than exactly "10" or "30", so values like
                // "60", "45" or an empty string all use these rows.
                float [] veryHighLactation60;
                if (pregnancyCondition.toLowerCase().equals("single"))
                {
                    veryHighLactation60 = new float[] { 6.1f, 8.7f, 10.9f, 12.8f, 14.4f, 15.9f, 17f, 18f, 18.8f, 19.3f, 19.9f,
                            20.3f, 20.6f, 20.9f, 21.1f, 21.3f, 21.4f, 21.5f, 21.6f, 21.8f, 21.8f, 21.8f, 21.8f, 21.8f, 21.8f,
                            21.8f
                    };
                    meIntakeValue = veryHighLactation60;
                }
                else
                {
                    veryHighLactation60 = new float[] { 6.7f, 12.7f, 11.8f, 13.9f, 15.7f, 17.1f, 18.4f, 19.4f, 20.3f, 21f,
                            21.5f, 22f, 22.3f, 22.6f, 22.9f, 23f, 23.2f, 23.3f, 23.4f, 23.5f, 23.6f, 23.6f, 23.6f, 23.6f, 23.6f,
                            23.6f
                    };
                    meIntakeValue = veryHighLactation60;
                }
            }
        }//very high end
        //high data
        else if (quality.toLowerCase().equals("high"))
        {
            if (eweType.toLowerCase().equals("pregnancy"))
            {
                float[] HighPregnancy =
                        new float[] { 4.7f, 6.5f, 8.2f, 9.5f, 10.8f, 11.7f, 12.5f, 13.1f, 13.8f, 14.1f, 14.4f, 14.7f, 14.9f,15.1f,15.2f,
                                15.3f,15.4f,15.5f,15.8f,15.9f,16f,16f,16f,16f,16f,16f
                        };
                meIntakeValue = HighPregnancy;
                //10 days
            }
            else if (mobDuration.equals("10"))
            {
                float []HighLactation10;
                if (pregnancyCondition.toLowerCase().equals("single"))
                {
                    HighLactation10 = new float[] { 6.1f, 8.5f, 10.7f, 12.4f, 14f, 15.2f, 16.4f, 17.1f, 18f, 18.3f, 18.8f, 19.1f, 19.4f,
                            19.6f, 19.9f, 20f, 20.1f, 20.2f, 20.4f, 20.5f, 20.6f, 20.6f, 20.6f, 20.6f, 20.6f, 20.6f
                    };
                    meIntakeValue = HighLactation10;
                }
                else
                {
                    HighLactation10 = new float[]{6.5f, 9.2f, 11.5f, 13.4f, 15.2f, 16.4f, 17.8f, 18.4f, 19.4f, 19.9f, 20.3f, 20.8f, 21f, 21.3f,
                            21.4f, 21.6f, 21.8f, 20.8f, 21f, 21.1f, 21.2f, 21.2f, 21.2f, 21.2f, 21.2f, 21.2f
                    };
                    meIntakeValue = HighLactation10;
                }
                //30 days
            }
            else if(mobDuration.equals("30"))
            {
                float [] HighLactation30;
                if (pregnancyCondition.toLowerCase().equals("single"))
                {
                    HighLactation30 = new float[] { 7.1f, 9.9f, 12.4f, 14.4f, 16.4f, 17.6f, 19.1f, 19.9f, 21f, 21.4f, 21.9f, 22.3f, 22.6f,
                            23f, 23.2f, 23.3f, 23.4f, 23.5f, 23.6f, 23.8f, 23.9f, 23.9f, 23.9f, 23.9f, 23.9f, 23.9f
                    };
                    meIntakeValue = HighLactation30;
                }
                else
                {
                    HighLactation30 = new float[] { 8.0f, 11.1f, 14f, 16.2f, 18.3f, 19.9f, 21.4f, 22.3f, 23.5f, 24f, 24.5f, 25f, 25.4f,
                            25.6f, 26f, 26.1f, 26.3f, 26.4f, 26.6f, 26.8f, 26.9f, 26.9f, 26.9f, 26.9f, 26.9f, 26.9f
                    };
                    meIntakeValue = HighLactation30;
                }
                //60 days
            }
            else
            {
                float [] HighLactation60;
                if (pregnancyCondition.toLowerCase().equals("single"))
                {
                    HighLactation60 = new float[] { 6.1f, 8.5f, 10.7f, 12.4f, 14.1f, 15.2f, 16.4f, 17.1f, 18f, 18.3f, 18.9f, 19.2f, 19.4f,
                            19.6f, 19.9f, 20f, 20.2f, 20.3f, 20.5f, 20.6f, 20.8f, 20.8f, 20.8f, 20.8f, 20.8f, 20.8f
                    };
                    meIntakeValue = HighLactation60;
                }
                else
                {
                    HighLactation60 = new float[] { 6.5f, 9.2f, 11.5f, 13.4f, 15.2f, 16.4f, 17.8f, 18.5f, 19.5f, 19.9f, 20.3f, 20.8f, 21.1f,
                            21.3f, 21.5f, 21.6f, 21.9f, 22f, 22.2f, 23.4f, 23.5f, 23.5f, 23.5f, 23.5f, 23.5f, 23.5f
                    };
                    meIntakeValue = HighLactation60;
                }
            }
        }//high end
        else if (quality.toLowerCase().equals("medium"))
        {
            if (eweType.toLowerCase().equals("pregnancy"))
            {
                float[] MediumPregnancyState =
                        new float[] { 3.6f, 5.0f, 6.2f, 7.4f, 8.4f, 9.2f, 10.0f, 10.7f, 11.3f, 11.8f, 12.2f, 12.7f, 13.0f, 13.2f, 13.5f,
                                13.8f, 14.0f, 14.0f, 14.3f, 14.4f, 14.5f, 14.5f, 14.5f, 14.5f, 14.5f, 14.5f
                        };
                meIntakeValue = MediumPregnancyState;
                //10 days
            }
            else if (mobDuration.equals("10"))
            {
                float []MediumLactation10;
                if (pregnancyCondition.toLowerCase().equals("single"))
                {
                    MediumLactation10 = new float[]{4.6f, 6.5f, 8.2f, 9.7f, 11f, 12.1f, 13.1f, 14f, 14.7f, 15.3f, 16f, 16.4f, 16.9f, 17.3f,
                            17.6f, 18f, 18.2f, 18.3f, 18.5f, 18.6f, 18.8f, 18.8f, 18.8f, 18.8f, 18.8f, 18.8f
                    };
                    meIntakeValue = MediumLactation10;
                }
                else
                {
                    MediumLactation10 = new float[]{5f, 7f, 8.9f, 10.4f, 11.9f, 13.1f, 14.1f, 15.1f, 15.9f, 16.7f, 17.2f, 17.8f, 18.3f,
                            18.6f, 19.1f, 19.4f, 19.6f, 19.8f, 20f, 20.1f, 20.2f, 20.2f, 20.2f, 20.2f, 20.2f, 20.2f
                    };
                    meIntakeValue = MediumLactation10;
                }
                //30 days
            }
            else if (mobDuration.equals("30"))
            {
                float []MediumLactation30;
                if (pregnancyCondition.toLowerCase().equals("single"))
                {
                    MediumLactation30 = new float[]{5.3f, 7.5f, 9.5f, 11.2f, 12.8f, 14.1f, 15.2f, 16.3f, 17.2f, 18f, 18.6f, 19.2f, 19.8f,
                            20.2f, 20.5f, 20.9f, 21.2f, 21.3f, 21.6f, 21.8f, 21.9f, 21.9f, 21.9f, 21.9f, 21.9f, 21.9f
                    };
                    meIntakeValue = MediumLactation30;
                }
                else
                {
                    MediumLactation30 = new float[]{6f, 8.4f, 10.7f, 12.7f, 14.3f, 15.8f, 17.1f, 18.2f, 19.2f, 20.1f, 20.9f, 21.5f, 22.1f,
                            22.5f, 23f, 23.4f, 23.8f, 23.9f, 24.1f, 24.2f, 24.3f, 24.3f, 24.3f, 24.3f, 24.3f, 24.3f
                    };
                    meIntakeValue = MediumLactation30;
                }
                //60
            }
            else
            {
                float []MediumLactation60;
                if (pregnancyCondition.toLowerCase().equals("single"))
                {
                    MediumLactation60 = new float[]{4.6f, 6.5f, 8.2f, 9.7f, 8.4f, 12.1f, 13.1f, 14f, 14.8f, 15.4f, 16f, 16.5f, 17f, 17.3f,
                            17.6f, 18f, 18.2f, 18.3f, 18.5f, 18.6f, 18.8f, 18.8f, 18.8f, 18.8f, 18.8f, 18.8f
                    };
                    meIntakeValue = MediumLactation60;
                }
                else
                {
                    MediumLactation60 = new float[]{5f, 7f, 8.9f, 10.4f, 11.9f, 13.1f, 14.2f, 15.1f, 16f, 16.7f, 17.3f, 17.9f, 18.3f,
                            18.8f, 19.1f, 19.4f, 19.8f, 19.9f, 20.1f, 20.2f, 20.3f, 20.3f, 20.3f, 20.3f, 20.3f, 20.3f
                    };
                    meIntakeValue = MediumLactation60;
                }
            }
        }//medium end
        //low data
        else if (quality.toLowerCase().equals("low"))
        {
            if (eweType.toLowerCase().equals("pregnancy"))
            {
                float[] LowPregnancy =
                        new float[] { 2.3f, 3.2f, 4.1f, 4.9f, 5.7f, 6.2f, 6.9f, 7.3f, 7.8f, 8.2f, 8.7f, 9.0f, 9.3f, 9.5f, 9.9f, 10.1f, 10.3f,
                                10.5f, 10.7f, 10.9f, 11.1f, 11.1f, 11.1f, 11.1f, 11.1f, 11.1f
                        };
                meIntakeValue = LowPregnancy;
                //10 days
            }
            else if (mobDuration.equals("10"))
            {
                float []LowLactation10;
                if (pregnancyCondition.toLowerCase().equals("single"))
                {
                    LowLactation10 = new float[] { 3f, 4.2f, 5.4f, 6.4f, 7.3f, 8.2f, 8.9f, 9.5f, 10.2f, 10.8f, 11.2f, 11.8f, 12.1f, 12.5f,
                            12.9f, 13.2f, 13.4f, 13.8f, 14f, 14.2f, 14.4f, 14.4f, 14.4f, 14.4f, 14.4f, 14.4f
                    };
                    meIntakeValue = LowLactation10;
                }
                else
                {
                    LowLactation10 = new float[] { 3.2f, 4.7f, 5.9f, 7f, 8f, 8.2f, 9.7f, 10.4f, 11f, 11.7f, 12.2f, 12.7f, 13.1f, 13.5f,
                            13.9f, 14.2f, 14.5f, 14.9f, 15.1f, 15.3f, 15.5f, 15.5f, 15.5f, 15.5f, 15.5f, 15.5f
                    };
                    meIntakeValue = LowLactation10;
                }
                //30 days
            }
            else if (mobDuration.equals("30"))
            {
                float []LowLactation30;
                if (pregnancyCondition.toLowerCase().equals("single"))
                {
                    LowLactation30 = new float[] { 3.4f, 5f, 6.3f, 7.5f, 8.5f, 9.5f, 10.4f, 11.2f, 11.9f, 12.5f, 13.1f, 13.7f, 14.1f, 14.5f,
                            15f, 15.3f, 15.7f, 16f, 16.3f, 16.5f, 16.9f, 16.9f, 16.9f, 16.9f, 16.9f, 16.9f
                    };
                    meIntakeValue = LowLactation30;
                }
                else
                {
                    LowLactation30 = new float[] { 3.9f, 5.6f, 7.1f, 8.4f, 9.5f, 10.7f, 11.7f, 12.5f, 13.3f, 14.1f, 14.8f, 15.3f, 15.9f, 16.3f,
                            16.8f, 17.2f, 17.5f, 18f, 18.2f, 18.5f, 18.9f, 18.9f, 18.9f, 18.9f, 18.9f, 18.9f
                    };
                    meIntakeValue = LowLactation30;
                }
                //60 days
            }
            else
            {
                float []LowLactation60;
                if (pregnancyCondition.toLowerCase().equals("single"))
                {
                    LowLactation60 = new float[]{ 3f, 4.2f, 5.4f, 6.4f, 7.3f, 8.2f, 9f, 9.7f, 10.2f, 10.8f, 11.3f, 11.8f, 12.1f, 12.5f, 12.9f,
                            13.2f, 13.4f, 13.8f, 14f, 14.2f, 14.4f, 14.4f, 14.4f, 14.4f, 14.4f, 14.4f
                    };
                    meIntakeValue = LowLactation60;
                }
                else
                {
                    LowLactation60 = new float[] { 3.2f, 4.7f, 5.9f, 7f, 8f, 8.9f, 9.7f, 10.4f, 11.1f, 11.7f, 12.2f, 12.7f, 13.1f, 13.5f, 14f,
                            14.3f, 14.5f, 14.9f, 15.2f, 15.4f, 15.7f, 15.7f, 15.7f, 15.7f, 15.7f, 15.7f
                    };
                    meIntakeValue = LowLactation60;
                }
            }
        }//low end
        //start day data DRY
        else if (mobDuration.equals("35"))
        {
            // Reached only when quality names none of the four green levels. mobDuration then
            // carries a dry digestibility as exact text, one of the getDryDigestibilityTypeList
            // values 35, 40, 45 or 50. The dry rows hold 20 values, as many as the perennial dry
            // FOO list has steps.
            float [] Day35DryData;
            Day35DryData = new float[] { 0.2f, 0.4f, 0.6f, 0.8f, 0.9f, 1.1f, 1.2f, 1.3f, 1.4f, 1.5f, 1.6f, 1.7f, 1.8f, 1.9f, 2f, 2f, 2.1f,
                    2.2f, 2.2f, 2.3f
            };
            meIntakeValue = Day35DryData;

        }
        else if (mobDuration.equals("40"))
        {
            float [] Day40DryData;
            Day40DryData = new float[] { 0.6f, 1.0f, 1.5f, 1.9f, 2.2f, 2.6f, 2.8f, 3.1f, 3.3f, 3.6f, 3.8f, 4.0f, 4.1f, 4.2f, 4.3f, 4.4f,
                    4.5f, 4.6f, 4.7f, 4.8f
            };
            meIntakeValue = Day40DryData;
        }
        else if (mobDuration.equals("45"))
        {
            float [] Day45DryData;
            Day45DryData = new float[] { 1.0f, 1.8f, 2.5f, 3.1f, 3.6f, 4.0f, 4.3f, 4.7f, 4.9f, 5.2f, 5.4f, 5.5f, 5.7f, 5.9f, 6f, 6.1f, 6.2f,
                    6.3f, 6.4f, 6.5f
            };
            meIntakeValue = Day45DryData;
        }
        else if (mobDuration.equals("50"))
        {
            float [] Day50DryData;
            Day50DryData = new float[] { 1.3f, 2.4f, 3.3f, 4.1f, 4.7f, 5.2f, 5.7f, 6.1f, 6.4f, 6.7f, 6.9f, 7.0f, 7.3f, 7.5f, 7.6f, 7.8f,
                    7.9f, 8.0f, 8.1f, 8.2f
            };
            meIntakeValue = Day50DryData;
        }
        else
        {
            // Any mobDuration not matched above lands here, including "60" and unexpected texts,
            // so a bad value quietly returns the highest dry row.
            float [] Day60DryData;
            Day60DryData = new float[] { 1.4f, 3.3f, 5f, 6.2f, 7.3f, 8.1f, 8.8f, 9.3f, 9.8f, 10.1f, 10.4f, 10.5f, 10.8f, 10.9f, 11f,
                    11.1f, 11.2f, 11.2f, 11.3f, 11.3f
            };
            meIntakeValue = Day60DryData;
        }

        // The returned array is created by this call, so callers can change it without affecting
        // later calls.
        return meIntakeValue;

    }
    //endregion getMEIntakeValue
    //endregion MEIntakeData 35 days- 200 days

    //region Others
    public static String[] getGreenFieldTypeList() {
        // Same four names and order as the quality keys of the Table 3 maps. getMEInTakeValueList
        // and getMEGreenValue look these keys up by exact spelling, so renaming one here does not
        // rename the map keys.
        String[] fieldType = new String[] { "Low", "Medium", "High", "Very High"};
        return fieldType;
    }

    public static int[] getDryDigestibilityTypeList() {
        // These values double as the dry keys of the perennial Table 3 map and as the mobDuration
        // texts that select the dry rows in getMeIntakeValue.
        int[] dryDigestibilityType = new int[] { 35,40,45,50,60};
        return dryDigestibilityType;
    }

    public static int[] getGreenFieldFooValueList() {
        // Twenty-six steps of 100 from 500 to 3000; the green rows in getMeIntakeValue have the
        // same count of values.
        int[] greenFieldFooList = new int[] {500,600,700,800,900,1000,1100,1200,1300,1400,1500,1600,1700,1800,1900,2000,2100,2200,2300,2400,2500,2600,2700,2800,2900,3000};
        return greenFieldFooList;
    }
    //endregion Others

    //region Internal Codes

    //Determine how many dates will be Condition Score increase the value.
    //The result is based on the live weight, Condition Score
    public static int getDaysBeforeReachTargetConditionScore(float currentCondition, float targetConditionScore, float liveWeight)
    {
       // A positive gap means the score must rise, a negative gap means it must fall, and zero
       // gives 0 days below.
       float  differentScore = targetConditionScore - currentCondition;
        // The average weight is bucketed into a Table 5 column: below 60 kg uses "50", from 60 up
        // to 70 uses "60", and 70 or more uses "70".
        String liveWeightType = "50";
        if (liveWeight >= 60 && liveWeight < 70)
        {
            liveWeightType = "60";
        }
        else if (liveWeight >= 70)
        {
            liveWeightType = "70";
        }
        // Float.MAX_VALUE marks that no row has qualified yet, so the first qualifying row wins
        // the comparison.
        float currentMultiplier = Float.MAX_VALUE;
        if (differentScore > 0) {
            // Scans all 20 rows for the smallest ratio gap / rowValue among rows whose value is
            // strictly below the gap. Because the rows grow with the index, this is the largest
            // row value still under the gap. Example: gap 0.25 at "50" qualifies rows up to 0.24
            // (index 7), the ratio is 0.25 / 0.24 = 1.04, rounding gives 1, and the result is 30
            // days.
            for (int counter = 0; counter < 20; counter++) {
                float value = getIncreaseConditionScoreTable5(counter, liveWeightType);
                float valueMultiplier = differentScore / value;
                if (valueMultiplier < currentMultiplier && differentScore > value)
                {
                    currentMultiplier = valueMultiplier;
                }
            }
            // No row is below the gap when it is smaller than row 0, for instance a gap of 0.02 at
            // "50", where row 0 is 0.03. One period is then assumed.
            if (currentMultiplier == Float.MAX_VALUE)
            { currentMultiplier = 1; }
            // A qualifying ratio is above 1, so rounding gives at least 1 period. Example: gap 2.0
            // at "50" picks 0.59, the ratio is 3.39, rounding gives 3, and the result is 90 days.
            currentMultiplier = (float)Math.round(currentMultiplier);
        }
        else if (differentScore < 0) {
            // Math.abs(x * 100) / 100 gives the magnitude of x, up to float rounding. The decrease
            // branch then compares positive numbers the same way as the increase branch. Example:
            // score 3.0 with target 2.5 at 65 kg ("60") gives a gap of 0.5. The largest row under
            // it is 0.43 at index 19, the ratio 1.16 rounds to 1, and the result is 30 days.
            differentScore = Math.abs(differentScore * 100)/100;

            for (int counter = 0; counter < 20; counter++) {
                float value = Math.abs(getDecreaseConditionScoreTable5(counter, liveWeightType) * 100)/100;
                float valueMultiplier = differentScore / value;
                if (valueMultiplier < currentMultiplier && differentScore > value)
                {
                    currentMultiplier = valueMultiplier;
                }
            }
            if (currentMultiplier == Float.MAX_VALUE)
            { currentMultiplier = 1; }
            currentMultiplier = (float)Math.round(currentMultiplier);

        }else{
            // Equal current and target scores need no feeding period, so the day count is 0.
            currentMultiplier = 0;
        }

        // Each whole period is 30 days, so the result is a multiple of 30: 0, 30, 60, 90 and so
        // on.
        return (int)(currentMultiplier * 30);
    }

    //days between the lamb due date and the current date (0 before the due date or after weaning)
    public static int getNumberOfDays(TBMobDetail mobData, Date currentDate) {
        SimpleDateFormat tempFormat =  new SimpleDateFormat( "yyyyMMdd" );
        Calendar startFedOnScoreDate = Calendar.getInstance();
        int daysBetweenDueDate = 0;
        int daysBetweenWeaningDate = 0;
        int daysBetween = 0;
        String condition = "";

        try {
            // A null or malformed date text does not throw here; daysBetweenDateTexts returns 0
            // for it, which reads as the due date or the weaning day itself.
            String dueDateText = mobData.getLambDueDate();
            String weaningDateText = mobData.getWeaningDate();

            //check the weaning day and due date.
            daysBetweenDueDate = UtilitiesHelper.daysBetweenDateTexts(dueDateText, tempFormat.format(currentDate));
            // Positive once currentDate is past the weaning date, zero on the weaning day,
            // negative before it.
            daysBetweenWeaningDate = UtilitiesHelper.daysBetweenDateTexts(weaningDateText, tempFormat.format(currentDate));
            // Example: with the due date 160 days ago and weaning 10 days ahead, 160 is kept and
            // getEweType calls it lactation. If weaning has already passed, the count drops to 0
            // and reads as pregnancy day 0.
            if(daysBetweenDueDate<0 || daysBetweenWeaningDate>0)
            {
                daysBetweenDueDate = 0;
            }

            condition = getEweType(daysBetweenDueDate);

            // == works here because getEweType returns its own string literals, which are interned
            // and identical to these. Both branches return the count, which the reset above keeps
            // at 0 or more.
            if(condition=="pregnancy")
            {
                return daysBetweenDueDate;
            }
            else if(condition=="lactation")
            {
               return Math.max(daysBetweenDueDate,0);
            }
            else {
                return 0;
            }
        }catch (Exception ex)
        {
            // Any exception, such as a null mobData, gives 0 days.
            return 0;
        }
    }


    // get the extra energy needed while the mob is still being fed towards its target condition score
    public static float getExtraEnergyRequirementForReachTargetScore(TBMobDetail mobData, Date currentDate) {
        SimpleDateFormat tempFormat =  new SimpleDateFormat( "yyyyMMdd" );

        // The feeding period comes from the score gap and the average weight. The extra energy
        // applies only while currentDate is on or before lastScoreUpdate plus that many days.
        float currentConditionScore = mobData.getConditionScore();
        float targetConditionScore = mobData.getTargetScoreCondition();
        float averageWeight = mobData.getAverageWeight();
        int days = UtilitiesHelper.getDaysBeforeReachTargetConditionScore(currentConditionScore,targetConditionScore,averageWeight);

        try
        {
            String startFedForTargetScoreText = mobData.getLastScoreUpdate();
            // lastScoreUpdate must be yyyyMMdd text. A malformed or null value throws into the
            // outer catch, which prints a message and returns 0 extra energy.
            Date startFedForScoreDate = tempFormat.parse(startFedForTargetScoreText);

            Calendar c = Calendar.getInstance();
            try {
                c.setTime(startFedForScoreDate);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Calendar.add rolls over month and year ends, so a period of 90 days crosses into
            // later months correctly.
            c.add(Calendar.DATE, days);
            Date stopFedDate = c.getTime();

            // stopFedDate falls at local midnight of its day, while currentDate may carry a time
            // of day. On the final day the difference is negative once currentDate is later than
            // that midnight.
            long dateDifference = stopFedDate.getTime() - currentDate.getTime();
            if (dateDifference >= 0) {
                // Returns the Table 5 base value for the same gap and weight used for the day
                // count, so the period and the energy come from the same row.
                return getMEBeforeReachTargetConditionScore(currentConditionScore, targetConditionScore, averageWeight);
            }
        }
        catch (Exception e)
        {
            System.out.println("UtilitiesHelper.getExtraEnergyRequirementForReachTargetScore error. " + e.getMessage());
        }
        // Also returned once the feeding period has ended, and when the scores are equal, since
        // the period is then 0 days long.
        return 0;
    }

    //Extra ME needed to move the Condition Score towards the target.
    //The result is based on the live weight, Condition Score
    public static float getMEBeforeReachTargetConditionScore(float currentCondition, float targetConditionScore, float liveWeight)
    {
        float  differentScore = targetConditionScore - currentCondition;
        // The same weight buckets as getDaysBeforeReachTargetConditionScore, so both methods pick
        // their value from the same Table 5 column.
        String liveWeightType = "50";
        if (liveWeight >= 60 && liveWeight < 70)
        {
            liveWeightType = "60";
        }
        else if (liveWeight >= 70)
        {
            liveWeightType = "70";
        }

        float currentMultiplier = Float.MAX_VALUE;
        // meRequire stays 0 when the scores are equal, and also when no Table 5 row is below the
        // gap, even though a one-period fallback is set.
        float meRequire = 0;
        if (differentScore > 0) {
            for (int counter = 0; counter < 20; counter++) {
                float value = getIncreaseConditionScoreTable5(counter, liveWeightType);
                float valueMultiplier = differentScore / value;
                if (valueMultiplier < currentMultiplier && differentScore > value)
                {
                    currentMultiplier = valueMultiplier;
                    // Records the base number of the row with the smallest qualifying ratio.
                    // Example: gap 0.25 at "50" picks row 7, so the extra energy is 4.0.
                    meRequire = getIncreaseConditionScoreTable5(counter,"ME");
                }
            }
            if (currentMultiplier == Float.MAX_VALUE)
            { currentMultiplier = 1; }

            currentMultiplier = (float)Math.round(currentMultiplier);
        }
        else if (differentScore < 0) {
            // Same magnitude step as the day-count method, here through a double division.
            // Example: current 3.0, target 2.5 at "60" picks row 19 (0.43).
            differentScore = (float)(Math.abs(differentScore * 100)/100.0);

            for (int counter = 0; counter < 20; counter++) {
                float scoreNumber = getDecreaseConditionScoreTable5(counter, liveWeightType);
                float value = (float)(Math.abs(scoreNumber * 100)/100.0);
                float valueMultiplier = differentScore / value;
                if (valueMultiplier < currentMultiplier && differentScore > value)
                {
                    currentMultiplier = valueMultiplier;
                    // Decrease rows return negative base numbers, so row 19 gives -5 and lowers
                    // the total requirement it is added to.
                    meRequire = getDecreaseConditionScoreTable5(counter,"ME");
                }
            }
            if (currentMultiplier == Float.MAX_VALUE)
            { currentMultiplier = 1; }
            currentMultiplier = (float)Math.round(currentMultiplier);
        }

        // Returns only the energy figure; the rounded multiplier computed above does not reach the
        // caller.
        return meRequire;
    }


    /**
     * Returns the Table 3 intake averaged over paddocks, times the Table 4 weight multiplier, as
     * text with two decimals and a dot separator (Locale.US); any exception gives "0". Today comes
     * from the device clock, not from a passed date. Example: an averaged intake of 12.0 and 63 kg
     * (multiplier 1.22) give "14.64".
     */
    public static String getFeedOnOfferValue(TBMobDetail mobData,  List<TBPaddockDetail> paddockDetailList)
    {
        String feedOnOfferValueText = "0";
        String pregnancyCondition = mobData.getPregnancyCondition();
        Calendar c = Calendar.getInstance();
        SimpleDateFormat tempFormat =  new SimpleDateFormat( "yyyyMMdd" );
        String currentDate = tempFormat.format(c.getTime());

        try {
            //Table 3: Metabolisable Energy Intake (MJ day) from Pasture Herbage Mass and Quality
            String dueDate = mobData.getLambDueDate();
            // Days since the lamb due date drive the green lookup: 151 to 250 days use lactation
            // rows and every other count uses pregnancy rows. Unlike getNumberOfDays, the weaning
            // date is not consulted.
            int numberOfDays = UtilitiesHelper.daysBetweenDateTexts(dueDate, currentDate);
            float averageME = UtilitiesHelper.mergedPaddockDetailForMEIntakeTable3(paddockDetailList, numberOfDays, pregnancyCondition);

            //Table 4: Multiplier For Increased Intake With Heavier Ewes
            float liveWeight = mobData.getAverageWeight();
            // The float weight is truncated to int, so 44.9 kg counts as 44 and uses index 0.
            float averageWeightValue = UtilitiesHelper.getIntakeMultiplierTable4((int)liveWeight);

            feedOnOfferValueText = String.format(Locale.US, "%.2f", (averageME * averageWeightValue));//Keep 2 decimal places
        }
        catch (Exception e)
        {
            System.out.println("UtilitiesHelper.getFeedOnOfferValue error. " + e.getMessage());
            return "0";
        }
        return feedOnOfferValueText;
    }

    /**
     * Arithmetic mean of the scores. An empty list gives 0 instead of dividing by zero; a null
     * list or element throws. Example: 2.5, 3.0 and 3.5 average to 3.0.
     */
    public static float getCurrentConditionScore(List<TBScore> scoreList)
    {
        float averageScore = 0;

        for(int counter = 0; counter < scoreList.size(); counter++)
        {
            TBScore scoreData  = scoreList.get(counter);
            float scoreValue = scoreData.getScore();
            averageScore+= scoreValue;
        }

        if(scoreList.size() == 0)
        { averageScore = 0; }
        else
        {
            averageScore = averageScore / scoreList.size();
        }

        return averageScore;
    }

    /**
     * Same mean over numeric texts. Float.parseFloat throws on a null element or non-numeric text,
     * and the exception is not caught here, so it reaches the caller.
     */
    public static float getCurrentConditionScoreFromString(List<String> scoreList)
    {
        float averageScore = 0;

        for(int counter = 0; counter < scoreList.size(); counter++)
        {
            String score  = scoreList.get(counter);
            float scoreValue = Float.parseFloat(score);
            averageScore+= scoreValue;
        }

        if(scoreList.size() == 0)
        { averageScore = 0; }
        else
        {
            averageScore = averageScore / scoreList.size();
        }
        return averageScore;
    }

    /**
     * Finds the first supplement whose lower-cased linked id equals LinkedId, so LinkedId must
     * already be lower case to match. Energy per fed unit is dryMatter percent times value, and
     * the requested intake divided by it gives the amount. Example: dryMatter 90 and value 12 give
     * 0.9 × 12 = 10.8, so an intake of 5.4 needs 0.5. No match returns 0.
     */
    public static float getSupplementAmountByLinkedId(String LinkedId , List<TBSupplement> grainSupplementData, float supplementInTakeValue)
    {
        float fedAmount = 0;
        for(int counter = 0; counter < grainSupplementData.size(); counter++)
        {
            TBSupplement data = grainSupplementData.get(counter);
            if(data.getLinkedId().toLowerCase().equals(LinkedId))
            {
                float dry = 0.01f * data.getDryMatter();
                float fedMe = dry * data.getValue();
                // A zero energy density is replaced by 1 so the division stays finite; the amount
                // then equals the requested intake.
                if(fedMe == 0)
                { fedMe = 1; }
                fedAmount = supplementInTakeValue / fedMe;
                // Stops at the first match, so later records with the same id are ignored.
                break;
            }
        }

        return fedAmount;
    }

    /**
     * Builds the daily requirement as Table 1 × Table 2 + the Table 5 extra, formatted to two
     * decimals with a dot; any exception returns an empty string. Example: pregnancy day 125
     * (index 12) for twins gives 12.1; 57 kg gives × 1.08 = 13.068; no extra gives "13.07".
     */
    public static String getEnergyRequirementByMobId(TBMobDetail mobData, Date currentDate)
    {
        String energyRequirement = "";
        SimpleDateFormat tempFormat =  new SimpleDateFormat( "yyyyMMdd" );

        //check the due date whether valid
        String dueDateText = mobData.getLambDueDate();
        String weaningDateText = mobData.getWeaningDate();
        try
        {
            // The weaning date must parse, or the method returns "". A bad due date does not stop
            // it, because it only yields 0 days.
            Date weaningDate = tempFormat.parse(weaningDateText);
            // Negative once currentDate is past local midnight at the start of the weaning day.
            long distanceBetweenDates = weaningDate.getTime() - currentDate.getTime();

            //get type (pregnancy / lactation)
            String eweCondition = UtilitiesHelper.getEweType(dueDateText, tempFormat.format(currentDate)).toLowerCase();

            //get the days gap between the due date and target.
            int numberOfDays = getNumberOfDays(mobData, currentDate);

            // eweCondition uses the raw day count, while numberOfDays is reset to 0 after weaning.
            // In that case the lactation lookup gets step (0 - 150) / 10 = -15, which falls to the
            // 8.3 default, the same value as the after-weaning override below.
            String pregnancyCondition = mobData.getPregnancyCondition();
            float liveWeight = mobData.getAverageWeight();

            //Table 1: Metabolisable Energy Requirements
            float table1Value = getMeRequirementsFromTable1(eweCondition, pregnancyCondition, numberOfDays);
            // After the weaning date the staged Table 1 value is replaced by the fixed
            // after-weaning value, whatever the stage or twin status.
            if(distanceBetweenDates < 0)
            {
                table1Value = getMeRequirementsFromTable1AfterWeaningDate();
            }

            //Table 2: Multiplier For Increased Requirements With Heavier Ewes
            float table2Value = UtilitiesHelper.getRequirementsMultiplierTable2((int)liveWeight);

            //Calculate Table 1 value * Table2 value
            float energyRequirementValue = table1Value * table2Value;

            //Calculate the target energy after the days update
            float extraEnergyRequirement = UtilitiesHelper.getExtraEnergyRequirementForReachTargetScore(mobData, currentDate);

            // The extra can be negative when the target score is below the current one, so the
            // total can drop below Table 1 × Table 2.
            energyRequirementValue = energyRequirementValue + extraEnergyRequirement;
            energyRequirement = String.format(Locale.US, "%.2f", energyRequirementValue);
        }
        catch (Exception e)
        {
            Log.d("", "UtilitiesHelper.getEnergyRequirementByMobId error. " + e.getMessage());
            return "";
        }
        return energyRequirement;
    }

    //Table 1: Metabolisable Energy Requirements
    // pregnancyType:lactation or pregnancy
    //pregnancyCondition:single or twins
    private static float getMeRequirementsFromTable1(String pregnancyType, String pregnancyCondition, int daysGap)
    {
        float number = 0;
        // Pregnancy uses ten-day steps from the due date. Example: day 125 gives step 12.
        int index = daysGap / 10;
        // Any text other than exactly "pregnancy" is treated as lactation; the caller lower-cases
        // the value beforehand.
        if (pregnancyType.equals("pregnancy"))
        {
            number = UtilitiesHelper.getPregnancyTable1(index,pregnancyCondition);
        }
        else
        {
            // Lactation counts ten-day steps from day 150. Example: day 187 gives (187 - 150) / 10
            // = 3, so 25.8 for twins or 20.2 for single.
            index = (daysGap - 150) / 10;
            number = UtilitiesHelper.getLactationTable1(index,pregnancyCondition);
        }
        return number;
    }

    //Table 3: Metabolisable Energy Intake (MJ day) from Pasture Herbage Mass and Quality
    public static float mergedPaddockDetailForMEIntakeTable3(List<TBPaddockDetail> paddockDetailList, int numberOfDays, String pregnancyCondition)
    {
        float meValue = 0;
        // The count is also the divisor below; records with no green and no dry mass still count,
        // lowering the average.
        int totalPaddockDetailDatas = paddockDetailList.size();
        for(int counter = 0; counter < totalPaddockDetailDatas; counter++)
        {
            TBPaddockDetail newData  = paddockDetailList.get(counter);
            String budgetType = newData.getBudgetType();
            String place = newData.getPlace();

            //要加在一起

            //绿叶系数
            float currentGreenME = UtilitiesHelper.getMEGreenValue(newData.getQuality(), newData.getGreen(), budgetType, place, numberOfDays, pregnancyCondition);

            //干叶系数
            float currentDryME = UtilitiesHelper.getMEDryValue(newData.getDigest(), newData.getDry(), budgetType, place);
            // Green and dry intake for one record are simply added before averaging across
            // records.
            meValue += currentGreenME  + currentDryME;
        }

        // Math.max with 1 keeps an empty list at 0 instead of dividing by zero. Example: two
        // paddocks giving 10 + 2 and 8 + 0 average to 20 / 2 = 10.
        float averageME = meValue / Math.max(totalPaddockDetailDatas,1);

        return averageME;
    }

    //Table 3 - Metabolisable Energy Intake (MJ day) from Pasture Herbage Mass and Quality
    public static float getMEDryValue(String digest, float dryValue, String budgetType, String place)
    {
        // Zero or negative dry mass contributes nothing, and the Table 3 map is then not built at
        // all.
        if(dryValue <=0)
        { return 0; }

        //get the list form Table3
        HashMap<String, Object> meIntakeValueList = getMEInTakeValueList(budgetType, place);

        int[] fooList = getDryFieldFooValueList(budgetType);

        //fooIndex
        int totalData = fooList.length;
        // Starts at the last step, so a mass above the top of the list uses the last column.
        int index = totalData -1;
        // The downward scan leaves the index at the smallest step that is at or above dryValue.
        // Example: the annual steps 500, 1000, 1500 and 2000 with 1200 give index 2 (1500), and
        // 2600 gives 3.
        for(int counter = totalData -1 ; counter >= 0; counter--)
        {
            int value = fooList[counter];
            if(dryValue <= value)
            { index = counter; }
        }

        //dryType
        float digestValue = Float.parseFloat(digest);
        // The same rounding-up scan turns digest into the smallest listed digestibility at or
        // above it, or the largest one when digest exceeds them all. Example: the perennial list
        // with 42 gives 45, and the other annual list with 30 gives 45. digest must be numeric
        // text or Float.parseFloat throws.
        int[] dryTypeList = getDryDigestType(budgetType, place);
        int potentialValue = dryTypeList[Math.max(0, dryTypeList.length-1)];
        for(int counter = dryTypeList.length-1 ; counter >= 0; counter--)
        {
            int currentValue = dryTypeList[counter];
            if(digestValue <= currentValue)
            { potentialValue = currentValue; }
        }

        //get the interestedList
        String dryType = potentialValue + "";
        // The key must exist in the Dry map. Each digest list holds the same values as the Dry
        // keys for its budget type and place, so the lookup finds a row.
        HashMap<String, Object> map = (HashMap<String, Object>)meIntakeValueList.get("Dry");
        float [] interestedList = (float[])(map.get(dryType));

        //Compare by the fooIndex and dryType
        float value = interestedList[index];
        return value;
    }

    //dry
    public static int[] getDryDigestType(String budgetType, String place)
    {
        // Perennial budgets use one list whatever the place. Annual budgets use the EA list when
        // place is "ea" (any case) and the other list for every other place, matching the choice
        // in getMEInTakeValueList.
        return  budgetType.toLowerCase().equals("perennial") ? getDryDigestForPerennial() : place.toLowerCase().equals("ea") ? getDryDigestForAnnualEA() : getDryDigestForAnnualWA();
    }
    //get the dry type array.
    private static int[] getDryDigestForPerennial()
    {
        //35 40 45 50 60
        return new int[] { 35,40,45,50,60};
    }

    private static int[] getDryDigestForAnnualEA()
    {
        return new int[] { 35,40,45,50,55,60};
    }
    private static int[] getDryDigestForAnnualWA()
    {
        // Starts at 45, so any annual digestibility of 45 or less outside "ea" rounds up to the
        // lowest row.
        return new int[] { 45,50,55,60,65};
    }

    //same as table3 foo parameter for dry(Day), digestibility for green(Quality)
    public static int[] getDryFieldFooValueList()
    {
        // Overload that uses the perennial steps.
        return getDryFieldFooValueList("perennial");
    }

    public static int[] getDryFieldFooValueList(String budgetType)
    {
        // Any budget type other than "perennial", compared case-insensitively, gets the annual
        // steps.
        return budgetType.toLowerCase().equals("perennial") ? getDryFOOListForPerennialTable3() : getDryFOOListForAnnualTable3();
    }

    private static int[] getDryFOOListForPerennialTable3()
    {
        // Twenty steps of 150 from 400 to 3250, the same count as the values in each perennial dry
        // row.
        return new int[] { 400,550,700,850,1000,1150,1300,1450,1600,1750,1900,2050,2200,2350,2500,2650,2800,2950,3100,3250};
    }

    private static int[] getDryFOOListForAnnualTable3()
    { return new int[] { 500,1000,1500,2000}; }

    //Table 3 - Metabolisable Energy Intake (MJ day) from Pasture Herbage Mass and Quality
    //based on numberOfDays,quality,pregnancyCondition return the ME value
    //Green quality (this is not digest value.)
    public static float getMEGreenValue(String quality, float greenValue, String budgetType, String place, int numberOfDays,  String pregnancyCondition)
    {
        // No green mass gives 0 before any map is built.
        if(greenValue <=0)
        { return 0; }
        //get the list form Table3
        HashMap<String, Object> meIntakeValueList = getMEInTakeValueList(budgetType, place);


        //get green foo index
        int[] fooList = getGreenFieldFooValueList(budgetType, quality);
        // Same index search as the dry lookup: the first step at or above greenValue, otherwise
        // the last step. Example: the perennial list with 650 gives index 4 (700).
        int index = fooList.length-1;
        for(int counter = (fooList.length-1); counter >= 0; counter--)
        {
            int value = fooList[counter];
            if(greenValue <= value)
            { index = counter; }
        }

        //Lactation
        // > 150 && <= 250
        if ((numberOfDays > 150) && (numberOfDays <= 250))
        {
            // index2 runs from 1 to 100. Days 151-179 use "10", 180-209 use "30", and 210-250 use
            // "60".
            int index2 = numberOfDays - 150;
            if (greenValue != 0)
            {
                //Days can be 10, 30, 60
                //under 30 days uses the 10 day data, 30-59 days the 30 day data, 60 and more the 60 day data.
                String daysText = "10";
                if (index2 >= 30 && index2 < 60) {
                    daysText = "30";
                } else if (index2 >= 60) {
                    daysText = "60";
                }

                String greenType = quality;
                String[] greenTypeList = new String[]{"Low", "Medium", "High", "Very High"};
                for (String typeValue : greenTypeList) {
                    // quality is matched only against the lower-case forms, so "high" becomes
                    // "High". Text already spelled like a key, such as "High", passes through
                    // unchanged and still finds its entry; other mixes such as "HIGH" do not.
                    if (greenType.equals(typeValue.toLowerCase())) {
                        greenType = typeValue;
                        break;
                    }
                }

                HashMap<String, Object> map = (HashMap<String, Object>) meIntakeValueList.get(greenType);
                map = (HashMap<String, Object>) map.get("lactation");
                map = (HashMap<String, Object>) map.get(daysText);
                // pregnancyCondition must be exactly "single" or "twins", because the map keys are
                // case-sensitive. Any other text gives a null row, and the index lookup then
                // throws.
                float[] interestedList = (float[]) map.get(pregnancyCondition);
                float value = interestedList[index];
                return value;
            }
        }
        else {
            //Pregnancy
            if (greenValue != 0) {
                String greenType = quality;
                String[] greenTypeList = new String[]{"Low", "Medium", "High", "Very High"};
                for (String typeValue : greenTypeList) {
                    if (greenType.equals(typeValue.toLowerCase())) {
                        greenType = typeValue;
                        break;
                    }
                }

                HashMap<String, Object> map = (HashMap<String, Object>) meIntakeValueList.get(greenType);
                // Used for every day count outside 151-250, including days before the due date and
                // days past 250.
                float[] interestedList = (float[]) map.get("pregnancy");
                float value = interestedList[index];
                return value;
            }
        }

        return 0;
    }

    //green foo value list
    private static int[] getGreenFieldFooValueList(String budgetType, String quality)
    {
        // Row lengths follow these lists. Perennial rows have 28 values for 28 steps; annual "Very
        // High" rows have 5 for the break-of-season steps; other annual rows have 8 for eight
        // steps.
        int[] list;
        if(budgetType.toLowerCase().equals("perennial"))
        {
            list = getGreenFOOListforPerennialTable3();
        }
        else
        {
            // For annual budgets the quality decides the list, so "very high" in any case switches
            // to the five break-of-season steps.
            if(quality.toLowerCase().equals("very high"))
            { list = getBreakOfSeasonFOOListforAnnualTable3(); }
            else
            { list = getGreenFOOListforAnnualTable3(); }
        }
        return list;
    }
    private static int[] getGreenFOOListforPerennialTable3()
    {
        return new int[] { 350,400,500,600,700,800,900,1000,1100,1200,1300,1400,1500,1600,1700,1800,1900,2000,2100,2200,2300,2400,2500,2600,2700,2800,2900,3000};
    }

    private static int[] getGreenFOOListforAnnualTable3()
    {
        return new int[] { 500,700,900,1100,1300,1500,1700,2500};
    }

    private static int[] getBreakOfSeasonFOOListforAnnualTable3()
    {
        return new int[] { 300,500,800,1000,1200};
    }

    public static HashMap<String, Object> getMEInTakeValueList(String budgetType, String place)
    {
        // For perennial budgets this empty map is replaced by the one built below. Every call
        // rebuilds the whole table, and the green and dry lookups each call this once per paddock
        // record.
        HashMap<String, Object> result = new HashMap<String, Object>();
        if(budgetType.toLowerCase().equals("perennial"))
        { result=getMEIntakeValueForPerennialTable3(); }
        else {
            //Green
            HashMap<String, Object> greenList = getMEIntakeTable3AnnualGreen();
            // The green and dry top-level keys ("Low" to "Very High" versus "Dry") do not overlap,
            // so putAll from one does not overwrite the other.
            result.putAll(greenList);

            //Dry
            if (place.toLowerCase().equals("ea")) {
                // place is compared case-insensitively; every place other than "ea" takes the dry
                // rows keyed 45 to 65.
                HashMap<String, Object> dryList = getMeInTakeTable3DryEA();
                result.putAll(dryList);
            }
            else {
                HashMap<String, Object> dryList = getMeInTakeTable3DrySA();
                result.putAll(dryList);
            }
        }
        return  result;
    }

    //Table 3: Metabolisable Energy Intake (MJ day) from Pasture Herbage Mass and Quality
    public static HashMap<String, Object> getMEIntakeValueForPerennialTable3()
    {
        // Map shape: quality → "pregnancy" → row; quality → "lactation" → day band →
        // "single"/"twins" → row; and "Dry" → digestibility text → row. Each green row holds 28
        // values, one per step of the perennial green FOO list.
        HashMap<String, Object> result = new HashMap<String, Object>();
        // An exception while filling leaves result holding the rows added so far, which is then
        // returned.
        try {
            //green
            //very high pregnancy data

            float[] input = new float[]{1.4f, 2.5f, 4.7f, 6.7f, 8.3f, 9.8f, 11f, 12.1f, 13f, 13.8f, 14.3f, 14.8f, 15.2f, 15.5f, 15.8f, 16f, 16.1f, 16.3f, 16.4f, 16.4f, 16.5f, 16.7f, 16.7f, 16.7f, 16.7f, 16.7f, 16.7f, 16.7f};
            // generateMap returns the map it was given, so reassigning result keeps the same
            // reference.
            result = generateMap(result, new String[]{"Very High", "pregnancy"}, input);

            //very high
            input = new float[]{1.4f, 2.5f, 6.4f, 8.7f, 10.9f, 12.8f, 14.4f, 15.8f, 17f, 17.9f, 18.6f, 19.3f, 19.9f, 20.2f, 20.5f, 20.9f, 21.1f, 21.2f, 21.3f, 21.5f, 21.6f, 21.6f, 21.8f, 21.8f, 21.8f, 21.8f, 21.8f, 21.8f};
            result = generateMap(result, new String[]{"Very High", "lactation", "10", "single"}, input);

            input = new float[]{1.4f, 2.5f, 7f, 9.3f, 11.8f, 13.8f, 15.5f, 17.1f, 18.3f, 19.4f, 20.2f, 20.9f, 21.4f, 21.9f, 22.3f, 22.5f, 22.8f, 23f, 23.1f, 23.2f, 23.3f, 23.4f, 23.5f, 23.5f, 23.5f, 23.5f, 23.5f, 23.5f};
            result = generateMap(result, new String[]{"Very High", "lactation", "10", "twins"}, input);

            //very high
            input = new float[]{1.4f, 2.5f, 7.5f, 10.1f, 12.7f, 14.9f, 16.8f, 18.4f, 19.8f, 20.9f, 21.8f, 22.5f, 23.1f, 23.6f, 24f, 24.3f, 24.5f, 24.8f, 25f, 25.1f, 25.2f, 25.3f, 25.4f, 25.4f, 25.4f, 25.4f, 25.4f, 25.4f};
            result = generateMap(result, new String[]{"Very High", "lactation", "30", "single"}, input);

            input = new float[]{1.4f, 2.5f, 8.4f, 11.3f, 14.2f, 16.7f, 18.9f, 20.6f, 22.2f, 23.4f, 24.4f, 25.2f, 25.9f, 26.4f, 26.9f, 27.2f, 27.5f, 27.8f, 27.9f, 28.1f, 28.2f, 28.3f, 28.4f, 28.4f, 28.4f, 28.4f, 28.4f, 28.4f};
            result = generateMap(result, new String[]{"Very High", "lactation", "30", "twins"}, input);

            //very high
            input = new float[]{1.4f, 2.5f, 6.1f, 8.7f, 10.9f, 12.8f, 14.4f, 15.9f, 17f, 18f, 18.8f, 19.3f, 19.9f, 20.3f, 20.6f, 20.9f, 21.1f, 21.3f, 21.4f, 21.5f, 21.6f, 21.8f, 21.8f, 21.8f, 21.8f, 21.8f, 21.8f, 21.8f};
            result = generateMap(result, new String[]{"Very High", "lactation", "60", "single"}, input);

            input = new float[]{1.4f, 2.5f, 6.7f, 12.1f, 11.8f, 13.9f, 15.7f, 17.1f, 18.4f, 19.4f, 20.3f, 21f, 21.5f, 22f, 22.3f, 22.6f, 22.9f, 23f, 23.2f, 23.3f, 23.4f, 23.5f, 23.6f, 23.6f, 23.6f, 23.6f, 23.6f, 23.6f};
            result = generateMap(result, new String[]{"Very High", "lactation", "60", "twins"}, input);
            ////end

            //High
            input = new float[]{1.4f, 2.5f, 4.7f, 6.5f, 8.2f, 9.5f, 10.8f, 11.7f, 12.5f, 13.1f, 13.8f, 14.1f, 14.4f, 14.7f, 14.9f, 15.1f, 15.2f, 15.3f, 15.4f, 15.5f, 15.8f, 15.9f, 16f, 16f, 16f, 16f, 16f, 16f};
            result = generateMap(result, new String[]{"High", "pregnancy"}, input);

            //High
            input = new float[]{1.4f, 2.5f, 6.1f, 8.5f, 10.7f, 12.4f, 14f, 15.2f, 16.4f, 17.1f, 18f, 18.3f, 18.8f, 19.1f, 19.4f, 19.6f, 19.9f, 20f, 20.1f, 20.2f, 20.4f, 20.5f, 20.6f, 20.6f, 20.6f, 20.6f, 20.6f, 20.6f};
            result = generateMap(result, new String[]{"High", "lactation", "10", "single"}, input);

            input = new float[]{1.4f, 2.5f, 6.5f, 9.2f, 11.5f, 13.4f, 15.2f, 16.4f, 17.8f, 18.4f, 19.4f, 19.9f, 20.3f, 20.8f, 21f, 21.3f, 21.4f, 21.6f, 21.8f, 20.8f, 21f, 21.1f, 21.2f, 21.2f, 21.2f, 21.2f, 21.2f, 21.2f};
            result = generateMap(result, new String[]{"High", "lactation", "10", "twins"}, input);

            //High
            input = new float[]{1.4f, 2.5f, 7.1f, 9.9f, 12.4f, 14.4f, 16.4f, 17.6f, 19.1f, 19.9f, 21f, 21.4f, 21.9f, 22.3f, 22.6f, 23f, 23.2f, 23.3f, 23.4f, 23.5f, 23.6f, 23.8f, 23.9f, 23.9f, 23.9f, 23.9f, 23.9f, 23.9f};
            result = generateMap(result, new String[]{"High", "lactation", "30", "single"}, input);

            input = new float[]{1.4f, 2.5f, 8f, 11.1f, 14f, 16.2f, 18.3f, 19.9f, 21.4f, 22.3f, 23.5f, 24f, 24.5f, 25f, 25.4f, 25.6f, 26f, 26.1f, 26.3f, 26.4f, 26.6f, 26.8f, 26.9f, 26.9f, 26.9f, 26.9f, 26.9f, 26.9f};
            result = generateMap(result, new String[]{"High", "lactation", "30", "twins"}, input);

            //High
            input = new float[]{1.4f, 2.5f, 6.1f, 8.5f, 10.7f, 12.4f, 14.1f, 15.2f, 16.4f, 17.1f, 18f, 18.3f, 18.9f, 19.2f, 19.4f, 19.6f, 19.9f, 20f, 20.2f, 20.3f, 20.5f, 20.6f, 20.8f, 20.8f, 20.8f, 20.8f, 20.8f, 20.8f};
            result = generateMap(result, new String[]{"High", "lactation", "60", "single"}, input);

            input = new float[]{1.4f, 2.5f, 6.5f, 9.2f, 11.5f, 13.4f, 15.2f, 16.4f, 17.8f, 18.5f, 19.5f, 19.9f, 20.3f, 20.8f, 21.1f, 21.3f, 21.5f, 21.6f, 21.9f, 22f, 22.2f, 23.4f, 23.5f, 23.5f, 23.5f, 23.5f, 23.5f, 23.5f};
            result = generateMap(result, new String[]{"High", "lactation", "60", "twins"}, input);
            ///end

            //Medium
            input = new float[]{1f, 1.9f, 3.6f, 5f, 6.2f, 7.4f, 8.4f, 9.2f, 10f, 10.7f, 11.3f, 11.8f, 12.2f, 12.7f, 13f, 13.2f, 13.5f, 13.8f, 14f, 14.1f, 14.3f, 14.4f, 14.5f, 14.5f, 14.5f, 14.5f, 14.5f, 14.5f};
            result = generateMap(result, new String[]{"Medium", "pregnancy"}, input);

            //Medium
            input = new float[]{1f, 1.9f, 4.6f, 6.5f, 8.2f, 9.7f, 11f, 12.1f, 13.1f, 14f, 14.7f, 15.3f, 16f, 16.4f, 16.9f, 17.3f, 17.6f, 18f, 18.2f, 18.3f, 18.5f, 18.6f, 18.8f, 18.8f, 18.8f, 18.8f, 18.8f, 18.8f};
            result = generateMap(result, new String[]{"Medium", "lactation", "10", "single"}, input);

            input = new float[]{1f, 1.9f, 5f, 7f, 8.9f, 10.4f, 11.9f, 13.1f, 14.1f, 15.1f, 15.9f, 16.7f, 17.2f, 17.8f, 18.3f, 18.6f, 19.1f, 19.4f, 19.6f, 19.8f, 20f, 20.1f, 20.2f, 20.2f, 20.2f, 20.2f, 20.2f, 20.2f};
            result = generateMap(result, new String[]{"Medium", "lactation", "10", "twins"}, input);

            //Medium
            input = new float[]{1f, 1.9f, 5.3f, 7.5f, 9.5f, 11.2f, 12.8f, 14.1f, 15.2f, 16.3f, 17.2f, 18f, 18.6f, 19.2f, 19.8f, 20.2f, 20.5f, 20.9f, 21.2f, 21.3f, 21.6f, 21.8f, 21.9f, 21.9f, 21.9f, 21.9f, 21.9f, 21.9f};
            result = generateMap(result, new String[]{"Medium", "lactation", "30", "single"}, input);

            input = new float[]{1f, 1.9f, 6f, 8.4f, 10.7f, 12.7f, 14.3f, 15.8f, 17.1f, 18.2f, 19.2f, 20.1f, 20.9f, 21.5f, 22.1f, 22.5f, 23f, 23.4f, 23.8f, 23.9f, 24.1f, 24.2f, 24.3f, 24.3f, 24.3f, 24.3f, 24.3f, 24.3f};
            result = generateMap(result, new String[]{"Medium", "lactation", "30", "twins"}, input);

            //Medium
            input = new float[]{1f, 1.9f, 4.6f, 6.5f, 8.2f, 9.7f, 8.4f, 12.1f, 13.1f, 14f, 14.8f, 15.4f, 16f, 16.5f, 17f, 17.3f, 17.6f, 18f, 18.2f, 18.3f, 18.5f, 18.6f, 18.8f, 18.8f, 18.8f, 18.8f, 18.8f, 18.8f};
            result = generateMap(result, new String[]{"Medium", "lactation", "60", "single"}, input);

            input = new float[]{1f, 1.9f, 5f, 7f, 8.9f, 10.4f, 11.9f, 13.1f, 14.2f, 15.1f, 16f, 16.7f, 17.3f, 17.9f, 18.3f, 18.8f, 19.1f, 19.4f, 19.8f, 19.9f, 20.1f, 20.2f, 20.3f, 20.3f, 20.3f, 20.3f, 20.3f, 20.3f};
            result = generateMap(result, new String[]{"Medium", "lactation", "60", "twins"}, input);
            ///end

            //low  LOW
            input = new float[]{0.7f, 1.2f, 2.3f, 3.2f, 4.1f, 4.9f, 5.7f, 6.2f, 6.9f, 7.3f, 7.8f, 8.2f, 8.7f, 9f, 9.3f, 9.5f, 9.9f, 10.1f, 10.3f, 10.5f, 10.7f, 10.9f, 11.1f, 11.1f, 11.1f, 11.1f, 11.1f, 11.1f};
            result = generateMap(result, new String[]{"Low", "pregnancy"}, input);

            //low
            input = new float[]{0.7f, 1.2f, 3f, 4.2f, 5.4f, 6.4f, 7.3f, 8.2f, 8.9f, 9.5f, 10.2f, 10.8f, 11.2f, 11.8f, 12.1f, 12.5f, 12.9f, 13.2f, 13.4f, 13.8f, 14f, 14.2f, 14.4f, 14.4f, 14.4f, 14.4f, 14.4f, 14.4f};
            result = generateMap(result, new String[]{"Low", "lactation", "10", "single"}, input);


            input = new float[]{0.7f, 1.2f, 3.2f, 4.7f, 5.9f, 7f, 8f, 8.2f, 9.7f, 10.4f, 11f, 11.7f, 12.2f, 12.7f, 13.1f, 13.5f, 13.9f, 14.2f, 14.5f, 14.9f, 15.1f, 15.3f, 15.5f, 15.5f, 15.5f, 15.5f, 15.5f, 15.5f};
            result = generateMap(result, new String[]{"Low", "lactation", "10", "twins"}, input);

            //low
            input = new float[]{0.7f, 1.2f, 3.4f, 5f, 6.3f, 7.5f, 8.5f, 9.5f, 10.4f, 11.2f, 11.9f, 12.5f, 13.1f, 13.7f, 14.1f, 14.5f, 15f, 15.3f, 15.7f, 16f, 16.3f, 16.5f, 16.9f, 16.9f, 16.9f, 16.9f, 16.9f, 16.9f};
            result = generateMap(result, new String[]{"Low", "lactation", "30", "single"}, input);

            input = new float[]{0.7f, 1.2f, 3.9f, 5.6f, 7.1f, 8.4f, 9.5f, 10.7f, 11.7f, 12.5f, 13.3f, 14.1f, 14.8f, 15.3f, 15.9f, 16.3f, 16.8f, 17.2f, 17.5f, 18f, 18.2f, 18.5f, 18.9f, 18.9f, 18.9f, 18.9f, 18.9f, 18.9f};
            result = generateMap(result, new String[]{"Low", "lactation", "30", "twins"}, input);

            //low
            input = new float[]{0.7f, 1.2f, 3f, 4.2f, 5.4f, 6.4f, 7.3f, 8.2f, 9f, 9.7f, 10.2f, 10.8f, 11.3f, 11.8f, 12.1f, 12.5f, 12.9f, 13.2f, 13.4f, 13.8f, 14f, 14.2f, 14.4f, 14.4f, 14.4f, 14.4f, 14.4f, 14.4f};
            result = generateMap(result, new String[]{"Low", "lactation", "60", "single"}, input);

            input = new float[]{0.7f, 1.2f, 3.2f, 4.7f, 5.9f, 7f, 8f, 8.9f, 9.7f, 10.4f, 11.1f, 11.7f, 12.2f, 12.7f, 13.1f, 13.5f, 14f, 14.3f, 14.5f, 14.9f, 15.2f, 15.4f, 15.7f, 15.7f, 15.7f, 15.7f, 15.7f, 15.7f};
            result = generateMap(result, new String[]{"Low", "lactation", "60", "twins"}, input);
            //end

            //dry  DRY
            input = new float[]{0.2f, 0.4f, 0.6f, 0.8f, 0.9f, 1.1f, 1.2f, 1.3f, 1.4f, 1.5f, 1.6f, 1.7f, 1.8f, 1.9f, 2f, 2f, 2.1f, 2.2f, 2.2f, 2.3f};
            // Dry keys 35, 40, 45, 50 and 60 match getDryDigestForPerennial, so every rounded
            // perennial digestibility finds a row.
            result = generateMap(result, new String[]{"Dry", "35"}, input);

            input = new float[]{0.6f, 1f, 1.5f, 1.9f, 2.2f, 2.6f, 2.8f, 3.1f, 3.3f, 3.6f, 3.8f, 4f, 4.1f, 4.2f, 4.3f, 4.4f, 4.5f, 4.6f, 4.7f, 4.8f};
            result = generateMap(result, new String[]{"Dry", "40"}, input);

            input = new float[]{1f, 1.8f, 2.5f, 3.1f, 3.6f, 4f, 4.3f, 4.7f, 4.9f, 5.2f, 5.4f, 5.5f, 5.7f, 5.9f, 6f, 6.1f, 6.2f, 6.3f, 6.4f, 6.5f};
            result = generateMap(result, new String[]{"Dry", "45"}, input);

            input = new float[]{1.3f, 2.4f, 3.3f, 4.1f, 4.7f, 5.2f, 5.7f, 6.1f, 6.4f, 6.7f, 6.9f, 7.1f, 7.3f, 7.5f, 7.6f, 7.8f, 7.9f, 8f, 8.1f, 8.2f};
            result = generateMap(result, new String[]{"Dry", "50"}, input);

            input = new float[]{1.4f, 3.3f, 5f, 6.2f, 7.3f, 8.1f, 8.8f, 9.3f, 9.8f, 10.1f, 10.4f, 10.5f, 10.8f, 10.9f, 11f, 11.1f, 11.2f, 11.2f, 11.3f, 11.3f};
            result = generateMap(result, new String[]{"Dry", "60"}, input);

        }
        catch (Exception ex) {
        }

        return result;
    }

    //green - all places use this method
    private static HashMap<String, Object> getMEIntakeTable3AnnualGreen(){
            // Annual green rows repeat one row per quality across the "10", "30" and "60" bands,
            // so the day band does not change the annual result; only single versus twins does.
            // "Very High" rows hold 5 values and the others 8, matching the FOO lists chosen in
            // getGreenFieldFooValueList.
            HashMap<String, Object> result = new HashMap<String, Object>();

            //very high
            float[] input3 = new float[] {8f, 9.5f, 12f, 13f, 15.5f};
            result = generateMap(result, new String[]{"Very High", "pregnancy"}, input3);


            //very high
            input3 = new float[] { 11.5f, 14.5f, 17.5f, 19.5f, 21f };
            result = generateMap(result, new String[]{"Very High", "lactation", "10", "single"}, input3);

            input3 = new float[] { 12.5f, 15.5f, 19f, 21f, 22.5f };
            result = generateMap(result, new String[]{"Very High", "lactation", "10", "twins"}, input3);
            //end

            //very high
            input3 = new float[] { 11.5f, 14.5f, 17.5f, 19.5f, 21f };
            result = generateMap(result, new String[]{"Very High", "lactation", "30", "single"}, input3);

            input3 = new float[] { 12.5f, 15.5f, 19f, 21f, 22.5f };
            result = generateMap(result, new String[]{"Very High", "lactation", "30", "twins"}, input3);
            //end

            //very high
            input3 = new float[] { 11.5f, 14.5f, 17.5f, 19.5f, 21f };
            result = generateMap(result, new String[]{"Very High", "lactation", "60", "single"}, input3);

            input3 = new float[] { 12.5f, 15.5f, 19f, 21f, 22.5f };
            result = generateMap(result, new String[]{"Very High", "lactation", "60", "twins"}, input3);
            //end

            //High
            input3 = new float[] { 4.7f, 8.2f, 10.8f, 12.5f, 13.8f, 14.4f, 14.9f, 16f };
            result = generateMap(result, new String[]{"High", "pregnancy"}, input3);

            //High lactation 10 days
            input3 = new float[] { 7.1f, 12.4f, 16.4f, 19.1f, 21f, 21.9f, 22.6f, 23.9f };
            result = generateMap(result, new String[]{"High", "lactation", "10", "single"}, input3);

            input3 = new float[] { 8f, 14f, 18.3f, 21.4f, 23.5f, 24.5f, 25.4f, 26.9f };
            result = generateMap(result, new String[]{"High", "lactation", "10", "twins"}, input3);
            ///end

            //High lactation 30 days
            input3 = new float[] { 7.1f, 12.4f, 16.4f, 19.1f, 21f, 21.9f, 22.6f, 23.9f };
            result = generateMap(result, new String[]{"High", "lactation", "30", "single"}, input3);

            input3 = new float[] { 8f, 14f, 18.3f, 21.4f, 23.5f, 24.5f, 25.4f, 26.9f };
            result = generateMap(result, new String[]{"High", "lactation", "30", "twins"}, input3);
            ///end

            //High lactation 60 days
            input3 = new float[] { 7.1f, 12.4f, 16.4f, 19.1f, 21f, 21.9f, 22.6f, 23.9f };
            result = generateMap(result, new String[]{"High", "lactation", "60", "single"}, input3);

            input3 = new float[] { 8f, 14f, 18.3f, 21.4f, 23.5f, 24.5f, 25.4f, 26.9f };
            result = generateMap(result, new String[]{"High", "lactation", "60", "twins"}, input3);
            ///end

            //Medium
            input3 = new float[] { 3.6f, 6.2f, 8.4f, 10f, 11.3f, 12.2f, 13f, 14.5f };
            result = generateMap(result, new String[]{"Medium", "pregnancy"}, input3);

            //Medium lactation 10 days
            input3 = new float[] { 5.3f, 9.5f, 12.8f, 15.2f, 17.2f, 18.6f, 19.8f, 21.9f };
            result = generateMap(result, new String[]{"Medium", "lactation", "10", "single"}, input3);

            input3 = new float[] { 6f, 10.7f, 14.3f, 17.1f, 19.2f, 20.9f, 22.1f, 24.3f };
            result = generateMap(result, new String[]{"Medium", "lactation", "10", "twins"}, input3);
            ///end

            //Medium lactation 30 days
            input3 = new float[] { 5.3f, 9.5f, 12.8f, 15.2f, 17.2f, 18.6f, 19.8f, 21.9f };
            result = generateMap(result, new String[]{"Medium", "lactation", "30", "single"}, input3);

            input3 = new float[] { 6f, 10.7f, 14.3f, 17.1f, 19.2f, 20.9f, 22.1f, 24.3f };
            result = generateMap(result, new String[]{"Medium", "lactation", "30", "twins"}, input3);
            //end

            //Medium lactation 60 days
            input3 = new float[] { 5.3f, 9.5f, 12.8f, 15.2f, 17.2f, 18.6f, 19.8f, 21.9f };
            result = generateMap(result, new String[]{"Medium", "lactation", "60", "single"}, input3);

            input3 = new float[] { 6f, 10.7f, 14.3f, 17.1f, 19.2f, 20.9f, 22.1f, 24.3f };
            result = generateMap(result, new String[]{"Medium", "lactation", "60", "twins"}, input3);
            ///end

            //low
            input3 = new float[] { 2.3f, 4.1f, 5.7f, 6.9f, 7.8f, 8.7f, 9.3f, 11.1f };
            result = generateMap(result, new String[]{"Low", "pregnancy"}, input3);


            input3 = new float[] { 3.4f, 6.3f, 8.5f, 10.4f, 11.9f, 13.1f, 14.1f, 16.9f };
            result = generateMap(result, new String[]{"Low", "lactation", "10", "single"}, input3);

            input3 = new float[] { 2.9f, 7.1f, 9.5f, 11.7f, 13.3f, 14.8f, 15.9f, 18.9f };
            result = generateMap(result, new String[]{"Low", "lactation", "10", "twins"}, input3);
            ///end

            input3 = new float[] { 3.4f, 6.3f, 8.5f, 10.4f, 11.9f, 13.1f, 14.1f, 16.9f };
            result = generateMap(result, new String[]{"Low", "lactation", "30", "single"}, input3);

            input3 = new float[] { 2.9f, 7.1f, 9.5f, 11.7f, 13.3f, 14.8f, 15.9f, 18.9f };
            result = generateMap(result, new String[]{"Low", "lactation", "30", "twins"}, input3);
            //end

            input3 = new float[] { 3.4f, 6.3f, 8.5f, 10.4f, 11.9f, 13.1f, 14.1f, 16.9f };
            result = generateMap(result, new String[]{"Low", "lactation", "60", "single"}, input3);

            input3 = new float[] { 2.9f, 7.1f, 9.5f, 11.7f, 13.3f, 14.8f, 15.9f, 18.9f };
            result = generateMap(result, new String[]{"Low", "lactation", "60", "twins"}, input3);
            ///end

            return result;

    }

    //dry-EA
    //Table 3 Metabolisable Energy Intake (MJ day) from Pasture Herbage Mass and Quality
    private static HashMap<String, Object> getMeInTakeTable3DryEA()
    {
        // Four values per row, one per annual FOO step from 500 to 2000. The keys 35 to 60 in
        // steps of 5 match getDryDigestForAnnualEA.
        HashMap<String, Object> result = new HashMap<String, Object>();

        //Dry -very low
        float[] input2 = new float[]{0.3f, 0.9f, 1.4f, 1.8f};
        result = generateMap(result, new String[]{"Dry", "35"}, input2);
        //low
        input2 = new float[]{0.7f, 2.2f, 3.3f, 4f};
        result = generateMap(result, new String[]{"Dry", "40"}, input2);

        //Medium
        input2 = new float[]{1.3f, 3.5f, 4.8f, 5.6f};
        result = generateMap(result, new String[]{"Dry", "45"}, input2);

        //high
        input2 = new float[]{1.7f, 4.6f, 6.3f, 7.2f};
        result = generateMap(result, new String[]{"Dry", "50"}, input2);


        //very high
        input2 = new float[]{2.2f, 5.8f, 7.8f, 8.8f};
        result = generateMap(result, new String[]{"Dry", "55"}, input2);
        input2 = new float[]{2.8f, 7.2f, 9.3f, 10.2f};
        result = generateMap(result, new String[]{"Dry", "60"}, input2);

        return result;
    }

    //dry-SA
    //Table 3 Metabolisable Energy Intake (MJ day) from Pasture Herbage Mass and Quality
    private static HashMap<String, Object> getMeInTakeTable3DrySA()
    {
        // Keys 45 to 65 in steps of 5 match getDryDigestForAnnualWA, which getDryDigestType
        // returns for every place other than "ea".
        HashMap<String, Object> result = new HashMap<String, Object>();
        //Dry -very low
        float []input2 = new float[] {1.8f, 2.7f, 4.4f, 5.8f};
        result = generateMap(result, new String[]{"Dry", "45"}, input2);
        //low
        input2 = new float[] {2.3f, 3.5f, 5.7f, 7.3f};
        result = generateMap(result, new String[]{"Dry", "50"}, input2);

        //Medium
        input2 = new float[] {3f, 4.5f, 7.1f, 9f};
        result = generateMap(result, new String[]{"Dry", "55"}, input2);


        //high
        input2 = new float[] {4f, 5.8f, 8.3f, 10.4f};
        result = generateMap(result, new String[]{"Dry", "60"}, input2);


        //very high
        input2 = new float[] {4.8f, 7.1f, 9.5f, 12f};
        result = generateMap(result, new String[]{"Dry", "65"}, input2);

        return result;
    }

    //recursive by the keys
    private static HashMap<String, Object> generateMap(HashMap<String, Object> currentMap, String[] keys, Object value)
    {
        String [] newKeys;
        // keys must be non-empty, since a zero-length array fails at keys[0].
        if(keys.length > 1)
        {
            newKeys = Arrays.copyOfRange(keys,1,keys.length);
            // Each key except the last names a nested HashMap, created when it is absent. Example:
            // {"High", "lactation", "10", "single"} on an empty map builds High → lactation → 10,
            // then a later call with "twins" reuses those three levels.
            if(!currentMap.containsKey(keys[0]))
            {
                HashMap<String, Object> data =  new HashMap<String, Object>();
                currentMap.put(keys[0], data);
            }

            // The cast throws ClassCastException if an earlier call stored a row where this call
            // needs a nested map, for example under "pregnancy".
            generateMap((HashMap<String, Object>)currentMap.get(keys[0]), newKeys, value);
        }
        else
        {
            // The last key stores value directly and replaces any earlier value under it, so
            // repeating a key path keeps only the last row.
            currentMap.put(keys[0], value);
        }

        return currentMap;
    }

    //region  Others
    public static String convertFirstCharacterToUpperCase(String inputWord)
    {
        String outPutword="";
        // Only the first character is upper-cased and the rest is left as is, so "very high"
        // becomes "Very high". An empty string comes back unchanged, and null throws at length().
        if(inputWord.length() >= 1)
        {
            String firstCharacter = inputWord.substring(0, 1).toUpperCase();
            String otherText = inputWord.substring(1);
            inputWord = firstCharacter + otherText;
        }

        outPutword = inputWord;
        return outPutword;
    }

    //label for the dry digestibility; annual pastures use a higher scale than perennial
    public static String getDryPrefix(String digest, String budgetType, String place)
    {
        // The cast truncates, so 45.9 counts as 45 and is "Medium" on the perennial scale. Above
        // 60 the perennial label stays empty, and place is not consulted.
        int digestValue = (int) Float.parseFloat(digest);
        String result = "";
        if (digestValue <= 35)
        { result = "Very Low"; }
        else if (digestValue <= 40)
        { result = "Low"; }
        else if (digestValue <= 45)
        { result = "Medium"; }
        else if (digestValue <= 50)
        { result = "High"; }
        else if (digestValue <= 60)
        { result = "Very High"; }

        if (!budgetType.toLowerCase().equals("perennial"))
        {
            // Annual budgets are relabelled on a scale shifted by 10. Example: 55 reads "Very
            // High" on the perennial scale but "Medium" here, and values above 65 keep the empty
            // label.
            if (digestValue <= 45)
            { result = "Very Low"; }
            else if (digestValue <= 50)
            { result = "Low"; }
            else if (digestValue <= 55)
            { result = "Medium"; }
            else if (digestValue <= 60)
            { result = "High"; }
            else if (digestValue <= 65)
            { result = "Very High"; }
        }
        return result;
    }

    //label for the green quality; "very high" on annual pastures outside EA is the break of season
    public static String getGreenPrefix(String quality, String budgetType, String place)
    {
        // Other qualities only get their first letter upper-cased, so "medium" becomes "Medium"
        // and "very high" is fixed to "Very High" just below.
        String result = convertFirstCharacterToUpperCase(quality);
        if (result.toLowerCase().equals("very high"))
        { result = "Very High"; }

        // An annual budget with place "ea" (any case) keeps "Very High"; any other annual place
        // shows the break-of-season label instead.
        if (!budgetType.toLowerCase().equals("perennial") && !place.toLowerCase().equals("ea")
                && quality.toLowerCase().equals("very high"))
        { result = "Break Of Season"; }
        return result;
    }

    //get the green field types for perennial pasture
    public static String[] getGreenFieldTypeForPerennial()
    {
        // Same names and order as getGreenFieldTypeList, and the same spelling as the Table 3
        // quality keys.
        return new String[]{"Low", "Medium", "High", "Very High"};
    }

    //try to Convert String DatatextDDMMYYYY to appFormat
    public static String convertDDMMYYYYInToAppDateFormat(String dateText)
    {
        // On a parse failure, or a null input caught as an exception, the input comes back
        // unchanged, so the return alone does not show whether conversion happened. Example: day 5
        // of month 3 written dd/MM/yyyy becomes yyyy0305.
        SimpleDateFormat tempFormat =  new SimpleDateFormat( "yyyyMMdd" );
        String currentDateWithFormat = dateText;
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

        try {
            Date currentDate = dateFormat.parse(dateText);
            currentDateWithFormat = tempFormat.format(currentDate);//convert to the app DateFormat
        }
        catch (Exception e) {

        }

        return currentDateWithFormat;
    }

    //try to Convert app App DateFormat To String DatatextDDMMYYYY
    public static String convertAppDateFormatInToDDMMYYYY(String dateText)
    {
        // Reverse of the converter above; yyyy0305 becomes 05/03/yyyy, and text that is not
        // yyyyMMdd is returned unchanged.
        SimpleDateFormat tempFormat =  new SimpleDateFormat( "yyyyMMdd" );
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        String currentDateWithFormat = dateText;

        try {
            Date currentDate = tempFormat.parse(dateText);
            currentDateWithFormat = dateFormat.format(currentDate);//convert to the  DateFormat
        }
        catch (Exception e) {

        }

        return currentDateWithFormat;
    }

   //shorter date, e.g. 12/04
    public static String convertAppDateFormatInToDDMM(String dateText)
    {
        // Drops the year: yyyyMMdd text comes out as day/month, and anything unparseable is
        // returned as given.
        SimpleDateFormat tempFormat =  new SimpleDateFormat( "yyyyMMdd" );
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM");
        String currentDateWithFormat = dateText;

        try {
            Date currentDate = tempFormat.parse(dateText);
            currentDateWithFormat = dateFormat.format(currentDate);//convert to the  DateFormat
        }
        catch (Exception e) {

        }

        return currentDateWithFormat;
    }

    //shorter date as month/year, e.g. 12/19
    public static String convertAppDateFormatInToMMYY(String dateText)
    {
        // Keeps month and two-digit year only, so the day is lost; unparseable text is returned as
        // given.
        SimpleDateFormat tempFormat =  new SimpleDateFormat( "yyyyMMdd" );
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/yy");
        String currentDateWithFormat = dateText;

        try {
            Date currentDate = tempFormat.parse(dateText);
            currentDateWithFormat = dateFormat.format(currentDate);//convert to the  DateFormat
        }
        catch (Exception e) {

        }

        return currentDateWithFormat;
    }

    public static String convertAppDateTimeFormatInToAppDateFormat(String dateText)
    {
        // Drops the time part of yyyyMMddHHmmss text. A plain yyyyMMdd text lacks the hour digits,
        // fails to parse, and comes back unchanged.
        SimpleDateFormat tempFormat =  new SimpleDateFormat( "yyyyMMddHHmmss" );
        SimpleDateFormat newFormat = new SimpleDateFormat("yyyyMMdd");
        String currentDateWithFormat = dateText;

        try {
            Date currentDate = tempFormat.parse(dateText);
            currentDateWithFormat = newFormat.format(currentDate);//convert to the  DateFormat
        }
        catch (Exception e) {

        }

        return currentDateWithFormat;
    }

    /**
     * Today plus offSet days, where a negative offset moves back, in yyyyMMdd using the device
     * clock and default time zone. Calendar.add carries across month and year ends.
     */
    public static String getAppDateTime(int offSet) {
        Date currentTime = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(currentTime);
        SimpleDateFormat sdf = new SimpleDateFormat( "yyyyMMdd" );
        c.add(Calendar.DATE, offSet);
        return  sdf.format(c.getTime());
    }

    public static String getCurrentDateInAppDateTime()
    {
        // Same format as the stored dates, so the result can be passed straight to
        // daysBetweenDateTexts.
        SimpleDateFormat sdf = new SimpleDateFormat( "yyyyMMdd" );
        return sdf.format(new Date());
    }

    public static String getCurrentDateInFullAppDateTime()
    {
        // Date plus time to the second, the input form that the DateTime converters in this class
        // expect.
        SimpleDateFormat sdf = new SimpleDateFormat( "yyyyMMddHHmmss" );
        return sdf.format(new Date());
    }

    public static String convertAppDateTimeFormatInToDDMMYYYY(String dateText)
    {
        // The time part is discarded on output; text without the full yyyyMMddHHmmss digits is
        // returned unchanged.
        SimpleDateFormat tempFormat =  new SimpleDateFormat( "yyyyMMddHHmmss" );
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        String currentDateWithFormat = dateText;

        try {
            Date currentDate = tempFormat.parse(dateText);
            currentDateWithFormat = dateFormat.format(currentDate);//convert to the  DateFormat
        }
        catch (Exception e) {

        }

        return currentDateWithFormat;
    }

    //Shared popup to show some information to the user.
    public static void showPopUp(Activity activity, String message)
    {
        //LTEM share popup function
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        // activity must be live, and the call made on the UI thread, because show() creates and
        // displays the dialog at once.
        alert.setIcon(android.R.drawable.ic_dialog_alert);
        alert.setTitle("LTEM");
        alert.setMessage(message);
        alert.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {

                        // OK only dismisses the dialog; there is no callback, so showPopUp returns
                        // before the user answers.
                        dialogInterface.dismiss();
                    }
                });

        alert.show();
    }

    //endregion Others
}

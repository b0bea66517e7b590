/*
 * Shows a one-screen summary for a single mob, whose id is read from the arguments in onCreate.
 * Once the view exists, preloadData loads the mob detail and its linked paddock detail. It fills
 * text views with the date from getLambDueDate, the condition score, today's energy requirement,
 * the paddock name, the feed on offer prefixed "ME" and one or two supplement lines. Supplement
 * intake is the energy requirement minus feed on offer, floored at zero, and is split between the
 * mob's two supplements by its amount fraction. The helpers for energy, feed and supplements each
 * load the mob again from the database by currentMobId instead of reusing currentMobDetail.
 */
package com.obtazo.mob;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtazo.db.MobDetailDataSource;
import com.obtazo.db.PaddockDataSource;
import com.obtazo.db.SupplementDataSource;
import com.obtazo.main.R;
import com.obtazo.tb.TBMobDetail;
import com.obtazo.tb.TBPaddock;
import com.obtazo.tb.TBPaddockDetail;
import com.obtazo.tb.TBSupplement;
import com.obtazo.util.UtilitiesHelper;

import java.util.Calendar;
import java.util.List;

public class MobDetailSummaryFragment extends Fragment {

    /**
     * Stays 0 when the fragment has no arguments, and every lookup below then uses the id string
     * "0".
     */
    private long currentMobId;
    /**
     * Set by preloadData; getCurrentConditionScore reads it, so it may only be called after that
     * assignment.
     */
    TBMobDetail currentMobDetail;

    /**
     * Both parameters are ignored and the bundle is empty, so MOB_ITEM_ID is absent and getLong
     * yields 0 in onCreate.
     */
    public static MobDetailSummaryFragment newInstance(String param1, String param2) {
        MobDetailSummaryFragment fragment = new MobDetailSummaryFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    public MobDetailSummaryFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The tab host puts MOB_ITEM_ID in the same bundle it passes to every mob tab.
            currentMobId = getArguments().getLong("MOB_ITEM_ID");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        return inflater.inflate(R.layout.mob_detail_summary_fragment, container, false);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // preloadData calls getView(), which only returns the inflated layout once onCreateView
        // has returned, so the loading runs here.
        preloadData();
    }
    private void preloadData() {
        MobDetailDataSource mobDataSource = new MobDetailDataSource(getActivity());
        // The id is turned into a string because the data source looks mobs up by string id, e.g.
        // 42 becomes "42".
        currentMobDetail = mobDataSource.getMobDetailByMobId(currentMobId + "");
        // With no mob for the id the data source hands back an empty detail, whose mob id is 0.
        if (currentMobDetail == null || currentMobDetail.getMobId() == 0) {
            return;
        }
        PaddockDataSource paddockDataSource = new PaddockDataSource(getActivity());
        // The mob's paddock linked id selects one paddock detail; its paddock id and date drive
        // both the paddock name and the feed-on-offer list below.
        TBPaddockDetail paddockData = paddockDataSource.getPaddockDetailsByLinkedId(currentMobDetail.getPaddockLinkedId());

        String text = UtilitiesHelper.convertAppDateFormatInToDDMMYYYY(currentMobDetail.getLambDueDate());
        TextView textObject;
        textObject = (TextView) getView().findViewById(R.id.summaryJoiningDateText);
        textObject.setText(text);

        // Two decimals in the default locale, e.g. a score of 2.5 shows as "2.50".
        text = String.format("%.2f", getCurrentConditionScore());
        textObject = (TextView) getView().findViewById(R.id.summaryConditionScoreText);
        textObject.setText(text);

        text = String.format("%.2f", getEnergyRequirement());
        textObject = (TextView) getView().findViewById(R.id.summaryEnergyRequirementText);
        textObject.setText(text);

        text = getPaddockName(paddockData.getPaddockId());
        textObject = (TextView) getView().findViewById(R.id.summaryPaddockNameText);
        textObject.setText(text);

        // All details of that paddock for the linked detail's date are what getFeedOnOfferValue
        // works from.
        List<TBPaddockDetail> paddockDetailList = paddockDataSource.getAllPaddockDetailsByPaddockId(paddockData.getPaddockId(), paddockData.getDate());

        text = "ME " + UtilitiesHelper.getFeedOnOfferValue(currentMobDetail, paddockDetailList);
        textObject = (TextView) getView().findViewById(R.id.summaryMEIntakeText);
        textObject.setText(text);

        // Index 0 asks for the first supplement; when both slots hold the same supplement this
        // line shows their combined amount instead.
        text = getSupplementInTakeDetail(currentMobDetail, 0);
        textObject = (TextView) getView().findViewById(R.id.summarySupplementOneText);
        textObject.setText(text);

        // The second line is only written when the two linked ids differ; when they are equal,
        // value1 + value2 = amount·X + (1 − amount)·X = X, so the first line already holds the
        // full total.
        if (!currentMobDetail.getSupplementLinkedId1().equals(currentMobDetail.getSupplementLinkedId2())) {
            text = getSupplementInTakeDetail(currentMobDetail, 1);
            textObject = (TextView) getView().findViewById(R.id.summarySupplementTwoText);
            textObject.setText(text);
        }
    }
    private float getCurrentConditionScore() {
        return currentMobDetail.getConditionScore();
    }
    /**
     * Reloads the mob, asks for its requirement at the current moment and parses the returned
     * text; any failure to load, compute or parse leaves the result at 0.
     */
    private float getEnergyRequirement() {
        MobDetailDataSource mobDataSource = new MobDetailDataSource(getActivity());
        mobDataSource.open();
        TBMobDetail mobData = mobDataSource.getMobDetailByMobId(currentMobId+ "");
        mobDataSource.close();

        Calendar c = Calendar.getInstance();
        float result = 0;
        try {
            result = Float.parseFloat(UtilitiesHelper.getEnergyRequirementByMobId(mobData, c.getTime()));
        }
        catch (Exception ex) {

        }
        return result;
    }
    private String getPaddockName(String paddockId) {
        String name = "";
        if (paddockId != null) {
            PaddockDataSource dataSource = new PaddockDataSource(getActivity());
            TBPaddock paddockData = dataSource.getPaddockDataById(Integer.parseInt(paddockId));
            name = paddockData.getName();
        }
        return name;
    }
    /**
     * Repeats preloadData's chain from mob to linked paddock detail to that paddock's detail list,
     * and returns the feed-on-offer text unparsed.
     */
    private String getFeedOnOfferByMobId() {
        MobDetailDataSource mobDataSource = new MobDetailDataSource(getActivity());
        mobDataSource.open();
        TBMobDetail mobData = mobDataSource.getMobDetailByMobId(currentMobId + "");
        mobDataSource.close();

        PaddockDataSource paddockDataSource = new PaddockDataSource(getActivity());
        paddockDataSource.open();
        String paddockLinkedId = mobData.getPaddockLinkedId();
        TBPaddockDetail historyData = paddockDataSource.getPaddockDetailsByLinkedId(paddockLinkedId);

        List<TBPaddockDetail> paddockDetailList = paddockDataSource.getAllPaddockDetailsByPaddockId(historyData.getPaddockId(), historyData.getDate());

        return UtilitiesHelper.getFeedOnOfferValue(mobData, paddockDetailList);
    }
    /**
     * Intake is the energy still needed after grazing, e.g. requirement 12.5 and feed 9.0 give
     * 3.5, while 8.0 and 10.0 give 0. An exception in either step, such as unparsable feed text,
     * returns 0.
     */
    private float getSupplementIntake() {
        float supplementIntakeValue = 0;
        try {
            float energyRequirementValue = getEnergyRequirement();
            float feedOnOffer = Float.parseFloat(getFeedOnOfferByMobId());

            supplementIntakeValue = energyRequirementValue - feedOnOffer;
            supplementIntakeValue = Math.max(supplementIntakeValue, 0);
        }
        catch (Exception ex) {

        }
        return supplementIntakeValue;
    }
    /**
     * Builds "name amount" for the supplement at the given index; supplementType 0 means the first
     * supplement, and any other value means the second.
     */
    private String getSupplementInTakeDetail(TBMobDetail mobData, int supplementType) {
        SupplementDataSource supplementDataSource = new SupplementDataSource(getActivity());
        // The full supplement list is fetched once and handed to both amount lookups.
        List<TBSupplement> supplementList = supplementDataSource.getAllSupplements();

        TBSupplement supplement1 = supplementDataSource.getSupplementByLinkedId(mobData.getSupplementLinkedId1());
        TBSupplement supplement2 = supplementDataSource.getSupplementByLinkedId(mobData.getSupplementLinkedId2());

        String supplementType1 = supplement1.getName();
        // Null names become empty, so an unnamed supplement shows only its amount.
        if (supplementType1 == null) supplementType1 = "";
        String supplementType2 = supplement2.getName();
        if (supplementType2 == null) supplementType2 = "";

        // Recomputed on every call, so each supplement line queries the mob and paddock tables
        // again.
        float supplementInTakeValue = getSupplementIntake();
        // The amount value is the first supplement's share and 1 minus it the second's, e.g. 0.6
        // with both lookups returning 10 gives 6.00 and 4.00.
        float amountValue = mobData.getSupplementAmountValue();
        float value1 = amountValue * UtilitiesHelper.getSupplementAmountByLinkedId(supplement1.getLinkedId(), supplementList, supplementInTakeValue);
        float value2 = (1 - amountValue) * UtilitiesHelper.getSupplementAmountByLinkedId(supplement2.getLinkedId(), supplementList, supplementInTakeValue);

        // The same supplement in both slots wins over the requested index and shows the sum, e.g.
        // 6.00 + 4.00 shows as "Oats 10.00".
        if (mobData.getSupplementLinkedId1().equals(mobData.getSupplementLinkedId2())) return supplementType1 + String.format(" %.2f", value1 + value2);
        if (supplementType == 0) {

            return supplementType1 + String.format(" %.2f", value1);
        } else {
            return supplementType2 + String.format(" %.2f", value2);
        }
    }
}

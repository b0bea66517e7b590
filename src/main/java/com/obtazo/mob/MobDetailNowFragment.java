/*
 * Shows the current summary for one mob: lamb due date, condition score, target score, energy
 * requirement, feed on offer and supplement intake, each in a panel that opens a detail screen
 * when tapped. onCreate takes the mob id from the arguments, and onViewCreated loads the mob
 * record, fills each text view and wires each click listener. Energy requirement comes from
 * UtilitiesHelper for the current date, feed on offer from the linked paddock records, and
 * supplement intake is the non-negative difference of the two. Every detail screen replaces the
 * contents of mobListPanel and joins the back stack, receiving the mob id and, for some screens,
 * the computed values.
 */
package com.obtazo.mob;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obtazo.db.MobDetailDataSource;
import com.obtazo.db.PaddockDataSource;
import com.obtazo.db.ScoreDataSource;
import com.obtazo.main.R;
import com.obtazo.tb.TBMobDetail;
import com.obtazo.tb.TBPaddockDetail;
import com.obtazo.util.UtilitiesHelper;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class MobDetailNowFragment extends Fragment {
    /**
     * Keys written only by newInstance; onCreate never reads them and reads MOB_ITEM_ID instead,
     * which newInstance does not set.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Id of the displayed mob, passed as MOB_ITEM_ID to every screen opened from here.
     */
    private long currentMobId;

    /**
     * Loaded in onViewCreated; every report getter and supplementIntakeDidSelect read it, so none
     * of them may run before that.
     */
    TBMobDetail currentDetail;
    MobDetailDataSource dataSource;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MobDetailNowFragment.
     */
    public static MobDetailNowFragment newInstance(String param1, String param2) {
        MobDetailNowFragment fragment = new MobDetailNowFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public MobDetailNowFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
        // Read outside the null check above, so the fragment must be given arguments before it is
        // created.
        this.currentMobId = getArguments().getLong("MOB_ITEM_ID");
        this.dataSource = new MobDetailDataSource(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.mob_detail_now_fragment, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The id is turned into a string for the lookup; every value shown below is computed from
        // this record.
        this.currentDetail = this.dataSource.getMobDetailByMobId(this.currentMobId + "");

        // mob profile button select
        View mobProfileButton = getActivity().findViewById(R.id.mobDetailProfileLayoutView);
        mobProfileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                profilePanelDidSelect();
            }
        });

        // shearing lambing time
        TextView mobShearingLambingTimeText = (TextView)getActivity().findViewById(R.id.MobDetailSRWText);
        mobShearingLambingTimeText.setText(this.currentDetail.getLambDuedateProfileFormat());

        // condition score button select
        View conditionScoreButton = getActivity().findViewById(R.id.mobDetailConditionScoreLayoutView);
        conditionScoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                conditionScoreDidSelect();
            }
        });

        // condition score report
        TextView conditionScoreValueText = (TextView)getActivity().findViewById(R.id.MobDetailCSReportText);
        conditionScoreValueText.setText(getCurrentConditionScore());

        // target score button select
        View targetScoreButton = getActivity().findViewById(R.id.mobDetailTargetScoreLayoutView);
        targetScoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                targetScoreDidSelect();
            }
        });

        // target score report
        TextView targetScoreReportText = (TextView)getActivity().findViewById(R.id.targetScoreValueText);
        targetScoreReportText.setText(getTargetScore());

        // energy requirement button select
        View energyRequirementButton = getActivity().findViewById(R.id.mobDetailEnergyRequirementLayoutView);
        energyRequirementButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                energyRequirementDidSelect();
            }
        });

        // energy requirement report
        TextView energyRequirementValueText = (TextView)getActivity().findViewById(R.id.MobDetailEnergyRequirementText);
        // Computed fresh for the current date each time; a failure shows 0.00.
        energyRequirementValueText.setText(getEnergyRequirementByMobId());

        // feed on offer button select
        View feedOnOfferButton = getActivity().findViewById(R.id.mobDetailFeedOnOfferLayoutView);
        feedOnOfferButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedOnOfferDidSelect();
            }
        });

        // feed on offer report
        TextView feedOnOfferValueText = (TextView)getActivity().findViewById(R.id.MobDetailFeedOnOfferText);
        // With no linked paddock this shows "0"; otherwise it comes from the paddock tables.
        feedOnOfferValueText.setText(getFeedOnOfferByMobId());

        // critical no paddock and no feed on offer
        try {
            // Red marks a mob with no linked paddock, null or "-1", whose feed on offer was set to
            // "0"; any exception leaves the default colour.
            if (this.currentDetail.getPaddockLinkedId() == null ||
                    this.currentDetail.getPaddockLinkedId().equals("-1"))
                feedOnOfferValueText.setTextColor(Color.RED);
        }
        catch (Exception ex) {}


        // supplement intake
        View supplementIntakeButton = getActivity().findViewById(R.id.mobDetailSupplementIntakeLayoutView);
        supplementIntakeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                supplementIntakeDidSelect();
            }
        });

        // supplement intake report
        String supplementIntakeValue = getSupplementIntake();
        TextView supplementIntakeValueText = (TextView)getActivity().findViewById(R.id.MobDetailSupplementIntakeText);
        supplementIntakeValueText.setText(supplementIntakeValue);
        // Black is set first so that red below is the only other colour this text can end with.
        supplementIntakeValueText.setTextColor(Color.BLACK);
        // if supplement is needed and no supplement selected
        try {
            // Red only when intake is above zero and both supplement links are "-1"; a null link
            // or an unparseable intake throws, is caught and leaves the text black.
            if (Float.parseFloat(supplementIntakeValue) > 0 &&
                    this.currentDetail.getSupplementLinkedId1().equals("-1") &&
                    this.currentDetail.getSupplementLinkedId2().equals("-1"))
                supplementIntakeValueText.setTextColor(Color.RED);
        }
        catch (Exception ex) {}


        // scoring button
        ImageButton scoringButton = (ImageButton)getActivity().findViewById(R.id.mobDetailConditionScoreButton);
        scoringButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scoringDidSelect();
            }
        });

    }

    /**
     * Shows MobProfileFragment in mobListPanel in place of this screen; addToBackStack lets Back
     * return here. The other select handlers follow the same steps with a different target
     * fragment and bundle.
     */
    private void profilePanelDidSelect() {
        // add argument to pass into next fragment
        Bundle bundle = new Bundle();
        bundle.putLong("MOB_ITEM_ID", this.currentMobId);

        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        MobProfileFragment profileFragment = new MobProfileFragment();
        profileFragment.setArguments(bundle);

        ft.addToBackStack(null);
        ft.replace(R.id.mobListPanel, profileFragment);
        ft.commit();
    }

    private void conditionScoreDidSelect() {
        // add argument to pass into next fragment
        Bundle bundle = new Bundle();
        bundle.putLong("MOB_ITEM_ID", this.currentMobId);
        try {
            bundle.putFloat("MOB_FEED_ON_OFFER_VALUE", Float.parseFloat(this.getFeedOnOfferByMobId()));
        }
        catch (Exception ex) {
            bundle.putFloat("MOB_FEED_ON_OFFER_VALUE", 0f);
        }

        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        MobConditionScoreFragment conditionScoreFragment = new MobConditionScoreFragment();
        conditionScoreFragment.setArguments(bundle);

        ft.addToBackStack(null);
        ft.replace(R.id.mobListPanel, conditionScoreFragment);
        ft.commit();
    }

    private void targetScoreDidSelect() {
        // add argument to pass into next fragment
        Bundle bundle = new Bundle();
        bundle.putLong("MOB_ITEM_ID", this.currentMobId);

        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        MobTargetScoreFragment targetScoreFragment = new MobTargetScoreFragment();
        targetScoreFragment.setArguments(bundle);

        ft.addToBackStack(null);
        ft.replace(R.id.mobListPanel, targetScoreFragment);
        ft.commit();
    }

    /**
     * Stored temp scores for the mob are deleted before MobScoringFragment opens, so scoring
     * begins with none left over.
     */
    private void scoringDidSelect() {
        // clear all temp score
        this.clearAllTempScores();

        // add argument to pass into next fragment
        Bundle bundle = new Bundle();
        bundle.putLong("MOB_ITEM_ID", this.currentMobId);
        try {
            // A feed on offer that does not parse as a float is sent as 0.
            bundle.putFloat("MOB_FEED_ON_OFFER_VALUE", Float.parseFloat(this.getFeedOnOfferByMobId()));
        }
        catch (Exception ex) {
            bundle.putFloat("MOB_FEED_ON_OFFER_VALUE", 0f);
        }

        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        MobScoringFragment scoringFragment = new MobScoringFragment();
        scoringFragment.setArguments(bundle);

        ft.addToBackStack(null);
        ft.replace(R.id.mobListPanel, scoringFragment);
        ft.commit();
    }

    /**
     * Opens and closes its own ScoreDataSource around the single delete, apart from the mob data
     * source held in the field.
     */
    private void clearAllTempScores() {
        ScoreDataSource dataSource = new ScoreDataSource(getActivity());
        dataSource.open();
        dataSource.deleteAllCurrentTempScoreByMobId(this.currentMobId + "");
        dataSource.close();
    }

    private void energyRequirementDidSelect() {
        // add argument to pass into next fragment
        Bundle bundle = new Bundle();
        bundle.putLong("MOB_ITEM_ID", this.currentMobId);

        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        MobEnergyRequirementFragment energyRequirementFragment = new MobEnergyRequirementFragment();
        energyRequirementFragment.setArguments(bundle);

        ft.addToBackStack(null);
        ft.replace(R.id.mobListPanel, energyRequirementFragment);
        ft.commit();
    }

    private void feedOnOfferDidSelect() {
        // add argument to pass into next fragment
        Bundle bundle = new Bundle();
        bundle.putLong("MOB_ITEM_ID", this.currentMobId);

        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        MobFeedOnOffer feedOnOfferFragment = new MobFeedOnOffer();
        feedOnOfferFragment.setArguments(bundle);

        ft.addToBackStack(null);
        ft.replace(R.id.mobListPanel, feedOnOfferFragment);
        ft.commit();
    }

    private void supplementIntakeDidSelect() {
        // add argument to pass into next fragment
        Bundle bundle = new Bundle();
        bundle.putLong("MOB_ITEM_ID", this.currentMobId);
        // The intake goes as the formatted text from getSupplementIntake; condition score and feed
        // on offer go as floats, feed on offer being 0 when it does not parse.
        bundle.putString("SUPPLEMENT_INTAKE_VALUE", this.getSupplementIntake());
        bundle.putFloat("CONDITION_SCORE", this.currentDetail.getConditionScore());
        String feedOnOfferString = this.getFeedOnOfferByMobId();
        try {
            bundle.putFloat("MOB_FEED_ON_OFFER_VALUE", Float.parseFloat(feedOnOfferString));
        }
        catch (Exception ex) {
            bundle.putFloat("MOB_FEED_ON_OFFER_VALUE", 0f);
        }

        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        MobSupplementIntakeFragment supplementIntakeFragment = new MobSupplementIntakeFragment();
        supplementIntakeFragment.setArguments(bundle);

        ft.addToBackStack(null);
        ft.replace(R.id.mobListPanel, supplementIntakeFragment);
        ft.commit();
    }

    // get mob's condition score by selected id
    private String getCurrentConditionScore() {
        // Two decimals, e.g. a score of 3.0 shows as "3.00"; the target and energy getters format
        // the same way.
        return String.format("%.2f", this.currentDetail.getConditionScore());
    }

    // get mob's target score by selected id
    private String getTargetScore() {
        return String.format("%.2f", this.currentDetail.getTargetScoreCondition());
    }

    // get mob's energy requirement by selected id
    private String getEnergyRequirementByMobId() {
        float energyRequired = this.calculateEnergyRequirement();

        return String.format("%.2f", energyRequired);
    }

    /**
     * Asks UtilitiesHelper for the requirement at the current time and parses the returned text;
     * on any failure the message is printed and 0 is returned, so the screen shows 0.00 instead of
     * failing.
     */
    private float calculateEnergyRequirement() {
        float energyRequired = 0;

        // get current date
        Calendar c = Calendar.getInstance();

        try {
            energyRequired = Float.parseFloat(UtilitiesHelper.getEnergyRequirementByMobId(this.currentDetail, c.getTime()));
        }
        catch (Exception exception) {
            System.out.println("MobDetailNowFragment.calculateEnergyRequirement error. " + exception.getMessage());
        }

        return energyRequired;
    }

    // get mob's feed on offer by selected id
    private String getFeedOnOfferByMobId() {

        // Returns the value as text: "0" when no paddock was ever linked. Otherwise the linked
        // paddock detail supplies a paddock id and date, every detail returned for those is
        // loaded, and UtilitiesHelper derives the value from that list and the mob record.
        PaddockDataSource paddockDataSource = new PaddockDataSource(getActivity());
        paddockDataSource.open();

        String paddockLinkedId = this.currentDetail.getPaddockLinkedId();
        String feedOnOfferValue;
        // paddock never having been assigned
        if (paddockLinkedId == null || paddockLinkedId.equals("-1")) {
            feedOnOfferValue = "0";
        }
        // get feed on offer value
        else {

            TBPaddockDetail historyData = paddockDataSource.getPaddockDetailsByLinkedId(paddockLinkedId);

            List<TBPaddockDetail> paddockDetailList = paddockDataSource.getAllPaddockDetailsByPaddockId(historyData.getPaddockId(), historyData.getDate());
            feedOnOfferValue = UtilitiesHelper.getFeedOnOfferValue(this.currentDetail, paddockDetailList);
        }
        paddockDataSource.close();

        return feedOnOfferValue;
    }

    // get mob's supplement intake by selected id
    private String getSupplementIntake() {
        // Intake is how far energy requirement exceeds feed on offer, never negative: 12.5 and 8.0
        // give "4.50", while 6.0 and 8.0 give "0.00". If feed on offer fails to parse, result
        // stays 0 and "0.00" is returned.
        float result = 0;

        try {
            float energyRequirementValue = this.calculateEnergyRequirement();
            float feedOnOfferValue = Float.parseFloat(this.getFeedOnOfferByMobId());

            result = (energyRequirementValue - feedOnOfferValue);
            result = Math.max(result, 0);
        }
        catch (Exception ex) {}

        return String.format(Locale.US, "%.2f", result);
    }

}

/*
 * Shows one mob's detail record, looked up by the id in its arguments, and lets the user edit it
 * in place. onViewCreated wires the more and edit buttons, loads the record into currentData and
 * the views, applies the view or edit state, and then hooks the two date rows. Both the edit
 * button and the save button call editButtonDidTouch. That call flips isEditMode, swaps which
 * button is shown, writes the field text back into currentData, stores it, and reloads everything
 * from storage. The date dialogs change currentData directly, so their values reach storage only
 * on the next toggle.
 */
package com.obtazo.mob;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.obtazo.db.MobDetailDataSource;
import com.obtazo.main.R;
import com.obtazo.tb.TBMobDetail;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MobProfileFragment extends Fragment {
    /**
     * Read from the "MOB_ITEM_ID" argument; Bundle.getLong gives 0 when that key is absent.
     */
    private long currentMobId;
    private ImageButton editButton;
    private boolean isEditMode = false;
    private Button navSaveButton;
    /**
     * Replaced with a fresh copy from storage on every preloadData; the date dialogs and saveData
     * change it in place between reloads.
     */
    TBMobDetail currentData;

    /**
     * Both parameters go unused and the bundle is empty, so the mob id reads as 0 unless the
     * caller adds MOB_ITEM_ID itself.
     */
    public static MobProfileFragment newInstance(String param1, String param2) {
        MobProfileFragment fragment = new MobProfileFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public MobProfileFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            currentMobId = getArguments().getLong("MOB_ITEM_ID");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mob_profile_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupMoreButton();
        setupEditButton();
        // Fills currentData, which the date dialogs read when they open, and writes its values
        // into the views.
        preloadData();
        // isEditMode starts false, so this first call locks the fields and hides every edit
        // indicator.
        setEnableMode();
        setupDateButtons();
    }


    private void setupDateButtons()
    {
        View eweJoiningDateView = getActivity().findViewById(R.id.MobProfileJoiningDateLayout);

        eweJoiningDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Date rows react only in edit mode; setEnableMode cannot lock them, because they
                // are plain layouts and not text fields.
                if (isEditMode == true)
                    editJoiningDate();
            }
        });

        View weaningDateView = getActivity().findViewById(R.id.MobProfileWeaningDateLayout);

        weaningDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isEditMode == true)
                    editWeaningDate();
            }
        });
    }

    private void editJoiningDate()
    {
        final Dialog d = new Dialog(getActivity());
        d.setContentView(R.layout.date_picker_dialog);
        d.show();

        DatePicker dp;
        dp = (DatePicker)d.findViewById(R.id.datePickerView);

        // The joining row is backed by the lamb-due-date field, so the picker opens on that stored
        // date.
        setDateForPicker(dp, currentData.getLambDueDate());

        Button selectButton = (Button)d.findViewById(R.id.datePickerSelectButton);

        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePicker datePickerObject = (DatePicker) d.findViewById(R.id.datePickerView);

                int dayValue = datePickerObject.getDayOfMonth();
                int monthValue = datePickerObject.getMonth();
                int yearValue = datePickerObject.getYear();

                // The label shows only day and month, and the picker's month is zero-based: day 5
                // with month index 2 becomes "05/03".
                String text = String.format("%02d/%02d", dayValue, monthValue + 1);
                TextView textObject = (TextView)getActivity().findViewById(R.id.mobProfileEweJoiningDateText);
                textObject.setText(text);

                d.dismiss();

                // getInstance starts at the current moment, so only the date fields are replaced
                // and the time of day stays the current one.
                Calendar c = Calendar.getInstance();

                c.set(Calendar.DAY_OF_MONTH, dayValue);
                c.set(Calendar.MONTH, monthValue);
                c.set(Calendar.YEAR, yearValue);

                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

                String newDateText = dateFormat.format(c.getTime());

                // Only the joining label is refreshed on screen; the weaning date computed below
                // is kept in currentData and appears after the next preloadData.
                currentData.setLambDueDate(newDateText);

                // Weaning date follows 250 days after joining
                Date joiningDate = c.getTime();
                c.setTime(joiningDate);
                // Calendar.add rolls over month and year ends, so the result is always 250
                // calendar days later, even across a year boundary.
                c.add(Calendar.DATE, 250);

                String newWeaningDateText = dateFormat.format(c.getTime());

                currentData.setWeaningDate(newWeaningDateText);
            }
        });
    }

    private void editWeaningDate()
    {
        final Dialog d = new Dialog(getActivity());
        d.setContentView(R.layout.date_picker_dialog);
        d.show();

        DatePicker dp;
        dp = (DatePicker)d.findViewById(R.id.datePickerView);

        // Editing the weaning date leaves the joining date unchanged; only the forward link from
        // joining to weaning exists.
        setDateForPicker(dp, currentData.getWeaningDate());

        Button selectButton = (Button)d.findViewById(R.id.datePickerSelectButton);

        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePicker datePickerObject = (DatePicker) d.findViewById(R.id.datePickerView);

                int dayValue = datePickerObject.getDayOfMonth();
                int monthValue = datePickerObject.getMonth();
                int yearValue = datePickerObject.getYear();

               String text = String.format("%02d/%02d", dayValue, monthValue + 1);
                TextView textObject = (TextView)getActivity().findViewById(R.id.mobProfileWeaningDateText);
                textObject.setText(text);

                d.dismiss();

                Calendar c = Calendar.getInstance();

                c.set(Calendar.DAY_OF_MONTH, dayValue);
                c.set(Calendar.MONTH, monthValue);
                c.set(Calendar.YEAR, yearValue);

                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

                String newDateText = dateFormat.format(c.getTime());

                currentData.setWeaningDate(newDateText);
            }
        });
    }

    /**
     * Expects yyyyMMdd text; when parsing throws for any reason, the error is swallowed and the
     * picker keeps the date it opened with.
     */
    private void setDateForPicker(DatePicker picker, String dateText)
    {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        Calendar c = Calendar.getInstance();

        try
        {
            c.setTime(dateFormat.parse(dateText));
            picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        }
        catch (Exception e)
        {

        }
    }

    private void setupMoreButton()
    {
        ImageButton moreButton = (ImageButton)getActivity().findViewById(R.id.mobProfileMoreButton);

        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast requires the host activity to be MobActivity; any other host throws
                // ClassCastException on tap.
                MobActivity activity = (MobActivity) getActivity();
                activity.toggleSlideMenu();
            }
        });
    }

    private void setupEditButton()
    {
        editButton = (ImageButton)getActivity().findViewById(R.id.mobProfileEditButton);

        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               editButtonDidTouch();
            }
        });

        // Found through the fragment's own view, unlike the edit button, which is found through
        // the activity.
        navSaveButton = (Button)getView().findViewById(R.id.navSaveButton);

        navSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editButtonDidTouch();
            }
        });

    }

    /**
     * Both entering and leaving edit mode save the current field text and then reload from
     * storage. For example, a weight typed as "12.7" is stored as 12 and shown back as "12".
     */
    private void editButtonDidTouch()
    {
        isEditMode = !isEditMode;
        if ( isEditMode == true )
        {
            editButton.setVisibility(View.GONE);
            navSaveButton.setVisibility(View.VISIBLE);
        }
        else
        {
            editButton.setVisibility(View.VISIBLE);
            navSaveButton.setVisibility(View.GONE);

            // Only on leaving edit mode, so the keyboard opened for the text fields does not stay
            // over the read-only screen.
            hideSoftKeyboard();
        }

        setEnableMode();

        saveData();

        preloadData();

    }

    private void hideSoftKeyboard() {
        // With no focused view or window token there is no keyboard to hide, so the call is
        // skipped.
        if (getActivity() != null && getActivity().getCurrentFocus() != null && getActivity().getCurrentFocus().getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(
                    getActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }


    /**
     * Weight and ewe-count text become focusable, and the pregnancy toggle clickable, only in edit
     * mode. INVISIBLE rather than GONE keeps each indicator's space, so the layout does not shift
     * when modes change.
     */
    private void setEnableMode()
    {
        View editIndicator = getActivity().findViewById(R.id.mobProfileJoiningDateEditIndicator);

        if ( isEditMode == true )
            editIndicator.setVisibility(View.VISIBLE);
        else
            editIndicator.setVisibility(View.INVISIBLE);


        TextView textObject = (TextView)getActivity().findViewById(R.id.mobProfileAverageWeightText);

        textObject.setFocusable(isEditMode);
        textObject.setFocusableInTouchMode(isEditMode);

        editIndicator = getActivity().findViewById(R.id.mobProfileAverageWeightEditIndicator);

        if ( isEditMode == true )
            editIndicator.setVisibility(View.VISIBLE);
        else
            editIndicator.setVisibility(View.INVISIBLE);

        textObject = (TextView)getActivity().findViewById(R.id.mobProfileNumberOfEwesText);

        textObject.setFocusable(isEditMode);
        textObject.setFocusableInTouchMode(isEditMode);

        editIndicator = getActivity().findViewById(R.id.mobProfileNumberOfEweEditIndicator);

        if ( isEditMode == true )
            editIndicator.setVisibility(View.VISIBLE);
        else
            editIndicator.setVisibility(View.INVISIBLE);

        ToggleButton conditionButton = (ToggleButton)getActivity().findViewById(R.id.mobProfilePregnancyConditionButton);

        conditionButton.setClickable(isEditMode);

        editIndicator = getActivity().findViewById(R.id.mobProfilePregnancyConditionEditIndicator);

        if ( isEditMode == true )
            editIndicator.setVisibility(View.VISIBLE);
        else
            editIndicator.setVisibility(View.INVISIBLE);

        editIndicator = getActivity().findViewById(R.id.mobProfileWeaningDateEditIndicator);

        if ( isEditMode == true )
            editIndicator.setVisibility(View.VISIBLE);
        else
            editIndicator.setVisibility(View.INVISIBLE);

    }

    /**
     * Each field is parsed in its own try block, so one bad entry does not stop the others. A
     * field that fails to parse keeps its earlier value in currentData, and the record is stored
     * in any case.
     */
    private void saveData()
    {
        try
        {
            TextView textObject = (TextView)getActivity().findViewById(R.id.mobProfileAverageWeightText);

            // Parsed as a float and then truncated toward zero: "12.7" gives 12 and "-3.9" gives
            // -3.
            long averageWeight = (long)Float.parseFloat(textObject.getText().toString());

            currentData.setAverageWeight(averageWeight);
        }
        catch (Exception e)
        {

        }

        try
        {
            TextView textObject = (TextView)getActivity().findViewById(R.id.mobProfileNumberOfEwesText);

            // Must be a plain integer; text such as "12.0" throws, and size keeps its earlier
            // value.
            int size = Integer.parseInt(textObject.getText().toString());

            currentData.setSize(size);
        }
        catch (Exception e)
        {

        }

        try
        {
            ToggleButton conditionButton = (ToggleButton)getActivity().findViewById(R.id.mobProfilePregnancyConditionButton);

            // Checked means "single" and unchecked means "twins"; preloadData maps the stored text
            // back the same way.
            if ( conditionButton.isChecked() == true )
            {
                currentData.setPregnancyCondition("single");
            }
            else
            {
                currentData.setPregnancyCondition("twins");
            }
        }
        catch (Exception e)
        {

        }

        MobDetailDataSource mobDataSource = new MobDetailDataSource(getActivity());
        mobDataSource.updateMobDetail(currentData);
    }

    private void preloadData()
    {
        MobDetailDataSource mobDataSource = new MobDetailDataSource(getActivity());
        // The id is passed as decimal text, so 7 becomes "7".
        currentData = mobDataSource.getMobDetailByMobId("" + currentMobId);


        TextView textObject = (TextView)getActivity().findViewById(R.id.mobProfileEweJoiningDateText);

        textObject.setText(currentData.getLambDuedateProfileFormat());

        TextView titleText = (TextView)getActivity().findViewById(R.id.mobProfileDayTypeText);
        titleText.setText("Day of " + currentData.getDaysOfType());

        textObject = (TextView)getActivity().findViewById(R.id.mobProfileNumberOfPregnancyText);

        textObject.setText("" + currentData.getNumberOfDays());

        textObject = (TextView)getActivity().findViewById(R.id.mobProfileAverageWeightText);

        textObject.setText("" + currentData.getAverageWeight());

        textObject = (TextView)getActivity().findViewById(R.id.mobProfileNumberOfEwesText);

        textObject.setText("" + currentData.getSize());

        ToggleButton conditionButton = (ToggleButton)getActivity().findViewById(R.id.mobProfilePregnancyConditionButton);
        String condition = currentData.getPregnancyCondition();

        // The match ignores case; any value other than "single" leaves the toggle unchecked, and a
        // null condition throws here.
        if ( condition.toLowerCase().equals("single") )
        {
            conditionButton.setChecked(true);
        }
        else
        {
            conditionButton.setChecked(false);
        }

        textObject = (TextView)getActivity().findViewById(R.id.mobProfileWeaningDateText);

        textObject.setText(currentData.getWeaningDateProfileFormat());
    }

}

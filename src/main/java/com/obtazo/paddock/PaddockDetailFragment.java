/*
 * Shows one paddock's record and its detail history. onCreate loads the paddock by the
 * "PADDOCK_ITEM_ID" argument. Once the view exists, the postcode field is filled and is saved when
 * it loses focus. A list then shows one row per distinct detail date, with the number of details
 * and their average ME value. Tapping a row opens PaddockHistoryDetailFragment for that date. The
 * perennial and annual buttons open PaddockDetailSetupFragment. Both screens replace
 * paddockListPanel and go on the back stack, and the more button toggles the host activity's slide
 * menu.
 */
package com.obtazo.paddock;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.obtazo.db.PaddockDataSource;
import com.obtazo.main.R;
import com.obtazo.tb.TBPaddock;
import com.obtazo.tb.TBPaddockDetail;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class PaddockDetailFragment extends Fragment{

    /**
     * Paddock record loaded once in onCreate. initDB reads its postcode, and savePostCode changes
     * it in place before writing it back.
     */
    private TBPaddock paddockData;
    /**
     * Read from the "PADDOCK_ITEM_ID" argument and stays 0 when there are no arguments. It is
     * passed on to the setup and history fragments.
     */
    private long currentPaddockId;

    private PaddockDataSource dataSource;

    private PaddockFragDetailTabhost paddockTabHost;
    ListView paddockDetailHistoryListview;

    private EditText postcodeText;

    /**
     * Distinct detail dates in first-seen order. Each position here is both an adapter row and the
     * date sent when that row is clicked.
     */
    private List<String> dateList;
    /**
     * Details grouped by date string, as returned by the data source. The adapter looks up each
     * row's date here.
     */
    private HashMap<String,List<TBPaddockDetail>> detailList;

    public static PaddockDetailFragment newInstance(String param1,String param2) {
        PaddockDetailFragment fragment = new PaddockDetailFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public PaddockDetailFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            currentPaddockId = getArguments().getLong("PADDOCK_ITEM_ID");
        }
        // The data source is kept because savePostCode and initDB use it later. The paddock is
        // loaded here, before any view exists, so initDB can read its postcode.
        dataSource = new PaddockDataSource(getActivity());
        paddockData = dataSource.getPaddockDataById(currentPaddockId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.paddock_detail_history_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initDB finds its views through getView(), which returns the inflated layout only from
        // this callback on.
        initDB();
        setupCreatePaddockDetailButtons();
        setupMoreButton();
    }

    /**
     * Runs when the postcode field loses focus. An empty field is ignored, so clearing the text
     * never erases a stored postcode, and an unchanged value is not written again.
     */
    private void savePostCode() {
        String post = postcodeText.getText().toString();
        if (post.length() == 0) {
            return;
        }
        if (!post.equals(paddockData.getPostCode())) {
            paddockData.setPostCode(post);
            dataSource.updatePaddockLocation(paddockData);
        }
    }

    private void initDB() {
        postcodeText = (EditText) getView().findViewById(R.id.postCodeText);
        // A null or empty stored postcode leaves the field as inflated from the layout.
        if (paddockData.getPostCode() != null && paddockData.getPostCode().length() != 0) {
            postcodeText.setText(paddockData.getPostCode());
        }
        postcodeText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    savePostCode();
                }
            }
        });

        paddockDetailHistoryListview = (ListView) getView().findViewById(R.id.paddock_detail_history_list);
        // Two queries are used. detailList groups details by date for the adapter, while
        // paddockDetailList only supplies the dates. Each collected date must be a key of
        // detailList with at least one entry, because getCustomView reads entry 0 and divides by
        // the list size.
        detailList = dataSource.getListOfMergeMEIntakePaddocksByPaddockId("" + currentPaddockId);
        List<TBPaddockDetail> paddockDetailList = dataSource.getAllPaddockDetailsByPaddockId("" + currentPaddockId);
        dateList = new ArrayList<String>();
        // contains keeps only the first occurrence of each date, in query order. For example,
        // dates A, B, A give [A, B].
        for (TBPaddockDetail node: paddockDetailList) {
            if (!dateList.contains(node.getDate())){
                dateList.add(node.getDate());
            }
        }
        PaddockDetailHistoryListAdapter adapter = new PaddockDetailHistoryListAdapter(getActivity(), android.R.layout.simple_list_item_1,dateList,detailList);
        paddockDetailHistoryListview.setAdapter(adapter);
        paddockDetailHistoryListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                goToPaddockDetailHistory(position);
            }
        });
    }

    private void setupCreatePaddockDetailButtons() {
        // These buttons are looked up in the activity's view tree, not in this fragment's layout,
        // so the hosting layout must contain them.
        Button perennialButton = (Button) getActivity().findViewById(R.id.perennialButton);
        perennialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToSetupPaddockDetail(false);
            }
        });

        Button annualButton = (Button) getActivity().findViewById(R.id.annualButton);
        annualButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToSetupPaddockDetail(true);
            }
        });
    }

    /**
     * isAnnual is true for the annual button and false for the perennial one. The id and flag go
     * to the setup fragment, which replaces paddockListPanel, so Back returns to this list.
     */
    private void goToSetupPaddockDetail(boolean isAnnual) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("IsSetupAnnual",isAnnual);
        bundle.putLong("PADDOCK_ITEM_ID",currentPaddockId);
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        PaddockDetailSetupFragment paddockSetup = new PaddockDetailSetupFragment();
        paddockSetup.setArguments(bundle);

        ft.replace(R.id.paddockListPanel,paddockSetup);
        ft.addToBackStack("paddock_detail_setup");
        ft.commit();
    }

    private void goToPaddockDetailHistory(int position) {
        // position indexes dateList, the same list the adapter was built from, so the clicked
        // row's date is the one sent.
        String key = dateList.get(position);
        Bundle bundle = new Bundle();
        bundle.putLong("PADDOCK_ITEM_ID",currentPaddockId);
        bundle.putString("PaddockDetailHistoryDate",key);
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        PaddockHistoryDetailFragment historyDetail = new PaddockHistoryDetailFragment();
        historyDetail.setArguments(bundle);

        ft.replace(R.id.paddockListPanel,historyDetail);
        ft.addToBackStack("paddock_detail_list");
        ft.commit();
    }

    private void setupMoreButton() {
        ImageButton moreButton = (ImageButton) getActivity().findViewById(R.id.moreButton);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This cast needs the host activity to be a PaddockActivityListview.
                PaddockActivityListview activity = (PaddockActivityListview) getActivity();
                activity.toggleSlideMenu();
            }
        });
    }

    /**
     * Builds one row per date key showing the date, the number of details on that date and their
     * average ME value.
     */
    public class PaddockDetailHistoryListAdapter extends ArrayAdapter<String> {
        HashMap<String,List<TBPaddockDetail>> detailList;
        List<String> currentList;

        public PaddockDetailHistoryListAdapter(Context context, int textViewResourceId, List<String> objects,HashMap<String,List<TBPaddockDetail>> detail) {
            super(context, textViewResourceId, objects);
            currentList = objects;
            detailList = detail;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position,convertView,parent);
        }

        public View getCustomView(int position, View convertView, ViewGroup parent) {
            // A fresh cell is inflated on every call, and convertView is not reused.
            LayoutInflater inflater=getActivity().getLayoutInflater();
            View cell = inflater.inflate(R.layout.paddock_detail_history_list_adapter_cell, parent, false);
            cell.setTag(position);

            // Odd positions get the light blue background, so rows alternate, starting with the
            // layout's default at position 0.
            if ((position % 2) != 0) {
                cell.setBackgroundResource(R.color.ltemLightBlue);
            }
            String key = currentList.get(position);
            List<TBPaddockDetail> dataList = detailList.get(key);
            TBPaddockDetail data = dataList.get(0);
            String text = data.getDate();
            try {
                // Stored dates are an eight-digit year, month, day string and are shown as
                // day/month/two-digit year. If parsing fails, the stored string is shown as is.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                SimpleDateFormat displayFormat = new SimpleDateFormat("dd/MM/yy");
                Date date = sdf.parse(text);
                text = displayFormat.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            TextView textObject = (TextView) cell.findViewById(R.id.paddock_detail_history_cell_date);
            textObject.setText(text);

            // The total column is the number of details recorded for this date.
            text = ""+ dataList.size();
            TextView textObject1 = (TextView) cell.findViewById(R.id.paddock_detail_history_cell_total);
            textObject1.setText(text);

            float totalMEValue = 0.0f;
            for (int counter=0;counter < dataList.size();counter++) {
                TBPaddockDetail node = dataList.get(counter);
                // Each detail's ME value is computed with the fixed arguments 0 and "single". The
                // shown value is their mean to two decimals; for example, 10, 11 and 12 give 33 /
                // 3 = "11.00".
                float meValue = node.calculatePaddockMEIntakeTable3(0,"single");
                totalMEValue += meValue;
            }

            String text1 = String.format("%.2f",(totalMEValue/dataList.size()));
            TextView textObject2 = (TextView) cell.findViewById(R.id.paddock_detail_history_cell_me_value);
            textObject2.setText(text1);

            return cell;
        }
    }
}

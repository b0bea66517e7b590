/*
 * Builds the history table for one paddock entirely in onCreateView. The paddock id is read from
 * the arguments, which must be present. Its history rows are loaded from the data source, and one
 * PaddockFragHistoryListCell fragment per row is added to the table layout, filled with that row's
 * values.
 */
package com.obtazo.paddock;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obtazo.db.PaddockDataSource;
import com.obtazo.main.R;
import com.obtazo.tb.TBPaddockDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * Customized history list fragment layout.
 */
public class PaddockFragDetailHistory extends Fragment {
    public long currentPaddockId;
    public LinearLayout paddockHistoryFragLayout;
    public LinearLayout paddockHistTableLayout;

    private List<PaddockFragHistoryListCell> historyCellList =
            new ArrayList<PaddockFragHistoryListCell>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        paddockHistoryFragLayout = (LinearLayout) inflater.inflate(R.layout.paddock_frag_history,
                container, false);

        paddockHistTableLayout = (LinearLayout)
                paddockHistoryFragLayout.findViewById(R.id.paddHist_tblayout_data);

        // paddock id passed in the arguments
        currentPaddockId = this.getArguments().getLong("PADDOCK_ITEM_ID");
        Log.d("LTEM", "[PADDOCK HIST] CURRENT PADDOCK ID :" + currentPaddockId);

        initDb();

        return paddockHistoryFragLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    /**
     * Loads the history entries of the current paddock and adds a row cell for each of them.
     */
    private void initDb() {
        //create instance from DB.
        PaddockDataSource dataSource = new PaddockDataSource(getActivity());
        // The data source is opened only for this query and closed right after. The rows are built
        // from the returned list alone.
        dataSource.open();

        List<TBPaddockDetail> paddockHistList = dataSource.getTBPaddockHisByPaddockId
                (currentPaddockId);
        dataSource.close();

        //Add a row for each history entry found.
        if (paddockHistList.size() > 0) {

            Log.d("LTEM", "initDb NEW PADDOCK:" + paddockHistList);

            // toggle starts true, so the first row is white (#ffffff) and the rows after it
            // alternate with the pale #f8fafe.
            boolean toggle = true;
            for (TBPaddockDetail paddHisItem : paddockHistList) {
                // Each row is its own fragment, added into the table layout by its view id. Green
                // and dry are cast to int, dropping any fraction (12.7 shows as "12"), and digest
                // gets a percent sign appended.
                PaddockFragHistoryListCell cell = new PaddockFragHistoryListCell();

                getFragmentManager().beginTransaction().add(
                        paddockHistTableLayout.getId(), cell).commit();

                //fill the cell with the history values
                cell.setupDetail(paddHisItem.getDate(), paddHisItem.getQuality(),
                        Integer.toString((int) (paddHisItem.getGreen())), paddHisItem.getDigest() + "%",
                        Integer.toString((int) (paddHisItem.getDry())));

                //alternate the color
                if (!toggle) {
                    cell.setBackgroundColor(Color.parseColor("#f8fafe"));
                } else {
                    cell.setBackgroundColor(Color.parseColor("#ffffff"));
                }

                toggle = !toggle;

            }

        }
    }
}

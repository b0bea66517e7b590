/*
 * Shows one supplement's detail screen: it loads the record named by the SUPPLEMENT_ITEM_ID
 * argument, puts its name in the title, wires the menu and edit buttons, and places a tab host
 * fragment in the content panel. The edit and save buttons share one toggle. That toggle flips
 * isEditMode, swaps which button is visible and passes the new mode on to the tab host. The toggle
 * depends on setupContentView having run in onViewCreated, because it calls the tab host that
 * method creates.
 */
package com.obtazo.supplement;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obtazo.db.SupplementDataSource;
import com.obtazo.main.R;
import com.obtazo.tb.TBSupplement;

public class SupplementDetailFragment extends Fragment {

	private ImageButton editButton;
	private Button navSaveButton;
	private SupplementDetailTabHostFragment suppTabhost;
	
	private long currentSupplementId;
	private String currentSupplementName;
	private String currentSupplementLinkedId;
	
	private boolean isEditMode = false;
	
	public static SupplementDetailFragment newInstance(String param1, String param2) {
		SupplementDetailFragment fragment = new SupplementDetailFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}
	public SupplementDetailFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments the id stays 0 and the name and linked id stay null.
		if (getArguments() != null) {
			 currentSupplementId = getArguments().getLong("SUPPLEMENT_ITEM_ID");
			 SupplementDataSource dataSource = new SupplementDataSource(getActivity());
			 TBSupplement data = dataSource.getSupplementById(currentSupplementId);
			 currentSupplementLinkedId = data.getLinkedId();
			 currentSupplementName = data.getName();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.supplement_detail_fragment, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setupTitle();
		setupMoreButton();
		setupEditButton();
		setupContentView();
	}
	
	private void setupTitle() {
		// The title and more button are looked up in the activity's view hierarchy, not in this
		// fragment's own layout.
		TextView titleText = (TextView) getActivity().findViewById(R.id.titleText);
		titleText.setText(currentSupplementName);
		titleText.setSingleLine(true);
	}
	
	private void setupMoreButton() {
		ImageButton moreButton = (ImageButton) getActivity().findViewById(R.id.moreButton);
		moreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cast assumes this fragment is hosted by a SupplementActivity.
				SupplementActivity activity = (SupplementActivity) getActivity();
				activity.toggleSlideMenu();
			}
		});
	}
	
	private void setupContentView() {
		Bundle bundle = new Bundle();
		bundle.putLong("SUPPLEMENT_ITEM_ID", currentSupplementId);
		bundle.putString("SUPPLEMENT_LINKED_ID", currentSupplementLinkedId);

		// The tab host goes through the activity's fragment manager and replaces whatever fragment
		// currently fills supplementDetailContentPanel; it gets the same id and linked id in its
		// arguments.
		FragmentManager fm = getActivity().getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		suppTabhost = new SupplementDetailTabHostFragment();
		
		suppTabhost.setArguments(bundle);
		ft.replace(R.id.supplementDetailContentPanel, suppTabhost);
		ft.commit();
	}
	
	private void setupEditButton() {
		// Both buttons call the same toggle, and editButtonDidTouch keeps only one of them
		// visible, so presses alternate between entering and leaving edit mode.
		editButton = (ImageButton) getView().findViewById(R.id.editButton);
		editButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editButtonDidTouch();
			}
		});
		navSaveButton = (Button) getView().findViewById(R.id.navSaveButton);
		navSaveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editButtonDidTouch();
			}
		});
	}
	
	private void editButtonDidTouch() {
		/**
		 * Toggles edit mode, swaps the edit/save buttons and
		 * notifies the child tab host of the new mode.
		 * */
		isEditMode = !isEditMode;
		if (isEditMode) {
			editButton.setVisibility(View.GONE);
			navSaveButton.setVisibility(View.VISIBLE);
		} else {
			editButton.setVisibility(View.VISIBLE);
			navSaveButton.setVisibility(View.GONE);
		}
		suppTabhost.editButtonDidTouch(isEditMode);
	}
	
	/**
	 * False until the first toggle.
	 */
	public boolean isEditMode() {
		return isEditMode;
	}
	
	
}

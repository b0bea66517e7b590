/*
 * Side-menu fragment that inflates the slide layout and, once the view exists, wires each menu row
 * to an action. Most rows open a plain titleless dialog built from a layout that has a close
 * button. The account row picks one of three account dialogs based on the stored reference number
 * and owner detail. The tutorial row opens the video list, and the export row writes CSV data to
 * external storage and hands it to another app through a send intent. No state is kept between
 * clicks.
 */
package com.obtazo.main;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obtazo.account.AccountControl;
import com.obtazo.account.AccountCreatorDialog;
import com.obtazo.account.AccountMenuDialog;
import com.obtazo.account.AccountTeamMemberDialog;
import com.obtazo.db.ExportData;
import com.obtazo.util.UtilitiesHelper;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;

public class SlideFragmentItem extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		LinearLayout slide = (LinearLayout) inflater.inflate(
				R.layout.slide_fragment, container, false);
		
		return slide;
	}
	
	/**
	 * Listeners are attached here rather than in onCreateView because getView() returns the
	 * inflated layout only after onCreateView has returned.
	 */
	@Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		setupSideMenuButton();
	}
	
	@Override
    public void onResume() {
        super.onResume();
    }
	

	/**
	 * Each row's listener only forwards to a private handler, so changes to a row's behaviour
	 * belong in that handler.
	 */
	private void setupSideMenuButton() {
		View layout = getView().findViewById(R.id.accountsLayout);
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				  accountButtonDidTouch();
				
			}
		});
		
		layout = getView().findViewById(R.id.termConditionLayout);
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				  showTermDialog();
			}
		});
	
		layout = getView().findViewById(R.id.acknowledgementLayout);
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAcknowledgementDialog();
				
			}
		});
		
		layout = getView().findViewById(R.id.aboutLayout);
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				  showAboutLTEMDialog();
			}
		});
		
		layout = getView().findViewById(R.id.contactLayout);
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				  showContactDialog();
			}
		});
		
		layout = getView().findViewById(R.id.awiLayout);
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				  showAWIDialog();
			}
		});

		layout = getView().findViewById(R.id.versionLayout);
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				  showVersionDialog();
			}
		});
		
		layout = getView().findViewById(R.id.tutorialLayout);
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTutorialVideosDialog();
			}
		});	
		
		layout = getView().findViewById(R.id.exportDataLayout);
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exportDataToCSV();
			}
		});		
	}		

	//****** Button Handler **********
	
	private void accountButtonDidTouch() {
	     // There are three outcomes. With no current reference number, the account menu is shown.
	     // If the current number equals the owner's "referenceNumber", the creator dialog opens.
	     // Otherwise the team member dialog opens.
	     String currentReferenceNumber = AccountControl.getCurrentReferenceNumber();
	     
	     if (currentReferenceNumber!=null) {
	           try {
	               JSONObject ownerDetail = AccountControl.getOwnerDetail();
	               
	               // A null owner detail falls through to the team member dialog. A JSON error,
	               // such as a missing "referenceNumber" key, is only logged, and no dialog
	               // appears.
	               if (ownerDetail != null && currentReferenceNumber.equals(ownerDetail.getString("referenceNumber"))) {
	                   AccountCreatorDialog dialog = new AccountCreatorDialog(getActivity());
	                   dialog.show();
	               }
	               else {
	                   AccountTeamMemberDialog dialog = new AccountTeamMemberDialog(getActivity());
	                   dialog.show();
	               }
	           }
	           catch (Exception e) {
	               Log.d("","Account.sidebar.getOwnerDetail error. " + e.getMessage());
	           }
	     }
	     else {
	           AccountMenuDialog d = new AccountMenuDialog(getActivity());
	           // A touch outside this dialog does not close it, so the user has to pick an option
	           // or close it directly.
	           d.setCanceledOnTouchOutside(false);
	           d.show();
	     }
	}

	
	private void showTermDialog() {
        final Dialog d = new Dialog(getActivity());
        d.setTitle("Terms & Conditions");
        // requestWindowFeature has to come before setContentView, because Android throws once the
        // content has been set; every dialog built in this class keeps that order.
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.term_and_condition_layout);
	    
        
        ImageView closeButton = (ImageView)d.findViewById(R.id.closeButton);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                  d.dismiss();
            }
        });

        // JavaScript and file access are turned on for this view, and it loads a remote PDF
        // through a hosted document viewer, so the terms appear only when the device is online.
        WebView webContent = (WebView)d.findViewById(R.id.contentWebView);
        webContent.getSettings().setJavaScriptEnabled(true);
        webContent.getSettings().setAllowFileAccess(true);
        webContent.loadUrl("https://docs.google.com/gview?embedded=true&url="+"https://files.example/ltem/PrivacyPolicy.pdf");

        
        d.show();
	}
	
	/**
	 * Follows the same steps as the terms dialog but shows only static layout content.
	 */
	private void showAcknowledgementDialog() {
        final Dialog d = new Dialog(getActivity());
        d.setTitle("Acknowledgements");
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.acknowledge_layout);
	    
        
        ImageView closeButton = (ImageView)d.findViewById(R.id.closeButton);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                  d.dismiss();
            }
        });
        
        d.show();
	}
	
	private void showAboutLTEMDialog() {
        final Dialog d = new Dialog(getActivity());
        d.setTitle("About LTEM");
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.about_ltem_layout);
	    
        
        ImageView closeButton = (ImageView)d.findViewById(R.id.closeButton);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                  d.dismiss();
            }
        });
        
        d.show();
	}
	
	private void showContactDialog() {
        final Dialog d = new Dialog(getActivity());
        d.setTitle("Contact");
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.contact_layout);
	    
        
        ImageView closeButton = (ImageView)d.findViewById(R.id.closeButton);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                  d.dismiss();
            }
        });
        
        d.show();
	}
	
	private void showAWIDialog() {
        final Dialog d = new Dialog(getActivity());
        d.setTitle("About AWI");
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.awi_layout);
	    
        
        ImageView closeButton = (ImageView)d.findViewById(R.id.closeButton);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                  d.dismiss();
            }
        });
        
        d.show();
	}
	       

	/**
	 * Unlike the other information dialogs, this one never calls setTitle.
	 */
	private void showVersionDialog() {
        final Dialog d = new Dialog(getActivity());
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.sidebar_version_info_popup);
	    
        
	    
        ImageView closeButton = (ImageView)d.findViewById(R.id.closeButton);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                  d.dismiss();
            }
        });
        
        d.show();
	}

	private void showTutorialVideosDialog() {
		// Built on the hosting activity, which the tutorial dialog later passes on to each video
		// dialog it opens.
		TutorialVideosDialog d = new TutorialVideosDialog(getActivity());
        d.show();
	}
	
	/**
	 * Writes the CSV text to export.csv in a PersonData folder under the external storage root,
	 * replacing any earlier export, then sends the file out with an ACTION_SEND intent.
	 */
	private void exportDataToCSV() {
		   
		ExportData export = new ExportData(getActivity());
		String csvString = export.exportCSV();
		
		File file = null;
		File root = Environment.getExternalStorageDirectory();
		// When the storage root is not writable, nothing is written, file stays null and the
		// "Export error." popup is shown.
		if (root.canWrite()) {
		File dir = new File (root.getAbsolutePath() + "/PersonData");
		// mkdirs returns false when the folder already exists; the result is ignored and the file
		// is opened in either case.
		dir.mkdirs();
		file = new File(dir, "export.csv");
		FileOutputStream out = null;
		try {
		out = new FileOutputStream(file);
		}
		catch (Exception e) {
		e.getMessage();
		file = null;
		}
		try {
		// getBytes encodes the CSV text with the platform's default charset.
		out.write(csvString.getBytes());
		}
		catch(Exception e){
		e.getMessage();
		file = null;
		}
		try {
		out.close();

		}
		catch(Exception e){
		e.printStackTrace();
		}
		}
		// file is non-null here only when both opening and writing the file succeeded, because
		// each catch block resets it to null.
		if(file!=null)
		{
		Uri u1  =  Uri.fromFile(file);
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Person Details");
		sendIntent.putExtra(Intent.EXTRA_STREAM, u1);
		// The text/csv type limits the receiving apps to those that accept CSV; the file travels
		// as a file URI in EXTRA_STREAM.
		sendIntent.setType("text/csv");
		startActivity(sendIntent);		
		}
		else  {
			UtilitiesHelper.showPopUp(getActivity(), "Export error.");
		}
		}
	
}

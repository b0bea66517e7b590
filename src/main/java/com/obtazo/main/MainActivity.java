/*
 * Hosts the app's three-tab main screen and holds back building it until the background sync
 * allows. On create it sets up the account layer, migrates older stored data, registers itself as
 * the sync singleton's callback and asks for syncing to start. The tab bar is built at once when
 * syncing does not start, and otherwise later from SyncFinish. The tab host and widget are
 * published in static fields so other screens can hide the bar or reset the tabs' child screens,
 * and onDestroy clears those fields and the callback again.
 */
package com.obtazo.main;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TabWidget;

import com.obtazo.account.AccountControl;
import com.obtazo.db.DataControl;
import com.obtazo.db.SyncDataCallBack;
import com.obtazo.db.SyncingProcess;
import com.obtazo.mob.MobActivity;
import com.obtazo.paddock.PaddockActivityListview;
import com.obtazo.supplement.SupplementActivity;

public class MainActivity extends TabActivity implements OnTabChangeListener, SyncDataCallBack {
	/**
	 * Static so hideTabHost and resetChildActivityFragment can reach the tabs without an instance;
	 * it is null until setMainTabHost runs and again after onDestroy.
	 */
	public static TabHost tabHost;
	public static TabWidget tabWidget;
	private Handler mHandler = new Handler();

	/**
	 * Set once the tabs are added, so a later SyncFinish never adds the three tabs a second time.
	 */
	boolean isSetupTabBar = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		AccountControl.init(this);
		
		DataControl dataObject = new DataControl(this);
		// Migration runs on the UI thread and completes before syncing is requested.
		dataObject.migrateVersion1Data();
		
		// The callback is registered before startSyncing, so a sync that finishes quickly can
		// still reach SyncFinish on this activity.
		SyncingProcess.getInstance(this).callBack = this;
		boolean result = SyncingProcess.startSyncing(this);
		if (!result) {
			// Syncing did not start, so show the tab bar right away.
			setMainTabHost();
		}
	}

	@Override
	protected void onDestroy() {
		// the sync singleton outlives this screen: it must not call back into it
		SyncingProcess syncingProcess = SyncingProcess.getInstance(this);
		if (syncingProcess.callBack == this) {
			syncingProcess.callBack = null;
		}
		// The static fields must not keep this activity's views once it is gone.
		if (tabHost == getTabHost()) {
			tabHost = null;
			tabWidget = null;
		}
		super.onDestroy();
	}
		
	/**
	 * The order of addTab fixes the indices used elsewhere: 0 is the paddock list, 1 the mob
	 * screen and 2 the supplement screen, and resetChildActivityFragment relies on these numbers.
	 * Each indicator has an empty label and shows only a state drawable.
	 */
	private void setMainTabHost() {
		tabHost = getTabHost();
		tabWidget = tabHost.getTabWidget();
		tabHost.setOnTabChangedListener(this);
		
		Intent itemsIntent = new Intent().setClass(this, PaddockActivityListview.class);
		TabSpec itemsSpec = tabHost.newTabSpec("PADDOCK").setIndicator("", getResources().getDrawable(R.drawable.paddock_tab_image_state)).setContent(itemsIntent);
		
		Intent mobIntent = new Intent().setClass(this,MobActivity.class);
		TabSpec mobSpec = tabHost.newTabSpec("MOB").setIndicator("", getResources().getDrawable(R.drawable.mob_tab_image_state)).setContent(mobIntent);
		
		Intent supplementIntent = new Intent().setClass(this, SupplementActivity.class);
		TabSpec supplementSpec = tabHost.newTabSpec("Supplement").setIndicator("", getResources().getDrawable(R.drawable.supplement_tab_image_state)).setContent(supplementIntent);

		tabHost.addTab(itemsSpec);
		tabHost.addTab(mobSpec);
		tabHost.addTab(supplementSpec);

		// Opens on the mob tab, index 1, rather than the first tab.
		tabHost.setCurrentTab(1);
		
		isSetupTabBar = true;
	}
	
	/**
	 * Works only after setMainTabHost has run, because tabWidget is null before then and again
	 * after onDestroy.
	 */
	public static void hideTabHost(boolean isHide) {
		if (isHide) {
			tabWidget.setVisibility(View.GONE);
		}
		else {
			tabWidget.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Sends every tab except the one on screen back to its root view, skipping any tab whose
	 * static instance is null. For example, with tab 1 current, the paddock and supplement screens
	 * are reset and the mob screen keeps its place.
	 */
	public static void resetChildActivityFragment() {
		int currentTab = tabHost.getCurrentTab();
		
		if (currentTab != 0 && PaddockActivityListview.instance != null) {
			PaddockActivityListview.instance.backToRoot();
		}
		
		if (currentTab != 1 && MobActivity.instance != null) {
			MobActivity.instance.backToRoot();
		}
		
		if (currentTab != 2 && SupplementActivity.instance != null) {
			SupplementActivity.instance.backToRoot();
		}
	}
	
	@Override
	public void onTabChanged(String tabId) {
	
	}
	
	//****** Sync Callback *********
	
	@Override
	public  void SyncFinish() {
		
        // Tab setup touches views, so it is posted to the UI thread through runOnUiThread, and the
        // isSetupTabBar check there makes repeat calls do nothing.
        Thread t = new Thread() {
            public void run() { 
                try {
                    synchronized (this) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                            	if (!isSetupTabBar) {
                            		setMainTabHost();
                            	}
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        t.start();
	}
}

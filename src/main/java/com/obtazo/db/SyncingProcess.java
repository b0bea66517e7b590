/*
 * Starts data syncs through one shared SyncingProcess. That instance registers itself as the
 * SyncData callback and, when a sync finishes, forwards the signal to its public callBack on the
 * UI thread of the activity most recently passed to getInstance.
 */
package com.obtazo.db;

import android.app.Activity;

public class SyncingProcess implements SyncDataCallBack{
	static SyncingProcess instance = null;
	Activity currentActivity;
	SyncData syncObject;
	public SyncDataCallBack callBack; 
	
	
	public static SyncingProcess getInstance(Activity activity){
		if(instance == null){
			instance = new SyncingProcess(activity);
		}
		// Each call replaces the stored activity, so the finish signal runs on the latest
		// activity's UI thread.
		instance.currentActivity = activity;
		return instance;
	}
	
	public SyncingProcess(Activity activity){
		currentActivity = activity;
		syncObject = new SyncData();
		// Registering this object is what routes SyncData's finish signal to SyncFinish below.
		syncObject.callBack = this;
	}
	
	public static boolean startSyncing(Activity activity){
		// Returns whatever SyncData.startSync reports for the current activity.
		return getInstance(activity).syncData();
	}
	
	private boolean syncData(){
		return syncObject.startSync(this.currentActivity);
	}
	
	@Override
	public void SyncFinish() {
		// The new thread only posts work to the UI thread. callBack is read when that work runs,
		// so if it is null then, the signal is dropped.
		Thread thread = new Thread() {
		    public void run() {
		        try {
		            // Inside run, this is the Thread object, so the lock is held only by this
		            // thread itself.
		            synchronized (this) {
		            	currentActivity.runOnUiThread(new Runnable(){
		            		public void run() {
		            			if(callBack != null){
		            				callBack.SyncFinish();
		            			}
		            		}
		            	});
		            }
		        } catch (Exception e) {
		            e.printStackTrace();
		        }
		    }
		};
		thread.start();
	}
	
}

/*
 * Callback with one method, called to signal that a data sync has finished.
 */
package com.obtazo.db;

public interface SyncDataCallBack {
	public void SyncFinish();
}

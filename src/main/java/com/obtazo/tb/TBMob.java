/*
 * Mob record filled from a map of string column values; only id and name are read back, and only
 * name can be changed.
 */
package com.obtazo.tb;

import java.util.HashMap;

public class TBMob {
	private long id;
	private String apiId;
	private String name;
	private String localTimeStamp;
	private int sync;
	private int deleted;
	
	/**
	 * A null map leaves every field at its default; the id, sync and deleted keys must hold int
	 * text, or parseInt throws, and nothing here catches it.
	 */
	public TBMob(HashMap<String, String> detail) {
		if (detail != null) {
			id = Integer.parseInt(detail.get("id"));
			apiId = detail.get("appId");
			name = detail.get("name");
			localTimeStamp = detail.get("localTimeStamp");
			sync = Integer.parseInt(detail.get("sync"));
			deleted = Integer.parseInt(detail.get("deleted"));
		}
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String newName){
		name = newName;
		
	}

	public long getId() {
		return id;
	}
	
}

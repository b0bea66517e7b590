/*
 * Holds one paddock record and converts it to and from a map of strings keyed paddockId,
 * paddockApiId, name, postcode, latitude, longitude, sync, deleted and localTimeStamp. toHashMap
 * writes exactly the keys the map constructor reads, so new TBPaddock(p.toHashMap()) copies every
 * field. updateWithJsonData reads server JSON instead, where "paddockId" fills paddockApiId and
 * "paddockName" fills name, and it leaves paddockId, sync and deleted as they were. toString gives
 * just the name.
 */
package com.obtazo.tb;

import java.util.HashMap;

import org.json.JSONObject;

public class TBPaddock {
	private long paddockId;
	private String name;
	private String paddockApiId;
	private String postCode;
	private String latitude;
	private String longitude;
	private int sync;
	private int deleted;
	private String localTimeStamp;
	
	public TBPaddock(){
		super();
	}
	
	public TBPaddock(long id, String name){
		this.paddockId = id;
		this.name = name;		
	}
	
	/**
	 * A null map leaves every field at its default. Otherwise paddockId, sync and deleted must be
	 * present decimal integers within int range, or Integer.parseInt throws NumberFormatException,
	 * for example on a missing key.
	 */
	public TBPaddock (HashMap<String, String> detail) {
		if (detail != null) {
			paddockId = Integer.parseInt(detail.get("paddockId"));
			paddockApiId = detail.get("paddockApiId");
			name = detail.get("name");
			postCode = detail.get("postcode");
			latitude = detail.get("latitude");
			longitude = detail.get("longitude");
			sync = Integer.parseInt(detail.get("sync"));
			deleted = Integer.parseInt(detail.get("deleted"));
			localTimeStamp = detail.get("localTimeStamp");
		}
	}

	public void updateWithJsonData(JSONObject detail){
		try	{
			// A missing key throws JSONException and a non-string value throws ClassCastException.
			// The catch ends the update there, so fields assigned before the failing one keep
			// their new values and the rest keep their old ones.
			paddockApiId = (String)detail.get("paddockId");
			name = (String)detail.get("paddockName");
			postCode = (String)detail.get("postcode");
			latitude = (String)detail.get("latitude");
			longitude = (String)detail.get("longitude");
			localTimeStamp = (String)detail.get("localTimeStamp");
		}
		catch(Exception e){
			
		}	
	}
	
	public long getPaddockId() {
		return paddockId;
	}
	
	public void setPaddockId(long paddockId){
		this.paddockId = paddockId;		
	}
	
	public String getPaddockApiId() {
		return this.paddockApiId;
	}
	
	public void setPaddockApiId(String paddockApiId){
		this.paddockApiId = paddockApiId;		
	}

	public String getName() {
		return name;
	}
	
	public void setName(String name){
		this.name = name;
	}

	public String getPostCode() {
		return postCode;
	}
	
	public void setPostCode(String postCode){
		this.postCode = postCode;
	}

	public String getLatitude() {
		return latitude;
	}
	
	public void setLatitude(String latitude){
		this.latitude = latitude;		
	}

	public String getLongitude() {
		return longitude;
	}
	
	public void setLongitude(String longitude){
		this.longitude = longitude;		
	}

	public int getSync() {
		return sync;
	}
	
	public void setSync(int sync){
		this.sync = sync;		
	}

	public int getDeleted() {
		return deleted;
	}
	
	public void setDeleted(int deleted){
		this.deleted = deleted;		
	}

	public String getLocalTimeStamp() {
		return localTimeStamp;
	}
	
	public void setLocalTimeStamp(String localTimeStamp){
		this.localTimeStamp = localTimeStamp;		
	}

	public HashMap<String, String> toHashMap() {
		HashMap<String, String> paddockRawData = new HashMap<String, String>();
		// Numbers are written as decimal text, so sync 1 becomes "1"; null strings are stored as
		// null values.
		paddockRawData.put("paddockId", "" + paddockId);	
		paddockRawData.put("paddockApiId", paddockApiId);		
		paddockRawData.put("name", name);
		paddockRawData.put("postcode", postCode);
		paddockRawData.put("latitude", latitude);
		paddockRawData.put("longitude", longitude);
		paddockRawData.put("sync", "" + sync);
		paddockRawData.put("deleted", "" + deleted);
		paddockRawData.put("localTimeStamp", localTimeStamp);
		return paddockRawData;
	}
	@Override
	public String toString() {
		return name;
	}
}

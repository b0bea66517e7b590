/*
 * Paddock reading of pasture quality, green and dry feed amounts and budget settings, filled from
 * or written to a string map. calculatePaddockMEIntakeTable3 turns the stored readings plus a
 * mob's day count and pregnancy condition into an energy intake by summing green and dry values
 * looked up in UtilitiesHelper.
 */
package com.obtazo.tb;

import android.util.Log;

import com.obtazo.util.UtilitiesHelper;

import java.util.HashMap;

public class TBPaddockDetail {
	/**
	 * Set only through its setter; neither map conversion reads or writes it.
	 */
	private long paddockHistoryId;
	private long id;
	private String paddockId;
	private String paddockApiId;
	private String quality;
	private float green;
	private String digest;
	private float dry;
	private String date;
	private String linkedId;
	private String createdDate;
	private String budgetType;
	private String place;
	private String createdBy;
	private int deleted;
	private int sync;
	
	public TBPaddockDetail(){		
	}

	/**
	 * Any parse or null failure is caught and logged, so a bad map yields an object with only the
	 * fields set before the failing key; a null map or a missing "id" leaves every field at its
	 * default.
	 */
	public TBPaddockDetail(HashMap<String, String> detail) {
		
		try {
			id = Integer.parseInt(detail.get("id"));
			paddockId = detail.get("paddockId");
			paddockApiId = detail.get("paddockApiId");
			quality = detail.get("quality");		
			// The green amount comes from the "greenAverage" key and createdDate from
			// "createDate"; toHashMap writes the same names.
			green = Float.parseFloat(detail.get("greenAverage"));
			digest = detail.get("digest");
			dry = Float.parseFloat(detail.get("dry"));
			date = detail.get("date");			
			linkedId = detail.get("linkedId");
			createdDate = detail.get("createDate");
			budgetType = detail.get("budgetType");
			place = detail.get("place");
			createdBy = detail.get("createdBy");
			deleted = Integer.parseInt(detail.get("deleted"));
			sync = Integer.parseInt(detail.get("sync"));
		} catch (Exception e) {
			Log.d("", "TBPaddockDetail init error. " + e.getMessage());
		}
	}
	
	/**
	 * Green energy depends on the day count and pregnancy condition as well as the pasture fields,
	 * while dry energy uses only digest, dry, budget type and place; for example a green value of
	 * 8.5 and a dry value of 2.0 give 10.5.
	 */
	public float calculatePaddockMEIntakeTable3(int numberOfDays, String pregnancyCondition){
		
		float currentGreenME;
		float currentDryME;		
		float paddockMEIntake;
		
		currentGreenME = UtilitiesHelper.getMEGreenValue(quality,
				green, budgetType, place, numberOfDays,
				pregnancyCondition);
		currentDryME = UtilitiesHelper.getMEDryValue(digest,
				dry, budgetType, place);

		paddockMEIntake = currentDryME + currentGreenME;
		return paddockMEIntake;
	}

	public long getId() {
		return id;
	}
	public String getPaddockId() {
		return paddockId;
	}
	
	public void setPaddockId(String paddockId){
		this.paddockId = paddockId;		
	}	
	
	public void setPaddockApiId(String paddockApiId){
		this.paddockApiId = paddockApiId;		
	}
	
	public long getPaddockHistoryId() {
		return paddockHistoryId;
	}

	public void setPaddockHistoryId(long paddockHistoryId) {
		this.paddockHistoryId = paddockHistoryId;
	}

	public String getLinkedId() {
		return linkedId;
	}

	public String getDate() {
		return date;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getQuality() {
		return quality;
	}

	public void setQuality(String quality) {
		this.quality = quality;
	}

	public float getGreen() {
		return green;
	}

	public void setGreen(float green) {
		this.green = green;
	}

	public String getDigest() {
		return digest;
	}

	public void setDigest(String digest) {
		this.digest = digest;
	}

	public float getDry() {
		return dry;
	}

	public void setDry(float dry) {
		this.dry = dry;
	}

	public void setBudgetType(String budgetType) {
		this.budgetType = budgetType;
	}

	public String getBudgetType() {
		return budgetType;
	}
	
	public void setPlace(String place) {
		this.place = place;
	}
	
	public String getPlace(){
		return place;
	}
	
	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}
	
	public String getCreatedBy(){
		return createdBy;
	}
	/**
	 * id and paddockHistoryId are not written, so the map carries the paddock content plus the
	 * sync and deleted flags only; numbers become text via concatenation.
	 */
	public HashMap<String, String> toHashMap() {
		HashMap<String, String> paddockDetailData = new HashMap<String, String>();
		paddockDetailData.put("paddockId", paddockId);
		paddockDetailData.put("paddockApiId", paddockApiId);
		paddockDetailData.put("quality", quality);
		paddockDetailData.put("greenAverage", ""+green);
		paddockDetailData.put("digest",digest);
		paddockDetailData.put("dry", ""+dry);
		paddockDetailData.put("date",date);
		paddockDetailData.put("linkedId", linkedId);
		paddockDetailData.put("createDate", createdDate);
		paddockDetailData.put("budgetType", budgetType);
		paddockDetailData.put("place",place);
		paddockDetailData.put("createdBy",createdBy);
		paddockDetailData.put("sync", ""+sync);
		paddockDetailData.put("deleted", ""+deleted);
		return paddockDetailData;
	}

}

/*
 * Carries one mob's feeding and breeding details between a string-keyed map and typed fields: the
 * map constructor parses each key and toHashMap writes the same keys back, so a map survives a
 * round trip. Dates are held as yyyyMMdd text; the two profile-format getters reshape them to
 * dd/MM, and getDaysOfType and getNumberOfDays measure against the device's current date through
 * UtilitiesHelper. Parse failures in the map constructor are logged, not thrown, so callers can
 * get a partly filled object.
 */
package com.obtazo.tb;

import android.util.Log;

import com.obtazo.util.UtilitiesHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

public class TBMobDetail {	
	
	private long id;
	private String apiId;
	private long mobId;
	private String mobApiId;
	/**
	 * Read from and written to the "joiningDate" key, not a key named after the field.
	 */
	private String lambDueDate;
	private String weaningDate;
	/**
	 * Only the setter, the map constructor and toHashMap touch this field; getDaysOfType computes
	 * its label afresh.
	 */
	private String daysOfType;
	private float averageWeight;
	private int size;
	private String pregnancyCondition;
	private float targetScoreCondition;
	private float conditionScore;
	private String lastScoreUpdate;
	private String feedQuality;
	private String paddockLinkedId;
	private String supplementLinkedId1;
	private String supplementLinkedId2;
	/**
	 * Mapped to the "supplementQuantity" key in both directions.
	 */
	private float supplementAmountValue;
	
	private int sync;
	private String localTimeStamp;
	
	public HashMap<String, String> toHashMap() {
		HashMap<String, String> mobRawData = new HashMap<String, String>();
		// Numbers become text by concatenation, so a float 2.0 is written as "2.0", which
		// Float.parseFloat reads back unchanged; null strings go in as null values.
		mobRawData.put("id",""+id);
		mobRawData.put("appId", apiId);
		mobRawData.put("mobId",""+mobId);
		mobRawData.put("mobApiId", mobApiId);
		mobRawData.put("joiningDate",lambDueDate);
		mobRawData.put("weaningDate", weaningDate);
		mobRawData.put("daysOfType", daysOfType);
		mobRawData.put("targetScoreCondition", ""+targetScoreCondition);
		mobRawData.put("conditionScore", ""+conditionScore);		
		mobRawData.put("averageWeight", ""+averageWeight);
		mobRawData.put("size", ""+size);
		mobRawData.put("pregnancyCondition", pregnancyCondition);
		mobRawData.put("feedQuality", feedQuality);
		mobRawData.put("paddockLinkedId", paddockLinkedId);
		mobRawData.put("supplementLinkedId1", supplementLinkedId1);
		mobRawData.put("supplementLinkedId2", supplementLinkedId2);
		mobRawData.put("supplementQuantity", ""+supplementAmountValue);
		mobRawData.put("sync", ""+ sync);
		mobRawData.put("localTimeStamp",localTimeStamp);
		mobRawData.put("lastScoreUpdate", lastScoreUpdate);
		return mobRawData;
	}
	
	public TBMobDetail() {
		
	}
	
	public TBMobDetail(HashMap<String, String> detail) {
		
		try {
			// id and mobId are longs but are parsed with Integer.parseInt, so values beyond the
			// int range throw.
			id = Integer.parseInt(detail.get("id"));
			apiId = detail.get("appId");
			mobId = Integer.parseInt(detail.get("mobId"));
			mobApiId = detail.get("mobApiId");
			lambDueDate = detail.get("joiningDate");
			weaningDate = detail.get("weaningDate");
			daysOfType = detail.get("daysOfType");
			
			averageWeight = Float.parseFloat(detail.get("averageWeight"));
			size = Integer.parseInt(detail.get("size"));
			pregnancyCondition = detail.get("pregnancyCondition");
			targetScoreCondition = Float.parseFloat(detail.get("targetScoreCondition"));
			conditionScore = Float.parseFloat(detail.get("conditionScore"));
			lastScoreUpdate = detail.get("lastScoreUpdate");
			
			feedQuality = detail.get("feedQuality");
			paddockLinkedId = detail.get("paddockLinkedId");
			supplementLinkedId1 = detail.get("supplementLinkedId1");
			supplementLinkedId2 = detail.get("supplementLinkedId2");
			supplementAmountValue = Float.parseFloat(detail.get("supplementQuantity"));
			sync = Integer.parseInt(detail.get("sync"));
			localTimeStamp = detail.get("localTimeStamp");
		} catch (Exception e) {
			Log.d("", "TBMobDetail init error. " + e.getMessage());
		}
	}

	public long getId() {
		return id;
	}
	public long getMobId() {
		return mobId;
	}

	public void setMobId(long mobId) {
		this.mobId = mobId;
	}

	public String getLambDueDate() {
		return lambDueDate;
	}

	public void setLambDueDate(String joiningDate) {
		this.lambDueDate = joiningDate;
	}
	
	/**
	 * Parses lambDueDate as yyyyMMdd and reformats it as dd/MM, dropping the year; a null or
	 * unparsable value prints the error and yields an empty string.
	 */
	public String getLambDuedateProfileFormat() {
		
	    Calendar cal = Calendar.getInstance();
	    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

		String s;
		try {
			cal.setTime(dateFormat.parse(lambDueDate));
			// The same formatter is reused with a new pattern, so the Calendar only carries the
			// parsed instant between the two steps.
			dateFormat.applyPattern("dd/MM");
			s = dateFormat.format(cal.getTime());
		} catch (Exception e) {
			s = "";
			System.out.println("TBMobDetail.getLambDuedateProfileFormat error. " + e.getMessage());
		}

		return s;
	}

	public String getWeaningDate() {
		return weaningDate;
	}
	
	/**
	 * Same conversion as the lamb due date version, but any failure returns the empty string
	 * silently.
	 */
	public String getWeaningDateProfileFormat() {
		
	    Calendar cal = Calendar.getInstance();
	    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

		String s = "";
		try {
			cal.setTime(dateFormat.parse(weaningDate));
			dateFormat.applyPattern("dd/MM");
			s = dateFormat.format(cal.getTime());
		} catch (Exception e) {
		}

		return s;
	}

	public void setWeaningDate(String weaningDate) {
		this.weaningDate = weaningDate;
	}
	
	/**
	 * Delegates to UtilitiesHelper with this record and the current time; the meaning of the count
	 * comes from that helper.
	 */
	public int getNumberOfDays(){
		
		int numberOfDays = 0;
		Calendar c = Calendar.getInstance();
		
		numberOfDays = UtilitiesHelper.getNumberOfDays(this, c.getTime());
		return numberOfDays; 
		
	}

	/**
	 * Formats today as yyyyMMdd so both dates go to daysBetweenDateTexts as text, clamps a
	 * negative gap to zero, then looks up the ewe type for that day count.
	 */
	public String getDaysOfType() {
		
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		Calendar c = Calendar.getInstance();
		int numberOfDays = UtilitiesHelper.daysBetweenDateTexts(lambDueDate, dateFormat.format(c.getTime()));		
		if(numberOfDays<0){
			numberOfDays =0;
		}
		String currentType = UtilitiesHelper.getEweType(numberOfDays);
		// Upper-cases only the first character and keeps the rest as returned; an empty label
		// would make charAt(0) throw.
		currentType = Character.toString (currentType.charAt (0)).toUpperCase() + currentType.substring (1);
		return currentType;
	}
	
	public void setDaysOfType(String daysOfType) {
		this.daysOfType = daysOfType;
	}

	public float getTargetScoreCondition() {
		return targetScoreCondition;
	}

	public void setTargetScoreCondition(float targetScoreCondition) {
		this.targetScoreCondition = targetScoreCondition;
	}

	public float getAverageWeight() {
		return averageWeight;
	}

	public void setAverageWeight(float averageWeight) {
		this.averageWeight = averageWeight;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public String getPregnancyCondition() {
		return pregnancyCondition;
	}

	public void setPregnancyCondition(String pregnancyCondition) {
		this.pregnancyCondition = pregnancyCondition;
	}

	public float getConditionScore() {		
		return conditionScore;
	}

	public void setConditionScore(float conditionScore) {		
		this.conditionScore = conditionScore;
	}

	public String getFeedQuality() {
		return feedQuality;
	}

	public void setFeedQuality(String feedQuality) {
		this.feedQuality = feedQuality;
	}

	public long getPaddockHistoryId() {
		return 0;
	}

	public void setPaddockHistoryId(long paddockHistoryId) {
	}
	
	public void setPaddockLinkedId(String paddockLinkedId) {
		this.paddockLinkedId = paddockLinkedId;		
	}

	public String getPaddockLinkedId() {
		return paddockLinkedId;
	}

	public String getLastScoreUpdate() {
		return lastScoreUpdate;
	}

	public void setLastScoreUpdate(String lastScoreUpdate) {
		this.lastScoreUpdate = lastScoreUpdate;
	}

	public String getSupplementLinkedId1() {
		return supplementLinkedId1;
	}

	public String getSupplementLinkedId2() {
		return supplementLinkedId2;
	}

	public float getSupplementAmountValue() {
		return supplementAmountValue;
	}

	public void setSupplementAmountValue(float supplementAmountValue) {
		this.supplementAmountValue = supplementAmountValue;
	}

	public void setSupplementLinkedId1(String supplementLinkedId1) {
		this.supplementLinkedId1 = supplementLinkedId1;
	}

	public void setSupplementLinkedId2(String supplementLinkedId2) {
		this.supplementLinkedId2 = supplementLinkedId2;
	}
	

}

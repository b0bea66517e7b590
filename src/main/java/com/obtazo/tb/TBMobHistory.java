/*
 * Mob history row, one dated reading of condition score, feed on offer and supplement intake,
 * converted to and from a string map whose keys match between the map constructor and toHashMap.
 */
package com.obtazo.tb;

import java.util.HashMap;

public class TBMobHistory {
	
	private long mobHistoryId;
	private String apiId;
	private String mobApiId;
	private long mobId;	
	private String date;
	private float conditionScore;
	private float feedOnOffer;
	private float supplementIntake;
	/**
	 * deleted and sync are int flags that appear only in the map round trip; the class has no
	 * accessors for them.
	 */
	private int deleted;
	private int sync;
	private String localTimeStamp;
	
	
	
	public TBMobHistory(){
		
	}
	
	/**
	 * A null map leaves every field at its default; otherwise each numeric key must be present and
	 * well formed, because parse errors are not caught and abort construction.
	 */
	public TBMobHistory(HashMap<String, String> detail) {
		
		if (detail != null) {
			
			// Ids are longs parsed with Integer.parseInt, so they must fit the int range.
			mobHistoryId = Integer.parseInt(detail.get("mobHistoryId"));
			apiId = detail.get("appId");
			// mobApiId travels under the "mobAppId" key and apiId under "appId", in both
			// directions.
			mobApiId = detail.get("mobAppId");
			mobId = Integer.parseInt(detail.get("mobId"));
			date = detail.get("date");
			conditionScore = Float.parseFloat(detail.get("conditionScore"));
			feedOnOffer =Float.parseFloat(detail.get("feedOnOffer"));
			supplementIntake = Float.parseFloat(detail.get("supplementIntake"));
			deleted = Integer.parseInt(detail.get("deleted"));
			sync = Integer.parseInt(detail.get("sync"));
			localTimeStamp = detail.get("localTimeStamp");
		}
	}
	/**
	 * Numbers are written with string concatenation, so the map constructor can parse them back;
	 * null strings stay null values.
	 */
	public HashMap<String, String> toHashMap() {
		HashMap<String, String> mobHisData = new HashMap<String, String>();
		mobHisData.put("mobHistoryId",""+mobHistoryId);
		mobHisData.put("appId", apiId);
		mobHisData.put("mobAppId",mobApiId);
		mobHisData.put("mobId", ""+mobId);		
		mobHisData.put("date",date);
		mobHisData.put("conditionScore", ""+conditionScore);
		mobHisData.put("feedOnOffer", ""+feedOnOffer);
		mobHisData.put("supplementIntake", ""+supplementIntake);
		mobHisData.put("deleted", deleted+"");
		mobHisData.put("sync", ""+ sync);
		mobHisData.put("localTimeStamp",localTimeStamp);
		
		return mobHisData;
	}
	public long getMobHistoryId() {
		return mobHistoryId;
	}
	public void setMobHistoryId(long mobHistoryId) {
		this.mobHistoryId = mobHistoryId;
	}
	public void setApiId(String apiId){
		this.apiId = apiId;
	}
	public long getMobId() {
		return mobId;
	}
	public void setMobId(long mobId) {
		this.mobId = mobId;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public float getConditionScore() {
		return conditionScore;
	}
	public void setConditionScore(float conditionScore) {
		this.conditionScore = conditionScore;
	}
	public float getFeedOnOffer() {
		return feedOnOffer;
	}
	public void setFeedOnOffer(float feedOnOffer) {
		this.feedOnOffer = feedOnOffer;
	}
	public float getSupplementIntake() {
		return supplementIntake;
	}
	public void setSupplementIntake(float supplementIntake) {
		this.supplementIntake = supplementIntake;
	}
	
	
}

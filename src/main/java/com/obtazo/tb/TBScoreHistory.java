/*
 * Score history entry linking a score to a mob history row, exported as a string map.
 */
package com.obtazo.tb;

import java.util.HashMap;

public class TBScoreHistory {
	private long scoreHistoryId;
	private long mobHistoryId;
	private String mobHistoryApiId;
	private float score;
	private int sync;
	private String localTimeStamp;
	
	public long getScoreHistoryId() {
		return scoreHistoryId;
	}
	public void setScoreHistoryId(long scoreHistoryId) {
		this.scoreHistoryId = scoreHistoryId;
	}
	public long getMobHistoryId() {
		return mobHistoryId;
	}
	public void setMobHistoryId(long mobHistoryId) {
		this.mobHistoryId = mobHistoryId;
	}
	public float getScore() {
		return score;
	}
	public void setScore(float score) {
		this.score = score;
	}
	
	/**
	 * Every value is concatenated onto an empty string, so a null mobHistoryApiId or
	 * localTimeStamp is written as the text "null"; nothing in this class assigns those two fields
	 * or sync.
	 */
	public HashMap<String, String> toHashMap(){
		
		HashMap<String, String> scoreHistoryData = new HashMap<String, String>();
		scoreHistoryData.put("scoreId",""+scoreHistoryId);
		scoreHistoryData.put("mobHistoryId",""+mobHistoryId);
		scoreHistoryData.put("appId",""+mobHistoryApiId);	
		scoreHistoryData.put("score",""+score);
		scoreHistoryData.put("sync",""+sync);
		scoreHistoryData.put("localTimeStamp",""+localTimeStamp);
		return scoreHistoryData;

	}

}

/*
 * Holds one float score with its own scoreId and the mobId it belongs to, through plain getters
 * and setters.
 */
package com.obtazo.tb;

public class TBScore {
	private long scoreId;
	private long mobId;
	private float score;

	public long getScoreId() {
		return scoreId;
	}
	public void setScoreId(long scoreId) {
		this.scoreId = scoreId;
	}
	public long getMobId() {
		return mobId;
	}
	public void setMobId(long mobId) {
		this.mobId = mobId;
	}
	public float getScore() {
		return score;
	}
	public void setScore(float score) {
		this.score = score;
	}
}

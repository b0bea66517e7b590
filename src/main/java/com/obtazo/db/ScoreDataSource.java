/*
 * Manages mob condition scores in three tables: temporary scores per mob, current scores per mob,
 * and score history rows tied to a mob history. Temp-score writes and the list insert into score
 * history go through DataControl, which is opened and closed around each call. All other methods,
 * including the temp-score read, use the SQLiteDatabase field set by open(), so open() must be
 * called before them.
 */
package com.obtazo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.obtazo.tb.TBScore;
import com.obtazo.tb.TBScoreHistory;

import java.util.ArrayList;
import java.util.List;

public class ScoreDataSource {

	// Database fields
	private SQLiteDatabase database;
	/**
	 * Used only by open() and close(), to obtain and release the database used by the direct-query
	 * methods.
	 */
	private LtemSqlHelper ltemSqlHelper;
	private DataControl dataObject;

	public ScoreDataSource(Context context) {
		if (ltemSqlHelper == null) {
			ltemSqlHelper = new LtemSqlHelper(context);
			dataObject = new DataControl(context);			
		}
	}

	public void open() throws SQLException {
		database = ltemSqlHelper.getWritableDatabase();
	}

	public void close() {		
		ltemSqlHelper.close();
	}

	/*
	 * Insert value to temp score table in the database
	 */
	public long createTempScore(TBScore data) {
		
		dataObject.open();
    	// Returns the id DataControl reports for the new temp score row.
    	long insertId = dataObject.createTempScore(data.getScore(), data.getMobId());
		dataObject.close();
		return insertId;
	}

	/*
	 * Delete value from temp score in the database by score id
	 */
	public int deleteTempScoreByScoreId(String id) {
		
		dataObject.open();
    	// Returns DataControl's result, which is held in an int named deletedId.
    	int deletedId = dataObject.deleteTempScoreByScoreId(id);
		dataObject.close();
		
		return deletedId;
	}

	// delete all the temp scores of a mob
	public void deleteAllCurrentTempScoreByMobId(String id) {
		dataObject.open();
		dataObject.deleteAllTempScoresByMobId(id);
		dataObject.close();
	}

	/*
	 * Insert value to score table in the database.
	 */
	public long createScore(TBScore data) {

		ContentValues values = new ContentValues();
		values.put("score", data.getScore());
		values.put("mobId", data.getMobId());		

		// Returns the new row id, or -1 if the insert fails.
		long insertId = database.insert("score", null,
				values);

		return insertId;
	}

	public List<TBScore> getTempScoreListByMobId(long mobId) {
		List<TBScore> scoreList = new ArrayList<TBScore>();

		// Rows are ordered by scoreId ascending, and the list keeps that order.
		Cursor cursor = database.query("tempScore",
				LtemSqlHelper.ALL_COL_TEMP_SCORE, "mobId"
						+ " = " + mobId, null, null, null,
				"scoreId");

		if (cursor != null) {
			cursor.moveToFirst();
		}

		// For an empty result, isAfterLast is already true after moveToFirst, so the loop is
		// skipped and an empty list is returned.
		while (cursor.isAfterLast() == false) {

			TBScore scoreItem = new TBScore();

			// Columns are read by position as scoreId, mobId, score, so ALL_COL_TEMP_SCORE must
			// list them in that order.
			scoreItem.setScoreId(cursor.getLong(0));
			scoreItem.setMobId(cursor.getLong(1));
			scoreItem.setScore(cursor.getFloat(2));

			scoreList.add(scoreItem);
			cursor.moveToNext();
		}
		cursor.close();
		
		return scoreList;
	}

	/*
	 * Insert value to score history table in the database.
	 */
	public long createScoreHist(TBScoreHistory data) {

		ContentValues values = new ContentValues();
		values.put("score", data.getScore());
		values.put("mobHistoryId", data.getMobHistoryId());		

		// Inserts one history row; createScoreHistory below inserts a whole list through
		// DataControl instead.
		long insertId = database.insert("scoreHistory", null, values);

		return insertId;
	}
	
	public void createScoreHistory(List<String> score, String mobHistId){
		dataObject.open();
        // Each score string in the list is stored against the same mob history id.
        dataObject.insertListOfOfflineScoreHistory(score, mobHistId);
        dataObject.close();
	}
	
	public List<TBScoreHistory> getScoreHistListByMobHistId(long mobHistId) {
		List<TBScoreHistory> scoreHistList = new ArrayList<TBScoreHistory>();

		// There is no order clause, so rows come back in whatever order SQLite returns them.
		Cursor cursor = database.query("scoreHistory",
				LtemSqlHelper.ALL_COL_SCORE_HIST, "mobHistoryId"
						+ " = " + mobHistId, null, null, null, null);

		if (cursor != null) {
			cursor.moveToFirst();
		}

		while (cursor.isAfterLast() == false) {

			TBScoreHistory scoreHistItem = new TBScoreHistory();

			scoreHistItem.setScoreHistoryId(cursor.getLong(0));
			scoreHistItem.setMobHistoryId(cursor.getLong(1));
			scoreHistItem.setScore(cursor.getFloat(2));

			scoreHistList.add(scoreHistItem);
			cursor.moveToNext();
		}
		cursor.close();
		
		return scoreHistList;
	}
		
	/*
	 * Delete score value from current score table by score_id.
	 */
	public int deleteCurrentScoreByScoreId(String id) {
		// A null id becomes the text "null" through String.valueOf and matches no numeric scoreId.
		// Returns the count of rows deleted.
		int deleteRow = database.delete("score",
				"scoreId = ?", new String[] { String.valueOf(id) });

		return deleteRow;
	}

	/*
	 * Delete score value from current score table by mob_id.
	 */
	public int deleteAllCurrentScoreByMobId(String id) {
		// Removes every current score for the mob and returns how many rows went.
		int deleteRow = database.delete("score",
				"mobId = ?", new String[] { String.valueOf(id) });

		return deleteRow;
	}

	/*
	 * Get score list from score table by mob_id
	 */
	public List<TBScore> getScoreListByMobId(long mobId) {
		List<TBScore> scoreList = new ArrayList<TBScore>();

		// Ordered by scoreId ascending, read with the same column positions as the temp-score
		// list.
		Cursor cursor = database.query("score",
				LtemSqlHelper.ALL_COL_SCORE, "mobId" + " = "
						+ mobId, null, null, null, "scoreId");

		if (cursor != null) {
			cursor.moveToFirst();
		}

		while (cursor.isAfterLast() == false) {

			TBScore scoreItem = new TBScore();

			scoreItem.setScoreId(cursor.getLong(0));
			scoreItem.setMobId(cursor.getLong(1));
			scoreItem.setScore(cursor.getFloat(2));

			scoreList.add(scoreItem);
			cursor.moveToNext();
		}
		return scoreList;
	}
}

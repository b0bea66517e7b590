/*
 * Reads and writes mob detail and mob history records in the app's local SQLite store, turning
 * rows into TBMobDetail and TBMobHistory objects and back. There are two access paths. Most
 * methods wrap one DataControl call between its open() and close() and convert each returned
 * HashMap into a model object. The rest use the SQLiteDatabase field directly, and that field is
 * only set by open(), so callers must call open() before those methods and close() after them.
 */
package com.obtazo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.obtazo.tb.TBMob;
import com.obtazo.tb.TBMobDetail;
import com.obtazo.tb.TBMobHistory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MobDetailDataSource {
	// Database fields
	private SQLiteDatabase database;
	/**
	 * Used only by open() and close(), to obtain and release the writable database that the
	 * direct-query methods rely on.
	 */
	private LtemSqlHelper ltemSqlHelper;
	/**
	 * Every map-based method opens this object for exactly one call and closes it again, so no
	 * DataControl connection stays open between calls.
	 */
	private DataControl dataObject;

	public MobDetailDataSource(Context context) {
		if (ltemSqlHelper == null) {
			ltemSqlHelper = new LtemSqlHelper(context);
			dataObject = new DataControl(context);
		}
	}

	/**
	 * Must run before getMobHistoryDataById, createMob, deleteMobDataById,
	 * updateMobPaddockHistoryId and the other direct queries; until then database is null.
	 */
	public void open() throws SQLException {
		database = ltemSqlHelper.getWritableDatabase();
	}

	public void close() {
		ltemSqlHelper.close();
	}

	public List<TBMobDetail> getAllNewMobTableData() {
		List<TBMobDetail> mobList = new ArrayList<TBMobDetail>();

		// The connection is closed before conversion, so building the model objects never holds it
		// open.
		dataObject.open();
		List<HashMap<String, String>> result = dataObject.getAllMobs();
		dataObject.close();

		for (HashMap<String, String> node : result) {
			TBMobDetail mob = new TBMobDetail(node);
			mobList.add(mob);
		}

		return mobList;
	}

	public TBMobDetail getMobDetailByMobId(String mobId) {
		dataObject.open();
		HashMap<String, String> result = dataObject.getMobDetailByMobId(mobId);
		dataObject.close();
		
		// The map goes straight to the TBMobDetail constructor; what a caller gets when no row
		// matches depends on that constructor.
		TBMobDetail detail = new TBMobDetail(result);
		return detail;
	}
	
	public TBMobDetail createMobDetailInOffline(TBMob mobData){
		dataObject.open();
		// The mob's numeric id is passed as its decimal string (id 42 becomes "42"). The row is
		// then read back on the same open connection, so the returned detail holds the stored
		// values, including any defaults DataControl fills in.
		dataObject.createOfflineMobDetail(""+mobData.getId());
		HashMap<String, String> result = dataObject.getMobDetailByMobId(""+mobData.getId());
		dataObject.close();
		
		return new TBMobDetail(result);
	}

	public List<TBMobDetail> getAllMobDataByLinkedId(String supplementLinkedId) {
		dataObject.open();
		List<HashMap<String, String>> list = dataObject.getAllMobDetailBySupplementLinkedId(supplementLinkedId);
		dataObject.close();
		
		List<TBMobDetail> result = new ArrayList<TBMobDetail>();
		
		for(HashMap<String, String> node : list){
			TBMobDetail data = new TBMobDetail(node);
			result.add(data);
		}
		return result;
	}

	public void updateMobDetail(TBMobDetail data) {
		HashMap<String, String> detail = data.toHashMap();
		dataObject.open();
		// The id is narrowed to int for DataControl, so a value outside the int range loses its
		// high bits.
		dataObject.updateMobDetailDataById((int)data.getId(), detail);
		dataObject.close();
	}

	public List<TBMobHistory> getMobHistoryDataListByMobId(long mobId) {
		dataObject.open();
		// The long id is passed as its decimal string, and rows are converted in the order
		// DataControl returns them.
		List<HashMap<String, String>> list = dataObject.getAllMobHistoriesByMobId(""+mobId);
		dataObject.close();
		
		List<TBMobHistory> result = new ArrayList<TBMobHistory>();
		
		for(HashMap<String, String> node : list){
			TBMobHistory data = new TBMobHistory(node);
			result.add(data);
		}
		return result;
	}

	public void deleteMobHistoryById(long mobHistoryId) {
		dataObject.open();
		dataObject.deleteMobHistoryById(""+mobHistoryId);
		dataObject.close();
	}

	public long createMobHistory(TBMobHistory data) {
		dataObject.open();
		HashMap<String, String> detail = data.toHashMap();
		// Returns the id that DataControl reports for the inserted history row.
		long insertId = dataObject.createMobHistoryData(detail);
		dataObject.close();
		return insertId;
	}

	public List<TBMobDetail> getAllMobDataBySupplementName(String supplementType) {
		List<TBMobDetail> mobList = new ArrayList<TBMobDetail>();

		// String.valueOf on a null String yields the text "null", so a null type is matched
		// literally as that text.
		String typeArg = String.valueOf(supplementType);
		// The same argument is bound to both placeholders, so a mob matches when either of its two
		// supplement slots equals the type.
		Cursor cursor = database.query("mob",
				LtemSqlHelper.ALL_COL_MOB,
				"supplementType1 = ? OR supplementType2 = ?",
				new String[] { typeArg, typeArg }, null, null, null);

		if (cursor != null) {
			cursor.moveToFirst();
		}

		return mobList;
	}

	/*
	 * Get mob history data from the database by mob history id.
	 */
	public TBMobHistory getMobHistoryDataById(long mobHistoryId) {

		// The id is a long, so the concatenated clause is always a plain number.
		Cursor cursor = database.query("mobHistory",
				LtemSqlHelper.ALL_COL_MOB_HIST,
				"mobHistoryId = " + mobHistoryId, null,
				null, null, null);

		// When no row matches, an empty TBMobHistory is returned instead of null.
		TBMobHistory mobHistory = new TBMobHistory();

		if (cursor != null && cursor.moveToFirst()) {
			mobHistory = mapMobHistoryItem(cursor);
		}
		cursor.close();

		return mobHistory;
	}

	public long createMob(TBMobDetail data) {

		ContentValues values = new ContentValues();
		// The name column is always written as an empty string here.
		values.put("name", "");

		values.put("lambDueDate", data.getLambDueDate());
		values.put("weaningDate", data.getWeaningDate());
		values.put("daysOfType", data.getDaysOfType());
		values.put("targetScoreCondition",
				data.getTargetScoreCondition());
		values.put("averageWeight", data.getAverageWeight());
		values.put("size", data.getSize());
		values.put("pregnancyCondition",
				data.getPregnancyCondition());
		// The condition score is stored in its string form under conditionScoreType.
		values.put("conditionScoreType", "" + data.getConditionScore());
		values.put("feedQuality", data.getFeedQuality());
		values.put("lastScoreUpdate",
				data.getLastScoreUpdate());
		// The linked supplement ids go into the supplementType1/2 columns, the same columns
		// getAllMobDataBySupplementName matches against.
		values.put("supplementType1",
				data.getSupplementLinkedId1());
		values.put("supplementType2",
				data.getSupplementLinkedId2());
		values.put("supplementAmoutValue",
				data.getSupplementAmountValue());

		// SQLiteDatabase.insert returns the new row id, or -1 if the insert fails.
		long insertId = database.insert("mob", null, values);
		return insertId;
	}

	public List<TBMobDetail> getAllMobData() {
		List<TBMobDetail> mobList = new ArrayList<TBMobDetail>();
		Cursor cursor = database.query("mob",
				LtemSqlHelper.ALL_COL_MOB, null, null, null, null, null);

		if (cursor != null) {
			cursor.moveToFirst();
		}
		return mobList;
	}

	public int deleteMobDataById(long mobId) {
		// Returns the number of rows removed, which is 0 when no mob has this id.
		int deleteRow = database.delete("mob",
				"mobId = " + mobId, null);
		return deleteRow;
	}

	public int updateMobPaddockHistoryId(long paddockHistId, long mobId) {
		ContentValues values = new ContentValues();
		values.put("paddockHistoryId", paddockHistId);
		// Only paddockHistoryId is written; every other column of the mob row stays as it was.
		int updateRows = database.update("mob", values,
				"mobId = " + mobId, null);
		return updateRows;
	}

	/*
	 * Mapping data from cursor to Mob History Table Item
	 */
	private TBMobHistory mapMobHistoryItem(Cursor cursor) {

		TBMobHistory mobHist = new TBMobHistory();

		if (cursor != null) {
			// Columns are read by position in the order the setters run (history id, mob id, date,
			// condition score, feed on offer, supplement intake), so ALL_COL_MOB_HIST must list
			// them in that order.
			int i = 0;
			mobHist.setMobHistoryId(cursor.getLong(i++));
			mobHist.setMobId(cursor.getLong(i++));
			mobHist.setDate(cursor.getString(i++));
			mobHist.setConditionScore(cursor.getFloat(i++));
			mobHist.setFeedOnOffer(cursor.getFloat(i++));
			mobHist.setSupplementIntake(cursor.getFloat(i++));
		}
		return mobHist;
	}

}

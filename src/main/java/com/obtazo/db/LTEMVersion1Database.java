package com.obtazo.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.obtazo.tb.TBScore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * SQLiteOpenHelper class
 * Used for opening a SQLite DB file and performing operations on it
 * Oversees the creation, opening, closing and modification of the device's 
 * database for the given application
 */
public class LTEMVersion1Database extends SQLiteOpenHelper {
	/**
	 * Name of the local database file.
	 */
	private static final String DATABASE_NAME = "LTEM.db";
	/**
	 * Database file version, passed to the SQLiteOpenHelper in the constructor.
	 */	
	private static final int DATABASE_VERSION = 8;
	
	/**
	 * Paddock table
	 */
	public static final String TABLE_PADDOCK = "paddock";
	/**
	 * Supplement table
	 */
	public static final String TABLE_SUPPLEMENT = "supplement";
	/**
	 * Paddock history table
	 */
	public static final String TABLE_PADDOCK_HISTORY = "paddockHistory";
	/**
	 * Mob table
	 */
	public static final String TABLE_MOB = "mob";
	/**
	 * Mob history table
	 */
	public static final String TABLE_MOBHISTORY = "mobHistory";	
	/**
	 * Score table
	 */
	public static final String TABLE_SCORE = "score";	
	/**
	 * temp Score table
	 */
	public static final String TABLE_TEMP_SCORE = "tempScore";	
	/**
	 * Score History table
	 */
	public static final String TABLE_SCORE_HIST = "scoreHistory";	

	/**
	 * PADDOCK ID
	 */
	public static final String COL_PADDOCK_ID = "paddockId";
	/**
	 * PADDOCK NAME
	 */
	public static final String COL_PADDOCK_NAME = "name";

	/**
	 * PADDOCK HISTORY ID
	 */
	public static final String COL_PADDOCK_HISTORY_ID = "paddockHistoryId";
	/**
	 * PADDOCK HISTORY DATE
	 */
	public static final String COL_PADDOCK_HISTORY_DATE = "date";
	/**
	 * PADDOCK HISTORY QUALITY
	 */
	public static final String COL_PADDOCK_HISTORY_QUALITY = "quality";
	/**
	 * PADDOCK HISTORY GREEN
	 */
	public static final String COL_PADDOCK_HISTORY_GREEN = "green";
	/**
	 * PADDOCK HISTORY DIGEST
	 */
	public static final String COL_PADDOCK_HISTORY_DIGEST = "digest";
	/**
	 * PADDOCK HISTORY DRY
	 */
	public static final String COL_PADDOCK_HISTORY_DRY = "dry";
	
	/**
	 * SUPPLEMENT ID
	 */
	public static final String COL_SUPP_ID = "supplementId";
	/**
	 * SUPPLEMENT NAME
	 */
	public static final String COL_SUPP_NAME = "name";
	/**
	 * SUPPLEMENT VALUE
	 */
	public static final String COL_SUPP_VALUE = "value";
	/**
	 * SUPPLEMENT PRICE
	 */
	public static final String COL_SUPP_PRICE = "price";
	/**
	 * SUPPLEMENT AMOUNT
	 */
	public static final String COL_SUPP_AMOUNT = "amount";
	/**
	 * SUPPLEMENT DRY MATTER
	 */
	public static final String COL_SUPP_DRY_MATTER = "dryMatter";

	/**
	* MOB ID
	*/
	public static final String COL_MOB_ID = "mobId";
	/**
	* MOB NAME
	*/
	public static final String COL_MOB_NAME = "name";
	/**
	* MOB LAMB DUE DATE
	*/
	public static final String COL_MOB_LAMB_DUE_DATE = "lambDueDate";
	/**
	* MOB WEANING DATE
	*/
	public static final String COL_MOB_WEANING_DATE = "weaningDate";
	/**
	* MOB DAYS OF TYPE
	*/
	public static final String COL_MOB_DAYS_OF_TYPE = "daysOfType";
	/**
	* MOB TARGET SCORE CONDITION
	*/
	public static final String COL_MOB_TARGET_SCORE_CONDITION = "targetScoreCondition";
	/**
	* MOB AVERAGE WEIGHT
	*/
	public static final String COL_MOB_AVERAGE_WEIGHT = "averageWeight";
	/**
	* MOB SIZE
	*/
	public static final String COL_MOB_SIZE = "size";
	/**
	* MOB PREGNANCY CONDITION
	*/
	public static final String COL_MOB_PREGNANCY_CONDITION = "pregnancyCondition";
	/**
	* MOB CONDITION SCORE TYPE
	*/
	public static final String COL_MOB_CONDITION_SCORE_TYPE = "conditionScoreType";
	/**
	* MOB FEED QUALITY
	*/
	public static final String COL_MOB_FEED_QUALITY = "feedQuality";
	/**
	* MOB LAST SCORE UPDATE
	*/
	public static final String COL_MOB_LAST_SCORE_UPDATE = "lastScoreUpdate";
	/**
	* MOB SUPPLEMENT TYPE 1
	*/
	public static final String COL_MOB_SUPPLEMENT_TYPE1 = "supplementType1";
	/**
	* MOB SUPPLEMENT TYPE 2
	*/
	public static final String COL_MOB_SUPPLEMENT_TYPE2 = "supplementType2";
	/**
	* MOB SUPPLEMENT AMOUNT VALUE
	*/
	public static final String COL_MOB_SUPPLEMENT_AMOUTVALUE = "supplementAmoutValue";
	
	/**
	* MOB HISTORY ID
	*/
	public static final String COL_MOB_HIST_ID = "mobHistoryId";
	/**
	* MOB HISTORY DATE
	*/
	public static final String COL_MOB_HIST_DATE = "date";
	/**
	* MOB HISTORY CONDITION SCORE
	*/
	public static final String COL_MOB_HIST_CONDITION_SCORE = "conditionScore";
	/**
	* MOB HISTORY FEED ON OFFER
	*/
	public static final String COL_MOB_HIST_FEED_ON_OFFER = "feedOnOffer";
	/**
	* MOB HISTORY SUPPLEMENT INTAKE
	*/
	public static final String COL_MOB_HIST_SUPPLEMENT_INTAKE = "supplementIntake";
	 /**
	 * SCORE ID
	 */	
	public static final String COL_SCORE_ID = "scoreId";	
	/**
	* SCORE 
	*/
	public static final String COL_SCORE_SCORE = "score";
	/**
	* SCORE HISTORY ID
	*/
	public static final String COL_SCORE_HIST_ID = "scoreId";
	/**
	 * COL SCORE HISTORY DATE
	 */
	public static final String COL_SCORE_HIST_DATE = "scoreDate";
	/**
	* SCORE HISTORY SCORE
	*/
	public static final String COL_SCORE_HIST_SCORE = "score";
	 /**
	 * TEMP SCORE ID
	 */	
	public static final String COL_TEMP_SCORE_ID = "scoreId";		
	 /**
	 * TEMP SCORE SCORE
	 */	
	public static final String COL_TEMP_SCORE = "score";	
	/**
	 * Common prefix of the table CREATE statements.
	 */
	private static final String CREATE_TABLE_IF_NOT_EXISTS = "CREATE TABLE IF NOT EXISTS ";

	/**
	 * Database Create statement for score table
	 */
	private static final String DB_CREATE_SCORE = CREATE_TABLE_IF_NOT_EXISTS + TABLE_SCORE +
			"(" +			
				COL_SCORE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT , " +
				COL_MOB_ID + " INTEGER , " +				
				COL_SCORE_SCORE + " REAL " +				
			");";	
	/**
	 * Database Create statement for temp score table
	 */
	private static final String DB_CREATE_TEMP_SCORE = CREATE_TABLE_IF_NOT_EXISTS + TABLE_TEMP_SCORE +
			"(" +			
				COL_TEMP_SCORE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT , " +
				COL_MOB_ID + " INTEGER , " +				
				COL_TEMP_SCORE + " REAL " +				
			");";
	/**
	 * Database Create statement for Score History table
	 */
	private static final String DB_CREATE_SCORE_HIST = CREATE_TABLE_IF_NOT_EXISTS + TABLE_SCORE_HIST +
			"(" +			
				COL_SCORE_HIST_ID + " INTEGER PRIMARY KEY AUTOINCREMENT , " +
				COL_MOB_HIST_ID + " INTEGER , " +				
				COL_SCORE_HIST_SCORE + " REAL, " +				
				COL_SCORE_HIST_DATE + " TEXT " +				
			");";
	/**
	 * Database Create statement for paddock table
	 */
	private static final String DB_CREATE_PADDOCK = CREATE_TABLE_IF_NOT_EXISTS + TABLE_PADDOCK +
			"(" +			
				COL_PADDOCK_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +				
				COL_PADDOCK_NAME + " TEXT NOT NULL" +
			");";

	/**
	 * Full name for paddocks
	 */
	public static final String[] ALL_COL_PADDOCK = {
		COL_PADDOCK_ID,
		COL_PADDOCK_NAME
	};

	/**
	 * Database creation statement for paddock history table
	 */
	private static final String DB_CREATE_PADDOCK_HISTORY = CREATE_TABLE_IF_NOT_EXISTS + TABLE_PADDOCK_HISTORY +
			"(" +			
				COL_PADDOCK_HISTORY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT , " +
				COL_PADDOCK_ID + " INTEGER , " +				
				COL_PADDOCK_HISTORY_DATE + " TEXT , " +				
				COL_PADDOCK_HISTORY_QUALITY + " TEXT , " +				
				COL_PADDOCK_HISTORY_GREEN + " REAL , " +				
				COL_PADDOCK_HISTORY_DIGEST + " TEXT , " +				
				COL_PADDOCK_HISTORY_DRY + " REAL " +
			");";

	/**
	 * Full name for paddock history
	 */
	public static final String[] ALL_COL_PADDOCK_HISTORY = {
			COL_PADDOCK_HISTORY_ID,
			COL_PADDOCK_ID,			
			COL_PADDOCK_HISTORY_DATE,
			COL_PADDOCK_HISTORY_QUALITY,
			COL_PADDOCK_HISTORY_GREEN,
			COL_PADDOCK_HISTORY_DIGEST,
			COL_PADDOCK_HISTORY_DRY
	};
	
	/**
	 * Full length column data type for paddock
	 */
	public static final String[] ALL_COLUMN_TYPE_PADDOCK = {
			"INTEGER PRIMARY KEY AUTOINCREMENT",
			"TEXT NOT NULL"				
	};

	/**
	 * Full length column data type for paddock history
	 */
	public static final String[] ALL_COLUMN_TYPE_PADDOCK_HISTORY = {
			"INTEGER PRIMARY KEY AUTOINCREMENT",
			"INTEGER",			
			"TEXT",
			"TEXT",
			"REAL",
			"TEXT",
			"REAL"
	};
	
	/**
	 * Database Create statement for supplement table
	 */
	private static final String DB_CREATE_SUPPLEMENT = CREATE_TABLE_IF_NOT_EXISTS + TABLE_SUPPLEMENT +
			"(" +			
				COL_SUPP_ID + " INTEGER PRIMARY KEY AUTOINCREMENT , " +
				COL_SUPP_NAME + " TEXT , " +				
				COL_SUPP_VALUE + " REAL , " +				
				COL_SUPP_PRICE + " REAL , " +				
				COL_SUPP_AMOUNT + " REAL , " +				
				COL_SUPP_DRY_MATTER + " REAL " +
			");";
	/**
	 * Full name for supplements
	 */
	public static final String[] ALL_COL_SUPP = {
			COL_SUPP_ID,
			COL_SUPP_NAME,
			COL_SUPP_VALUE,
			COL_SUPP_PRICE,
			COL_SUPP_AMOUNT,
			COL_SUPP_DRY_MATTER
	};
	/**
	 * Full length column data type for supplements
	 */
	public static final String[] ALL_COLUMN_TYPE_SUPPLEMENT = {
			"INTEGER PRIMARY KEY AUTOINCREMENT",
			"TEXT",			
			"REAL",
			"REAL",
			"REAL",			
			"REAL"
	};

	/**
	 * Database Create statement for mob table
	 */
	private static final String DB_CREATE_MOB = CREATE_TABLE_IF_NOT_EXISTS + TABLE_MOB +
			"(" +			
				COL_MOB_ID + " INTEGER PRIMARY KEY AUTOINCREMENT , " +
				COL_MOB_NAME + " TEXT , " +				
				COL_MOB_LAMB_DUE_DATE + " TEXT , " +	
				COL_MOB_WEANING_DATE + " TEXT , " +	
				COL_MOB_DAYS_OF_TYPE + " TEXT , " +	
				COL_MOB_TARGET_SCORE_CONDITION + " REAL , " +	
				COL_MOB_AVERAGE_WEIGHT + " REAL , " +	
				COL_MOB_SIZE + " INTEGER , " +	
				COL_MOB_PREGNANCY_CONDITION + " TEXT , " +	
				COL_MOB_CONDITION_SCORE_TYPE + " TEXT , " +	
				COL_MOB_FEED_QUALITY + " TEXT , " +	
				COL_PADDOCK_HISTORY_ID + " REAL , " +	
				COL_MOB_LAST_SCORE_UPDATE + " TEXT , " +	
				COL_MOB_SUPPLEMENT_TYPE1 + " TEXT , " +	
				COL_MOB_SUPPLEMENT_TYPE2 + " TEXT , " +	
				COL_MOB_SUPPLEMENT_AMOUTVALUE + " REAL " +	
			");";
	public static final String[] ALL_COL_MOB = {
			COL_MOB_ID,
			COL_MOB_NAME,
			COL_MOB_LAMB_DUE_DATE,
			COL_MOB_WEANING_DATE,	
			COL_MOB_DAYS_OF_TYPE,	
			COL_MOB_TARGET_SCORE_CONDITION,	
			COL_MOB_AVERAGE_WEIGHT,	
			COL_MOB_SIZE,	
			COL_MOB_PREGNANCY_CONDITION,	
			COL_MOB_CONDITION_SCORE_TYPE,	
			COL_MOB_FEED_QUALITY,	
			COL_PADDOCK_HISTORY_ID,	
			COL_MOB_LAST_SCORE_UPDATE,	
			COL_MOB_SUPPLEMENT_TYPE1,	
			COL_MOB_SUPPLEMENT_TYPE2,
			COL_MOB_SUPPLEMENT_AMOUTVALUE
	};
	/**
	 * Full length column data type for mobs
	 */
	public static final String[] ALL_COLUMN_TYPE_MOB = {
		"INTEGER PRIMARY KEY AUTOINCREMENT",
		"TEXT",
		"TEXT",
		"TEXT",	
		"TEXT",	
		"REAL",	
		"REAL",	
		"INTEGER",	
		"TEXT",	
		"TEXT",	
		"TEXT",	
		"REAL",	
		"TEXT",	
		"TEXT",	
		"TEXT",
		"REAL"
	};

	/**
	 * Database Create statement for mob history table
	 */
	private static final String DB_CREATE_MOB_HIST = CREATE_TABLE_IF_NOT_EXISTS + TABLE_MOBHISTORY +
			"("+			
					COL_MOB_HIST_ID + " INTEGER PRIMARY KEY AUTOINCREMENT , " +
					COL_MOB_ID + " INTEGER , " +				
					COL_MOB_HIST_DATE + " TEXT , " +				
					COL_MOB_HIST_CONDITION_SCORE + " REAL , " +				
					COL_MOB_HIST_FEED_ON_OFFER + " REAL , " +				
					COL_MOB_HIST_SUPPLEMENT_INTAKE + " REAL " +				
			");";
	public static final String[] ALL_COL_MOB_HIST = {
		COL_MOB_HIST_ID,
		COL_MOB_ID,
		COL_MOB_HIST_DATE,
		COL_MOB_HIST_CONDITION_SCORE,
		COL_MOB_HIST_FEED_ON_OFFER,
		COL_MOB_HIST_SUPPLEMENT_INTAKE
	};
	/**
	 * Full length column data type for mob history
	 */
	public static final String[] ALL_COLUMN_TYPE_MOB_HIST = {
		"INTEGER PRIMARY KEY AUTOINCREMENT",
		"INTEGER",
		"TEXT",
		"REAL",	
		"REAL",	
		"REAL"
	};
	public static final String[] ALL_COL_SCORE = {
		COL_SCORE_ID,
		COL_MOB_ID,
		COL_SCORE_SCORE
	};	
	public static final String[] ALL_COL_TEMP_SCORE = {
			COL_TEMP_SCORE_ID,
			COL_MOB_ID,
			COL_TEMP_SCORE
		};
	public static final String[] ALL_COL_SCORE_HIST = {
		COL_SCORE_HIST_ID,
		COL_MOB_HIST_ID,
		COL_SCORE_HIST_SCORE,
		COL_SCORE_HIST_DATE
	};
	
	/**
	 * Creates an object that manages the application database.
	 * @param context - context used to open the database
	 */
	public LTEMVersion1Database( Context context ) {
		// Database name, default cursor factory, database version
		super( context, DATABASE_NAME, null, DATABASE_VERSION );
	}

	/**
	 * Runs the creation SQL strings for all tables of the database.
	 * @param db - the database in which the tables are created
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL( DB_CREATE_PADDOCK );	
		db.execSQL( DB_CREATE_PADDOCK_HISTORY );	
		db.execSQL( DB_CREATE_SUPPLEMENT );	
		db.execSQL( DB_CREATE_MOB );	
		db.execSQL( DB_CREATE_MOB_HIST );	
		db.execSQL( DB_CREATE_SCORE );	
		db.execSQL( DB_CREATE_TEMP_SCORE );	
		db.execSQL( DB_CREATE_SCORE_HIST );	
	}

	/**
	 * Runs the update SQL string for the activity's database.
	 * @param db - the database being upgraded
	 * @param oldVersion - the version number of the current database
	 * @param newVersion - the version number of the update database
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.d("LTEM", "DB onUpgrade " + oldVersion + " to " + newVersion );
		
		if( newVersion > oldVersion ) {
			onCreate( db ); // Creates any tables that do not exist yet
		}
	}

	/**
	 * Opens a writable database.
	 * This will throw a SQLException if a problem occurs.
	 * @return a SQLiteDatabase object for interacting with the database
	 */
	public SQLiteDatabase open() throws SQLException {
		return this.getWritableDatabase();
	}

	/**
	 * Get all paddocks from the paddock table
	 * @return List<HashMap<String, String>>
	 */
	public List<HashMap<String, String>> getAllPaddocks() {
		SQLiteDatabase db = this.open();
		Cursor c = db.query(TABLE_PADDOCK, ALL_COL_PADDOCK, null, null, null, null, null);
		if (c != null) {
			c.moveToFirst();
		}
		HashMap<String, Integer> columnList = new HashMap<String, Integer>();
		List<HashMap<String, String>> resultDataList = new ArrayList<HashMap<String, String>>(); 

		for(String col : ALL_COL_PADDOCK) {
			int columnId = c.getColumnIndex(col);
			columnList.put(col, columnId);
		}

		while(!c.isAfterLast()) {
			HashMap<String, String> resultData = parseCursorDataIntoHashMap(c, ALL_COL_PADDOCK, ALL_COLUMN_TYPE_PADDOCK);
			resultDataList.add(resultData);
			c.moveToNext();
		}
		c.close();
		this.close();
		return resultDataList;

	}

	/**
	 * Get paddock details from the paddock history table using paddock Id
	 * @param paddockId
	 * @return List<HashMap<String, String>>
	 */
	public List<HashMap<String, String>> getAllPaddockDetailsByPaddockId(String paddockId) {
		SQLiteDatabase db = this.open();
		List<HashMap<String, String>> resultDataList = new ArrayList<HashMap<String, String>>();
		
		try {			
			Cursor c = db.query(TABLE_PADDOCK_HISTORY, ALL_COL_PADDOCK_HISTORY, "paddockId = ? " ,new String [] {paddockId}, null, null, null);
			if (c != null) {
				c.moveToFirst();
			}
			HashMap<String, Integer> columnList = new HashMap<String, Integer>();
			for(String col : ALL_COL_PADDOCK_HISTORY) {
				int columnId = c.getColumnIndex(col);
				columnList.put(col, columnId);
			}

			while(!c.isAfterLast()) {
				HashMap<String, String> resultData = parseCursorDataIntoHashMap(c, ALL_COL_PADDOCK_HISTORY, ALL_COLUMN_TYPE_PADDOCK_HISTORY);
				resultDataList.add(resultData);
				c.moveToNext();
			}
			c.close();
		} catch (Exception ex) {
			System.out.println(ex.getMessage());
		}
		this.close();		
		return resultDataList;

	}

	/**
	 * Get all supplements from supplement table
	 * @return List<HashMap<String, String>>
	 */
	public List<HashMap<String, String>> getAllSupplements() {
		SQLiteDatabase db = this.open();
		Cursor c = db.query(TABLE_SUPPLEMENT, ALL_COL_SUPP, null, null, null, null, null);
		
		if (c != null) {
			c.moveToFirst();
		}
		HashMap<String, Integer> columnList = new HashMap<String, Integer>();
		List<HashMap<String, String>> resultDataList = new ArrayList<HashMap<String, String>>(); 

		for(String col : ALL_COL_SUPP) {
			int columnId = c.getColumnIndex(col);
			columnList.put(col, columnId);
		}

		while(!c.isAfterLast()) {
			HashMap<String, String> resultData = parseCursorDataIntoHashMap(c, ALL_COL_SUPP, ALL_COLUMN_TYPE_SUPPLEMENT); 
			resultDataList.add(resultData);
			c.moveToNext();
		}
		c.close();
		this.close();
		return resultDataList;
	}

	/**
	 * Get all details from the mob table
	 * @return List<HashMap<String, String>>
	 */
	public List<HashMap<String, String>> getAllMobs() {
		SQLiteDatabase db = this.open();
		Cursor c = db.query(TABLE_MOB, ALL_COL_MOB, null, null, null, null, null);
		if (c != null) {
			c.moveToFirst();
		}
		HashMap<String, Integer> columnList = new HashMap<String, Integer>();
		List<HashMap<String, String>> resultDataList = new ArrayList<HashMap<String, String>>(); 

		for(String col : ALL_COL_MOB) {
			int columnId = c.getColumnIndex(col);
			columnList.put(col, columnId);
		}

		while(!c.isAfterLast()) {
			HashMap<String, String> resultData = parseCursorDataIntoHashMap(c, ALL_COL_MOB, ALL_COLUMN_TYPE_MOB); 
			resultDataList.add(resultData);
			c.moveToNext();
		}
		c.close();
		this.close();
		return resultDataList;
	}

	/**
	 * Get the scores of a mob from the score table, ordered by score Id
	 * @param mobId
	 * @return List<TBScore>
	 */
	public List<TBScore> getScoreListByMobId(long mobId){
		SQLiteDatabase db = this.open();
		
		List<TBScore> scorelst = new ArrayList<TBScore>();
		
		Cursor c = db.query(TABLE_SCORE,ALL_COL_SCORE, COL_MOB_ID +" = " + mobId,null, null, null, COL_SCORE_ID );
				
		if (c != null) {
			c.moveToFirst();
		}
		while(!c.isAfterLast()) {
			TBScore tBScore = new TBScore();
			tBScore.setScoreId(c.getLong(0));
			tBScore.setMobId(c.getLong(1));
			tBScore.setScore(c.getFloat(2));			
			scorelst.add(tBScore);
			c.moveToNext();
		}
		
		c.close();
		this.close();
		return scorelst;
		
	}
	/**
	 * Get all mob histories from the mob history table using mob Id
	 * @param mobId
	 * @return List<HashMap<String, String>>
	 */
	public List<HashMap<String, String>> getAllMobHistoriesByMobId(String mobId) {
		SQLiteDatabase db = this.open();
		Cursor c = db.query(TABLE_MOBHISTORY, ALL_COL_MOB_HIST, "mobId = ? " ,new String [] {mobId}, null, null, "date DESC");
		if (c != null) {
			c.moveToFirst();
		}
		HashMap<String, Integer> columnList = new HashMap<String, Integer>();
		List<HashMap<String, String>> resultDataList = new ArrayList<HashMap<String, String>>(); 

		for(String col : ALL_COL_MOB_HIST) {
			int columnId = c.getColumnIndex(col);
			columnList.put(col, columnId);
		}

		while(!c.isAfterLast()) {
			HashMap<String, String> resultData = parseCursorDataIntoHashMap(c, ALL_COL_MOB_HIST, ALL_COLUMN_TYPE_MOB_HIST); 
			resultDataList.add(resultData);
			c.moveToNext();
		}		
		c.close();
		this.close();
		return resultDataList;
	}

	/**
	 * Parse the current cursor row into a hash map of string values, reading each column according to its column type
	 * @param c
	 * @param colName
	 * @param colType
	 * @return HashMap<String, String>
	 */
	static HashMap<String, String> parseCursorDataIntoHashMap(Cursor c, String[] colName, String[] colType) {
		HashMap<String, Integer> columnList = new HashMap<String, Integer>();

		for(String col : colName) {
			int columnId = c.getColumnIndex(col);
			columnList.put(col, columnId);
		}

		HashMap<String, String> resultData = new HashMap<String,String>();
		for(int i=0; i< colName.length; i++) {
			String cname = colName[i];
			String type = colType[i];
			int colId = columnList.get(cname);
			
			if(type.contains("INTEGER")) {
				int temp = c.getInt(colId);				
				resultData.put(cname, "" + temp);
			} else if(type.contains("REAL")) {
				float temp = c.getFloat(colId);
				resultData.put(cname, "" + temp);
			} else {				
				String temp = c.getString(colId);	
				resultData.put(cname, temp);
			}						
		}
		return resultData;
	}	
}

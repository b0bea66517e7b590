/*
 * Defines and maintains the app's local SQLite schema for users, paddocks, supplements, mobs and
 * their history and score tables. Opening the database runs onCreate for a new file and onUpgrade
 * when the version rises, and onUpgrade just reruns onCreate. onCreate issues every CREATE TABLE
 * IF NOT EXISTS statement, reads sqlite_master, compares each table's stored CREATE text with the
 * current one, and adds the missing columns to each table that differs. Existing tables are only
 * ever extended with columns: rows are kept, and no column is dropped or retyped.
 */
package com.obtazo.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Describes eight of the twelve tables in three parallel forms: a CREATE statement, an array of
 * column names, and an array of column types at the same indexes. The upgrade path compares the
 * CREATE text with the stored schema and uses the two arrays to build ALTER TABLE statements.
 */
public class LtemSqlHelper extends SQLiteOpenHelper {

    /**
     * SQLiteOpenHelper calls onUpgrade when this number is higher than the one stored in the
     * database file, so raising it is what makes schema edits reach installed databases.
     */
    private static final int DATABASE_VERSION = 10;

    /**
     * Name of the database file that SQLiteOpenHelper opens or creates in the app's database
     * directory.
     */
    private static final String DATABASE_NAME = "LTEM2.db";

    /**
     * getTableNeedToUpdate strips the exact text "IF NOT EXISTS " before comparing, so this prefix
     * must keep that wording and its trailing space.
     */
    private static final String CREATE_TABLE_IF_NOT_EXISTS = "CREATE TABLE IF NOT EXISTS ";
    /**
     * The exact spacing here matters. getTableNeedToUpdate turns each space into "__" and
     * lowercases, so this becomes
     * "create__table__users(__userid__text__primary__key,__username__text,__referenceid__text__)".
     * Any spacing edit marks the table as changed, while a change of letter case alone does not.
     */
    private static final String DB_CREATE_USERS = CREATE_TABLE_IF_NOT_EXISTS +
            "users("
            + " userId"
            + " TEXT PRIMARY KEY, "
            + "username TEXT,"
            + " referenceId TEXT"
            + " )";
    /**
     * name is NOT NULL; if it is ever added to an older table by alterTable, it gets DEFAULT '' so
     * existing rows still satisfy the constraint.
     */
    private static final String DB_CREATE_PADDOCK = CREATE_TABLE_IF_NOT_EXISTS +
            "paddock("
            + "paddockId"
            + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + " paddockApiId TEXT,"
            + " postcode TEXT,"
            + " latitude TEXT,"
            + " longitude TEXT,"
            + " sync INTEGER,"
            + " deleted INTEGER,"
            + " localTimeStamp TEXT,"
            + " name TEXT NOT NULL"
            + ")";
    /**
     * paddockId is TEXT here, while it is the INTEGER key in the paddock table; alterTable takes
     * the types from ALL_COLUMN_TYPE_PADDOCK_DETAIL, so that array must stay in step with this
     * statement.
     */
    private static final String DB_CREATE_PADDOCK_DETAIL = CREATE_TABLE_IF_NOT_EXISTS +
            "paddockDetail("
            + "id"
            + " INTEGER PRIMARY KEY AUTOINCREMENT "
            + ", paddockId TEXT"
            + ", paddockApiId TEXT"
            + ", quality TEXT"
            + ", greenAverage TEXT"
            + ", digest TEXT"
            + ", dry TEXT"
            + ", date TEXT"
            + ", linkedId TEXT"
            + ", createDate TEXT"
            + ", budgetType TEXT"
            + ", place TEXT"
            + ", createdBy TEXT"
            + ", sync INTEGER"
            + ", deleted INTEGER"
            + ") ";
    /**
     * The REAL columns here get DEFAULT '' rather than 0 if alterTable adds them, because only
     * types containing "INTEGER" receive a numeric default.
     */
    private static final String DB_CREATE_SUPPLEMENT = CREATE_TABLE_IF_NOT_EXISTS +
            "supplement("
            + "supplementId INTEGER PRIMARY KEY AUTOINCREMENT "
            + ", supplementAppId TEXT "
            + ", name TEXT "
            + ", value REAL "
            + ", price REAL "
            + ", amount REAL "
            + ", dryMatter REAL"
            + ", linkedId TEXT"
            + ", sync INTEGER"
            + ", deleted INTEGER"
            + ", localTimeStamp TEXT "
            + " )";
    /**
     * sync and deleted are INTEGER, so if alterTable adds them to an older table, existing rows
     * start with 0.
     */
    private static final String DB_CREATE_NEW_MOB = CREATE_TABLE_IF_NOT_EXISTS +
            "newMob("
            + "id"
            + " INTEGER PRIMARY KEY AUTOINCREMENT "
            + ", appId TEXT"
            + ", name TEXT"
            + ", sync INTEGER"
            + ", deleted INTEGER"
            + ", localTimeStamp TEXT"
            + ")";
    /**
     * sync is declared TEXT in this table, unlike the INTEGER sync of the others, so a sync column
     * added by alterTable defaults to '' here.
     */
    private static final String DB_CREATE_MOB_DETAIL = CREATE_TABLE_IF_NOT_EXISTS +
            "mobDetail("
            + "id"
            + " INTEGER PRIMARY KEY AUTOINCREMENT"
            + ", mobId TEXT"
            + ", mobApiId TEXT"
            + ", appId TEXT"
            + ", joiningDate TEXT"
            + ", weaningDate TEXT"
            + ", daysOfType TEXT"
            + ", averageWeight TEXT"
            + ", size TEXT"
            + ", pregnancyCondition TEXT"
            + ", targetScoreCondition TEXT"
            + ", conditionScore TEXT"
            + ", lastScoreUpdate TEXT"
            + ", feedQuality TEXT"
            + ", paddockLinkedId TEXT"
            + ", supplementLinkedId1 TEXT"
            + ", supplementLinkedId2 TEXT"
            + ", supplementQuantity TEXT"
            + ", sync TEXT"
            + ", localTimeStamp TEXT"
            + " )";
    /**
     * Column order here is deleted then sync, the same order as ALL_COL_MOB_HIST.
     */
    private static final String DB_CREATE_MOB_HIST = CREATE_TABLE_IF_NOT_EXISTS +
            "mobHistory("
            + "mobHistoryId"
            + " INTEGER PRIMARY KEY AUTOINCREMENT "
            + ", appId TEXT"
            + ", mobId INTEGER "
            + ", mobAppId TEXT"
            + ", date TEXT "
            + ", conditionScore REAL "
            + ", feedOnOffer REAL "
            + ", supplementIntake REAL"
            + ", deleted INTEGER"
            + ", sync INTEGER"
            + ", localTimeStamp TEXT "
            + " )";
    /**
     * Part of the eight tables that getCurrentTableStructure knows, so changes to this text are
     * compared and missing columns are added on upgrade.
     */
    private static final String DB_CREATE_SCORE_HIST = CREATE_TABLE_IF_NOT_EXISTS +
            "scoreHistory("
            + "scoreId"
            + " INTEGER PRIMARY KEY AUTOINCREMENT "
            + ", mobHistoryId INTEGER "
            + ", appId TEXT"
            + ", score REAL"
            + ", scoreDate TEXT"
            + ", sync INTEGER"
            + ",localTimeStamp TEXT )";
    /**
     * paddockHistory is not handled by getCurrentTableStructure, so it is created when absent but
     * never compared or altered afterwards.
     */
    private static final String DB_CREATE_PADDOCK_HISTORY = CREATE_TABLE_IF_NOT_EXISTS +
            "paddockHistory("
            + "paddockHistoryId"
            + " INTEGER PRIMARY KEY AUTOINCREMENT "
            + ", paddockId INTEGER "
            + ", date TEXT "
            + ", quality TEXT "
            + ", green REAL "
            + ", digest TEXT "
            + ", dry REAL )";
    /**
     * Not handled by the lookup methods. A column added to this statement reaches only new
     * databases, because CREATE TABLE IF NOT EXISTS skips a table that already exists.
     */
    private static final String DB_CREATE_MOB = CREATE_TABLE_IF_NOT_EXISTS +
            "mob("
            + "mobId"
            + " INTEGER PRIMARY KEY AUTOINCREMENT "
            + ", name TEXT "
            + ", lambDueDate TEXT "
            + ", weaningDate TEXT "
            + ", daysOfType TEXT "
            + ", targetScoreCondition REAL "
            + ", averageWeight REAL "
            + ", size INTEGER "
            + ", pregnancyCondition TEXT "
            + ", conditionScoreType TEXT "
            + ", feedQuality TEXT "
            + ", paddockHistoryId REAL "
            + ", lastScoreUpdate TEXT "
            + ", supplementType1 TEXT "
            + ", supplementType2 TEXT "
            + ", supplementAmoutValue REAL )";
    /**
     * Like mob and paddockHistory, score is created when missing but never altered by the upgrade
     * path.
     */
    private static final String DB_CREATE_SCORE = CREATE_TABLE_IF_NOT_EXISTS +
            "score("
            + "scoreId"
            + " INTEGER PRIMARY KEY AUTOINCREMENT "
            + ", mobId INTEGER "
            + ", score REAL )";
    /**
     * Same shape as score; it is also left out of the comparison and alteration lookups.
     */
    private static final String DB_CREATE_TEMP_SCORE = CREATE_TABLE_IF_NOT_EXISTS +
            "tempScore("
            + "scoreId"
            + " INTEGER PRIMARY KEY AUTOINCREMENT "
            + ", mobId INTEGER "
            + ", score REAL )";

    //table
    public static final String TABLE_USERS = "users";
    /**
     * These names must equal the names in the CREATE statements, because the lookup methods match
     * them against the table names read from sqlite_master.
     */
    public static final String TABLE_PADDOCK = "paddock";
    public static final String TABLE_PADDOCK_DETAIL = "paddockDetail";
    public static final String TABLE_SUPPLEMENT = "supplement";
    public static final String TABLE_NEW_MOB = "newMob";
    public static final String TABLE_MOB_DETAIL = "mobDetail";
    public static final String TABLE_MOBHISTORY = "mobHistory";
    public static final String TABLE_SCORE_HIST = "scoreHistory";
    public static final String TABLE_PADDOCK_HISTORY = "paddockHistory";
    public static final String TABLE_MOB = "mob";
    public static final String TABLE_SCORE = "score";
    public static final String TABLE_TEMP_SCORE = "tempScore";

    //users column
    public static final String COL_USERS_ID = "userId";
    public static final String COL_USERS_USERNAME = "username";
    public static final String COL_USERS_REFERENCE_ID = "referenceId";
    /**
     * alterTable pairs entry i here with entry i of ALL_COLUMN_TYPE_USERS, so both arrays must
     * have the same length and order.
     */
    public static final String[] ALL_COLUMN_USERS = {COL_USERS_ID
            , COL_USERS_USERNAME
            , COL_USERS_REFERENCE_ID
    };
    /**
     * Private unlike the other type arrays; it is read only through getTableColumnTypes.
     */
    private static final String[] ALL_COLUMN_TYPE_USERS = {"TEXT PRIMARY KEY"
            , "TEXT"
            , "TEXT"
    };

    //paddock column
    public static final String COL_PADDOCK_ID = "paddockId";
    public static final String COL_PADDOCK_API_ID = "paddockApiId";
    public static final String COL_PADDOCK_NAME = "name";
    public static final String COL_PADDOCK_POSTCODE = "postcode";
    public static final String COL_PADDOCK_LATITUDE = "latitude";
    public static final String COL_PADDOCK_LONGITUDE = "longitude";
    public static final String COL_PADDOCK_SYNC = "sync";
    public static final String COL_PADDOCK_DELETED = "deleted";
    public static final String COL_PADDOCK_LOCALTIMESTAMP = "localTimeStamp";
    /**
     * Paired by index with ALL_COLUMN_TYPE_PADDOCK, so name sits third here to line up with "TEXT
     * NOT NULL", even though it is last in the CREATE statement.
     */
    public static final String[] ALL_COL_PADDOCK = {COL_PADDOCK_ID
            , COL_PADDOCK_API_ID
            , COL_PADDOCK_NAME
            , COL_PADDOCK_POSTCODE
            , COL_PADDOCK_LATITUDE
            , COL_PADDOCK_LONGITUDE
            , COL_PADDOCK_SYNC
            , COL_PADDOCK_DELETED
            , COL_PADDOCK_LOCALTIMESTAMP
    };
    /**
     * The first entry is only used if a table lacks its key column; every other entry must match
     * the type used in DB_CREATE_PADDOCK.
     */
    public static final String[] ALL_COLUMN_TYPE_PADDOCK = {"INTEGER PRIMARY KEY AUTOINCREMENT"
            , "TEXT"
            , "TEXT NOT NULL"
            , "TEXT"
            , "TEXT"
            , "TEXT"
            , "INTEGER"
            , "INTEGER"
            , "TEXT"
    };

    // paddockDetail column
    public static final String COL_PADDOCK_DETAIL_ID = "id";
    public static final String COL_PADDOCK_DETAIL_PADDOCK_ID = "paddockId";
    public static final String COL_PADDOCK_DETAIL_PADDOCK_API_ID = "paddockApiId";
    public static final String COL_PADDOCK_DETAIL_QUALITY = "quality";
    public static final String COL_PADDOCK_DETAIL_GREEN_AVERAGE = "greenAverage";
    public static final String COL_PADDOCK_DETAIL_DIGEST = "digest";
    public static final String COL_PADDOCK_DETAIL_DRY = "dry";
    public static final String COL_PADDOCK_DETAIL_DATE = "date";
    public static final String COL_PADDOCK_DETAIL_LINKEDID = "linkedId";
    public static final String COL_PADDOCK_DETAIL_CREATE_DATE = "createDate";
    public static final String COL_PADDOCK_DETAIL_BUDGET_TYPE = "budgetType";
    public static final String COL_PADDOCK_DETAIL_PLACE = "place";
    public static final String COL_PADDOCK_DETAIL_CREATED_BY = "createdBy";
    public static final String COL_PADDOCK_DETAIL_SYNC = "sync";
    public static final String COL_PADDOCK_DETAIL_DELETED = "deleted";
    /**
     * Fifteen names, paired one to one with the fifteen types in ALL_COLUMN_TYPE_PADDOCK_DETAIL.
     */
    public static final String[] ALL_COL_PADDOCK_DETAIL = {COL_PADDOCK_DETAIL_ID
            , COL_PADDOCK_DETAIL_PADDOCK_ID
            , COL_PADDOCK_DETAIL_PADDOCK_API_ID
            , COL_PADDOCK_DETAIL_QUALITY
            , COL_PADDOCK_DETAIL_GREEN_AVERAGE
            , COL_PADDOCK_DETAIL_DIGEST
            , COL_PADDOCK_DETAIL_DRY
            , COL_PADDOCK_DETAIL_DATE
            , COL_PADDOCK_DETAIL_LINKEDID
            , COL_PADDOCK_DETAIL_CREATE_DATE
            , COL_PADDOCK_DETAIL_BUDGET_TYPE
            , COL_PADDOCK_DETAIL_PLACE
            , COL_PADDOCK_DETAIL_CREATED_BY
            , COL_PADDOCK_DETAIL_SYNC
            , COL_PADDOCK_DETAIL_DELETED
    };
    /**
     * The two INTEGER entries at the end line up with sync and deleted, which gives them DEFAULT 0
     * when added.
     */
    public static final String[] ALL_COLUMN_TYPE_PADDOCK_DETAIL = {"INTEGER PRIMARY KEY AUTOINCREMENT"
            , "TEXT"
            , "TEXT"
            , "TEXT"
            , "TEXT"
            , "TEXT"
            , "TEXT"
            , "TEXT"
            , "TEXT"
            , "TEXT"
            , "TEXT"
            , "TEXT"
            , "TEXT"
            , "INTEGER"
            , "INTEGER"
    };
    //supplement column
    public static final String COL_SUPP_ID = "supplementId";
    public static final String COL_SUPP_API_ID = "supplementAppId";
    public static final String COL_SUPP_NAME = "name";
    public static final String COL_SUPP_VALUE = "value";
    public static final String COL_SUPP_PRICE = "price";
    public static final String COL_SUPP_AMOUNT = "amount";
    public static final String COL_SUPP_DRY_MATTER = "dryMatter";
    public static final String COL_SUPP_LINKED_ID = "linkedId";
    public static final String COL_SUPP_SYNC = "sync";
    public static final String COL_SUPP_DELETED = "deleted";
    public static final String COL_SUPP_LOCAL_TIMESTAMP = "localTimeStamp";
    /**
     * Eleven names, matched by position with ALL_COLUMN_TYPE_SUPPLEMENT.
     */
    public static final String[] ALL_COL_SUPPLEMENT = {COL_SUPP_ID
            , COL_SUPP_API_ID
            , COL_SUPP_NAME
            , COL_SUPP_VALUE
            , COL_SUPP_PRICE
            , COL_SUPP_AMOUNT
            , COL_SUPP_DRY_MATTER
            , COL_SUPP_LINKED_ID
            , COL_SUPP_SYNC
            , COL_SUPP_DELETED
            , COL_SUPP_LOCAL_TIMESTAMP
    };
    /**
     * The four REAL entries line up with value, price, amount and dryMatter.
     */
    public static final String[] ALL_COLUMN_TYPE_SUPPLEMENT = {
            "INTEGER PRIMARY KEY AUTOINCREMENT"
            , "TEXT"
            , "TEXT"
            , "REAL"
            , "REAL"
            , "REAL"
            , "REAL"
            , "TEXT"
            , "INTEGER"
            , "INTEGER"
            , "TEXT"
    };

    //newMob column
    public static final String COL_NEW_MOB_ID = "id";
    public static final String COL_NEW_MOB_APP_ID = "appId";
    public static final String COL_NEW_MOB_NAME = "name";
    public static final String COL_NEW_MOB_SYNC = "sync";
    public static final String COL_NEW_MOB_DELETED = "deleted";
    public static final String COL_NEW_MOB_LOCAL_TIMESTAMP = "localTimeStamp";
    /**
     * Six names paired with the six types of ALL_COLUMN_TYPE_NEW_MOB.
     */
    public static final String[] ALL_COL_NEW_MOB = {COL_NEW_MOB_ID
            , COL_NEW_MOB_APP_ID
            , COL_NEW_MOB_NAME
            , COL_NEW_MOB_SYNC
            , COL_NEW_MOB_DELETED
            , COL_NEW_MOB_LOCAL_TIMESTAMP
    };
    /**
     * Kept in the same order as ALL_COL_NEW_MOB; a missing or extra entry would misalign every
     * later column type.
     */
    public static final String[] ALL_COLUMN_TYPE_NEW_MOB = {"INTEGER PRIMARY KEY AUTOINCREMENT"
            , "TEXT"
            , "TEXT"
            , "INTEGER"
            , "INTEGER"
            , "TEXT"
    };

    //mobDetail column
    public static final String COL_MOB_DETAIL_ID = "id";
    public static final String COL_MOB_DETAIL_MOB_ID = "mobId";
    public static final String COL_MOB_DETAIL_MOB_API_ID = "mobApiId";
    public static final String COL_MOB_DETAIL_API_ID = "appId";
    public static final String COL_MOB_DETAIL_JOINING_DATE = "joiningDate";
    public static final String COL_MOB_DETAIL_WEANING_DATE = "weaningDate";
    public static final String COL_MOB_DETAIL_DAYS_OF_TYPE = "daysOfType";
    public static final String COL_MOB_DETAIL_AVERAGE_WEIGHT = "averageWeight";
    public static final String COL_MOB_DETAIL_SIZE = "size";
    public static final String COL_MOB_DETAIL_PREGNANCY_CONDITION = "pregnancyCondition";
    public static final String COL_MOB_DETAIL_TARGET_SCORE_CONDITION = "targetScoreCondition";
    public static final String COL_MOB_DETAIL_CONDITION_SCORE = "conditionScore";
    public static final String COL_MOB_DETAIL_LAST_SCORE_UPDATE = "lastScoreUpdate";
    public static final String COL_MOB_DETAIL_FEED_QUALITY = "feedQuality";
    public static final String COL_MOB_DETAIL_PADDOCK_LINKED_ID = "paddockLinkedId";
    public static final String COL_MOB_DETAIL_SUPPLEMENT_LINKED_ID1 = "supplementLinkedId1";
    public static final String COL_MOB_DETAIL_SUPPLEMENT_LINKED_ID2 = "supplementLinkedId2";
    public static final String COL_MOB_DETAIL_SUPPLEMENT_QUANTITY = "supplementQuantity";
    public static final String COL_MOB_DETAIL_SYNC = "sync";
    public static final String COL_MOB_DETAIL_LOCAL_TIMESTAMP = "localTimeStamp";
    /**
     * Twenty names matched to twenty types; COL_MOB_DETAIL_API_ID holds the column name "appId".
     */
    public static final String[] ALL_COL_MOB_DETAIL = {COL_MOB_DETAIL_ID
            , COL_MOB_DETAIL_MOB_ID
            , COL_MOB_DETAIL_MOB_API_ID
            , COL_MOB_DETAIL_API_ID
            , COL_MOB_DETAIL_JOINING_DATE
            , COL_MOB_DETAIL_WEANING_DATE
            , COL_MOB_DETAIL_DAYS_OF_TYPE
            , COL_MOB_DETAIL_AVERAGE_WEIGHT
            , COL_MOB_DETAIL_SIZE
            , COL_MOB_DETAIL_PREGNANCY_CONDITION
            , COL_MOB_DETAIL_TARGET_SCORE_CONDITION
            , COL_MOB_DETAIL_CONDITION_SCORE
            , COL_MOB_DETAIL_LAST_SCORE_UPDATE
            , COL_MOB_DETAIL_FEED_QUALITY
            , COL_MOB_DETAIL_PADDOCK_LINKED_ID
            , COL_MOB_DETAIL_SUPPLEMENT_LINKED_ID1
            , COL_MOB_DETAIL_SUPPLEMENT_LINKED_ID2
            , COL_MOB_DETAIL_SUPPLEMENT_QUANTITY
            , COL_MOB_DETAIL_SYNC
            , COL_MOB_DETAIL_LOCAL_TIMESTAMP
    };
    /**
     * Every entry after the key is TEXT, including sync, so any column added to mobDetail gets
     * DEFAULT ''.
     */
    public static final String[] ALL_COLUMN_TYPE_MOB_DETAIL = {"INTEGER PRIMARY KEY AUTOINCREMENT"
            , "TEXT"
            , "TEXT"
            , "TEXT"
            , "TEXT"
            , "TEXT"
            , "TEXT"
            , "TEXT"
            , "TEXT"
            , "TEXT"
            , "TEXT"
            , "TEXT"
            , "TEXT"
            , "TEXT"
            , "TEXT"
            , "TEXT"
            , "TEXT"
            , "TEXT"
            , "TEXT"
            , "TEXT"
    };

    //mobHistory
    public static final String COL_MOB_HIST_ID = "mobHistoryId";
    public static final String COL_MOB_HIST_API_ID = "appId";
    public static final String COL_MOB_HIST_MOB_ID = "mobId";
    public static final String COL_MOB_HIST_MOB_API_ID = "mobAppId";
    public static final String COL_MOB_HIST_DATE = "date";
    public static final String COL_MOB_HIST_CONDITION_SCORE = "conditionScore";
    public static final String COL_MOB_HIST_FEED_ON_OFFER = "feedOnOffer";
    public static final String COL_MOB_HIST_SUPPLEMENT_INTAKE = "supplementIntake";
    public static final String COL_MOB_HIST_SYNC = "sync";
    public static final String COL_MOB_HIST_DELETED = "deleted";
    public static final String COL_MOB_HIST_LOCAL_TIMESTAMP = "localTimeStamp";
    /**
     * deleted is listed before sync, the same order as the CREATE statement; both types are
     * INTEGER, so the pairing holds either way.
     */
    public static final String[] ALL_COL_MOB_HIST = {COL_MOB_HIST_ID
            , COL_MOB_HIST_API_ID
            , COL_MOB_HIST_MOB_ID
            , COL_MOB_HIST_MOB_API_ID
            , COL_MOB_HIST_DATE
            , COL_MOB_HIST_CONDITION_SCORE
            , COL_MOB_HIST_FEED_ON_OFFER
            , COL_MOB_HIST_SUPPLEMENT_INTAKE
            , COL_MOB_HIST_DELETED
            , COL_MOB_HIST_SYNC
            , COL_MOB_HIST_LOCAL_TIMESTAMP
    };
    /**
     * Index 2 (INTEGER) pairs with mobId, and indexes 5 to 7 (REAL) with the three measurement
     * columns.
     */
    public static final String[] ALL_COLUMN_TYPE_MOB_HIST = {"INTEGER PRIMARY KEY AUTOINCREMENT"
            , "TEXT"
            , "INTEGER"
            , "TEXT"
            , "TEXT"
            , "REAL"
            , "REAL"
            , "REAL"
            , "INTEGER"
            , "INTEGER"
            , "TEXT"
    };

    //scoreHistory
    public static final String COL_SCORE_HIST_ID = "scoreId";
    public static final String COL_SCORE_HIST_MOB_HIST_ID = "mobHistoryId";
    public static final String COL_SCORE_HIST_MOB_HIST_API_ID = "appId";
    public static final String COL_SCORE_HIST_SCORE = "score";
    public static final String COL_SCORE_HIST_DATE = "scoreDate";
    public static final String COL_SCORE_HIST_SYNC = "sync";
    public static final String COL_SCORE_HIST_LOCAL_TIMESTAMP = "localTimeStamp";
    /**
     * Seven names paired with ALL_COLUMN_TYPE_SCORE_HIST; appId is reached through
     * COL_SCORE_HIST_MOB_HIST_API_ID.
     */
    public static final String[] ALL_COL_SCORE_HIST = {COL_SCORE_HIST_ID
            , COL_SCORE_HIST_MOB_HIST_ID
            , COL_SCORE_HIST_MOB_HIST_API_ID
            , COL_SCORE_HIST_SCORE
            , COL_SCORE_HIST_DATE
            , COL_SCORE_HIST_SYNC
            , COL_SCORE_HIST_LOCAL_TIMESTAMP
    };
    public static final String[] ALL_COLUMN_TYPE_SCORE_HIST = {"INTEGER PRIMARY KEY AUTOINCREMENT"
            , "INTEGER"
            , "TEXT"
            , "REAL"
            , "TEXT"
            , "INTEGER"
            , "TEXT"
    };

    //paddockHistory column
    public static final String COL_PADDOCK_HISTORY_ID = "paddockHistoryId";
    public static final String COL_PADDOCK_HISTORY_DATE = "date";
    public static final String COL_PADDOCK_HISTORY_QUALITY = "quality";
    public static final String COL_PADDOCK_HISTORY_GREEN = "green";
    public static final String COL_PADDOCK_HISTORY_DIGEST = "digest";
    public static final String COL_PADDOCK_HISTORY_DRY = "dry";
    /**
     * Reuses COL_PADDOCK_ID because the column is also named "paddockId"; this table is never
     * altered, so the array is not read by alterTable.
     */
    public static final String[] ALL_COL_PADDOCK_HISTORY = {COL_PADDOCK_HISTORY_ID
            , COL_PADDOCK_ID
            , COL_PADDOCK_HISTORY_DATE
            , COL_PADDOCK_HISTORY_QUALITY
            , COL_PADDOCK_HISTORY_GREEN
            , COL_PADDOCK_HISTORY_DIGEST
            , COL_PADDOCK_HISTORY_DRY
    };
    public static final String[] ALL_COLUMN_TYPE_PADDOCK_HISTORY = {
            "INTEGER PRIMARY KEY AUTOINCREMENT"
            , "INTEGER"
            , "TEXT"
            , "TEXT"
            , "REAL"
            , "TEXT"
            , "REAL"
    };

    //mob column
    public static final String COL_MOB_ID = "mobId";
    public static final String COL_MOB_NAME = "name";
    public static final String COL_MOB_LAMB_DUE_DATE = "lambDueDate";
    public static final String COL_MOB_WEANING_DATE = "weaningDate";
    public static final String COL_MOB_DAYS_OF_TYPE = "daysOfType";
    public static final String COL_MOB_TARGET_SCORE_CONDITION = "targetScoreCondition";
    public static final String COL_MOB_AVERAGE_WEIGHT = "averageWeight";
    public static final String COL_MOB_SIZE = "size";
    public static final String COL_MOB_PREGNANCY_CONDITION = "pregnancyCondition";
    public static final String COL_MOB_CONDITION_SCORE_TYPE = "conditionScoreType";
    public static final String COL_MOB_FEED_QUALITY = "feedQuality";
    public static final String COL_MOB_LAST_SCORE_UPDATE = "lastScoreUpdate";
    public static final String COL_MOB_SUPPLEMENT_TYPE1 = "supplementType1";
    public static final String COL_MOB_SUPPLEMENT_TYPE2 = "supplementType2";
    public static final String COL_MOB_SUPPLEMENT_AMOUTVALUE = "supplementAmoutValue";
    /**
     * Reuses COL_PADDOCK_HISTORY_ID for the "paddockHistoryId" column of mob, which the CREATE
     * statement declares REAL.
     */
    public static final String[] ALL_COL_MOB = {COL_MOB_ID
            , COL_MOB_NAME
            , COL_MOB_LAMB_DUE_DATE
            , COL_MOB_WEANING_DATE
            , COL_MOB_DAYS_OF_TYPE
            , COL_MOB_TARGET_SCORE_CONDITION
            , COL_MOB_AVERAGE_WEIGHT
            , COL_MOB_SIZE
            , COL_MOB_PREGNANCY_CONDITION
            , COL_MOB_CONDITION_SCORE_TYPE
            , COL_MOB_FEED_QUALITY
            , COL_PADDOCK_HISTORY_ID
            , COL_MOB_LAST_SCORE_UPDATE
            , COL_MOB_SUPPLEMENT_TYPE1
            , COL_MOB_SUPPLEMENT_TYPE2
            , COL_MOB_SUPPLEMENT_AMOUTVALUE
    };
    public static final String[] ALL_COLUMN_TYPE_MOB = {"INTEGER PRIMARY KEY AUTOINCREMENT"
            , "TEXT"
            , "TEXT"
            , "TEXT"
            , "TEXT"
            , "REAL"
            , "REAL"
            , "INTEGER"
            , "TEXT"
            , "TEXT"
            , "TEXT"
            , "REAL"
            , "TEXT"
            , "TEXT"
            , "TEXT"
            , "REAL"
    };

    // score column
    public static final String COL_SCORE_ID = "scoreId";
    public static final String COL_SCORE_SCORE = "score";
    /**
     * Reuses COL_MOB_ID, since the score table's foreign column is also named "mobId".
     */
    public static final String[] ALL_COL_SCORE = {COL_SCORE_ID
            , COL_MOB_ID
            , COL_SCORE_SCORE
    };
    public static final String[] ALL_COLUMN_TYPE_SCORE = {"INTEGER PRIMARY KEY AUTOINCREMENT"
            , "INTEGER"
            , "REAL"
    };

    // tempScore column
    public static final String COL_TEMP_SCORE_ID = "scoreId";
    public static final String COL_TEMP_SCORE = "score";
    /**
     * Same three columns as the score table, again reusing COL_MOB_ID.
     */
    public static final String[] ALL_COL_TEMP_SCORE = {COL_TEMP_SCORE_ID
            , COL_MOB_ID
            , COL_TEMP_SCORE
    };
    public static final String[] ALL_COLUMN_TYPE_TEMP_SCORE = {"INTEGER PRIMARY KEY AUTOINCREMENT"
            , "INTEGER"
            , "REAL"
    };

    /**
     * Passes a null cursor factory, so the default cursors are used; the database itself is opened
     * and, when needed, created or upgraded only on the first getReadableDatabase or
     * getWritableDatabase call.
     */
    public LtemSqlHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * SQLiteOpenHelper runs this inside a transaction, so an exception from any statement below
     * rolls back the schema work and reaches the caller.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each statement uses IF NOT EXISTS, so rerunning onCreate through onUpgrade leaves
        // existing tables and their rows alone and only creates the missing ones.
        db.execSQL(DB_CREATE_USERS);
        db.execSQL(DB_CREATE_PADDOCK);
        db.execSQL(DB_CREATE_PADDOCK_DETAIL);
        db.execSQL(DB_CREATE_SUPPLEMENT);
        db.execSQL(DB_CREATE_NEW_MOB);
        db.execSQL(DB_CREATE_MOB_DETAIL);
        db.execSQL(DB_CREATE_MOB_HIST);
        db.execSQL(DB_CREATE_SCORE_HIST);
        db.execSQL(DB_CREATE_PADDOCK_HISTORY);
        db.execSQL(DB_CREATE_MOB);
        db.execSQL(DB_CREATE_SCORE);
        db.execSQL(DB_CREATE_TEMP_SCORE);

        // Runs after the CREATE statements so that tables created just now are compared too; their
        // stored text normally equals the definition, so they are left unaltered.
        List<String> result = getTableNeedToUpdate(db);
        for (String node : result) {
            alterTable(db, node);
        }
    }

    // Adds every column the current definition expects but the existing table lacks.
    void alterTable(SQLiteDatabase db, String tableName) {

        String queryTableInfo = "PRAGMA table_info( " + tableName + " )";
        Cursor cursor = db.rawQuery(queryTableInfo, null);

        if (cursor != null) {

            // Holds the names the table has now, gathered before any ALTER so the checks below see
            // the original column set.
            List<String> columnNames = new ArrayList<>();

            int nameIdx = cursor
                    .getColumnIndexOrThrow("name");
            cursor.getColumnIndexOrThrow("type");

            try {

                if (cursor != null) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        String name = cursor.getString(nameIdx);
                        columnNames.add(name);
                        cursor.moveToNext();
                    }
                }

                // Both arrays come from the same table-name lookup, so column i is always added
                // with type i; a table missing from the lookups yields null here.
                String[] allColumnsFromTable = getTableColumns(tableName);
                String[] allColumnTypesFromTable = getTableColumnTypes(tableName);

                // Example: an older paddock table lacking "deleted" gets "ALTER TABLE paddock ADD
                // COLUMN deleted INTEGER DEFAULT 0", while a missing "localTimeStamp" gets "ALTER
                // TABLE paddock ADD COLUMN localTimeStamp TEXT DEFAULT ''".
                for (int col = 0; col < allColumnsFromTable.length; col++) {
                    String columnName = allColumnsFromTable[col];
                    String columnType = allColumnTypesFromTable[col];
                    // Name matching uses String.equals, so it is case-sensitive; a column whose
                    // letter case differs from the definition counts as missing.
                    boolean isNewColumn = true;
                    for (String name :
                            columnNames) {
                        if (name.equals(columnName)) {
                            isNewColumn = false;
                            break;
                        }
                        cursor.moveToNext();
                    }
                    if (isNewColumn) {
                        // add the missing column with a default value matching its type
                        String alterQuery = "ALTER TABLE " + tableName + " ADD COLUMN " + columnName + " " + columnType + " DEFAULT ''";
                        // Any type containing "INTEGER" gets DEFAULT 0; TEXT and REAL types keep
                        // DEFAULT '', so existing rows read an empty string in added REAL columns.
                        if (columnType.contains("INTEGER")) {
                            alterQuery = "ALTER TABLE " + tableName + " ADD COLUMN " + columnName + " " + columnType + " DEFAULT 0";
                        }
                        // Only adds columns; columns removed from a definition, or whose type
                        // changed, stay as they are in the stored table.
                        db.execSQL(alterQuery);
                    }
                }

            } finally {
                cursor.close();
            }
        }
    }

    // Returns the tables whose stored schema differs from the current create statement.
    List<String> getTableNeedToUpdate(SQLiteDatabase db) {
        String[] columns = {"name", "sql"};
        // Lists every table in the schema, including ones created by SQLite itself, such as
        // sqlite_sequence for AUTOINCREMENT keys; those have no current definition and are skipped
        // below.
        Cursor cursor = db.query("sqlite_master", columns, "type='table'", null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }

        List<String> dirtyTable = new ArrayList<>();
        while (!cursor.isAfterLast()) {
            String tableName = cursor.getString(0);
            String oldTableStructure = cursor.getString(1);
            // Null for any table outside the eight handled by getCurrentTableStructure, which
            // leaves that table out of the result.
            String newTableStructure = getCurrentTableStructure(tableName);
            if (newTableStructure != null) {
                // The "IF NOT EXISTS " clause is removed because the stored CREATE text lacks it.
                // Spaces become "__" instead of being dropped, so differences in spacing still
                // count, and lowercasing makes keyword and name case irrelevant.
                newTableStructure = newTableStructure.replaceAll("IF NOT EXISTS ", "").replaceAll(" ", "__").toLowerCase();
                oldTableStructure = oldTableStructure.replaceAll(" ", "__").toLowerCase();

                // Any remaining textual difference, such as an added column or a changed type,
                // puts the table on the list that alterTable processes.
                if (!newTableStructure.equals(oldTableStructure)) {
                    dirtyTable.add(tableName);
                }
            }
            cursor.moveToNext();
        }
        cursor.close();
        return dirtyTable;
    }

    /**
     * Maps a table name to its current CREATE statement, or returns null for a name it does not
     * know, including paddockHistory, mob, score and tempScore.
     */
    String getCurrentTableStructure(String tableName) {
        String rs = null;
        if (tableName.equals(TABLE_USERS)) {
            rs = DB_CREATE_USERS;
        } else if (tableName.equals(TABLE_PADDOCK)) {
            rs = DB_CREATE_PADDOCK;
        } else if (tableName.equals(TABLE_PADDOCK_DETAIL)) {
            rs = DB_CREATE_PADDOCK_DETAIL;
        } else if (tableName.equals(TABLE_SUPPLEMENT)) {
            rs = DB_CREATE_SUPPLEMENT;
        } else if (tableName.equals(TABLE_NEW_MOB)) {
            rs = DB_CREATE_NEW_MOB;
        } else if (tableName.equals(TABLE_MOB_DETAIL)) {
            rs = DB_CREATE_MOB_DETAIL;
        } else if (tableName.equals(TABLE_MOBHISTORY)) {
            rs = DB_CREATE_MOB_HIST;
        } else if (tableName.equals(TABLE_SCORE_HIST)) {
            rs = DB_CREATE_SCORE_HIST;
        }
        return rs;
    }

    /**
     * Same eight-way mapping as getCurrentTableStructure, returning the column-name array; a table
     * added to one of these three lookups must be added to the other two.
     */
    String[] getTableColumns(String tableName) {
        String[] rs = null;
        if (tableName.equals(TABLE_USERS)) {
            rs = ALL_COLUMN_USERS;
        } else if (tableName.equals(TABLE_PADDOCK)) {
            rs = ALL_COL_PADDOCK;
        } else if (tableName.equals(TABLE_PADDOCK_DETAIL)) {
            rs = ALL_COL_PADDOCK_DETAIL;
        } else if (tableName.equals(TABLE_SUPPLEMENT)) {
            rs = ALL_COL_SUPPLEMENT;
        } else if (tableName.equals(TABLE_NEW_MOB)) {
            rs = ALL_COL_NEW_MOB;
        } else if (tableName.equals(TABLE_MOB_DETAIL)) {
            rs = ALL_COL_MOB_DETAIL;
        } else if (tableName.equals(TABLE_MOBHISTORY)) {
            rs = ALL_COL_MOB_HIST;
        } else if (tableName.equals(TABLE_SCORE_HIST)) {
            rs = ALL_COL_SCORE_HIST;
        }
        return rs;
    }

    /**
     * Returns the type array with the same index order as getTableColumns, or null for an unknown
     * table.
     */
    String[] getTableColumnTypes(String tableName) {
        String[] rs = null;
        if (tableName.equals(TABLE_USERS)) {
            rs = ALL_COLUMN_TYPE_USERS;
        } else if (tableName.equals(TABLE_PADDOCK)) {
            rs = ALL_COLUMN_TYPE_PADDOCK;
        } else if (tableName.equals(TABLE_PADDOCK_DETAIL)) {
            rs = ALL_COLUMN_TYPE_PADDOCK_DETAIL;
        } else if (tableName.equals(TABLE_SUPPLEMENT)) {
            rs = ALL_COLUMN_TYPE_SUPPLEMENT;
        } else if (tableName.equals(TABLE_NEW_MOB)) {
            rs = ALL_COLUMN_TYPE_NEW_MOB;
        } else if (tableName.equals(TABLE_MOB_DETAIL)) {
            rs = ALL_COLUMN_TYPE_MOB_DETAIL;
        } else if (tableName.equals(TABLE_MOBHISTORY)) {
            rs = ALL_COLUMN_TYPE_MOB_HIST;
        } else if (tableName.equals(TABLE_SCORE_HIST)) {
            rs = ALL_COLUMN_TYPE_SCORE_HIST;
        }
        return rs;
    }

    /**
     * Logs the version step, then reruns onCreate; no version-specific migration is done, so every
     * upgrade goes through the same create-compare-add path.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d("LTEM", "DB onUpgrade " + oldVersion + " to " + newVersion);
        // Reusing onCreate means the oldVersion and newVersion values affect only the log line
        // above.
        onCreate(db);
    }

}

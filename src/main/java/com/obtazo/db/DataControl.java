/*
 * Stores the app's farm records in a local SQLite database and hands rows to callers as maps of
 * column name to text. Paddocks, paddock details, supplements, mobs, mob details, histories and
 * scores all go through the one database field, so open() must run before any query or write. Each
 * row carries a sync flag (0 = local change awaiting upload, 1 = matches the server), a deleted
 * flag for soft deletes, and a server id column that stays "-1" until the server assigns one.
 * Linked ids from generateUniqueId tie mob details to paddock details and supplements.
 * migrateVersion1Data rebuilds the tables from the older database once per migration version.
 */
package com.obtazo.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.obtazo.tb.TBScore;
import com.obtazo.util.UtilitiesHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataControl {
    /**
     * Written to SharedPreferences after a finished migration. migrateVersion1Data runs again
     * whenever the stored value differs from this one, so raising it forces another full wipe and
     * rebuild of the local tables.
     */
    private static final String migration_version = "2";
    /**
     * Static, so every DataControl instance shares it. generateUniqueId concatenates it into each
     * linked id, and it stays "0" until something assigns it.
     */
    public static String userId = "0";
    /**
     * Null until open() runs. Every query, insert, update and delete below dereferences it, so
     * calling any of them first throws a NullPointerException. After close() it still refers to
     * the closed database, and open() is needed again.
     */
    private SQLiteDatabase database;
    /**
     * Per-instance counter appended to generated ids. It starts at 0 for each new DataControl and
     * grows by one per generateUniqueId call, so ids made by one instance within the same second
     * still differ in this part.
     */
    int runningNumber = 0;
    /**
     * Owns the database file. open() asks it for the writable database, and close() closes that
     * database through it.
     */
    private LtemSqlHelper ltemSqlHelper;
    /**
     * Kept only for the SharedPreferences lookup in getPreference.
     */
    private Context currentContext;

    /**
     * Creates a helper for this instance and remembers the context. No database is opened here, so
     * open() is still required before any data call.
     */
    public DataControl(Context context) {
        if (ltemSqlHelper == null) {
            ltemSqlHelper = new LtemSqlHelper(context);
        }
        currentContext = context;
    }

    /**
     * Fetches the writable database from the helper and caches it in the database field. The
     * helper may create or upgrade the file during this call, and a failure surfaces as
     * SQLException.
     */
    public void open() throws SQLException {
        database = ltemSqlHelper.getWritableDatabase();
    }

    /**
     * Closes the helper's open database. The database field keeps pointing at it, so any later
     * query needs open() again; migrateVersion1Data calls this at its end.
     */
    public void close() {
        ltemSqlHelper.close();
    }

    /**
     * Private preferences file that holds the migration marker read and written below.
     */
    public SharedPreferences getPreference() {
        return currentContext.getSharedPreferences("LtemPref", Context.MODE_PRIVATE);
    }

    /**
     * Returns null when no migration has ever finished, which migrateVersion1Data treats as
     * needing a migration.
     */
    public String getMigrationVersion() {
        SharedPreferences preference = getPreference();
        String value = preference.getString("MigrationVersion", null);

        return value;
    }

    public void setMigrationVersion(String version) {

        SharedPreferences.Editor preferenceEditor = getPreference().edit();
        preferenceEditor.putString("MigrationVersion", version);

        // commit() writes synchronously, so the marker is on disk before migrateVersion1Data
        // returns.
        preferenceEditor.commit();
    }

    /**
     * Copies the version 1 data into the current tables once per migration_version. It opens the
     * database itself and closes it at the end, so a caller must call open() again before
     * querying. The marker is stored only after the last mob is copied; if anything throws midway,
     * the next call wipes the partial copy in deleteAllDatas and starts over from the beginning.
     */
    public void migrateVersion1Data() {
        String currentMigrationVersion = getMigrationVersion();
        // Runs when no marker exists or when it differs from "2"; an equal marker skips the whole
        // method, including the wipe.
        if (currentMigrationVersion == null || !currentMigrationVersion.equals(migration_version)) {
            LTEMVersion1Database oldDatabase = new LTEMVersion1Database(currentContext);

            open();//this current version database

            // delete all existing records before migrating
            deleteAllDatas();

            // Maps each old paddockHistoryId to the row id of the newly created paddock, so mobs
            // can find the paddock they stood on. One entry is written per detail row, so a
            // paddock without detail rows gets no entries and its mobs end up unlinked.
            HashMap<String, String> cachePaddock = new HashMap<>();

            // paddocks
            List<HashMap<String, String>> allPaddockData = oldDatabase.getAllPaddocks();
            // Each old paddock becomes one offline paddock (server id "-1", sync 0), and each of
            // its old detail rows becomes a paddock detail under the new local id.
            for (HashMap<String, String> paddockData : allPaddockData) {
                String paddockName = paddockData.get("name");
                String currentId = paddockData.get("paddockId");
                List<HashMap<String, String>> allPaddockDetailData =
                        oldDatabase.getAllPaddockDetailsByPaddockId(currentId + "");
                // The insert result is the new local row id, or -1 if SQLite rejected the insert,
                // and it becomes the paddockId of every detail migrated for this paddock.
                long createdPaddockId = createOfflinePaddock(paddockName);
                for (HashMap<String, String> paddockDetailData : allPaddockDetailData) {
                    String paddockHistoryId = paddockDetailData.get("paddockHistoryId");
                    String date = paddockDetailData.get("date");
                    String quality = paddockDetailData.get("quality");
                    String green = paddockDetailData.get("green");
                    String digest = paddockDetailData.get("digest");
                    String dry = paddockDetailData.get("dry");

                    // Old dates are rewritten into the app's format before storing; the mob lamb
                    // due and weaning dates below get the same conversion.
                    date = UtilitiesHelper.convertDDMMYYYYInToAppDateFormat(date);
                    HashMap<String, String> paddockDetailCreateData = new HashMap<>();
                    paddockDetailCreateData.put("paddockId", createdPaddockId + "");
                    // Server id "-1" marks these detail rows as never uploaded; with the sync 0
                    // that addNewOfflinePaddockDetail writes, they stay pending as new data.
                    paddockDetailCreateData.put("paddockApiId", "-1");
                    paddockDetailCreateData.put("quality", quality);
                    paddockDetailCreateData.put("greenAverage", green);
                    paddockDetailCreateData.put("digest", digest);
                    paddockDetailCreateData.put("dry", dry);
                    paddockDetailCreateData.put("date", date);
                    // The old data has no budget type, place or creator, so every migrated detail
                    // gets the fixed values perennial, ea and owner.
                    paddockDetailCreateData.put("budgetType", "perennial");
                    paddockDetailCreateData.put("place", "ea");
                    paddockDetailCreateData.put("createdBy", "owner");
                    // Gives each detail a fresh linkedId; the mob step below copies the first
                    // detail's linkedId into the mob's paddockLinkedId.
                    addNewOfflinePaddockDetail(paddockDetailCreateData);
                    // All detail rows of one old paddock map to the same new paddock id, so any of
                    // their history ids leads back to it.
                    cachePaddock.put(paddockHistoryId, createdPaddockId + "");
                }
                Log.d("", currentId + "");
            }

            // Maps supplement name to new supplementId, because mobs in the old data name their
            // supplements. Two old supplements with the same name leave only the later id in the
            // map.
            HashMap<String, String> cacheSupplement = new HashMap<>();

            // supplement
            List<HashMap<String, String>> allSupplementData = oldDatabase.getAllSupplements();
            for (HashMap<String, String> supplementData : allSupplementData) {
                String supplementName = supplementData.get("name");
                String meValue = supplementData.get("value");
                String modPrice = supplementData.get("price");
                String amount = supplementData.get("amount");
                String dryMatter = supplementData.get("dryMatter");

                // Migrated supplements are inserted with server id "-1" and sync 0, so they count
                // as new pending data; this linked id is what mob details store in
                // supplementLinkedId1 and 2.
                String linkedId = generateUniqueId();
                String localTimeStamp = getGMTTimeStamp();
                long supplementId = createSupplement("-1", supplementName, meValue, modPrice, amount, dryMatter, linkedId, 0, localTimeStamp);
                cacheSupplement.put(supplementName, supplementId + "");
            }

            // mob data
            List<HashMap<String, String>> allMobData = oldDatabase.getAllMobs();
            for (HashMap<String, String> mobData : allMobData) {
                // The old mob id must be numeric; parseInt throws otherwise, which aborts the
                // migration before the marker is saved.
                int mobId = Integer.parseInt(mobData.get("mobId"));
                String name = mobData.get("name");
                String lambDueDate = mobData.get("lambDueDate");
                lambDueDate = UtilitiesHelper.convertDDMMYYYYInToAppDateFormat(lambDueDate);
                String weaningDate = mobData.get("weaningDate");
                weaningDate = UtilitiesHelper.convertDDMMYYYYInToAppDateFormat(weaningDate);
                String daysOfType = mobData.get("daysOfType");
                String targetScore = mobData.get("targetScoreCondition");
                String averageWeight = mobData.get("averageWeight");
                String size = mobData.get("size");
                String pregnancyCondition = mobData.get("pregnancyCondition");
                String conditionScoreType = mobData.get("conditionScoreType");
                List<TBScore> tbScoreList = oldDatabase.getScoreListByMobId(mobId);
                // The current condition score is computed from the mob's old score list by
                // UtilitiesHelper and stored as text.
                String conditionScore = UtilitiesHelper.getCurrentConditionScore(tbScoreList) + "";
                if ((conditionScore == null) || (conditionScore.length() == 0)) {
                    conditionScore = "0";
                }

                String paddockHistoryId = mobData.get("paddockHistoryId");
                String lastScoreUpdate = mobData.get("lastScoreUpdate");
                // Only a non-empty last score date is converted; null or empty values pass through
                // unchanged.
                if ((lastScoreUpdate != null) && (lastScoreUpdate.length() != 0)) {
                    lastScoreUpdate = UtilitiesHelper.convertDDMMYYYYInToAppDateFormat(lastScoreUpdate);
                }

                String supplementType1 = mobData.get("supplementType1");
                String supplementType2 = mobData.get("supplementType2");
                String supplementAmount = mobData.get("supplementAmoutValue");

                String localTimeStamp = getGMTTimeStamp();

                // The old history id is parsed as a float and truncated, so "12.0" and "12" both
                // become the key "12" for cachePaddock. A null or non-numeric value throws here
                // and stops the migration.
                int tempPaddockHistoryId = (int)Float.parseFloat(paddockHistoryId);
                String newPaddockId = cachePaddock.get(tempPaddockHistoryId + "");
                String paddockLinkedId = "-1";
                // Without a cached paddock the mob keeps paddockLinkedId "-1". With one, element 0
                // of the detail list is used; that list is sorted by date descending, so it is the
                // row with the greatest date text.
                if ((newPaddockId != null) && (newPaddockId.length() != 0)) {
                    List<HashMap<String, String>> allPaddockDetailByPaddockId = getAllPaddockDetailsByPaddockId(newPaddockId);
                    if ((allPaddockDetailByPaddockId != null) && (allPaddockDetailByPaddockId.size() != 0)) {
                        HashMap<String, String> paddockDetailByPaddockId = allPaddockDetailByPaddockId.get(0);
                        paddockLinkedId = paddockDetailByPaddockId.get("linkedId");
                    }
                }

                String supplementLinkedId1 = "-1";
                String newSupplementId1 = cacheSupplement.get(supplementType1);
                // A supplement name absent from the cache yields a null id;
                // getSupplementBySupplementId returns null for it without querying, so the linked
                // id stays "-1".
                HashMap<String, String> supplement = getSupplementBySupplementId(newSupplementId1);
                if (supplement != null) {
                    supplementLinkedId1 = supplement.get("linkedId");
                }

                String supplementLinkedId2 = "-1";
                // The second supplement slot is resolved the same way, reusing the supplement
                // variable.
                String newSupplementId2 = cacheSupplement.get(supplementType2);
                supplement = getSupplementBySupplementId(newSupplementId2);
                if (supplement != null) {
                    supplementLinkedId2 = supplement.get("linkedId");
                }

                // each migrated mob gets a single mob detail row
                long newMobId = createMob("-1", name, 0, localTimeStamp);
                // The mob row was created with server id "-1" and sync 0, and its single detail
                // row points at it through the new local id. Both use the one GMT timestamp taken
                // earlier in this mob's iteration.
                createMobDetail(newMobId + "", "-1", lambDueDate, weaningDate, daysOfType,
                        averageWeight, size, pregnancyCondition, targetScore, conditionScore,
                        lastScoreUpdate, paddockLinkedId, supplementLinkedId1, supplementLinkedId2,
                        supplementAmount, 0, localTimeStamp);

                // mob history
                List<HashMap<String, String>> mobAllHistories = oldDatabase.getAllMobHistoriesByMobId(mobId + "");
                // History rows are read by the old mob id and re-attached to the new local mob id,
                // with server ids "-1" and sync 0 so they count as new. Their dates are stored as
                // read, without the format conversion used for paddock and mob dates.
                for (HashMap<String, String> mobHistoryData : mobAllHistories) {
                    String date = mobHistoryData.get("date");
                    String conditionScoreHistory = mobHistoryData.get("conditionScore");
                    String feedOnOffer = mobHistoryData.get("feedOnOffer");
                    String supplementIntake = mobHistoryData.get("supplementIntake");

                    createMobHistoryData("-1", newMobId + "", "-1", date,
                            conditionScoreHistory, feedOnOffer, supplementIntake, 0,
                            localTimeStamp);
                }
            }

            // Closes the database opened at the start; the marker is written only after every
            // table has been copied.
            close();
            setMigrationVersion(migration_version);
        }
    }

    //region global function to delete all datas
    public void deleteAllDatas() {
        // delete all paddock data
        deleteAllPaddocks();
        // deleteAllDatas clears the six main tables one after another with plain deletes;
        // scoreHistory and tempScore rows stay.
        deleteAllPaddockDetails();
        // delete all mob data and history
        deleteAllMobs();
        // Mob detail rows are removed through execSQL rather than delete(), with the same effect
        // of emptying the table.
        deleteAllMobDetail();
        deleteAllMobHistory();
        //delete all supplement data
        deleteAllSupplements();
    }
    //endregion

    //region Paddock Data Section

    public List<HashMap<String, String>> getAllPaddocks() {
        // Lists paddocks that are not soft deleted, whatever their sync state. An empty table
        // gives an empty list, never null.
        Cursor cursor = database.query("paddock", LtemSqlHelper.ALL_COL_PADDOCK, "deleted = 0", null, null, null, null);
        // query returns a cursor object even when no row matches, so the emptiness check is the
        // isAfterLast test below.
        assert cursor != null;
        // On an empty cursor moveToFirst leaves it after the last row, so the loop below runs zero
        // times.
        cursor.moveToFirst();

        List<HashMap<String, String>> resultData = new ArrayList<>();
        HashMap<String, Integer> indexList = new HashMap<>();

        // Records each column's position in this cursor; parseCursorDataIntoHashMap looks the
        // positions up again on its own.
        for (String columnName : LtemSqlHelper.ALL_COL_PADDOCK) {
            int index = cursor.getColumnIndex(columnName);
            indexList.put(columnName, index);
        }

        while (!cursor.isAfterLast()) {

            HashMap<String, String> tempHashMap;
            // Reads the current row as text using the paddock type list, which must line up index
            // by index with ALL_COL_PADDOCK.
            tempHashMap = parseCursorDataIntoHashMap(cursor, LtemSqlHelper.ALL_COL_PADDOCK, LtemSqlHelper.ALL_COLUMN_TYPE_PADDOCK);
            resultData.add(tempHashMap);
            cursor.moveToNext();
        }
        cursor.close();
        return resultData;
    }

    public List<HashMap<String, String>> getAllSyncPaddocks() {
        // Only rows that already match the server (sync 1) and are not soft deleted.
        Cursor cursor = database.query("paddock", LtemSqlHelper.ALL_COL_PADDOCK, "sync = 1 AND deleted = 0", null, null, null, null);
        assert cursor != null;
        cursor.moveToFirst();

        List<HashMap<String, String>> resultData = new ArrayList<>();
        HashMap<String, Integer> indexList = new HashMap<>();

        for (String columnName : LtemSqlHelper.ALL_COL_PADDOCK) {
            int index = cursor.getColumnIndex(columnName);
            indexList.put(columnName, index);
        }

        while (!cursor.isAfterLast()) {

            HashMap<String, String> tempHashMap;
            tempHashMap = parseCursorDataIntoHashMap(cursor, LtemSqlHelper.ALL_COL_PADDOCK, LtemSqlHelper.ALL_COLUMN_TYPE_PADDOCK);
            resultData.add(tempHashMap);
            cursor.moveToNext();
        }
        cursor.close();
        return resultData;
    }

    public List<HashMap<String, String>> getAllNewOfflinePaddocks() {
        // New offline paddocks: created locally, never given a server id ("-1"), still pending and
        // not deleted.
        Cursor cursor = database.query("paddock", LtemSqlHelper.ALL_COL_PADDOCK, "sync = 0 AND deleted = 0 AND paddockApiId = '-1'", null, null, null, null);
        assert cursor != null;
        cursor.moveToFirst();

        List<HashMap<String, String>> resultData = new ArrayList<>();
        HashMap<String, Integer> indexList = new HashMap<>();

        for (String columnName : LtemSqlHelper.ALL_COL_PADDOCK) {
            int index = cursor.getColumnIndex(columnName);
            indexList.put(columnName, index);
        }

        while (!cursor.isAfterLast()) {

            HashMap<String, String> tempHashMap;
            tempHashMap = parseCursorDataIntoHashMap(cursor, LtemSqlHelper.ALL_COL_PADDOCK, LtemSqlHelper.ALL_COLUMN_TYPE_PADDOCK);
            resultData.add(tempHashMap);
            cursor.moveToNext();
        }

        cursor.close();
        return resultData;
    }

    public List<HashMap<String, String>> getAllChangingOfflinePaddocks() {
        // Paddocks that exist on the server and have local edits waiting: pending, not deleted,
        // with a real server id.
        Cursor cursor = database.query("paddock", LtemSqlHelper.ALL_COL_PADDOCK, "sync = 0 AND deleted = 0 AND paddockApiId != '-1'", null, null, null, null);
        assert cursor != null;
        cursor.moveToFirst();

        List<HashMap<String, String>> resultData = new ArrayList<>();
        HashMap<String, Integer> indexList = new HashMap<>();

        for (String columnName : LtemSqlHelper.ALL_COL_PADDOCK) {
            int index = cursor.getColumnIndex(columnName);
            indexList.put(columnName, index);
        }

        while (!cursor.isAfterLast()) {

            HashMap<String, String> tempHashMap;
            tempHashMap = parseCursorDataIntoHashMap(cursor, LtemSqlHelper.ALL_COL_PADDOCK, LtemSqlHelper.ALL_COLUMN_TYPE_PADDOCK);
            resultData.add(tempHashMap);
            cursor.moveToNext();
        }

        cursor.close();
        return resultData;
    }

    // deleted rows are only flagged, not removed from the table
    public List<HashMap<String, String>> getAllDeletedOfflinePaddocks() {
        // Soft-deleted paddocks that the server knows about and that still await the deletion
        // upload. A paddock deleted before it ever got a server id matches none of the three
        // pending queries.
        Cursor cursor = database.query("paddock", LtemSqlHelper.ALL_COL_PADDOCK, "sync = 0 AND deleted = 1 AND paddockApiId != '-1'", null, null, null, null);
        assert cursor != null;
        cursor.moveToFirst();

        List<HashMap<String, String>> resultData = new ArrayList<>();
        HashMap<String, Integer> indexList = new HashMap<>();

        for (String columnName : LtemSqlHelper.ALL_COL_PADDOCK) {
            int index = cursor.getColumnIndex(columnName);
            indexList.put(columnName, index);
        }

        while (!cursor.isAfterLast()) {

            HashMap<String, String> tempHashMap;
            tempHashMap = parseCursorDataIntoHashMap(cursor, LtemSqlHelper.ALL_COL_PADDOCK, LtemSqlHelper.ALL_COLUMN_TYPE_PADDOCK);
            resultData.add(tempHashMap);
            cursor.moveToNext();
        }

        cursor.close();
        return resultData;
    }

    public HashMap<String, String> getPaddockByPaddockId(String paddockId) {
        // Looks up one paddock by local row id, soft-deleted ones included, and returns null when
        // nothing matches.
        Cursor cursor = database.query("paddock", LtemSqlHelper.ALL_COL_PADDOCK, "paddockId = ?", new String[]{paddockId}, null, null, null);
        assert cursor != null;
        cursor.moveToFirst();

        HashMap<String, String> tempHashMap = null;
        HashMap<String, Integer> indexList = new HashMap<>();

        for (String columnName : LtemSqlHelper.ALL_COL_PADDOCK) {
            int index = cursor.getColumnIndex(columnName);
            indexList.put(columnName, index);
        }

        // Only the first matching row is read.
        if (!cursor.isAfterLast()) {
            tempHashMap = parseCursorDataIntoHashMap(cursor, LtemSqlHelper.ALL_COL_PADDOCK, LtemSqlHelper.ALL_COLUMN_TYPE_PADDOCK);
        }

        cursor.close();
        return tempHashMap;
    }

    public void syncCreatePaddockData(int paddockId, JSONObject jsonObject) {

        try {

            // Stores the server's copy of a just-created paddock, keyed by local row id: the
            // server id replaces "-1", sync becomes 1, and name, location and timestamp are
            // overwritten. A missing JSON key throws before the update, so the row stays unchanged
            // and the error is only logged.
            String paddockApiId = jsonObject.getString("paddockId");
            String paddockName = jsonObject.getString("paddockName");
            String timeStamp = jsonObject.getString("localTimeStamp");
            String postcode = jsonObject.getString("postcode");
            String latitude = jsonObject.getString("latitude");
            String longitude = jsonObject.getString("longitude");


            ContentValues values = new ContentValues();
            values.put("paddockApiId", paddockApiId);
            values.put("name", paddockName);
            values.put("postcode", postcode);
            values.put("latitude", latitude);
            values.put("longitude", longitude);
            values.put("sync", 1);// sync:true
            values.put("deleted", 0);// deleted: false
            values.put("localTimeStamp", timeStamp);

            // Update by local id; a paddockId that matches no row changes nothing.
            database.update("paddock", values,
                    "paddockId = ? ",
                    new String[]{"" + paddockId});

        } catch (Exception e) {
            Log.d("", "DataControl.syncCreatePaddockData error. " + e.getMessage());
        }
    }

    public void syncPaddockData(int paddockId) {

        ContentValues values = new ContentValues();
        values.put("sync", 1);// sync:true
        // Flips only the flag; server id and timestamp keep their values.
        database.update("paddock", values, "paddockId = ? ", new String[]{"" + paddockId});

    }

    public void unSyncPaddockData(int paddockId) {

        ContentValues values = new ContentValues();
        values.put("sync", 0);// sync:false
        // Puts the paddock back into the pending set without touching its timestamp.
        database.update("paddock", values, "paddockId = ? ", new String[]{"" + paddockId});

    }

    public void createOnlinePaddockFromJson(JSONObject jsonObject) {
        try {
            // Inserts a paddock received from the server as already synced; a missing key stops it
            // before the insert and is only logged.
            String paddockApiId = jsonObject.getString("paddockId");
            String paddockName = jsonObject.getString("paddockName");
            String timeStamp = jsonObject.getString("localTimeStamp");
            String postcode = jsonObject.getString("postcode");
            String latitude = jsonObject.getString("latitude");
            String longitude = jsonObject.getString("longitude");


            ContentValues values = new ContentValues();
            values.put("paddockApiId", paddockApiId);
            values.put("name", paddockName);
            values.put("postcode", postcode);
            values.put("latitude", latitude);
            values.put("longitude", longitude);
            values.put("sync", 1);// sync:true
            values.put("deleted", 0);// deleted: false
            values.put("localTimeStamp", timeStamp);

            database.insert("paddock", null, values);
        } catch (JSONException e) {
            Log.d("", "DataControl.createOnlinePaddockFromJson error." + e.getMessage());
        }
    }

    //region offline paddock methods
    public long createOfflinePaddock(String name) {
        // New local paddock: server id "-1", empty postcode and coordinates, sync 0 and the
        // current GMT timestamp.
        ContentValues values = new ContentValues();
        values.put("paddockApiId", "-1");
        values.put("name", name);
        values.put("postcode", "");
        values.put("latitude", "");
        values.put("longitude", "");
        values.put("sync", 0);//sync: false
        values.put("deleted", 0);//deleted: false
        values.put("localTimeStamp", getGMTTimeStamp());

        // Returns the new row id, or -1 when SQLite rejects the insert; migrateVersion1Data uses
        // this id as the paddockId of the details it creates.
        long paddockId = database.insert("paddock", null, values);
        return paddockId;
    }

    public void deleteAllPaddocks() {

        // Hard delete of every paddock, pending or not.
        database.delete("paddock", null, null);
    }

    public void deleteAllSyncPaddocks() {
        // Hard delete of synced rows only; rows with sync 0, including new, edited and
        // soft-deleted ones, stay in the table.
        database.delete("paddock", "sync = 1 ", null);
    }

    public void removePaddockByPaddockIdInOffline(String paddockId) {
        // Soft delete: the row stays with deleted 1 and sync 0, so it appears in
        // getAllDeletedOfflinePaddocks when it has a server id; the timestamp records when the
        // delete happened.
        String localTimeStamp = getGMTTimeStamp();

        ContentValues values = new ContentValues();
        values.put("deleted", 1);
        values.put("sync", 0);
        values.put("localTimeStamp", localTimeStamp);

        database.update("paddock", values, "paddockId = ?", new String[]{paddockId});
    }

    public long updatePaddockNameInOffline(String paddockId, String name) {
        String whereClause = "paddockId = ?";
        String localTimeStamp = getGMTTimeStamp();

        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("sync", 0);
        values.put("localTimeStamp", localTimeStamp);

        // Returns the number of rows changed, widened to long; 0 when the id matches nothing.
        return database.update("paddock", values, whereClause, new String[]{paddockId});
    }

    public long updatePaddockLocation(String paddockId, String postCode) {
        String whereClause = "paddockId = ?";
        String localTimeStamp = getGMTTimeStamp();

        ContentValues values = new ContentValues();
        // Only the postcode changes; latitude and longitude keep their old values.
        values.put("postcode", postCode);
        values.put("sync", 0);
        values.put("localTimeStamp", localTimeStamp);

        return database.update("paddock", values, whereClause, new String[]{paddockId});
    }
    //endregion
    //endregion

    //region PaddockDetailData Section
    public List<HashMap<String, String>> getAllNewOfflinePaddockDetails() {
        // Every pending detail row, including soft-deleted ones and ones that already carry a
        // server paddock id.
        Cursor cursor = database.query("paddockDetail", LtemSqlHelper.ALL_COL_PADDOCK_DETAIL, "sync = 0 ", null, null, null, null);
        assert cursor != null;
        cursor.moveToFirst();
        List<HashMap<String, String>> resultData = new ArrayList<>();
        HashMap<String, Integer> indexList = new HashMap<>();

        for (String columnName : LtemSqlHelper.ALL_COL_PADDOCK_DETAIL) {
            int index = cursor.getColumnIndex(columnName);
            indexList.put(columnName, index);
        }
        while (!cursor.isAfterLast()) {
            HashMap<String, String> tempHashMap;
            tempHashMap = parseCursorDataIntoHashMap(cursor,
                    LtemSqlHelper.ALL_COL_PADDOCK_DETAIL, LtemSqlHelper.ALL_COLUMN_TYPE_PADDOCK_DETAIL);
            resultData.add(tempHashMap);
            cursor.moveToNext();
        }
        cursor.close();
        return resultData;
    }

    public List<HashMap<String, String>> getOfflinePaddockDetailsByPaddockId(int paddockId) {
        // paddockId is an int concatenated into the selection, so no bind argument is used;
        // soft-deleted pending rows are included.
        Cursor cursor = database.query("paddockDetail",
                LtemSqlHelper.ALL_COL_PADDOCK_DETAIL,
                "paddockId = " + paddockId + " AND sync = 0",
                null, null, null, null);
        assert cursor != null;
        cursor.moveToFirst();

        List<HashMap<String, String>> resultData = new ArrayList<>();
        while (!cursor.isAfterLast()) {
            // Parses each row straight into the list.
            resultData.add(parseCursorDataIntoHashMap(cursor, LtemSqlHelper.ALL_COL_PADDOCK_DETAIL, LtemSqlHelper.ALL_COLUMN_TYPE_PADDOCK_DETAIL));
            cursor.moveToNext();
        }

        cursor.close();
        return resultData;
    }

    public HashMap<String, String> getPaddockDetailsByLinkedId(String linkedId) {
        // query data
        Cursor cursor = database.query("paddockDetail", LtemSqlHelper.ALL_COL_PADDOCK_DETAIL, "linkedId = ?", new String[]{linkedId}, null, null, null);
        assert cursor != null;
        cursor.moveToFirst();

        // parse data
        HashMap<String, String> tempHashMap = null;
        // Returns the first detail with this linked id, deleted or not, or null when none exists.
        if (!cursor.isAfterLast()) {
            HashMap<String, Integer> indexList = new HashMap<>();

            for (String columnName : LtemSqlHelper.ALL_COL_PADDOCK_DETAIL) {
                int index = cursor.getColumnIndex(columnName);
                indexList.put(columnName, index);
            }

            tempHashMap = parseCursorDataIntoHashMap(cursor,
                    LtemSqlHelper.ALL_COL_PADDOCK_DETAIL, LtemSqlHelper.ALL_COLUMN_TYPE_PADDOCK_DETAIL);
        }

        cursor.close();
        return tempHashMap;
    }

    public List<HashMap<String, String>> getAllPaddockDetailsByLinkedId(String linkedId) {
        List<HashMap<String, String>> resultData = null;
        // Details sharing a linked id that are not soft deleted, greatest date text first. Errors
        // are logged and the list gathered so far is returned instead of throwing.
        try {
            resultData = new ArrayList<>();

            Cursor cursor = database.query("paddockDetail", LtemSqlHelper.ALL_COL_PADDOCK_DETAIL, "linkedId = ? AND deleted != 1", new String[]{linkedId},
                    null, null, "date DESC");
            assert cursor != null;
            cursor.moveToFirst();
            HashMap<String, Integer> indexList = new HashMap<>();

            for (String columnName : LtemSqlHelper.ALL_COL_PADDOCK_DETAIL) {
                int index = cursor.getColumnIndex(columnName);
                indexList.put(columnName, index);
            }

            while (!cursor.isAfterLast()) {
                HashMap<String, String> tempHashMap = parseCursorDataIntoHashMap(cursor, LtemSqlHelper.ALL_COL_PADDOCK_DETAIL, LtemSqlHelper.ALL_COLUMN_TYPE_PADDOCK_DETAIL);
                resultData.add(tempHashMap);
                cursor.moveToNext();
            }

            cursor.close();
        } catch (Exception e) {
            Log.d("", "DataControl.getAllPaddockDetailsByLinkedId error." + e.getMessage());
        }

        return resultData;
    }

    public List<HashMap<String, String>> getAllDeletedPaddockDetails() {
        // All soft-deleted detail rows, regardless of sync state or server id.
        Cursor cursor = database.query("paddockDetail", LtemSqlHelper.ALL_COL_PADDOCK_DETAIL, "deleted = 1 ", null, null, null, null);
        assert cursor != null;
        cursor.moveToFirst();

        List<HashMap<String, String>> resultData = new ArrayList<>();
        HashMap<String, Integer> indexList = new HashMap<>();

        for (String columnName : LtemSqlHelper.ALL_COL_PADDOCK_DETAIL) {
            int index = cursor.getColumnIndex(columnName);
            indexList.put(columnName, index);
        }

        while (!cursor.isAfterLast()) {
            HashMap<String, String> tempHashMap;
            tempHashMap = parseCursorDataIntoHashMap(cursor, LtemSqlHelper.ALL_COL_PADDOCK_DETAIL, LtemSqlHelper.ALL_COLUMN_TYPE_PADDOCK_DETAIL);
            resultData.add(tempHashMap);
            cursor.moveToNext();
        }

        cursor.close();
        return resultData;
    }

    /**
     * Non-deleted details of one local paddock, ordered by date text descending; for dates in
     * yyyyMMdd form that puts the latest first, and migrateVersion1Data takes element 0 as the
     * current detail. Errors are logged and the partial list returned.
     */
    public List<HashMap<String, String>> getAllPaddockDetailsByPaddockId(String paddockId) {

        List<HashMap<String, String>> resultData = null;
        try {
            resultData = new ArrayList<>();

            Cursor cursor = database.query("paddockDetail",
                    LtemSqlHelper.ALL_COL_PADDOCK_DETAIL,
                    "paddockId = ? AND deleted != 1",
                    new String[]{paddockId},
                    null, null, "date DESC");
            assert cursor != null;
            cursor.moveToFirst();
            HashMap<String, Integer> indexList = new HashMap<>();

            for (String columnName : LtemSqlHelper.ALL_COL_PADDOCK_DETAIL) {
                int index = cursor.getColumnIndex(columnName);
                indexList.put(columnName, index);
            }

            while (!cursor.isAfterLast()) {
                HashMap<String, String> tempHashMap;
                tempHashMap = parseCursorDataIntoHashMap(cursor,
                        LtemSqlHelper.ALL_COL_PADDOCK_DETAIL, LtemSqlHelper.ALL_COLUMN_TYPE_PADDOCK_DETAIL);

                resultData.add(tempHashMap);
                cursor.moveToNext();
            }

            cursor.close();
        } catch (Exception e) {
            Log.d("", "DataControl.getAllPaddockDetailsByPaddockId error. " + e.getMessage());
        }

        return resultData;
    }

    /**
     * Same as the one-argument version but keeps only rows whose date equals mobCreatedDate
     * exactly as text, so the caller must pass the date in its stored format.
     */
    public List<HashMap<String, String>> getAllPaddockDetailsByPaddockId(String paddockId, String mobCreatedDate) {
        List<HashMap<String, String>> resultData = null;
        try {
            resultData = new ArrayList<>();

            Cursor cursor = database.query("paddockDetail",
                    LtemSqlHelper.ALL_COL_PADDOCK_DETAIL,
                    "paddockId = ? AND deleted != 1  AND date = ? ",
                    new String[]{paddockId, mobCreatedDate},
                    null, null, "date DESC");
            assert cursor != null;
            cursor.moveToFirst();
            HashMap<String, Integer> indexList = new HashMap<>();

            for (String columnName : LtemSqlHelper.ALL_COL_PADDOCK_DETAIL) {
                int index = cursor.getColumnIndex(columnName);
                indexList.put(columnName, index);
            }

            while (!cursor.isAfterLast()) {
                HashMap<String, String> tempHashMap;
                tempHashMap = parseCursorDataIntoHashMap(cursor,
                        LtemSqlHelper.ALL_COL_PADDOCK_DETAIL, LtemSqlHelper.ALL_COLUMN_TYPE_PADDOCK_DETAIL);

                resultData.add(tempHashMap);
                cursor.moveToNext();
            }

            cursor.close();
        } catch (Exception e) {
            Log.d("", "DataControl.getAllPaddockDetailsByPaddockId error. " + e.getMessage());
        }

        return resultData;
    }

    /**
     * Copies a server paddock id into one detail row, found by its id, and keeps sync 0, so the
     * row remains in the pending set.
     */
    public void updatePaddockApiIdIntoPaddockDetail(String paddockApiId, int id) {

        ContentValues values = new ContentValues();
        values.put("paddockApiId", paddockApiId);
        values.put("sync", 0);// sync: false

        database.update("paddockDetail", values,
                "id = ?", new String[]{id + ""});
    }

    /**
     * Updates a paddock detail row with the synced data from the server
     */
    public void syncUpdatePaddockDetailData(String paddockDetailId, JSONObject jsonObject) {
        // The server field green goes into greenAverage and createDate is stored as received,
        // while the date column is left alone. All values are read before the update, so a missing
        // key aborts without changing the row.
        try {
            String quality = jsonObject.getString("quality");
            String green = jsonObject.getString("green");
            String digest = jsonObject.getString("digest");
            String dry = jsonObject.getString("dry");
            String linkedId = jsonObject.getString("linkedId");
            String date = jsonObject.getString("createDate");
            String place = jsonObject.getString("place");
            String budgetType = jsonObject.getString("budgetType");

            ContentValues values = new ContentValues();
            values.put("quality", quality);
            values.put("greenAverage", green);
            values.put("digest", digest);
            values.put("dry", dry);
            values.put("budgetType", budgetType);
            values.put("place", place);
            values.put("sync", 1);
            values.put("linkedId", linkedId);
            values.put("createDate", date);

            database.update("paddockDetail", values,
                    "id = ?", new String[]{paddockDetailId});
        } catch (Exception e) {
            Log.d("", "DataControl.syncUpdatePaddockDetailData error. " + e.getMessage());
        }
    }

    public void syncCreatePaddockDetailData(String paddockId, String paddockApiId, JSONObject jsonObject) {
        try {
            // Inserts a server detail as synced under the given local and server paddock ids. Only
            // the first entry of linkedIds is used, and an empty array inserts nothing. date gets
            // the yyyyMMdd form of createDate while createDate keeps the server text; an
            // unparsable createDate stores a null date.
            String quality = jsonObject.getString("quality");
            String green = jsonObject.getString("green");
            String digest = jsonObject.getString("digest");
            String dry = jsonObject.getString("dry");
            String place = jsonObject.getString("place");
            String budgetType = jsonObject.getString("budgetType");
            String createdBy = jsonObject.getString("createdBy");
            JSONArray jsonArray = jsonObject.getJSONArray("linkedIds");
            if ((jsonArray != null) && (jsonArray.length() != 0)) {
                String linkedId = jsonArray.getString(0);

                String date = jsonObject.getString("createDate");

                ContentValues values = new ContentValues();
                values.put("paddockId", paddockId);
                values.put("paddockApiId", paddockApiId);
                values.put("quality", quality);
                values.put("greenAverage", green);
                values.put("digest", digest);
                values.put("dry", dry);
                values.put("date", convertServerIntoAppDateFormat(date));
                values.put("budgetType", budgetType);
                values.put("place", place);
                values.put("createdBy", createdBy);
                values.put("linkedId", linkedId);
                values.put("sync", 1); // sync: true
                values.put("deleted", 0); // deleted: false
                values.put("createDate", date);

                database.insert("paddockDetail", null, values);
            }

        } catch (Exception e) {
            Log.d("", "Create Sync Paddock detail data error." + e.getMessage());
        }
    }

    /**
     * This method creates pended (sync = 0) paddock detail
     */
    public long addNewOfflinePaddockDetail(HashMap<String, String> paddockData) {
        // -1 means nothing was inserted, either because SQLite rejected the row or because an
        // exception was caught below.
        long rowInserted = -1;

        // initialize data
        try {
            String paddockId = paddockData.get("paddockId");
            String paddockApiId = paddockData.get("paddockApiId");
            String quality = paddockData.get("quality");
            String greenAverage = paddockData.get("greenAverage");
            String digest = paddockData.get("digest");
            String dry = paddockData.get("dry");
            String place = paddockData.get("place");
            String budgetType = paddockData.get("budgetType");
            String createBy = paddockData.get("createdBy");

            // Every new offline detail gets its own linked id; the map's values do not supply one.
            String linkedId = generateUniqueId();

            String date = paddockData.get("date");
            // createDate is today's local date in yyyy-MM-dd form, separate from the date the
            // caller supplies.
            String createDate = getCurrentDate();

            ContentValues values = new ContentValues();
            values.put("paddockId", paddockId);
            values.put("paddockApiId", paddockApiId);
            values.put("quality", quality);
            values.put("greenAverage", greenAverage);
            values.put("digest", digest);
            values.put("dry", dry);
            values.put("date", date);
            values.put("budgetType", budgetType);
            values.put("place", place);
            values.put("createdBy", createBy);
            values.put("linkedId", linkedId);
            values.put("sync", 0); // sync: false
            values.put("deleted", 0); // deleted: false
            values.put("createDate", createDate);

            rowInserted = database.insert("paddockDetail", null, values);

        } catch (Exception e) {
            Log.d("", "Create New Offline Paddock detail data error." + e.getMessage());
        }

        return rowInserted;
    }


    public void deleteAllSyncPaddockDetails() {
        // Removes synced detail rows only; pending rows, soft-deleted ones included, stay.
        database.delete("paddockDetail", "sync = 1", null);
    }

    public void deleteAllPaddockDetails() {
        database.delete("paddockDetail", null, null);
    }

    /**
     * Soft delete by row id: deleted 1 and sync 0 keep the row for the deletion upload, and
     * getAllPaddockDetailsByPaddockId stops returning it.
     */
    public void deletePaddockDetail(int paddockHistoryId) {
        ContentValues values = new ContentValues();
        values.put("deleted", 1);
        values.put("sync", 0);

        database.update("paddockDetail", values,
                "id = ? ", new String[]{"" + paddockHistoryId});
    }
    //endregion

    //region Supplement Section

    public List<HashMap<String, String>> getAllSupplements() {

        // Supplements that are not soft deleted, synced or pending.
        Cursor cursor = database.query("supplement", LtemSqlHelper.ALL_COL_SUPPLEMENT,
                "deleted = 0 ", null, null, null, null);
        assert cursor != null;
        cursor.moveToFirst();

        List<HashMap<String, String>> resultData = new ArrayList<>();
        HashMap<String, Integer> indexList = new HashMap<>();

        for (String columnName : LtemSqlHelper.ALL_COL_SUPPLEMENT) {
            int index = cursor.getColumnIndex(columnName);
            indexList.put(columnName, index);
        }

        while (!cursor.isAfterLast()) {
            HashMap<String, String> tempHashMap;
            tempHashMap = parseCursorDataIntoHashMap(cursor,
                    LtemSqlHelper.ALL_COL_SUPPLEMENT, LtemSqlHelper.ALL_COLUMN_TYPE_SUPPLEMENT);
            resultData.add(tempHashMap);
            cursor.moveToNext();
        }

        cursor.close();
        return resultData;
    }

    public List<HashMap<String, String>> getAllNewOfflineSupplements() {

        // Pending supplements never uploaded: the server id column supplementAppId is still "-1".
        Cursor cursor = database.query("supplement", LtemSqlHelper.ALL_COL_SUPPLEMENT,
                "sync = 0 AND " +
                        "deleted = 0 AND " +
                        "supplementAppId = '-1'",
                null, null, null, null);
        assert cursor != null;
        cursor.moveToFirst();

        List<HashMap<String, String>> resultData = new ArrayList<>();
        HashMap<String, Integer> indexList = new HashMap<>();

        for (String columnName : LtemSqlHelper.ALL_COL_SUPPLEMENT) {
            int index = cursor.getColumnIndex(columnName);
            indexList.put(columnName, index);
        }

        while (!cursor.isAfterLast()) {
            HashMap<String, String> tempHashMap;
            tempHashMap = parseCursorDataIntoHashMap(cursor,
                    LtemSqlHelper.ALL_COL_SUPPLEMENT, LtemSqlHelper.ALL_COLUMN_TYPE_SUPPLEMENT);
            resultData.add(tempHashMap);
            cursor.moveToNext();
        }

        cursor.close();
        return resultData;
    }

    public List<HashMap<String, String>> getAllChangingOfflineSupplementData() {

        // Pending edits to supplements that already have a server id.
        Cursor cursor = database.query("supplement", LtemSqlHelper.ALL_COL_SUPPLEMENT,
                "sync = 0 AND " +
                        "deleted = 0 AND " +
                        "supplementAppId != '-1'",
                null, null, null, null);
        assert cursor != null;
        cursor.moveToFirst();

        List<HashMap<String, String>> resultData = new ArrayList<>();
        HashMap<String, Integer> indexList = new HashMap<>();

        for (String columnName : LtemSqlHelper.ALL_COL_SUPPLEMENT) {
            int index = cursor.getColumnIndex(columnName);
            indexList.put(columnName, index);
        }

        while (!cursor.isAfterLast()) {
            HashMap<String, String> tempHashMap;
            tempHashMap = parseCursorDataIntoHashMap(cursor,
                    LtemSqlHelper.ALL_COL_SUPPLEMENT, LtemSqlHelper.ALL_COLUMN_TYPE_SUPPLEMENT);
            resultData.add(tempHashMap);
            cursor.moveToNext();
        }

        cursor.close();
        return resultData;
    }

    public List<HashMap<String, String>> getAllDeletedOfflineSupplementData() {

        // Soft-deleted supplements with a server id that still await the deletion upload; ones
        // deleted before upload are not listed.
        Cursor cursor = database.query("supplement", LtemSqlHelper.ALL_COL_SUPPLEMENT,
                "sync = 0 AND " +
                        "deleted = 1 AND " +
                        "supplementAppId != '-1'",
                null, null, null, null);
        assert cursor != null;
        cursor.moveToFirst();

        List<HashMap<String, String>> resultData = new ArrayList<>();
        HashMap<String, Integer> indexList = new HashMap<>();

        for (String columnName : LtemSqlHelper.ALL_COL_SUPPLEMENT) {
            int index = cursor.getColumnIndex(columnName);
            indexList.put(columnName, index);
        }

        while (!cursor.isAfterLast()) {
            HashMap<String, String> tempHashMap;
            tempHashMap = parseCursorDataIntoHashMap(cursor,
                    LtemSqlHelper.ALL_COL_SUPPLEMENT, LtemSqlHelper.ALL_COLUMN_TYPE_SUPPLEMENT);
            resultData.add(tempHashMap);
            cursor.moveToNext();
        }

        cursor.close();
        return resultData;
    }

    public HashMap<String, String> getSupplementBySupplementId(String supplementId) {

        HashMap<String, String> result = null;
        // A null id returns null without a query; migrateVersion1Data relies on this when a mob
        // names a supplement that was not migrated.
        if (supplementId != null) {
            Cursor cursor = database.query("supplement", LtemSqlHelper.ALL_COL_SUPPLEMENT,
                    "supplementId = ? ", new String[]{supplementId},
                    null, null, null);
            assert cursor != null;
            cursor.moveToFirst();
            HashMap<String, Integer> indexList = new HashMap<>();

            for (String columnName : LtemSqlHelper.ALL_COL_SUPPLEMENT) {
                int index = cursor.getColumnIndex(columnName);
                indexList.put(columnName, index);
            }
            if (!cursor.isAfterLast()) {
                result = parseCursorDataIntoHashMap(cursor,
                        LtemSqlHelper.ALL_COL_SUPPLEMENT, LtemSqlHelper.ALL_COLUMN_TYPE_SUPPLEMENT);
            }
            cursor.close();
        }
        return result;
    }

    public HashMap<String, String> getSupplementByLinkedId(String linkedId) {

        // Looks up by linked id, the value mob details keep in supplementLinkedId1 and 2; returns
        // the first match, deleted or not, or null.
        Cursor cursor = database.query("supplement", LtemSqlHelper.ALL_COL_SUPPLEMENT,
                "linkedId = ? ", new String[]{linkedId}, null, null, null);
        assert cursor != null;
        cursor.moveToFirst();

        HashMap<String, String> tempHashMap = null;
        HashMap<String, Integer> indexList = new HashMap<>();

        for (String columnName : LtemSqlHelper.ALL_COL_SUPPLEMENT) {
            int index = cursor.getColumnIndex(columnName);
            indexList.put(columnName, index);
        }
        if (!cursor.isAfterLast()) {
            tempHashMap = parseCursorDataIntoHashMap(cursor,
                    LtemSqlHelper.ALL_COL_SUPPLEMENT, LtemSqlHelper.ALL_COLUMN_TYPE_SUPPLEMENT);
        }

        cursor.close();
        return tempHashMap;
    }

    public void syncCreateSupplementData(String supplementId, JSONObject jsonObject) {

        try {
            // Server keys me_value and drymatter map to the value and dryMatter columns, and the
            // server id goes into supplementAppId. The row, found by local supplementId, becomes
            // synced; a missing key leaves it unchanged.
            String supplementApiId = jsonObject.getString("supplementId");
            String name = jsonObject.getString("name");
            String meValue = jsonObject.getString("me_value");
            String price = jsonObject.getString("price");
            String amount = jsonObject.getString("amount");
            String dryMatter = jsonObject.getString("drymatter");
            String timeStamp = jsonObject.getString("localTimeStamp");

            ContentValues values = new ContentValues();
            values.put("supplementAppId", supplementApiId);
            values.put("name", name);
            values.put("value", meValue);
            values.put("price", price);
            values.put("amount", amount);
            values.put("dryMatter", dryMatter);
            values.put("sync", 1);// sync:true
            values.put("deleted", 0);// deleted: false
            values.put("localTimeStamp", timeStamp);

            database.update("supplement", values,
                    "supplementId = ? ",
                    new String[]{supplementId});

        } catch (Exception e) {
            Log.d("", "DataControl.syncCreateSupplementData error. " + e.getMessage());
        }
    }

    public void syncSupplementData(String supplementId) {
        try {
            ContentValues values = new ContentValues();
            // Marks one supplement as synced without changing its data or timestamp.
            values.put("sync", 1);// sync:true

            database.update("supplement", values,
                    "supplementId = ? ",
                    new String[]{supplementId});
        } catch (Exception e) {
            Log.d("", "DataControl.syncSupplementData error. " + e.getMessage());
        }
    }

    public void deleteAllSyncSupplements() {
        // Hard delete of synced supplements; pending ones stay.
        database.delete("supplement", "sync = 1", null);

    }

    public void deleteAllSupplements() {
        database.delete("supplement", null, null);
    }

    public void removeSupplementBySupplementIdInOffline(String supplementId) {

        // Soft delete with a fresh GMT timestamp; the row then shows in
        // getAllDeletedOfflineSupplementData when it has a server id.
        String timeStamp = getGMTTimeStamp();

        ContentValues values = new ContentValues();
        values.put("deleted", 1);
        values.put("sync", 0);
        values.put("localTimeStamp", timeStamp);

        String whereClause = "supplementId = ?";
        database.update("supplement", values, whereClause, new String[]{supplementId});
    }

    public void createOnlineSupplement(JSONObject supplementData) {

        try {
            // Inserts a server supplement as synced, keeping the server's linked id so mob details
            // that reference it still resolve. A missing key prints the stack trace and inserts
            // nothing.
            String supplementApiId = supplementData.getString("supplementId");
            String name = supplementData.getString("name");
            String meValue = supplementData.getString("me_value");
            String price = supplementData.getString("price");
            String amount = supplementData.getString("amount");
            String dryMatter = supplementData.getString("drymatter");
            String linkedId = supplementData.getString("linkedId");

            String timeStamp = supplementData.getString("localTimeStamp");

            createSupplement(supplementApiId, name, meValue, price, amount, dryMatter, linkedId, 1, timeStamp);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public long createOfflineSupplement(String name) {

        // New offline supplement with only a name: value, price, amount and dry matter start as
        // "0", with server id "-1", sync 0 and a fresh linked id. Returns the row id or -1.
        String timeStamp = getGMTTimeStamp();
        String linkedId = generateUniqueId();

        return createSupplement("-1",
                name, "0", "0", "0", "0", linkedId, 0, timeStamp);
    }

    /**
     * Shared insert for online, offline and migrated supplements. The caller decides server id,
     * linked id, sync flag and timestamp, while deleted starts at 0; returns the new supplementId
     * or -1 if the insert fails.
     */
    private long createSupplement(String supplementApiId, String name, String meValue, String price,
                                  String amount, String dryMatter, String linkedId, int sync,
                                  String timeStamp) {

        ContentValues values = new ContentValues();
        values.put("supplementAppId", supplementApiId);
        values.put("name", name);
        values.put("value", meValue);
        values.put("price", price);
        values.put("amount", amount);
        values.put("dryMatter", dryMatter);
        values.put("linkedId", linkedId);
        values.put("sync", sync);
        values.put("deleted", 0);//deleted: false
        values.put("localTimeStamp", timeStamp);

        return database.insert("supplement", null, values);
    }

    /**
     * Renames one supplement, marks it pending and stamps the time; returns the number of rows
     * changed.
     */
    public long updateSupplementNameInOffline(String supplementId, String name) {
        String whereClause = "supplementId = ?";
        String timeStamp = getGMTTimeStamp();

        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("sync", 0);
        values.put("localTimeStamp", timeStamp);

        return database.update("supplement", values, whereClause, new String[]{supplementId});
    }

    /**
     * Overwrites every editable column of one supplement, marks it pending and stamps the time.
     * deleted must be an integer string such as "0" or "1"; anything else throws
     * NumberFormatException before the update. Returns rows changed.
     */
    public long updateSupplementInOffline(String supplementId, String supplementApiId, String name, String meValue, String price, String amount, String dryMatter, String linkedId, String deleted) {

        String whereClause = "supplementId = ?";
        String timeStamp = getGMTTimeStamp();

        ContentValues values = new ContentValues();
        values.put("supplementAppId", supplementApiId);
        values.put("name", name);
        values.put("value", meValue);
        values.put("price", price);
        values.put("amount", amount);
        values.put("dryMatter", dryMatter);
        values.put("linkedId", linkedId);
        values.put("sync", 0);//sync: false
        values.put("deleted", Integer.parseInt(deleted));
        values.put("localTimeStamp", timeStamp);


        return database.update("supplement", values, whereClause, new String[]{supplementId});

    }
    //endregion

    //region Mob Section
    public List<HashMap<String, String>> getAllMobs() {

        // Mobs from the newMob table that are not soft deleted, whatever their sync state.
        Cursor cursor = database.query("newMob", LtemSqlHelper.ALL_COL_NEW_MOB,
                "deleted = 0 ", null, null, null, null);
        assert cursor != null;
        cursor.moveToFirst();
        List<HashMap<String, String>> resultData = new ArrayList<>();
        HashMap<String, Integer> indexList = new HashMap<>();
        for (String columnName : LtemSqlHelper.ALL_COL_NEW_MOB) {
            int index = cursor.getColumnIndex(columnName);
            indexList.put(columnName, index);
        }
        while (!cursor.isAfterLast()) {
            HashMap<String, String> tempHashMap;
            tempHashMap = parseCursorDataIntoHashMap(cursor, LtemSqlHelper.ALL_COL_NEW_MOB, LtemSqlHelper.ALL_COLUMN_TYPE_MOB);
            resultData.add(tempHashMap);
            cursor.moveToNext();
        }
        cursor.close();
        return resultData;
    }

    public HashMap<String, String> getMobByMobId(String mobId) {
        // Looks up one mob by local row id, deleted or not; null when absent.
        Cursor cursor = database.query("newMob", LtemSqlHelper.ALL_COL_NEW_MOB,
                "id = ? ", new String[]{mobId}, null, null, null);
        assert cursor != null;
        cursor.moveToFirst();
        HashMap<String, String> tempHashMap = null;
        HashMap<String, Integer> indexList = new HashMap<>();

        for (String columnName : LtemSqlHelper.ALL_COL_NEW_MOB) {
            int index = cursor.getColumnIndex(columnName);
            indexList.put(columnName, index);
        }

        if (!cursor.isAfterLast()) {
            tempHashMap = parseCursorDataIntoHashMap(cursor,
                    LtemSqlHelper.ALL_COL_NEW_MOB, LtemSqlHelper.ALL_COLUMN_TYPE_MOB);
        }

        cursor.close();
        return tempHashMap;
    }

    public List<HashMap<String, String>> getAllNewOfflineMobs() {

        // Pending mobs never uploaded; appId holds the server id and is "-1" until one is
        // assigned.
        Cursor cursor = database.query("newMob", LtemSqlHelper.ALL_COL_NEW_MOB,
                "sync = 0 AND "
                        + "deleted = 0 AND "
                        + "appId = '-1'",
                null, null, null, null);
        assert cursor != null;
        cursor.moveToFirst();

        List<HashMap<String, String>> resultData = new ArrayList<>();
        HashMap<String, Integer> indexList = new HashMap<>();

        for (String columnName : LtemSqlHelper.ALL_COL_NEW_MOB) {
            int index = cursor.getColumnIndex(columnName);
            indexList.put(columnName, index);
        }

        while (!cursor.isAfterLast()) {
            HashMap<String, String> tempHashMap;
            tempHashMap = parseCursorDataIntoHashMap(cursor, LtemSqlHelper.ALL_COL_NEW_MOB, LtemSqlHelper.ALL_COLUMN_TYPE_NEW_MOB);
            resultData.add(tempHashMap);
            cursor.moveToNext();
        }

        cursor.close();
        return resultData;
    }

    public List<HashMap<String, String>> getAllChangingOfflineMobs() {

        // Pending edits to mobs that already have a server id.
        Cursor cursor = database.query("newMob", LtemSqlHelper.ALL_COL_NEW_MOB,
                "sync = 0 AND "
                        + "deleted = 0 AND "
                        + "appId != '-1'",
                null, null, null, null);
        assert cursor != null;
        cursor.moveToFirst();

        List<HashMap<String, String>> resultData = new ArrayList<>();
        HashMap<String, Integer> indexList = new HashMap<>();

        for (String columnName : LtemSqlHelper.ALL_COL_NEW_MOB) {
            int index = cursor.getColumnIndex(columnName);
            indexList.put(columnName, index);
        }

        while (!cursor.isAfterLast()) {
            HashMap<String, String> tempHashMap;
            tempHashMap = parseCursorDataIntoHashMap(cursor, LtemSqlHelper.ALL_COL_NEW_MOB, LtemSqlHelper.ALL_COLUMN_TYPE_NEW_MOB);
            resultData.add(tempHashMap);
            cursor.moveToNext();
        }

        cursor.close();
        return resultData;
    }

    // deleted rows are only flagged, not removed from the table
    public List<HashMap<String, String>> getAllDeletedOfflineMobs() {

        // Soft-deleted mobs the server knows about, still awaiting the deletion upload.
        Cursor cursor = database.query("newMob", LtemSqlHelper.ALL_COL_NEW_MOB,
                "sync = 0 AND deleted = 1 AND appId != '-1'", null, null, null, null);
        assert cursor != null;
        cursor.moveToFirst();

        List<HashMap<String, String>> resultData = new ArrayList<>();
        HashMap<String, Integer> indexList = new HashMap<>();

        for (String columnName : LtemSqlHelper.ALL_COL_NEW_MOB) {
            int index = cursor.getColumnIndex(columnName);
            indexList.put(columnName, index);
        }

        while (!cursor.isAfterLast()) {
            HashMap<String, String> tempHashMap;
            tempHashMap = parseCursorDataIntoHashMap(cursor, LtemSqlHelper.ALL_COL_NEW_MOB, LtemSqlHelper.ALL_COLUMN_TYPE_MOB);
            resultData.add(tempHashMap);
            cursor.moveToNext();
        }

        cursor.close();
        return resultData;
    }

    public List<HashMap<String, String>> getAllSyncMobData() {
        // Synced mobs that are not soft deleted.
        Cursor cursor = database.query("newMob",
                LtemSqlHelper.ALL_COL_NEW_MOB, "sync = 1 AND deleted = 0 ", null, null, null, null);
        assert cursor != null;
        cursor.moveToFirst();
        List<HashMap<String, String>> resultData = new ArrayList<>();
        HashMap<String, Integer> indexList = new HashMap<>();
        for (String columnName : LtemSqlHelper.ALL_COL_NEW_MOB) {
            int index = cursor.getColumnIndex(columnName);
            indexList.put(columnName, index);
        }
        while (!cursor.isAfterLast()) {
            HashMap<String, String> tempHashMap;
            tempHashMap = parseCursorDataIntoHashMap(cursor, LtemSqlHelper.ALL_COL_NEW_MOB, LtemSqlHelper.ALL_COLUMN_TYPE_MOB);
            resultData.add(tempHashMap);
            cursor.moveToNext();
        }
        cursor.close();
        return resultData;
    }

    public void syncCreateMobData(int mobId, JSONObject jsonObject) {

        try {
            // Stores the server's answer for a created mob: its server id goes into appId, and the
            // row keyed by local id takes the server's name and timestamp and becomes synced. A
            // missing key leaves the row unchanged.
            String mobApiId = jsonObject.getString("mobId");
            String name = jsonObject.getString("name");
            String timeStamp = jsonObject.getString("localTimeStamp");

            ContentValues values = new ContentValues();
            values.put("appId", mobApiId);
            values.put("name", name);
            values.put("sync", 1);// sync: true
            values.put("deleted", 0);// deleted: false
            values.put("localTimeStamp", timeStamp);

            database.update("newMob",
                    values,
                    "id = ?",
                    new String[]{"" + mobId});
        } catch (Exception e) {
            Log.d("", "DataControl.syncCreateMobData error. " + e.getMessage());
        }
    }

    public void syncMobData(int mobId) {
        try {
            ContentValues values = new ContentValues();
            // Flips only sync to 1.
            values.put("sync", 1);// sync: true

            database.update("newMob",
                    values,
                    "id = ?",
                    new String[]{"" + mobId});
        } catch (Exception e) {
            Log.d("", "DataControl.syncMobData error. " + e.getMessage());
        }
    }

    public void deleteAllSyncMobs() {
        // Hard delete of synced mobs; their mobDetail and mobHistory rows are not removed here.
        database.delete("newMob", "sync = 1", null);
    }

    public void deleteAllMobs() {
        database.delete("newMob", null, null);
    }

    public void createOnlineMob(JSONObject mobData) {
        try {
            // Inserts a server mob as synced; a missing key stops the insert and is logged.
            String mobApiId = mobData.getString("mobId");
            String name = mobData.getString("name");
            String timeStamp = mobData.getString("localTimeStamp");

            createMob(mobApiId, name, 1, timeStamp);
        } catch (JSONException e) {
            Log.d("", "DataControl.createOnlineMob error. " + e.getMessage());
        }
    }

    //region offline
    public long createOfflineMob(String mobName) {

        // New local mob with server id "-1", sync 0 and the current GMT time; the returned row id
        // is what createOfflineMobDetail takes as its mobId.
        return createMob("-1", mobName, 0, getGMTTimeStamp());
    }

    /**
     * Shared insert for online, offline and migrated mobs; deleted starts at 0, and the return is
     * the new row id or -1.
     */
    private long createMob(String mobApiId, String mobName, int sync, String timeStamp) {

        ContentValues values = new ContentValues();
        values.put("appId", mobApiId);
        values.put("name", mobName);
        values.put("sync", sync);
        values.put("deleted", 0);// deleted: false
        values.put("localTimeStamp", timeStamp);

        long rowInsertedId = database.insert("newMob", null, values);
        return rowInsertedId;
    }

    public void removeMobByMobIdInOffline(String mobId) {

        // Soft delete of one mob by local id; its detail and history rows stay as they are. Once
        // deleted is 1, getAllMobDetailBySupplementLinkedId stops returning this mob's detail.
        String timeStamp = getGMTTimeStamp();

        ContentValues values = new ContentValues();
        values.put("deleted", 1);
        values.put("sync", 0);
        values.put("localTimeStamp", timeStamp);

        String whereClause = "id = ?";
        database.update("newMob", values, whereClause, new String[]{mobId});
    }

    public long updateMobNameInOffline(String mobId, String mobName) {

        String whereClause = "id = ?";
        String timeStamp = getGMTTimeStamp();

        ContentValues values = new ContentValues();
        values.put("name", mobName);
        values.put("sync", 0);//sync: false
        values.put("localTimeStamp", timeStamp);

        // Returns rows changed; 0 when the id is unknown.
        return database.update("newMob", values, whereClause, new String[]{mobId});
    }
    //endregion
    //endregion

    //region MobDetail Section

    public List<HashMap<String, String>> getNewOfflineMobDetail() {

        // the mob api id is taken from the newMob table
        String getMobOfflineMobDetail = "SELECT mobDetail.id, "
                + "mobDetail.mobId, "
                + "mobDetail.appId, "
                + "newMob.appId AS mobApiId, "
                + "mobDetail.joiningDate, "
                + "mobDetail.weaningDate, "
                + "mobDetail.daysOfType, "
                + "mobDetail.averageWeight, "
                + "mobDetail.size, "
                + "mobDetail.pregnancyCondition, "
                + "mobDetail.targetScoreCondition, "
                + "mobDetail.conditionScore, "
                + "mobDetail.feedQuality, "
                + "mobDetail.lastScoreUpdate, "
                + "mobDetail.paddockLinkedId, "
                + "mobDetail.supplementLinkedId1, "
                + "mobDetail.supplementLinkedId2, "
                + "mobDetail.supplementQuantity, "
                + "mobDetail.sync, "
                + "mobDetail.localTimeStamp  FROM "
                + "newMob LEFT OUTER JOIN mobDetail ON "
                + "newMob.id = mobDetail.mobId WHERE "
                + "mobDetail.mobApiId = '-1' AND "
                + "mobDetail.sync = '0' AND "
                + "newMob.id != '-1' ";


        // query data
        Cursor cursor = database.rawQuery(getMobOfflineMobDetail, null);
        // The LEFT OUTER JOIN acts like an inner join here, because the WHERE tests mobDetail
        // columns and a mob without a detail row has NULLs there. Rows are pending details whose
        // own mobApiId is still "-1", and the mobApiId returned comes from newMob.appId, so it
        // carries the mob's server id once the mob has one.
        assert cursor != null;
        cursor.moveToFirst();

        List<HashMap<String, String>> resultData = new ArrayList<>();

        while (!cursor.isAfterLast()) {
            HashMap<String, String> tempHashMap;
            // Columns selected as table.column appear in the cursor under the plain column name,
            // which is how the parser finds them under the names in ALL_COL_MOB_DETAIL.
            tempHashMap = parseCursorDataIntoHashMap(cursor,
                    LtemSqlHelper.ALL_COL_MOB_DETAIL, LtemSqlHelper.ALL_COLUMN_TYPE_MOB_DETAIL);
            resultData.add(tempHashMap);
            cursor.moveToNext();
        }

        cursor.close();
        return resultData;
    }

    /**
     * Every mob detail row, with no filter on sync or on the parent mob's deleted flag.
     */
    public List<HashMap<String, String>> getAllMobDetail() {
        // query data
        Cursor cursor = database.query("mobDetail", LtemSqlHelper.ALL_COL_MOB_DETAIL, null, null, null, null, null);
        assert cursor != null;
        cursor.moveToFirst();
        // parse data
        List<HashMap<String, String>> resultData = new ArrayList<>();
        HashMap<String, Integer> indexList = new HashMap<>();

        for (String columnName : LtemSqlHelper.ALL_COL_MOB_DETAIL) {
            int index = cursor.getColumnIndex(columnName);
            indexList.put(columnName, index);
        }

        while (!cursor.isAfterLast()) {
            HashMap<String, String> tempHashMap;
            tempHashMap = parseCursorDataIntoHashMap(cursor, LtemSqlHelper.ALL_COL_MOB_DETAIL,
                    LtemSqlHelper.ALL_COLUMN_TYPE_MOB_DETAIL);
            resultData.add(tempHashMap);
            cursor.moveToNext();

        }
        cursor.close();
        return resultData;
    }

    /**
     * Mob details that use the linked supplement in either slot, limited by a subquery to mobs not
     * soft deleted. The same linked id is bound to both placeholders.
     */
    public List<HashMap<String, String>> getAllMobDetailBySupplementLinkedId(String supplementLinkedId) {
        String whereClause = "(supplementLinkedId1 = ? OR supplementLinkedId2 = ?) AND mobId IN (SELECT id FROM newMob WHERE deleted = 0)";
        // query data
        Cursor cursor = database.query("mobDetail", LtemSqlHelper.ALL_COL_MOB_DETAIL, whereClause, new String[]{supplementLinkedId, supplementLinkedId}, null, null, null);
        assert cursor != null;
        cursor.moveToFirst();
        // parse data
        List<HashMap<String, String>> resultData = new ArrayList<>();
        HashMap<String, Integer> indexList = new HashMap<>();

        for (String columnName : LtemSqlHelper.ALL_COL_MOB_DETAIL) {
            int index = cursor.getColumnIndex(columnName);
            indexList.put(columnName, index);
        }

        while (!cursor.isAfterLast()) {
            HashMap<String, String> tempHashMap;
            tempHashMap = parseCursorDataIntoHashMap(cursor, LtemSqlHelper.ALL_COL_MOB_DETAIL,
                    LtemSqlHelper.ALL_COLUMN_TYPE_MOB_DETAIL);
            resultData.add(tempHashMap);
            cursor.moveToNext();
        }

        cursor.close();
        return resultData;
    }

    /**
     * Pending details that already have their own server id (appId), joined to their mob; unlike
     * getNewOfflineMobDetail, mobApiId comes from the detail row itself.
     */
    public List<HashMap<String, String>> getChangingOfflineMobDetail() {

        String getMobOfflineMobDetail = "SELECT mobDetail.id, "
                + "mobDetail.mobId, "
                + "mobDetail.appId, "
                + "mobDetail.mobApiId, "
                + "mobDetail.joiningDate, "
                + "mobDetail.weaningDate, "
                + "mobDetail.daysOfType, "
                + "mobDetail.averageWeight, "
                + "mobDetail.size, "
                + "mobDetail.pregnancyCondition, "
                + "mobDetail.targetScoreCondition, "
                + "mobDetail.conditionScore, "
                + "mobDetail.lastScoreUpdate, "
                + "mobDetail.feedQuality, "
                + "mobDetail.paddockLinkedId, "
                + "mobDetail.supplementLinkedId1, "
                + "mobDetail.supplementLinkedId2, "
                + "mobDetail.supplementQuantity, "
                + "mobDetail.sync, "
                + "mobDetail.localTimeStamp  FROM "
                + "newMob LEFT OUTER JOIN mobDetail ON "
                + "newMob.id = mobDetail.mobId WHERE "
                + "mobDetail.appId != '-1' AND "
                + "mobDetail.sync = '0' AND "
                + "newMob.id != '-1' ";


        // query data
        Cursor cursor = database.rawQuery(getMobOfflineMobDetail, null);
        assert cursor != null;
        cursor.moveToFirst();
        // parse data
        List<HashMap<String, String>> resultData = new ArrayList<>();
        HashMap<String, Integer> indexList = new HashMap<>();

        for (String columnName : LtemSqlHelper.ALL_COL_MOB_DETAIL) {
            int index = cursor.getColumnIndex(columnName);
            indexList.put(columnName, index);
        }

        while (!cursor.isAfterLast()) {
            HashMap<String, String> tempHashMap;
            tempHashMap = parseCursorDataIntoHashMap(cursor, LtemSqlHelper.ALL_COL_MOB_DETAIL,
                    LtemSqlHelper.ALL_COLUMN_TYPE_MOB_DETAIL);
            resultData.add(tempHashMap);
            cursor.moveToNext();
        }

        cursor.close();
        return resultData;
    }


    /**
     * Returns the first detail row of a local mob id, read through the query below, or null when
     * the mob has none.
     */
    public HashMap<String, String> getMobDetailByMobId(String mobId) {
        String getMobOfflineMobDetail = "SELECT mobDetail.id, "
                + "mobDetail.mobId, "
                + "mobDetail.appId, "
                + "mobDetail.mobApiId, "
                + "mobDetail.joiningDate, "
                + "mobDetail.weaningDate, "
                + "mobDetail.daysOfType, "
                + "mobDetail.averageWeight, "
                + "mobDetail.size, "
                + "mobDetail.pregnancyCondition, "
                + "mobDetail.targetScoreCondition, "
                + "mobDetail.conditionScore, "
                + "mobDetail.lastScoreUpdate, "
                + "mobDetail.feedQuality, "
                + "mobDetail.paddockLinkedId, "
                + "mobDetail.supplementLinkedId1, "
                + "mobDetail.supplementLinkedId2, "
                + "mobDetail.supplementQuantity, "
                + "mobDetail.sync, "
                + "mobDetail.localTimeStamp  FROM "
                + "newMob LEFT OUTER JOIN mobDetail ON "
                + "newMob.id = mobDetail.mobId WHERE "
                + "mobDetail.mobId = ? ";


        // query data
        Cursor cursor = database.query("mobDetail",
                LtemSqlHelper.ALL_COL_MOB_DETAIL,
                "mobId = ? ", new String[]{mobId}, null, null, null);

        assert cursor != null;
        cursor.moveToFirst();
        // parse data
        HashMap<String, String> tempHashMap = null;
        HashMap<String, Integer> indexList = new HashMap<>();

        for (String columnName : LtemSqlHelper.ALL_COL_MOB_DETAIL) {
            int index = cursor.getColumnIndex(columnName);
            indexList.put(columnName, index);
        }

        if (!cursor.isAfterLast()) {
            tempHashMap = parseCursorDataIntoHashMap(cursor,
                    LtemSqlHelper.ALL_COL_MOB_DETAIL, LtemSqlHelper.ALL_COLUMN_TYPE_MOB_DETAIL);
        }

        cursor.close();
        return tempHashMap;
    }

    /**
     * Overwrites one detail, found by local id, with server values and marks it synced. Server
     * keys differ from columns: lambDueDate fills joiningDate, conditionScoreType fills
     * conditionScore and timestamp fills localTimeStamp. appId and mobId are not touched, and a
     * missing key leaves the row unchanged.
     */
    public void syncUpdateMobDetailData(int mobDetailId, JSONObject mobDetail) {
        try {
            String mobApiId = mobDetail.getString("mobId");
            String joiningDate = mobDetail.getString("lambDueDate");
            String weaningDate = mobDetail.getString("weaningDate");
            String daysOfType = mobDetail.getString("daysOfType");
            String averageWeight = mobDetail.getString("averageWeight");
            String size = mobDetail.getString("size");
            String pregnancyCondition = mobDetail.getString("pregnancyCondition");
            String targetScoreCondition = mobDetail.getString("targetScoreCondition");
            String conditionScoreType = mobDetail.getString("conditionScoreType");
            String lastScoreUpdate = mobDetail.getString("lastScoreUpdate");
            String paddockLinkedId = mobDetail.getString("paddockLinkedId");
            String supplementLinkedId1 = mobDetail.getString("supplementLinkedId1");
            String supplementLinkedId2 = mobDetail.getString("supplementLinkedId2");
            String supplementQuantity = mobDetail.getString("supplementQuantity");
            String localTimeStamp = mobDetail.getString("timestamp");

            ContentValues values = new
                    ContentValues();
            values.put("mobApiId", mobApiId);
            values.put("joiningDate", joiningDate);
            values.put("weaningDate", weaningDate);
            values.put("daysOfType", daysOfType);
            values.put("averageWeight", averageWeight);
            values.put("size", size);
            values.put("pregnancyCondition", pregnancyCondition);
            values.put("targetScoreCondition", targetScoreCondition);
            values.put("conditionScore", conditionScoreType);
            values.put("lastScoreUpdate", lastScoreUpdate);
            values.put("paddockLinkedId", paddockLinkedId);
            values.put("supplementLinkedId1", supplementLinkedId1);
            values.put("supplementLinkedId2", supplementLinkedId2);
            values.put("supplementQuantity", supplementQuantity);
            values.put("sync", 1);
            values.put("localTimeStamp", localTimeStamp);

            database.update("mobDetail", values, "id = ? ", new String[]{mobDetailId + ""});

        } catch (Exception e) {
            Log.d("", "DataControl.syncUpdateMobDetailData error. " + e.getMessage());
        }
    }

    /**
     * Writes a caller-edited detail map back by local id and marks it pending with a fresh GMT
     * timestamp. A key absent from the map comes back as null and stores NULL in its column.
     */
    public void updateMobDetailDataById(int mobDetailId, HashMap<String, String> mobDetail) {
        try {
            String mobDetailApiId = mobDetail.get("appId");
            String mobApiId = mobDetail.get("mobApiId");
            String joiningDate = mobDetail.get("joiningDate");
            String weaningDate = mobDetail.get("weaningDate");
            String daysOfType = mobDetail.get("daysOfType");
            String averageWeight = mobDetail.get("averageWeight");
            String size = mobDetail.get("size");
            String pregnancyCondition = mobDetail.get("pregnancyCondition");
            String targetScoreCondition = mobDetail.get("targetScoreCondition");
            String conditionScore = mobDetail.get("conditionScore");
            String lastScoreUpdate = mobDetail.get("lastScoreUpdate");
            String paddockLinkedId = mobDetail.get("paddockLinkedId");
            String supplementLinkedId1 = mobDetail.get("supplementLinkedId1");
            String supplementLinkedId2 = mobDetail.get("supplementLinkedId2");
            String supplementQuantity = mobDetail.get("supplementQuantity");
            String localTimeStamp = getGMTTimeStamp();

            ContentValues values = new
                    ContentValues();
            values.put("appId", mobDetailApiId);
            values.put("mobApiId", mobApiId);
            values.put("joiningDate", joiningDate);
            values.put("weaningDate", weaningDate);
            values.put("daysOfType", daysOfType);
            values.put("averageWeight", averageWeight);
            values.put("size", size);
            values.put("pregnancyCondition", pregnancyCondition);
            values.put("targetScoreCondition", targetScoreCondition);
            values.put("conditionScore", conditionScore);
            values.put("lastScoreUpdate", lastScoreUpdate);
            values.put("paddockLinkedId", paddockLinkedId);
            values.put("supplementLinkedId1", supplementLinkedId1);
            values.put("supplementLinkedId2", supplementLinkedId2);
            values.put("supplementQuantity", supplementQuantity);
            values.put("sync", 0);
            values.put("localTimeStamp", localTimeStamp);

            database.update("mobDetail", values, "id = ? ", new String[]{mobDetailId + ""});

        } catch (Exception e) {
            Log.d("", "DataControl.updateMobDetailDataById error. " + e.getMessage());
        }
    }

    /**
     * Inserts a server detail as synced: the server mobDetailId goes into appId, the local mob row
     * id into mobId and the server mob id into mobApiId, with the same key renames as
     * syncUpdateMobDetailData.
     */
    public void syncCreateMobDetail(String newMobId, JSONObject mobDetail) {
        try {
            String mobDetailApiId = mobDetail.getString("mobDetailId");// this is server mobDetailId
            String mobApiId = mobDetail.getString("mobId");

            String joiningDate = mobDetail.getString("lambDueDate");
            String weaningDate = mobDetail.getString("weaningDate");
            String daysOfType = mobDetail.getString("daysOfType");
            String averageWeight = mobDetail.getString("averageWeight");
            String size = mobDetail.getString("size");
            String pregnancyCondition = mobDetail.getString("pregnancyCondition");
            String targetScoreCondition = mobDetail.getString("targetScoreCondition");
            String conditionScoreType = mobDetail.getString("conditionScoreType");
            String lastScoreUpdate = mobDetail.getString("lastScoreUpdate");
            String paddockLinkedId = mobDetail.getString("paddockLinkedId");
            String supplementLinkedId1 = mobDetail.getString("supplementLinkedId1");
            String supplementLinkedId2 = mobDetail.getString("supplementLinkedId2");
            String supplementQuantity = mobDetail.getString("supplementQuantity");
            String localTimeStamp = mobDetail.getString("timestamp");

            ContentValues values = new
                    ContentValues();
            values.put("appId", mobDetailApiId);
            values.put("mobId", newMobId);
            values.put("mobApiId", mobApiId);
            values.put("joiningDate", joiningDate);
            values.put("weaningDate", weaningDate);
            values.put("daysOfType", daysOfType);
            values.put("averageWeight", averageWeight);
            values.put("size", size);
            values.put("pregnancyCondition", pregnancyCondition);
            values.put("targetScoreCondition", targetScoreCondition);
            values.put("conditionScore", conditionScoreType);
            values.put("lastScoreUpdate", lastScoreUpdate);
            values.put("paddockLinkedId", paddockLinkedId);
            values.put("supplementLinkedId1", supplementLinkedId1);
            values.put("supplementLinkedId2", supplementLinkedId2);
            values.put("supplementQuantity", supplementQuantity);
            values.put("sync", 1);
            values.put("localTimeStamp", localTimeStamp);

            database.insert("mobDetail", null, values);
        } catch (JSONException e) {
            Log.d("", "DataControl.syncCreateMobDetail error. " + e.getMessage());
        }
    }

    /**
     * Default detail for a newly created local mob: joining date from getAppDateTime(0), weaning
     * date from getAppDateTime(250), zero weight, size and scores, "single" pregnancy, paddock and
     * supplements unlinked ("-1"), supplement quantity 0.5, pending. The last score date starts
     * equal to the joining date.
     */
    public long createOfflineMobDetail(String mobId) {

        String joiningDate = getAppDateTime(0);
        String weaningDate = getAppDateTime(250);
        String timeStamp = getGMTTimeStamp();

        long result = createMobDetail(
                mobId,
                "-1",// mob api id
                joiningDate,
                weaningDate,
                "",// daysOfType
                "0",// averageWeight
                "0",// size
                "single",// pregnancyCondition
                "0",// targetScoreCondition
                "0",// conditionScore
                joiningDate,// lastScoreUpdate
                "-1",// paddockLinkedId
                "-1",// supplementLinkedId1
                "-1",// supplementLinkedId2
                "0.5",// supplementQuantity
                0,// sync: false
                timeStamp);
        return result;
    }

    /**
     * Shared insert for offline and migrated detail rows. appId is not written here, so it takes
     * whatever the table defines for a missing value; returns the new row id or -1.
     */
    private long createMobDetail(String mobId,
                                 String mobApiId,
                                 String joiningDate,
                                 String weaningDate,
                                 String daysOfType,
                                 String averageWeight,
                                 String size,
                                 String pregnancyCondition,
                                 String targetScoreCondition,
                                 String conditionScore,
                                 String lastScoreUpdate,
                                 String paddockLinkedId,
                                 String supplementLinkedId1,
                                 String supplementLinkedId2,
                                 String supplementQuantity,
                                 int sync,
                                 String timeStamp) {

        ContentValues values = new ContentValues();
        values.put("mobId", mobId);
        values.put("mobApiId", mobApiId);
        values.put("joiningDate", joiningDate);
        values.put("weaningDate", weaningDate);
        values.put("daysOfType", daysOfType);
        values.put("averageWeight", averageWeight);
        values.put("size", size);
        values.put("pregnancyCondition", pregnancyCondition);
        values.put("targetScoreCondition", targetScoreCondition);
        values.put("conditionScore", conditionScore);
        values.put("lastScoreUpdate", lastScoreUpdate);
        values.put("paddockLinkedId", paddockLinkedId);
        values.put("supplementLinkedId1", supplementLinkedId1);
        values.put("supplementLinkedId2", supplementLinkedId2);
        values.put("supplementQuantity", supplementQuantity);
        values.put("sync", sync);
        values.put("localTimeStamp", timeStamp);

        long result = database.insert("mobDetail", null, values);
        return result;
    }

    public void deleteAllMobDetail() {
        // Removes every detail row through raw SQL.
        String query = "DELETE FROM mobDetail";
        database.execSQL(query);
    }
    //endregion

    //region Mob History Section
    public List<HashMap<String, String>> getAllNewOfflineMobHistories() {

        // Pending history rows never uploaded (appId "-1") and not deleted.
        Cursor cursor = database.query("mobHistory", LtemSqlHelper.ALL_COL_MOB_HIST,
                "sync = 0 AND " +
                        "deleted = 0 AND " +
                        "appId = '-1'",
                null, null, null, null);
        assert cursor != null;
        cursor.moveToFirst();

        List<HashMap<String, String>> resultData = new ArrayList<HashMap<String, String>>();
        HashMap<String, Integer> indexList = new HashMap<String, Integer>();

        for (String columnName : LtemSqlHelper.ALL_COL_MOB_HIST) {
            int index = cursor.getColumnIndex(columnName);
            indexList.put(columnName, index);
        }

        while (!cursor.isAfterLast()) {
            HashMap<String, String> tempHashMap;
            tempHashMap = parseCursorDataIntoHashMap(cursor, LtemSqlHelper.ALL_COL_MOB_HIST, LtemSqlHelper.ALL_COLUMN_TYPE_MOB_HIST);
            resultData.add(tempHashMap);
            cursor.moveToNext();
        }

        cursor.close();
        return resultData;
    }

    /**
     * Every history row, deleted or not, in table order.
     */
    public List<HashMap<String, String>> getAllMobHistories() {
        Cursor cursor = database.query("mobHistory", LtemSqlHelper.ALL_COL_MOB_HIST, null, null, null, null, null);
        assert cursor != null;
        cursor.moveToFirst();
        List<HashMap<String, String>> resultData = new ArrayList<>();
        HashMap<String, Integer> indexList = new HashMap<>();

        for (String columnName : LtemSqlHelper.ALL_COL_MOB_HIST) {
            int index = cursor.getColumnIndex(columnName);
            indexList.put(columnName, index);
        }

        while (!cursor.isAfterLast()) {
            HashMap<String, String> tempHashMap;
            tempHashMap = parseCursorDataIntoHashMap(cursor, LtemSqlHelper.ALL_COL_MOB_HIST, LtemSqlHelper.ALL_COLUMN_TYPE_MOB_HIST);
            resultData.add(tempHashMap);
            cursor.moveToNext();
        }

        cursor.close();
        return resultData;

    }

    public List<HashMap<String, String>> getAllDeletedOfflineMobHistories() {

        // Soft-deleted history rows with a server id, still awaiting the deletion upload.
        Cursor cursor = database.query("mobHistory", LtemSqlHelper.ALL_COL_MOB_HIST,
                "sync = 0 AND " +
                        "deleted = 1 AND " +
                        "appId != '-1'",
                null, null, null, null);
        assert cursor != null;
        cursor.moveToFirst();

        List<HashMap<String, String>> resultData = new ArrayList<HashMap<String, String>>();
        HashMap<String, Integer> indexList = new HashMap<String, Integer>();

        for (String columnName : LtemSqlHelper.ALL_COL_MOB_HIST) {
            int index = cursor.getColumnIndex(columnName);
            indexList.put(columnName, index);
        }

        while (!cursor.isAfterLast()) {
            HashMap<String, String> tempHashMap;
            tempHashMap = parseCursorDataIntoHashMap(cursor, LtemSqlHelper.ALL_COL_MOB_HIST, LtemSqlHelper.ALL_COLUMN_TYPE_MOB_HIST);
            resultData.add(tempHashMap);
            cursor.moveToNext();
        }

        cursor.close();
        return resultData;
    }

    /**
     * Live history rows of one local mob, greatest date text first.
     */
    public List<HashMap<String, String>> getAllMobHistoriesByMobId(String mobId) {
        Cursor cursor = database.query("mobHistory", LtemSqlHelper.ALL_COL_MOB_HIST,
                "mobId = ? AND deleted = 0",
                new String[]{mobId},
                null, null, "date DESC");
        assert cursor != null;
        cursor.moveToFirst();

        List<HashMap<String, String>> resultData = new ArrayList<HashMap<String, String>>();
        HashMap<String, Integer> indexList = new HashMap<String, Integer>();

        for (String columnName : LtemSqlHelper.ALL_COL_MOB_HIST) {
            int index = cursor.getColumnIndex(columnName);
            indexList.put(columnName, index);
        }

        while (!cursor.isAfterLast()) {
            HashMap<String, String> tempHashMap;
            tempHashMap = parseCursorDataIntoHashMap(cursor, LtemSqlHelper.ALL_COL_MOB_HIST, LtemSqlHelper.ALL_COLUMN_TYPE_MOB_HIST);
            resultData.add(tempHashMap);
            cursor.moveToNext();
        }

        cursor.close();
        return resultData;
    }

    public HashMap<String, String> getMobHistoryByMobHistoryApiId(String mobHistoryApiId) {

        // Looks up by server history id, skipping soft-deleted rows; when several match, the one
        // with the greatest date text is returned.
        Cursor cursor = database.query("mobHistory",
                LtemSqlHelper.ALL_COL_MOB_HIST,
                "appId = ? " +
                        "AND deleted = 0 ",
                new String[]{mobHistoryApiId},
                null, null, "date DESC");

        assert cursor != null;
        cursor.moveToFirst();
        HashMap<String, String> tempHashMap = null;
        HashMap<String, Integer> indexList = new HashMap<>();

        for (String columnName : LtemSqlHelper.ALL_COL_MOB_HIST) {
            int index = cursor.getColumnIndex(columnName);
            indexList.put(columnName, index);
        }

        if (!cursor.isAfterLast()) {
            tempHashMap = parseCursorDataIntoHashMap(cursor, LtemSqlHelper.ALL_COL_MOB_HIST, LtemSqlHelper.ALL_COLUMN_TYPE_MOB_HIST);
        }

        cursor.close();
        return tempHashMap;
    }

    public void syncUpdateMobHistoryData(String mobHistoryId, JSONObject jsonObject) {

        try {
            // Applies server values to one history row keyed by local mobHistoryId: the server
            // history id goes into appId, the server mob id into mobAppId, and the snake_case keys
            // fill the matching columns while the row becomes synced. A missing key leaves the row
            // unchanged.
            String mobApiId = jsonObject.getString("mobId");// mobAppId
            String mobHistoryApiId = jsonObject.getString("MobHistoryId");
            String date = jsonObject.getString("created_date");
            String conditionScore = jsonObject.getString("condition_score");
            String feedOnOffer = jsonObject.getString("feed_on_offer");
            String supplementIntake = jsonObject.getString("supplement_intake");
            String localTimeStamp = jsonObject.getString("localTimeStamp");

            ContentValues values = new ContentValues();
            values.put("appId", mobHistoryApiId);
            values.put("mobAppId", mobApiId);
            values.put("date", date);
            values.put("conditionScore", conditionScore);
            values.put("feedOnOffer", feedOnOffer);
            values.put("supplementIntake", supplementIntake);
            values.put("sync", 1); // sync: true
            values.put("localTimeStamp", localTimeStamp);

            database.update("mobHistory", values, "mobHistoryId = ? ",
                    new String[]{mobHistoryId + ""});
        } catch (Exception e) {
            Log.d("", "DataControl.syncUpdateMobHistoryData error. " + e.getMessage());
        }
    }

    /**
     * Insert from a caller's map for a history made on the device; it stamps the current GMT time
     * and marks the row pending.
     */
    public long createMobHistoryData(HashMap<String, String> mobHistory) {
        long result = -1;// -1 means the mob history was not created
        try {
            // appId is copied as given; only a value of "-1" makes the row show up in
            // getAllNewOfflineMobHistories.
            String mobId = mobHistory.get("mobId");
            String mobApiId = mobHistory.get("mobAppId");
            String mobHistoryApiId = mobHistory.get("appId");
            String date = mobHistory.get("date");
            String conditionScore = mobHistory.get("conditionScore");
            String feedOnOffer = mobHistory.get("feedOnOffer");
            String supplementIntake = mobHistory.get("supplementIntake");
            String localTimeStamp = getGMTTimeStamp();

            ContentValues values = new ContentValues();
            values.put("mobId", mobId);
            values.put("mobAppId", mobApiId);
            values.put("appId", mobHistoryApiId);
            values.put("date", date);
            values.put("conditionScore", conditionScore);
            values.put("feedOnOffer", feedOnOffer);
            values.put("supplementIntake", supplementIntake);
            values.put("sync", 0); //sync: false
            values.put("deleted", 0); //deleted: false
            values.put("localTimeStamp", localTimeStamp);

            // An insert rejected by SQLite also gives -1 here.
            result = database.insert("mobHistory", null, values);

        } catch (Exception e) {
            Log.d("", "DataControl.createMobHistoryData error. " + e.getMessage());
        }
        return result;
    }

    public void syncMobHistoryData(String mobHistoryId) {
        try {
            ContentValues values = new ContentValues();
            // Flips only the sync flag of the row with this local history id.
            values.put("sync", 1);// sync: true

            database.update("mobHistory",
                    values,
                    "mobHistoryId = ?",
                    new String[]{mobHistoryId});
        } catch (Exception e) {
            Log.d("", "DataControl.syncMobHistoryData error.");
        }
    }

    public void deleteMobHistoryById(String mobHistoryId) {
        try {
            // Soft delete: the row stays, marked deleted and pending with a fresh timestamp, and
            // drops out of getAllMobHistoriesByMobId.
            ContentValues contentValues = new ContentValues();
            contentValues.put("sync", 0);
            contentValues.put("deleted", 1);
            contentValues.put("localTimeStamp", getGMTTimeStamp());

            database.update("mobHistory",
                    contentValues,
                    "mobHistoryId = ? ",
                    new String[]{mobHistoryId + ""});

        } catch (Exception e) {
            Log.d("", "DataControl.deleteMobHistoryById error. " + e.getMessage());
        }
    }

    public void deleteAllSyncMobHistory(String mobApiId) {
        // Hard deletes the history rows of one server mob id that have a server history id; rows
        // still at "-1" stay. The sync flag is not part of the filter.
        database.delete("mobHistory", "mobAppId = ? AND appId != '-1'", new String[]{mobApiId});
    }

    public void deleteAllMobHistory() {
        database.delete("mobHistory", null, null);
    }

    public void syncCreateMobHistoryData(String mobId, JSONObject jsonObject) {
        try {
            // Inserts a server history row as synced under the local mob id, mapping MobHistoryId,
            // created_date, condition_score, feed_on_offer and supplement_intake onto the columns.
            // Errors are only logged.
            String mobHistoryApiId = jsonObject.getString("MobHistoryId");
            String mobApiId = jsonObject.getString("mobId");
            String date = jsonObject.getString("created_date");
            String conditionScore = jsonObject.getString("condition_score");
            String feedOnOffer = jsonObject.getString("feed_on_offer");
            String supplementIntake = jsonObject.getString("supplement_intake");
            String localTimeStamp = jsonObject.getString("localTimeStamp");

            createMobHistoryData(
                    mobHistoryApiId,
                    mobId,
                    mobApiId,
                    date,
                    conditionScore,
                    feedOnOffer,
                    supplementIntake,
                    1,
                    localTimeStamp
            );

        } catch (Exception e) {
            Log.d("", "DataControl.syncCreateMobHistoryData error. " + e.getMessage());
        }
    }

    /**
     * Insert used by the server path with sync 1 and by migrateVersion1Data with sync 0 and "-1"
     * ids. Unlike the map version it stores the caller's timestamp and discards the insert result.
     */
    public void createMobHistoryData(String mobHistoryApiId,
                              String mobId,
                              String mobApiId,
                              String date,
                              String conditionScore,
                              String feedOnOffer,
                              String supplementIntake,
                              int sync,
                              String localTimeStamp
    ) {
        try {
            ContentValues values = new ContentValues();
            values.put("appId", mobHistoryApiId);
            values.put("mobId", mobId);
            values.put("mobAppId", mobApiId);
            values.put("date", date);
            values.put("conditionScore", conditionScore);
            values.put("feedOnOffer", feedOnOffer);
            values.put("supplementIntake", supplementIntake);
            values.put("deleted", 0);
            values.put("sync", sync);
            values.put("localTimeStamp", localTimeStamp);

            database.insert("mobHistory", null, values);
        } catch (Exception e) {
            Log.d("", "DataControl.createMobHistoryData error. " + e.getMessage());
        }
    }

    /**
     * Returns the unsynced score history rows of a mob history row
     */
    public List<HashMap<String, String>> getNewOfflineMobHistoryScoreByMobHistoryRowId(String mobHistoryId) {

        // Selects the pending score rows belonging to one history row by its local mobHistoryId.
        String query = "SELECT " +
                "scoreId, " +
                "mobHistoryId, " +
                "appId, " +
                "score, " +
                "scoreDate, " +
                "sync, " +
                "localTimeStamp" +
                " FROM scoreHistory" +
                " WHERE " +
                "sync = 0 AND " +
                "mobHistoryId = ?";

        // The id is passed as a bind argument rather than placed in the SQL text.
        Cursor cursor = database.rawQuery(query, new String[]{mobHistoryId});
        assert cursor != null;
        cursor.moveToFirst();

        List<HashMap<String, String>> resultData = new ArrayList<>();
        HashMap<String, Integer> indexList = new HashMap<>();

        for (String columnName : LtemSqlHelper.ALL_COL_SCORE_HIST) {
            int index = cursor.getColumnIndex(columnName);
            indexList.put(columnName, index);
        }

        while (!cursor.isAfterLast()) {
            HashMap<String, String> tempHashMap;
            tempHashMap = parseCursorDataIntoHashMap(cursor,
                    LtemSqlHelper.ALL_COL_SCORE_HIST, LtemSqlHelper.ALL_COLUMN_TYPE_SCORE_HIST);
            resultData.add(tempHashMap);
            cursor.moveToNext();
        }

        cursor.close();
        return resultData;
    }

    /**
     * Define to update the score history sync = 1 specifying by rowId
     */
    public void syncUpdateScoreHistory(String scoreHistoryId) {
        try {
            // Marks one score row synced by scoreId; execSQL returns nothing, so an unknown id
            // simply changes no row.
            String query = "UPDATE scoreHistory SET sync = 1  WHERE scoreId = ?";
            database.execSQL(query, new String[]{scoreHistoryId});
        } catch (Exception e) {
            Log.d("", "DataControl.syncUpdateScoreHistory error. " + e.getMessage());
        }
    }

    /**
     * this function will insert score history from server date into our local database
     */
    public void insertListOfSyncScoreHistory(String mobHistoryId, String mobHistoryApiId, List<String> scoreList) {

        // Builds one multi-row INSERT so all scores go in with a single statement. Each score adds
        // a (?, ?, ?, '1') group and three bind values: 3 scores give three comma-joined groups
        // and 9 arguments. scoreDate and localTimeStamp are not set.
        String query = "INSERT INTO " +
                "scoreHistory" +
                " (" +
                "mobHistoryId, " +
                "appId, " +
                "score, " +
                "sync" +
                " ) " +
                "VALUES ";

        List<String> valueList = new ArrayList<>();
        for (int i = 0; i < scoreList.size(); i++) {
            String score = scoreList.get(i);

            // The sync value is a literal in the SQL, so only the two ids and the score are bound.
            query += "(?, ?, ?, '1')";
            valueList.add(mobHistoryId);
            valueList.add(mobHistoryApiId);
            valueList.add(score);

            // A comma goes between groups but not after the last one.
            if (i < (scoreList.size() - 1)) {
                query += ",";
            }
        }

        // An empty scoreList leaves the statement ending in VALUES with no groups, which execSQL
        // rejects with an SQLException, so callers need at least one score.
        database.execSQL(query, valueList.toArray(new String[valueList.size()]));
    }

    /**
     * Add offline score history
     */
    public void insertListOfOfflineScoreHistory(List<String> scoreList, String mobId) {
        // Inserts one pending row per score as separate inserts without a transaction; the mobId
        // parameter is written into the mobHistoryId column. A score that is not a number throws
        // NumberFormatException, with the earlier scores already stored.
        for (int i = 0; i < scoreList.size(); i++) {
            String score = scoreList.get(i);

            ContentValues scoreValues = new ContentValues();
            scoreValues.put("mobHistoryId", mobId);
            scoreValues.put("appId", "-1");// appId not known
            scoreValues.put("score", Float.parseFloat(score));
            scoreValues.put("sync", "0");
            // localTimeStamp is stored as "0" rather than a GMT time.
            scoreValues.put("localTimeStamp", "0");
            database.insert("scoreHistory", null, scoreValues);
        }

    }

    /**
     * This method will create a temporary mob score storage
     */
    public long createTempScore(float score, long mobId) {
        // Inserts one temporary score for a mob and returns its row id, or -1 if the insert fails.
        ContentValues values = new ContentValues();
        values.put("score", score);
        values.put("mobId", mobId);

        long insertId = database.insert("tempScore", null, values);
        return insertId;
    }

    /**
     * This method will delete all existing temporary mob score storage by mobId
     */
    public void deleteAllTempScoresByMobId(String mobId) {
        // Removes every temporary score of the mob. String.valueOf returns the same text for a
        // String, except that null becomes "null".
        database.delete("tempScore", "mobId = ?",
                new String[]{String.valueOf(mobId)});
    }

    /**
     * This method will delete the one row storage by scoreId
     */
    public int deleteTempScoreByScoreId(String scoreId) {
        // Returns the number of rows removed; 0 when no temporary score has this id.
        return database.delete("tempScore",
                "scoreId = ?",
                new String[]{String.valueOf(scoreId)});
    }
    //endregion

    //region Other data parse method
    static HashMap<String, String> parseCursorDataIntoHashMap(Cursor cursor, String[] allColumnNames,
                                                              String[] allColumnTypes) {
        // Converts the cursor's current row into a map of column name to text. allColumnTypes must
        // be parallel to allColumnNames, and each type is tested with contains, so a type such as
        // "INTEGER PRIMARY KEY" still counts as integer.
        HashMap<String, Integer> indexList = new HashMap<>();
        for (String columnName : allColumnNames) {
            int index = cursor.getColumnIndex(columnName);
            indexList.put(columnName, index);
        }

        HashMap<String, String> resultData = new HashMap<>();
        // INTEGER columns are read with getInt and stringified, so 5 becomes "5"; REAL columns
        // with getFloat, so 0.5 becomes "0.5" and a stored 3 becomes "3.0"; anything else is read
        // as a string, which can be null.
        for (int i = 0; i < allColumnNames.length; i++) {
            String name = allColumnNames[i];
            String type = allColumnTypes[i];
            // getColumnIndex gives -1 for a name the cursor lacks, and reading index -1 throws, so
            // every listed name must be among the query's result columns.
            int index = indexList.get(name);

            if (type.contains("INTEGER")) {
                int value = cursor.getInt(index);
                resultData.put(name, "" + value);
            } else if (type.contains("REAL")) {
                float value = cursor.getFloat(index);
                resultData.put(name, "" + value);
            } else {
                String value = cursor.getString(index);
                resultData.put(name, value);
            }
        }
        return resultData;
    }

    // convert server sql date format into app date format
    String convertServerIntoAppDateFormat(String pDate) {
        // Parses a yyyy-MM-dd server date and reformats it as yyyyMMdd, so the dashes disappear;
        // text that does not parse gives null. parse reads only the leading match, so a trailing
        // time part is ignored.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String result = null;

        try {
            Date date = sdf.parse(pDate);
            sdf = new SimpleDateFormat("yyyyMMdd");
            result = sdf.format(date);

        } catch (Exception e) {
            result = null;
        }
        return result;
    }

    String getCurrentDate() {
        // Today's date in the device's default time zone, unlike getGMTTimeStamp.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        return sdf.format(new Date());
    }

    String getGMTTimeStamp() {
        // Timestamps from here are in GMT with fixed-width fields, so comparing two of them as
        // text orders them in time.
        TimeZone tz = TimeZone.getTimeZone("GMT");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(tz);
        return sdf.format(new Date());
    }

    String getAppDateTime(int daysInFuture) {
        // Delegates to UtilitiesHelper; createOfflineMobDetail uses it for its joining and weaning
        // dates.
        return UtilitiesHelper.getAppDateTime(daysInFuture);
    }
    //endregion

    /**
     * Generate unique id as string based on time, user id, running number and a random number
     */
    String generateUniqueId() {
        // get current time stamp in second number
        Long tsLong = System.currentTimeMillis() / 1000;
        // ts is whole seconds since the epoch, as text.
        String ts = tsLong.toString();

        Random r = new Random();
        // nextInt(100) gives 0 to 99, so this part is one or two digits.
        int randomNumber = r.nextInt(100);

        // The parts are joined without separators: seconds "1000", userId "7", runningNumber 3 and
        // random 42 give "10007342".
        String result = ts + userId + runningNumber + randomNumber;
        // Incremented after use, so the first id of each instance uses 0.
        runningNumber++;

        return result;
    }
}

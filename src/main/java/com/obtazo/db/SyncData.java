/*
 * Runs a two-way sync between the local farm database and the cloud service on one background
 * worker thread. startSync queues eight data types in a fixed order, and syncFromQueue drains that
 * queue. The reference step gets the team id, the user token that every later request sends, and
 * the member list. Each later type runs a chain of CREATE/UPDATE/DELETE/GET_ALL commands chosen by
 * getNextCommand: it pushes local offline changes through DataControl and CloudHelper, then pulls
 * the server's full list into an in-memory field. Later stages read lists that earlier GET_ALL
 * steps filled, and syncDataIntoApp finally rebuilds the synced local tables from those lists
 * before callBack.SyncFinish is called.
 */
package com.obtazo.db;

import android.content.Context;
import android.util.Log;

import com.obtazo.account.AccountControl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncData {
    /**
     * Steps of one data type's pass. SYNC_START only seeds getNextCommand, and SYNC_DONE ends the
     * loop. No sync method has a branch for either, so a call with them does nothing and returns
     * null.
     */
    public enum SyncType{
        SYNC_START, SYNC_CREATE , SYNC_UPDATE , SYNC_DELETE , SYNC_GET_ALL, SYNC_DONE
    }
    /**
     * Stages of a run, in the order sync() enqueues them. SYNC_TOTAL is not enqueued there;
     * getDataTypeGroup would place it in group 1.
     */
    public enum SyncDataType{
        SYNC_REFERENCE, SYNC_PADDOCKS , SYNC_PADDOCK_DETAILS , SYNC_SUPPLEMENTS , SYNC_MOBS,
        SYNC_MOB_DETAILS, SYNC_MOB_HISTORIES, SYNC_MOB_HISTORY_SOCRES, SYNC_TOTAL
    }
    /**
     * Every server request goes through this object. Each stage parses the returned string as
     * JSON, reads "status" (only "success" counts), and reads the payload from "description".
     */
    CloudHelper cloudObject = new CloudHelper();
    /**
     * Created once, lazily, in startSync, so the sync methods below must not run before startSync.
     * Each step opens the database before its own work and closes it afterwards.
     */
    DataControl dataControlObject;
    /**
     * The head entry is the stage in progress. It is removed only after the stage finishes, and
     * the whole list is cleared at the end of every run.
     */
    List<SyncDataType> syncQueue = new ArrayList<SyncDataType>();
    /**
     * Set before the worker starts and reset by the worker as its very last step. While it is set,
     * startSync returns false and syncFromQueue starts nothing.
     */
    private boolean isSyncing = false;
    /**
     * Called on the worker thread, not the caller's thread, after every run, whether or not the
     * run failed; it may be left null.
     */
    public SyncDataCallBack callBack;

    /**
     * Static, so it is shared by every SyncData instance and keeps the token from the last
     * successful reference step. It is null until the first one succeeds.
     */
    static String userToken = null;
    /**
     * Copied from AccountControl at each startSync. A null value blocks the run.
     */
    static String referenceNumber;
    /**
     * Read from AccountControl at startSync, then overwritten with the server's value in the
     * reference step.
     */
    static String teamId;
    public static String getUserToken() {
        return userToken;
    }


    /**
     * Returns true only when no run is active and AccountControl has a reference number; the run
     * itself then continues on the worker thread. In every other case it returns false and nothing
     * is queued.
     */
    public boolean startSync(Context context){
        boolean result = false;
        if(isSyncing == false){
            if(dataControlObject == null){
                // Uses the application context, which outlives any Activity passed in, because the
                // same DataControl is reused across runs.
                dataControlObject = new DataControl(context.getApplicationContext());
            }
            // Both ids are re-read on every call, so a change of account takes effect on the next
            // run.
            referenceNumber = AccountControl.getCurrentReferenceNumber();
            teamId = AccountControl.getCurrentTeamId();
            if(referenceNumber != null) {
                sync();
                result = true;
            }
        }
        return result;
    }


    /**
     * Queue order matters. SYNC_REFERENCE sets userToken for every later request. PADDOCK_DETAILS
     * GET_ALL reads syncPaddockData from the PADDOCKS stage. MOB_DETAILS, MOB_HISTORIES and the
     * score stage read syncMobData from the MOBS stage. Score CREATE reads allMobHistoryData from
     * the MOB_HISTORIES stage.
     */
    void sync(){
        syncQueue.add(SyncDataType.SYNC_REFERENCE);
        syncQueue.add(SyncDataType.SYNC_PADDOCKS);
        syncQueue.add(SyncDataType.SYNC_PADDOCK_DETAILS);
        syncQueue.add(SyncDataType.SYNC_SUPPLEMENTS);
        syncQueue.add(SyncDataType.SYNC_MOBS);
        syncQueue.add(SyncDataType.SYNC_MOB_DETAILS);
        syncQueue.add(SyncDataType.SYNC_MOB_HISTORIES);
        syncQueue.add(SyncDataType.SYNC_MOB_HISTORY_SOCRES);

        syncFromQueue();
    }

    /**
     * Starts the queue worker unless one is already running. All stage state lives in instance
     * fields, so only one run may touch them at a time.
     */
    void syncFromQueue(){
        if(isSyncing == false) {
            // Set on the calling thread before the worker is created, so a second call made before
            // the worker starts returns at once.
            isSyncing = true;
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        SyncDataType dataType;
                        String result;
                        boolean isFailed = false;
                        // Processes stages head first until the queue is empty or the reference
                        // step breaks out.
                        while (syncQueue.size() != 0) {
                            dataType = syncQueue.get(0);
                            if (dataType == SyncDataType.SYNC_REFERENCE) {
                                // Three chained requests: the reference number yields teamId,
                                // teamId plus reference yields the token, and the token yields the
                                // member list.
                                result = cloudObject.checkMemberReferenceNumber(referenceNumber);
                                JSONObject obj = new JSONObject(result);
                                if (obj.getString("status").equals("success")) {
                                    JSONObject desc = obj.getJSONObject("description");
                                    // Stored back into AccountControl, so the next startSync reads
                                    // the server's team id.
                                    teamId = desc.getString("teamId");
                                    AccountControl.setCurrentTeamId(teamId);

                                    result = cloudObject.getMemberToken(teamId, referenceNumber);
                                    obj = new JSONObject(result);
                                    if (obj.getString("status").equals("success")) {
                                        JSONObject descData = obj.getJSONObject("description");
                                        // Every later stage sends this token.
                                        userToken = descData.getString("token");

                                        result = cloudObject.getAllMembers(userToken);
                                        obj = new JSONObject(result);
                                        // A non-success member-list response is not treated as a
                                        // failure: the members are left as they were and the run
                                        // goes on.
                                        if(obj.getString("status").equals("success")){
                                            JSONArray list = obj.getJSONArray("description");
                                            // Cleared only after a successful response, then
                                            // rebuilt. A member whose member_position is "creator"
                                            // becomes the owner, and every other member is added.
                                            AccountControl.clearAllMembers();
                                            for(int counter=0; counter<list.length(); counter++){
                                                JSONObject memberDetail = list.getJSONObject(counter);
                                                String memberPosition = memberDetail.getString("member_position");
                                                if(memberPosition.equals("creator")){
                                                    AccountControl.setOwnerDetail(memberDetail);
                                                }else{
                                                    // optString with a null fallback returns null when
                                                    // the key is absent. The empty name written here
                                                    // means stored members always have a member_name
                                                    // key.
                                                    String memberName = memberDetail.optString("member_name", null);
                                                    if(memberName == null){
                                                        memberDetail.put("member_name", "");
                                                    }
                                                    AccountControl.addMember(memberDetail);
                                                }
                                            }
                                        }
                                    } else {
                                        // A failed token request stops the loop with entries still
                                        // queued. isFailed then skips syncDataIntoApp, and the
                                        // queue is cleared below.
                                        isFailed = true;
                                        break;

                                    }
                                } else {
                                    // The same failure path applies when the reference number
                                    // check does not return success.
                                    isFailed = true;
                                    break;
                                }
                            } else if (dataType == SyncDataType.SYNC_PADDOCKS) {
                                // For paddocks (group 1) the loop calls syncPaddock with CREATE,
                                // UPDATE, DELETE, GET_ALL and finally DONE, which matches no
                                // branch.
                                SyncType command = SyncType.SYNC_START;

                                while (command != SyncType.SYNC_DONE) {
                                    command = getNextCommand(dataType, command);
                                    syncPaddock(command);

                                }

                            } else if (dataType == SyncDataType.SYNC_PADDOCK_DETAILS) {
                                // Group 2: CREATE, DELETE, GET_ALL, then DONE. Changed paddock
                                // details are not pushed.
                                SyncType command = SyncType.SYNC_START;

                                while (command != SyncType.SYNC_DONE) {
                                    command = getNextCommand(dataType, command);
                                    syncPaddockDetail(command);
                                }

                            } else if (dataType == SyncDataType.SYNC_SUPPLEMENTS) {
                                // Group 1, with the same four steps as paddocks.
                                SyncType command = SyncType.SYNC_START;

                                while (command != SyncType.SYNC_DONE) {
                                    command = getNextCommand(dataType, command);
                                    syncSupplement(command);
                                }

                            } else if (dataType == SyncDataType.SYNC_MOBS) {
                                // Group 1. The GET_ALL step fills syncMobData, which the next
                                // three stages iterate.
                                SyncType command = SyncType.SYNC_START;

                                while (command != SyncType.SYNC_DONE) {
                                    command = getNextCommand(dataType, command);
                                    syncMob(command);
                                }

                            } else if (dataType == SyncDataType.SYNC_MOB_DETAILS) {
                                // Group 3: CREATE, UPDATE, GET_ALL, then DONE. There is no delete
                                // step for mob details.
                                SyncType command = SyncType.SYNC_START;

                                while (command != SyncType.SYNC_DONE) {
                                    command = getNextCommand(dataType, command);
                                    syncMobDetail(command);
                                }

                            } else if (dataType == SyncDataType.SYNC_MOB_HISTORIES) {
                                // Group 2: CREATE, DELETE, GET_ALL. GET_ALL fills
                                // allMobHistoryData for the score stage that follows.
                                SyncType command = SyncType.SYNC_START;

                                while (command != SyncType.SYNC_DONE) {
                                    command = getNextCommand(dataType, command);
                                    syncMobHistory(command);
                                }

                            } else if (dataType == SyncDataType.SYNC_MOB_HISTORY_SOCRES) {
                                // Group 4: CREATE, GET_ALL. Scores are only added and fetched.
                                SyncType command = SyncType.SYNC_START;

                                while (command != SyncType.SYNC_DONE) {
                                    command = getNextCommand(dataType, command);
                                    syncMobHistoryScore(command);
                                }

                            }
                            // Removed only after the stage has finished, so syncQueue.get(0) is
                            // the running stage throughout.
                            syncQueue.remove(0);
                        }

                        // Local tables are rebuilt only when the reference chain succeeded. An
                        // exception thrown anywhere in the loop also skips this call, because the
                        // catch below sits outside it.
                        if(isFailed == false){
                            syncDataIntoApp();
                        }
                    }catch(Exception e){
                        // Catches exceptions that escape a stage, such as a malformed reference
                        // response or a non-JSON exception in a GET_ALL step. The remaining stages
                        // and syncDataIntoApp are then skipped.
                        e.printStackTrace();
                    }
                    // Runs after success, break and exception alike, so the next run starts from
                    // an empty queue.
                    syncQueue.clear();
                    if(callBack != null)callBack.SyncFinish();
                    // Reset after the callback, so a startSync made from inside SyncFinish returns
                    // false.
                    isSyncing = false;
                }
            });
            thread.start();
        }
    }

    /**
     * Maps each data type to the command chain it uses. Group 2 covers PADDOCK_DETAILS and
     * MOB_HISTORIES, group 3 MOB_DETAILS, and group 4 MOB_HISTORY_SOCRES. Every other type,
     * including SYNC_REFERENCE and SYNC_TOTAL, falls in the default group 1.
     */
    int getDataTypeGroup(SyncDataType dataType){
        int result = 1;
        SyncDataType[] dataType2 = new SyncDataType[]{SyncDataType.SYNC_PADDOCK_DETAILS, SyncDataType.SYNC_MOB_HISTORIES};
        SyncDataType[] dataType3 = new SyncDataType[]{SyncDataType.SYNC_MOB_DETAILS};
        SyncDataType[] dataType4 = new SyncDataType[]{SyncDataType.SYNC_MOB_HISTORY_SOCRES};

        if(contains(dataType2, dataType) == true){
            result = 2;
        }else if(contains(dataType3, dataType) == true){
            result = 3;
        }else if(contains(dataType4, dataType) == true){
            result = 4;
        }
        return result;
    }

    /**
     * Linear membership test. A null target matches a null element; otherwise an element matches
     * when it is the same reference or equals the target. An empty array returns false.
     */
    public static <T> boolean contains(final T[] array, final T v) {
        boolean result = false;
        if(v == null){
            for(final T e : array) {
                if(e == null) {
                    result = true;
                    break;
                }
            }
        } else {
            for(final T e : array) {
                if(e == v || v.equals(e)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Returns the step after currentType in the chain for the type's group. Group 1 runs
     * START→CREATE→UPDATE→DELETE→GET_ALL→DONE, group 2 skips UPDATE, group 3 skips DELETE, and
     * group 4 skips both. Any step not listed for the group, including GET_ALL, leads to DONE; for
     * example, group 4 from UPDATE gives DONE.
     */
    SyncType getNextCommand(SyncDataType dataType, SyncType currentType){
        SyncType result = SyncType.SYNC_DONE;
        int groupType = getDataTypeGroup(dataType);
        if(groupType == 1){
            if(currentType == SyncType.SYNC_START){
                result = SyncType.SYNC_CREATE;
            }else if(currentType == SyncType.SYNC_CREATE){
                result = SyncType.SYNC_UPDATE;
            }else if(currentType == SyncType.SYNC_UPDATE){
                result = SyncType.SYNC_DELETE;
            }else if(currentType == SyncType.SYNC_DELETE){
                result = SyncType.SYNC_GET_ALL;
            }else{
                result = SyncType.SYNC_DONE;
            }
        }else if(groupType == 2){
            if(currentType == SyncType.SYNC_START){
                result = SyncType.SYNC_CREATE;
            }else if(currentType == SyncType.SYNC_CREATE){
                result = SyncType.SYNC_DELETE;
            }else if(currentType == SyncType.SYNC_DELETE){
                result = SyncType.SYNC_GET_ALL;
            }else{
                result = SyncType.SYNC_DONE;
            }
        }else if(groupType == 3){
            if(currentType == SyncType.SYNC_START){
                result = SyncType.SYNC_CREATE;
            }else if(currentType == SyncType.SYNC_CREATE){
                result = SyncType.SYNC_UPDATE;
            }else if(currentType == SyncType.SYNC_UPDATE){
                result = SyncType.SYNC_GET_ALL;
            }else{
                result = SyncType.SYNC_DONE;
            }
        }else if(groupType == 4){
            if(currentType == SyncType.SYNC_START){
                result = SyncType.SYNC_CREATE;
            }else if(currentType == SyncType.SYNC_CREATE){
                result = SyncType.SYNC_GET_ALL;
            }else{
                result = SyncType.SYNC_DONE;
            }
        }
        return result;
    }

    /**
     * Every server history object of every mob, flattened. Filled by syncMobHistory GET_ALL and
     * read by the score CREATE step.
     */
    List<JSONObject> allMobHistoryData = new ArrayList<>();
    /**
     * CREATE uploads, for each server history, the local scores not yet sent. GET_ALL downloads
     * all scores for each mob and groups them by history id. Both steps depend on data from the
     * MOB_HISTORIES and MOBS stages, and the method always returns null.
     */
    String syncMobHistoryScore(SyncType type){
        String result = null;
        if(type == SyncType.SYNC_CREATE){
            dataControlObject.open();
            for(int counter=0; counter<allMobHistoryData.size(); counter++){
                try {
                    JSONObject data = allMobHistoryData.get(counter);

                    // Reads the server history id from the "MobHistoryId" field, with a capital M.
                    // The GET_ALL step below reads "mobHistoryId" from score objects instead.
                    String mobHistoryApiId = data.getString("MobHistoryId");

                    // Finds the local history row for that server id. Its local row id selects the
                    // offline scores, and its localTimeStamp is sent with them.
                    HashMap<String, String> tempData = dataControlObject.getMobHistoryByMobHistoryApiId(mobHistoryApiId);
                    String mobHistoryId = tempData.get("mobHistoryId");
                    String localTimeStamp = tempData.get("localTimeStamp");

                    List<HashMap<String, String>> offlineScores = dataControlObject.getNewOfflineMobHistoryScoreByMobHistoryRowId(mobHistoryId);

                    List<String> sendingScore = new ArrayList<>();
                    for(HashMap<String, String> score : offlineScores){
                        String tempScore = score.get("score");
                        sendingScore.add(tempScore);
                    }
                    // No request is made for a history with no new offline scores.
                    if (sendingScore.size() != 0) {
                        String[] sendArray = sendingScore.toArray(new String[sendingScore.size()]);
                        String createdScoreResult = cloudObject.createMobHistoryScore(userToken, mobHistoryApiId, sendArray, localTimeStamp);
                        if (createdScoreResult != null) {
                            try {
                                JSONObject obj = new JSONObject(createdScoreResult);
                                String status = obj.getString("status");
                                // Scores are marked as synced one by one, and only after a success
                                // response, so on failure the rows stay unmarked.
                                if (status.equals("success")) {
                                    for(HashMap<String, String> score : offlineScores){
                                        String scoreId = score.get("scoreId");
                                        dataControlObject.syncUpdateScoreHistory(scoreId);
                                    }
                                }
                            } catch (Exception e) {

                            }
                        }
                    }
                }catch(Exception e){

                }


            }
            dataControlObject.close();
        }else if(type == SyncType.SYNC_GET_ALL){
            dataControlObject.open();
            // Cleared first, so the map only holds scores fetched in this run.
            syncMobHistoryScoreDetailData.clear();
            for(int counter=0; counter<syncMobData.size(); counter++){
                try {
                    JSONObject data = syncMobData.get(counter);
                    String mobApiId = data.getString("mobId");
                    String scoreHistoryResult = cloudObject.getAllMobHistoryScores(userToken, mobApiId);
                    if (scoreHistoryResult != null) {
                        JSONObject obj = new JSONObject(scoreHistoryResult);
                        String status = obj.getString("status");
                        if (status.equals("success")) {
                            JSONArray list = (JSONArray) obj.get("description");
                            if(list != null){
                                for(int scoreCounter=0; scoreCounter<list.length(); scoreCounter++){
                                    JSONObject scoreData = (JSONObject) list.get(scoreCounter);
                                    String mobHistoryApiId = scoreData.getString("mobHistoryId");
                                    String score = scoreData.getString("score");
                                    // Groups score strings under their history id. For example,
                                    // two scores "3" and "4" for history h1 give the first list
                                    // ["3"], which then becomes ["3","4"] under h1.
                                    List<String> tempList = syncMobHistoryScoreDetailData.get(mobHistoryApiId);
                                    if(tempList == null){
                                        tempList = new ArrayList<>();
                                    }
                                    tempList.add(score);
                                    syncMobHistoryScoreDetailData.put(mobHistoryApiId, tempList);
                                }
                            }
                        }
                    }
                }catch(Exception e){

                }
            }

            dataControlObject.close();
        }
        return result;
    }

    /**
     * Server mob objects from syncMob GET_ALL. The detail, history and score GET_ALL steps iterate
     * it, and syncDataIntoApp inserts from it.
     */
    List<JSONObject> syncMobData = new ArrayList<>();
    /**
     * Score strings keyed by server mob history id, filled by the score GET_ALL step and read by
     * syncDataIntoApp.
     */
    HashMap<String, List<String>> syncMobHistoryScoreDetailData = new HashMap<>();
    /**
     * Each server mob id mapped to its full history array, read by syncDataIntoApp.
     */
    HashMap<String, JSONArray> syncMobHistoryData = new HashMap<>();
    /**
     * CREATE uploads new offline histories, DELETE removes deleted ones on the server, and GET_ALL
     * downloads all histories per server mob. Always returns null.
     */
    String syncMobHistory(SyncType type){
        String result = null;
        if(type == SyncType.SYNC_CREATE){
            dataControlObject.open();
            //Get all new offline mob history data
            List<HashMap<String, String>> list = dataControlObject.getAllNewOfflineMobHistories();
            for(HashMap<String, String> data : list){

                int mobHistoryId = Integer.parseInt(data.get("mobHistoryId"));
                String mobId = data.get("mobId");
                // Prefers the appId on the local mob row, which the MOBS stage has just had a
                // chance to set. The history row's own mobAppId is used only when no mob row is
                // found.
                HashMap<String, String> mobData = dataControlObject.getMobByMobId(mobId);
                String mobAppId = data.get("mobAppId");
                if(mobData != null){
                    mobAppId = mobData.get("appId");
                }
                String conditionScore = data.get("conditionScore");
                String supplementIntake = data.get("supplementIntake");
                String feedOnOffer = data.get("feedOnOffer");
                String date = data.get("date");
                String timeStamp = data.get("localTimeStamp");

                String createdResult = cloudObject.createMobHistory(userToken, mobAppId, conditionScore, supplementIntake, feedOnOffer, date, timeStamp);
                if(createdResult != null){
                    try {
                        JSONObject obj = new JSONObject(createdResult);
                        String status = obj.getString("status");
                        if(status.equals("success")){
                            JSONObject desp = (JSONObject) obj.get("description");
                            // The server's description is stored against the local history row id.
                            dataControlObject.syncUpdateMobHistoryData(""+mobHistoryId, desp);
                        }
                    }catch(Exception e){

                    }
                }
            }
            dataControlObject.close();

        }else if(type == SyncType.SYNC_DELETE){
            dataControlObject.open();
            //Get all deleted offline mob history data
            List<HashMap<String, String>> list = dataControlObject.getAllDeletedOfflineMobHistories();
            for(HashMap<String, String> data : list){

                int mobHistoryId = Integer.parseInt(data.get("mobHistoryId"));
                String mobHistoryApiId = data.get("appId");

                // Requests the delete by server id. The local row is updated only when the
                // response reports success.
                String deletedResult = cloudObject.deleteMobHistory(userToken, mobHistoryApiId);

                if(deletedResult != null){
                    try {
                        JSONObject obj = new JSONObject(deletedResult);
                        String status = obj.getString("status");
                        if(status.equals("success")){
                            JSONObject desp = (JSONObject) obj.get("description");
                            dataControlObject.syncMobHistoryData(""+mobHistoryId);
                        }
                    }catch(Exception e){

                    }
                }
            }
            dataControlObject.close();

        }else if(type == SyncType.SYNC_GET_ALL){
            dataControlObject.open();
            // Both collections are rebuilt from scratch. A mob whose fetch fails simply has no
            // entry.
            allMobHistoryData.clear();
            syncMobHistoryData.clear();
            for(JSONObject mobData : syncMobData){
                try {
                    String mobId = mobData.getString("mobId");
                    String mobHistoryResult = cloudObject.getAllMobHistories(userToken, mobId);
                    if (mobHistoryResult != null) {
                        JSONObject obj = new JSONObject(mobHistoryResult);
                        String status = obj.getString("status");
                        if (status.equals("success")) {
                            JSONArray list = (JSONArray) obj.get("description");
                            if(list != null){
                                // Keyed by the server mob id ("mobId"), which syncDataIntoApp
                                // later looks up through the local mob's appId.
                                syncMobHistoryData.put(mobId, list);
                                for(int counter=0; counter<list.length(); counter++){
                                    JSONObject historyData = (JSONObject) list.get(counter);
                                    allMobHistoryData.add(historyData);
                                }
                            }
                        }
                    }
                }catch(Exception e){

                }
            }

            dataControlObject.close();
        }
        return result;
    }

    /**
     * Server supplement objects from syncSupplement GET_ALL, inserted by syncDataIntoApp.
     */
    List<JSONObject> syncSupplementData = new ArrayList<>();
    /**
     * The first server detail object of each server mob id, filled by syncMobDetail GET_ALL.
     */
    HashMap<String, JSONObject> syncMobDetailData = new HashMap<>();
    /**
     * CREATE and UPDATE push local mob details; GET_ALL pulls one detail per mob. Always returns
     * null.
     */
    String syncMobDetail(SyncType type){
        String result = null;
        if(type == SyncType.SYNC_CREATE){
            dataControlObject.open();
            List<HashMap<String, String>> list = dataControlObject.getNewOfflineMobDetail();

            for(HashMap<String, String> data : list){

                // The local row id, parsed as an int. A non-numeric id throws
                // NumberFormatException, which is not caught here and ends the run through the
                // worker's catch.
                int mobDetailId = Integer.parseInt(data.get("id"));
                String mobApiId = data.get("mobApiId");
                String daysOfType = data.get("daysOfType");
                String joiningDate = data.get("joiningDate");
                String weaningDate = data.get("weaningDate");
                String averageWeight = data.get("averageWeight");
                String size = data.get("size");
                String pregnancyCondition = data.get("pregnancyCondition");
                String feedQuality = data.get("feedQuality");
                String paddockLinkedId = data.get("paddockLinkedId");
                String supplementLinkedId1 = data.get("supplementLinkedId1");
                String supplementLinkedId2 = data.get("supplementLinkedId2");
                String supplementQuantity = data.get("supplementQuantity");
                String targetScore = data.get("targetScoreCondition");

                String conditionScore = data.get("conditionScore");
                String lastScoreUpdate = data.get("lastScoreUpdate");
                String localTimeStamp = data.get("localTimeStamp");

                // All sixteen fields are sent as strings, exactly as stored.
                String createMobDetailResult = cloudObject.createMobDetail(userToken, ""+mobApiId, daysOfType, joiningDate, weaningDate, averageWeight, size, pregnancyCondition, feedQuality, paddockLinkedId, supplementLinkedId1, supplementLinkedId2, supplementQuantity, targetScore, conditionScore, lastScoreUpdate, localTimeStamp);
                if(createMobDetailResult != null){
                    try {
                        JSONObject obj = new JSONObject(createMobDetailResult);
                        String status = obj.getString("status");
                        if(status.equals("success")){
                            JSONObject desp = (JSONObject) obj.get("description");
                            // Creates and updates both store the server's description through the
                            // same call, keyed by the local row id.
                            dataControlObject.syncUpdateMobDetailData(mobDetailId, desp);
                        }
                    }catch(Exception e){

                    }
                }
            }

            dataControlObject.close();

        }else if(type == SyncType.SYNC_UPDATE){
            dataControlObject.open();
            List<HashMap<String, String>> list = dataControlObject.getChangingOfflineMobDetail();

            for(HashMap<String, String> data : list){
                int mobDetailId = Integer.parseInt(data.get("id"));
                String mobApiId = data.get("mobApiId");
                String daysOfType = data.get("daysOfType");
                String joiningDate = data.get("joiningDate");
                String weaningDate = data.get("weaningDate");
                String averageWeight = data.get("averageWeight");
                String size = data.get("size");
                String pregnancyCondition = data.get("pregnancyCondition");
                String feedQuality = data.get("feedQuality");
                String paddockLinkedId = data.get("paddockLinkedId");
                String supplementLinkedId1 = data.get("supplementLinkedId1");
                String supplementLinkedId2 = data.get("supplementLinkedId2");
                String supplementQuantity = data.get("supplementQuantity");
                String targetScore = data.get("targetScoreCondition");

                String conditionScore = data.get("conditionScore");
                String lastScoreUpdate = data.get("lastScoreUpdate");
                String localTimeStamp = data.get("localTimeStamp");

                String updatedResult = cloudObject.updateMobDetail(userToken, mobApiId, daysOfType, joiningDate, weaningDate, averageWeight, size, pregnancyCondition, feedQuality, paddockLinkedId, supplementLinkedId1, supplementLinkedId2, supplementQuantity, targetScore, conditionScore, lastScoreUpdate, localTimeStamp);

                if(updatedResult != null){
                    try {
                        JSONObject obj = new JSONObject(updatedResult);
                        String status = obj.getString("status");
                        if(status.equals("success")){
                            JSONObject desp = (JSONObject) obj.get("description");
                            dataControlObject.syncUpdateMobDetailData(mobDetailId, desp);
                        }
                    }catch(Exception e){

                    }
                }
            }
            dataControlObject.close();

        }else if(type == SyncType.SYNC_GET_ALL){
            // Network only, so the database is not opened. Each mob is fetched separately, and
            // errors are logged per mob.
            syncMobDetailData.clear();
            for(JSONObject mobData : syncMobData){
                try {
                    String mobApiId = mobData.getString("mobId");
                    //Get mobDetail
                    String resultForMobDetail = cloudObject.getAllMobDetails(userToken, mobApiId);
                    JSONObject obj = new JSONObject(resultForMobDetail);
                    String status = obj.getString("status");
                    if (status.equals("success")) {
                        JSONArray list = (JSONArray) obj.get("description");
                        // Only element 0 is kept. An empty array leaves no entry, so
                        // syncDataIntoApp creates no detail for that mob.
                        if(list != null && list.length() != 0){
                            JSONObject detailData = (JSONObject) list.get(0);
                            syncMobDetailData.put(mobApiId, detailData);
                        }
                    }
                }catch(Exception e){
                    Log.d("", "Get mob detail api error. " + e.getMessage());
                }
            }
        }
        return result;
    }

    /**
     * Pushes new, changed and deleted local mobs, then downloads the server's full mob list into
     * syncMobData. Only GET_ALL returns a value: the raw response, which syncFromQueue ignores.
     */
    String syncMob(SyncType type){
        String result = null;
        if(type == SyncType.SYNC_CREATE){
            dataControlObject.open();
            List<HashMap<String, String>> list = dataControlObject.getAllNewOfflineMobs();

            for(HashMap<String, String> mob : list){

                int mobId = Integer.parseInt(mob.get("id"));
                String name = mob.get("name");
                String timeStamp = mob.get("localTimeStamp");
                String createdResult = cloudObject.createMob(userToken, name, timeStamp);
                if(createdResult != null){
                    try {
                        JSONObject obj = new JSONObject(createdResult);
                        String status = obj.getString("status");
                        if(status.equals("success")){
                            JSONObject desp = (JSONObject) obj.get("description");
                            // Links the local row, looked up by its integer id, to the created
                            // server record.
                            dataControlObject.syncCreateMobData(mobId, desp);
                        }
                    }catch(Exception e){

                    }
                }
            }
            dataControlObject.close();

        }else if(type == SyncType.SYNC_UPDATE){
            dataControlObject.open();
            List<HashMap<String, String>> list = dataControlObject.getAllChangingOfflineMobs();

            for(HashMap<String, String> mob : list){

                int mobId = Integer.parseInt(mob.get("id"));
                String appId = mob.get("appId");
                String name = mob.get("name");
                String timeStamp = mob.get("localTimeStamp");
                String updatedResult = cloudObject.updateMob(userToken, appId, name, timeStamp);
                if(updatedResult != null){
                    try {
                        JSONObject obj = new JSONObject(updatedResult);
                        String status = obj.getString("status");
                        if(status.equals("success")){
                            JSONObject desp = (JSONObject) obj.get("description");
                            // A successful update is written back through the same call as a
                            // create.
                            dataControlObject.syncCreateMobData(mobId, desp);
                        }
                    }catch(Exception e){

                    }
                }
            }
            dataControlObject.close();

        }else if(type == SyncType.SYNC_DELETE){
            dataControlObject.open();
            List<HashMap<String, String>> list = dataControlObject.getAllDeletedOfflineMobs();

            for(HashMap<String, String> mob : list){

                int mobId = Integer.parseInt(mob.get("id"));
                String appId = mob.get("appId");

                String deletedResult = cloudObject.deleteMob(userToken, appId);
                if(deletedResult != null){
                    try {
                        JSONObject obj = new JSONObject(deletedResult);
                        String status = obj.getString("status");
                        if(status.equals("success")){
                            // The local bookkeeping for a deleted mob is done only after the
                            // server confirms the delete.
                            dataControlObject.syncMobData(mobId);
                        }
                    }catch(Exception e){

                    }
                }
            }
            dataControlObject.close();

        }else if(type == SyncType.SYNC_GET_ALL){
            result = cloudObject.getAllMobs(userToken);
            // Cleared before parsing, so a non-success or unparsable response leaves syncMobData
            // empty, and syncDataIntoApp then rebuilds the synced mobs from that empty list.
            syncMobData.clear();
            try {
                JSONObject obj = new JSONObject(result);
                String status = obj.getString("status");
                if (status.equals("success")) {
                    JSONArray list = (JSONArray) obj.get("description");

                    for(int counter=0; counter<list.length(); counter++){
                        JSONObject data = (JSONObject) list.get(counter);
                        syncMobData.add(data);
                    }
                }
            }catch(JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Same create/update/delete/get-all flow as syncMob, but for supplements keyed by the string
     * supplementId. GET_ALL returns the raw response.
     */
    String syncSupplement(SyncType type){
        String result = null;
        if(type == SyncType.SYNC_CREATE){
            dataControlObject.open();
            List<HashMap<String, String>> list = dataControlObject.getAllNewOfflineSupplements();

            for(HashMap<String, String> dataHash : list){

                String supplementId = dataHash.get("supplementId");
                String name = dataHash.get("name");
                String value = dataHash.get("value");
                String price = dataHash.get("price");
                String amount = dataHash.get("amount");
                String dryMatter = dataHash.get("dryMatter");
                String linkedId = dataHash.get("linkedId");
                String timeStamp = dataHash.get("localTimeStamp");

                // A new supplement has no server id yet, so only its fields and timestamp are
                // sent.
                String createdSupplementResult = cloudObject.createSupplement(userToken, name, value, price, amount, dryMatter, linkedId, timeStamp);
                if(createdSupplementResult != null) {
                    try {
                        try {
                            JSONObject obj = new JSONObject(createdSupplementResult);
                            String status = obj.getString("status");
                            if (status.equals("success")) {
                                JSONObject desp = (JSONObject) obj.get("description");
                                // Parse and status errors are logged and skipped per supplement.
                                dataControlObject.syncCreateSupplementData(supplementId, desp);
                            }
                        } catch (Exception e) {
                            Log.d("", "SyncData.syncSupplementData error. " + e.getMessage());
                        }
                    }finally{

                    }
                }
            }
            dataControlObject.close();

        }else if(type == SyncType.SYNC_UPDATE){
            dataControlObject.open();
            List<HashMap<String, String>> list = dataControlObject.getAllChangingOfflineSupplementData();

            for(HashMap<String, String> dataHash : list){

                String supplementId = dataHash.get("supplementId");
                String supplementApiId = dataHash.get("supplementAppId");
                String name = dataHash.get("name");
                String value = dataHash.get("value");
                String price = dataHash.get("price");
                String amount = dataHash.get("amount");
                String dryMatter = dataHash.get("dryMatter");
                String linkedId = dataHash.get("linkedId");
                String timeStamp = dataHash.get("localTimeStamp");

                // Updates address the server record through supplementAppId.
                String updatedResult = cloudObject.updateSupplement(userToken, supplementApiId, name, value, price, amount, dryMatter, linkedId, timeStamp);
                if(updatedResult != null) {
                    try {
                        JSONObject obj = new JSONObject(updatedResult);
                        String status = obj.getString("status");
                        if (status.equals("success")) {
                            JSONObject desp = (JSONObject) obj.get("description");
                            // A successful update is stored through the same call as a create.
                            dataControlObject.syncCreateSupplementData(supplementId, desp);
                        }
                    } catch (Exception e) {

                    }
                }
            }
            dataControlObject.close();

        }else if(type == SyncType.SYNC_DELETE){
            dataControlObject.open();
            List<HashMap<String, String>> list = dataControlObject.getAllDeletedOfflineSupplementData();

            for(HashMap<String, String> dataHash : list){

                String supplementId = dataHash.get("supplementId");
                String supplementApiId = dataHash.get("supplementAppId");
                String deletedResult = cloudObject.deleteSupplement(userToken, supplementApiId);
                if(deletedResult != null) {
                    try {
                        JSONObject obj = new JSONObject(deletedResult);
                        String status = obj.getString("status");
                        if (status.equals("success")) {
                            // Runs only when the server reports the delete as successful.
                            dataControlObject.syncSupplementData(supplementId);
                        }
                    } catch (Exception e) {

                    }
                }
            }
            dataControlObject.close();

        }else if(type == SyncType.SYNC_GET_ALL){
            result = cloudObject.getAllSupplements(userToken);
            // Cleared before parsing, with the same empty-on-failure result as the mob list.
            syncSupplementData.clear();
            try {
                JSONObject obj = new JSONObject(result);
                String status = obj.getString("status");
                if (status.equals("success")) {
                    JSONArray list = (JSONArray) obj.get("description");
                    for(int counter=0; counter<list.length(); counter++){
                        JSONObject data = (JSONObject) list.get(counter);
                        syncSupplementData.add(data);
                    }
                }
            }catch(JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Server paddock objects from syncPaddock GET_ALL. The detail GET_ALL step iterates them, and
     * syncDataIntoApp inserts them.
     */
    List<JSONObject> syncPaddockData = new ArrayList<>();
    /**
     * Each server paddock id mapped to its whole detail array.
     */
    HashMap<String, JSONArray> syncPaddockDetailData = new HashMap<>();
    /**
     * CREATE pushes new local paddock details, DELETE sends deletes, and GET_ALL fetches the
     * details of every server paddock. Always returns null.
     */
    String syncPaddockDetail(SyncType type){
        String result = null;
        if(type == SyncType.SYNC_CREATE){
            dataControlObject.open();
            //Get all new offline paddock detail data
            List<HashMap<String, String>> list = dataControlObject.getAllNewOfflinePaddockDetails();
            for(HashMap<String, String> data : list){
                int paddockDetailId = Integer.parseInt(data.get("id"));
                // Set on the row by syncPaddock for paddocks created or updated earlier in the
                // same run.
                String paddockApiId = data.get("paddockApiId");
                String greenAverage = data.get("greenAverage");
                String dry = data.get("dry");
                String quality = data.get("quality");
                String digest = data.get("digest");
                String linkedId = data.get("linkedId");
                String createDate = data.get("createDate");
                String budgetType = data.get("budgetType");
                String place = data.get("place");
                String createdBy = data.get("createdBy");


                String createPaddockResult = cloudObject.createPaddockDetail(userToken, paddockApiId, greenAverage, dry, quality, digest, linkedId, createDate, budgetType, place, createdBy);
                if(createPaddockResult != null) {
                    try {
                        try {
                            JSONObject obj = new JSONObject(createPaddockResult);
                            String status = obj.getString("status");
                            if (status.equals("success")) {
                                JSONObject desp = (JSONObject) obj.get("description");

                                // The server's description is stored against the local detail id,
                                // passed as a string.
                                dataControlObject.syncUpdatePaddockDetailData(""+paddockDetailId, desp);
                            }
                        } catch (Exception e) {
                            Log.d("", "syncPaddockDetail.new paddock detail error. " + e.getMessage());
                        }
                    }finally{

                    }
                }
            }
            dataControlObject.close();

        }else if(type == SyncType.SYNC_DELETE){
            dataControlObject.open();
            //Get all deleted offline paddock detail data
            List<HashMap<String, String>> list = dataControlObject.getAllDeletedPaddockDetails();
            for(HashMap<String, String> data : list){
                String paddockDetailLinkedId = data.get("linkedId");
                // The response is not read, and no local row is changed here.
                cloudObject.deletePaddockDetail(userToken, ""+paddockDetailLinkedId);
            }
            dataControlObject.close();

        }else if(type == SyncType.SYNC_GET_ALL){
            dataControlObject.open();
            syncPaddockDetailData.clear();
            // Uses the list filled by the PADDOCKS stage that ran just before. An empty list means
            // no detail requests are made.
            for(JSONObject paddockData : syncPaddockData){
                try {
                    String paddockApiId = paddockData.getString("paddockId");
                    //Get paddock detail
                    String resultForPaddockDetail = cloudObject.getAllPaddockDetails(userToken, paddockApiId);
                    JSONObject obj = new JSONObject(resultForPaddockDetail);
                    String status = obj.getString("status");
                    if (status.equals("success")) {
                        JSONArray list = (JSONArray) obj.get("description");
                        // The whole array is stored, even when it is empty.
                        syncPaddockDetailData.put(paddockApiId, list);
                    }
                }catch(Exception e){
                    Log.d("", "syncPaddockDetail error. " + e.getMessage());
                }
            }
            dataControlObject.close();

        }
        return result;
    }

    /**
     * Pushes local paddock creates, updates and deletes, then downloads all paddocks into
     * syncPaddockData. Only GET_ALL returns a value: the raw response.
     */
    String syncPaddock(SyncType type){
        String result = null;
        if(type == SyncType.SYNC_CREATE){
            dataControlObject.open();
            List<HashMap<String, String>> list = dataControlObject.getAllNewOfflinePaddocks();
            for(HashMap<String, String> paddock : list){
                String name = paddock.get("name");
                String postCode = paddock.get("postcode");
                String latitude = paddock.get("latitude");
                String longitude = paddock.get("longitude");
                String timeStamp = paddock.get("localTimeStamp");
                // The response is parsed without a null check. A null or invalid response is
                // caught per paddock below and logged.
                String createResult = cloudObject.createPaddock(userToken, name, postCode, latitude, longitude, timeStamp);
                try {
                    try {
                        JSONObject obj = new JSONObject(createResult);
                        String status = obj.getString("status");
                        if (status.equals("success")) {
                            JSONObject desp = (JSONObject) obj.get("description");

                            int paddockId = Integer.parseInt(paddock.get("paddockId"));
                            String paddockApiId = desp.getString("paddockId");
                            // Stores the server record on the local paddock, found by its integer
                            // paddockId.
                            dataControlObject.syncCreatePaddockData(paddockId, desp);

                            //Update paddock api id to paddock detail
                            for (HashMap<String, String> detailMap : dataControlObject.getOfflinePaddockDetailsByPaddockId(paddockId)) {
                                int paddockDetailId = Integer.parseInt(detailMap.get("id"));

                                dataControlObject.updatePaddockApiIdIntoPaddockDetail(paddockApiId, paddockDetailId);
                            }
                        }
                    } catch (Exception e) {
                        Log.d("SyncData", ".syncPaddock.SYNC_CREATE error. " + e.getMessage());
                    }
                }finally{

                }

                // Logs the raw response for every paddock, whether or not the create succeeded.
                Log.d("", "syncPaddock.create " + createResult);
            }
            dataControlObject.close();

        }else if(type == SyncType.SYNC_UPDATE){
            dataControlObject.open();
            List<HashMap<String, String>> list = dataControlObject.getAllChangingOfflinePaddocks();
            for(HashMap<String, String> paddock : list){
                String paddockApiId = paddock.get("paddockApiId");
                String name = paddock.get("name");
                String postCode = paddock.get("postcode");
                String latitude = paddock.get("latitude");
                String longitude = paddock.get("longitude");
                String timeStamp = paddock.get("localTimeStamp");
                String updatedResult = cloudObject.updatePaddock(userToken, paddockApiId, name, postCode, latitude, longitude, timeStamp);

                try {
                    try {
                        JSONObject obj = new JSONObject(updatedResult);
                        String status = obj.getString("status");
                        if (status.equals("success")) {
                            JSONObject desp = (JSONObject) obj.get("description");

                            int paddockId = Integer.parseInt(paddock.get("paddockId"));
                            // Takes the server id from the response, replacing the stored one
                            // before it is copied to the details.
                            paddockApiId = desp.getString("paddockId");
                            dataControlObject.syncCreatePaddockData(paddockId, desp);

                            //Update paddock api id to paddock detail
                            for (HashMap<String, String> detailMap : dataControlObject.getOfflinePaddockDetailsByPaddockId(paddockId)) {
                                int paddockDetailId = Integer.parseInt(detailMap.get("id"));

                                dataControlObject.updatePaddockApiIdIntoPaddockDetail(paddockApiId, paddockDetailId);
                            }
                        }
                    }catch(Exception e){
                        Log.d("SyncData", ".syncPaddock.SYNC_UPDATE error. " + e.getMessage());
                    }
                }finally{

                }
                Log.d("", "SyncData.update paddock" + updatedResult);
            }
            dataControlObject.close();

        }else if(type == SyncType.SYNC_DELETE){
            dataControlObject.open();
            List<HashMap<String, String>> list = dataControlObject.getAllDeletedOfflinePaddocks();
            for(HashMap<String, String> paddock : list){
                String paddockApiId = paddock.get("paddockApiId");
                String deletedResult = cloudObject.deletePaddock(userToken, paddockApiId);
                try {
                    try {
                        JSONObject obj = new JSONObject(deletedResult);
                        String status = obj.getString("status");
                        if (status.equals("success")) {
                            int paddockId = Integer.parseInt(paddock.get("paddockId"));
                            // The local paddock id is parsed only on success, and its row is then
                            // handed to syncPaddockData.
                            dataControlObject.syncPaddockData(paddockId);
                        }
                    } catch (Exception e) {
                        Log.d("SyncData", ".syncPaddock.SYNC_DELETE error. " + e.getMessage());
                    }
                }finally{

                }
            }
            dataControlObject.close();

        }else if(type == SyncType.SYNC_GET_ALL){
            result = cloudObject.getAllPaddocks(userToken);
            // Cleared before parsing, so any failure leaves syncPaddockData empty for the detail
            // stage and syncDataIntoApp.
            syncPaddockData.clear();
            try {
                JSONObject obj = new JSONObject(result);
                String status = obj.getString("status");
                if (status.equals("success")) {
                    JSONArray list = (JSONArray) obj.get("description");

                    for(int counter=0; counter<list.length(); counter++){
                        JSONObject data = (JSONObject) list.get(counter);
                        syncPaddockData.add(data);
                    }
                }
            }catch(JSONException e) {
                Log.d("SyncData", ".syncPaddock.SYNC_GET_ALL error. " + e.getMessage());
            }
        }
        return result;
    }

    /**
     * Replaces the locally synced tables with the server snapshots gathered in this run. Order
     * matters: paddocks and mobs are inserted and read back before their details, histories and
     * scores, so each child row gets its local parent id.
     */
    void syncDataIntoApp(){
        dataControlObject.open();
        // The synced paddocks and their details are cleared before reinsertion, so the local
        // tables match the server list exactly.
        dataControlObject.deleteAllSyncPaddocks();
        dataControlObject.deleteAllSyncPaddockDetails();
        for(JSONObject paddockData : syncPaddockData){
            dataControlObject.createOnlinePaddockFromJson(paddockData);
        }

        // Read back after insertion to pair each local paddockId with its paddockApiId.
        List<HashMap<String, String>> paddockList = dataControlObject.getAllSyncPaddocks();
        for(HashMap<String, String> paddock: paddockList){
            try {
                String paddockId = paddock.get("paddockId");
                String paddockApiId = paddock.get("paddockApiId");
                // A paddock with no fetched entry gets a null array, and the resulting exception
                // is caught for that paddock alone.
                JSONArray detailDataList = syncPaddockDetailData.get(paddockApiId);
                for (int counter = 0; counter < detailDataList.length(); counter++) {
                    JSONObject paddockDetailData = detailDataList.getJSONObject(counter);
                    dataControlObject.syncCreatePaddockDetailData(paddockId, paddockApiId, paddockDetailData);
                }
            }catch(Exception e){
                Log.d("SyncData", ".syncDataIntoApp paddock error. " + e.getMessage());
            }
        }
        dataControlObject.deleteAllSyncSupplements();
        for(JSONObject supplementData : syncSupplementData){
            dataControlObject.createOnlineSupplement(supplementData);
        }
        // Mobs are reinserted before getAllSyncMobData, so the following loop sees the local id
        // ("id") and server id ("appId") of each mob.
        dataControlObject.deleteAllSyncMobs();
        for(JSONObject mobData : syncMobData){
            dataControlObject.createOnlineMob(mobData);
        }
        // All mob details are cleared, and only mobs with an entry in syncMobDetailData get one
        // back.
        dataControlObject.deleteAllMobDetail();
        List<HashMap<String, String>> allMobData = dataControlObject.getAllSyncMobData();
        for(HashMap<String, String> mob : allMobData){
            String mobId = mob.get("id");
            String mobApiId = mob.get("appId");

            JSONObject mobDetailData = syncMobDetailData.get(mobApiId);
            if(mobDetailData != null){
                dataControlObject.syncCreateMobDetail(mobId, mobDetailData);
            }
            //Sync mob history
            dataControlObject.deleteAllSyncMobHistory(mobApiId);
            JSONArray list = syncMobHistoryData.get(mobApiId);
            if(list != null){
                for(int counter=0; counter<list.length(); counter++){
                    try {
                        JSONObject mobHistoryData = list.getJSONObject(counter);
                        if (mobHistoryData != null) {
                            // The history row is created before the score lookup below, because
                            // that lookup finds the local row by its server id.
                            dataControlObject.syncCreateMobHistoryData(mobId, mobHistoryData);
                        }

                        //Sync score
                        String mobHistoryApiId = mobHistoryData.getString("MobHistoryId");
                        List<String> scoreResultList = syncMobHistoryScoreDetailData.get(mobHistoryApiId);
                        if(scoreResultList != null && scoreResultList.size() != 0){
                            HashMap<String, String> mobHistoryDetail = dataControlObject.getMobHistoryByMobHistoryApiId(mobHistoryApiId);
                            String mobHistoryId = mobHistoryDetail.get("mobHistoryId");
                            dataControlObject.insertListOfSyncScoreHistory(mobHistoryId, mobHistoryApiId, scoreResultList);
                        }
                    }catch(Exception e){
                        Log.d("SyncData", ".syncDataIntoApp mob history error. " + e.getMessage());
                    }
                }
            }
        }

        dataControlObject.close();
    }
}

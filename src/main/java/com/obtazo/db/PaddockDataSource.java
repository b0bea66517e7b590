/*
 * Supplies paddocks and paddock detail rows as TBPaddock and TBPaddockDetail objects. Every method
 * that touches the store opens the DataControl instance, makes its call, closes it, and then
 * converts the returned maps. open() and close() here do nothing.
 * getListOfMergeMEIntakePaddocksByPaddockId groups a paddock's detail rows by their date string
 * into a map of lists.
 */
package com.obtazo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.util.Log;

import com.obtazo.tb.TBPaddock;
import com.obtazo.tb.TBPaddockDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PaddockDataSource {
	// Database fields
    private DataControl dataObject;


    public PaddockDataSource(Context context) {
        if (dataObject == null) {
            dataObject = new DataControl(context);
        }
    }

    /**
     * Does nothing, since each method manages the DataControl connection on its own.
     */
    public void open() throws SQLException {
    }

    public void close() {
    }

    /**
     * Builds the same list as getAllPaddocks from the same DataControl query.
     */
    public List<TBPaddock> getAllNewPaddocks(){
        List<TBPaddock> result = new ArrayList<TBPaddock>();

        dataObject.open();
        List<HashMap<String, String>> newPaddockList = dataObject.getAllPaddocks();
        dataObject.close();

        for (HashMap<String, String> node : newPaddockList) {
            TBPaddock paddockNode = new TBPaddock(node);
            result.add(paddockNode);
        }

        return result;
    }

    public List<TBPaddock> getAllPaddocks() {
        List<TBPaddock> paddockLists = new ArrayList<TBPaddock>();

        dataObject.open();
        List<HashMap<String, String>> result = dataObject.getAllPaddocks();
        dataObject.close();

        for (HashMap<String, String> node : result) {
            TBPaddock paddockItem = new TBPaddock(node);
            paddockLists.add(paddockItem);
        }

        return paddockLists;
    }
    
    public TBPaddock getPaddockDataById(long id){
    	dataObject.open();
    	// The id is passed as its decimal string, and the map goes straight to the TBPaddock
    	// constructor.
    	HashMap<String, String> result = dataObject.getPaddockByPaddockId(""+id);
    	dataObject.close();
    	
    	return new TBPaddock(result);
    }

    public long createPaddock(String name) {

        dataObject.open();
        // Returns the value DataControl reports for the new offline paddock row.
        long insertId = dataObject.createOfflinePaddock(name);
        dataObject.close();

        return insertId;
    }

    public long updatePaddockName(TBPaddock paddockData){
    	dataObject.open();
        // Returns whatever DataControl reports for the name update, stored in a long.
        long insertId = dataObject.updatePaddockNameInOffline(""+paddockData.getPaddockId(), paddockData.getName());
    	dataObject.close();
    	
    	return insertId;
    }
    
    public long updatePaddockLocation(TBPaddock paddockData){
    	dataObject.open();
        // The paddock's postcode is what gets stored as its location.
        long insertId = dataObject.updatePaddockLocation(""+paddockData.getPaddockId(), paddockData.getPostCode());
    	dataObject.close();
    	
    	return insertId;
    }

    public void deletePaddock(long paddockId) {
        dataObject.open();
        dataObject.removePaddockByPaddockIdInOffline(""+paddockId);
        dataObject.close();
    }

    public List<TBPaddockDetail> getAllPaddockDetailsByPaddockId(String paddockId){
        dataObject.open();
        List<HashMap<String, String>> list = dataObject.getAllPaddockDetailsByPaddockId(paddockId);
        dataObject.close();

        List<TBPaddockDetail> result = new ArrayList<TBPaddockDetail>();

        for(HashMap<String, String> node : list)
        {
            TBPaddockDetail data = new TBPaddockDetail(node);
            result.add(data);
        }

        return result;
    }
    
    public List<TBPaddockDetail> getAllPaddockDetailsByPaddockId(String paddockId, String date){
        dataObject.open();
        // This overload also filters by date; the date string is passed through unchanged.
        List<HashMap<String, String>> list = dataObject.getAllPaddockDetailsByPaddockId(paddockId, date);
        dataObject.close();

        List<TBPaddockDetail> result = new ArrayList<TBPaddockDetail>();

        for(HashMap<String, String> node : list)
        {
            TBPaddockDetail data = new TBPaddockDetail(node);
            result.add(data);
        }

        return result;
    }

    public TBPaddockDetail getPaddockDetailsByLinkedId(String linkedId){
    	HashMap<String, String> node;
    	TBPaddockDetail data;
    	
    	// A null linked id returns null without opening DataControl, so callers must handle a null
    	// result.
    	if(linkedId == null){
    		data = null;
    	}
    	else{
    		dataObject.open();
    		node = dataObject.getPaddockDetailsByLinkedId(linkedId);
    		dataObject.close();
    		data = new TBPaddockDetail(node);	
    	}
    	
        return data;
    }
    
    /*
     *  This function is using for getting paddockId and return the list of available feedbase set and merge them by date.
     */
    public HashMap<String, List<TBPaddockDetail>> getListOfMergeMEIntakePaddocksByPaddockId( String paddockId ){
    	dataObject.open();
    	List<HashMap<String, String>> paddockList = dataObject.getAllPaddockDetailsByPaddockId(paddockId);
        
        dataObject.close();
        
        // Keys are each detail's date string, and rows whose date strings are equal share one list
        // in the order DataControl returned them; rows dated A, A, B give {A: [first, second], B:
        // [third]}.
        HashMap<String, List<TBPaddockDetail>> mergeData = new HashMap<String, List<TBPaddockDetail>>();
        
        List<TBPaddockDetail> result;
        
        for( HashMap<String, String> node : paddockList){
			TBPaddockDetail pd = new TBPaddockDetail(node);
			try{
				// HashMap accepts a null key, so details with a null date are grouped together
				// under null.
				result = mergeData.get(pd.getDate());
				if(result == null){
					result = new ArrayList<TBPaddockDetail>();
				}
				result.add(pd);
				// Putting the list back is needed only for a newly created list; for an existing
				// key it replaces the list with itself.
				mergeData.put(pd.getDate(), result);							    				
			}catch (Exception e) {
				Log.d("", "UtilitiesHelper.getListOfMergeMEIntakePaddocksByPaddockId merge error. "+ e.getMessage());
			}
		}
        
        return mergeData;
    }
    
    public void deletePaddockDetail(int paddockDetailId){
    	dataObject.open();
        dataObject.deletePaddockDetail(paddockDetailId);
        dataObject.close();
    }

    public void addNewOfflinePaddockDetail(HashMap<String, String> newData){
        dataObject.open();
        dataObject.addNewOfflinePaddockDetail(newData);
        dataObject.close();
    }

    public void unSyncPaddock(int paddockId){
        dataObject.open();
        dataObject.unSyncPaddockData(paddockId);
        dataObject.close();
    }
    
    public TBPaddockDetail getTBPaddockHistoryByHistoryId(long paddHistId){
    	dataObject.open();
    	
    	dataObject.close();
    	return new TBPaddockDetail();
    }
    
    public long createPaddockHistory(TBPaddockDetail data){
    	
    	ContentValues values = new ContentValues();
		values.put("paddockId", data.getPaddockId());
		values.put("date", data.getDate());
		values.put("digest", data.getDigest());
		values.put("dry", data.getDry());
		values.put("green", data.getGreen());
		values.put("quality", data.getQuality());
		
    	return 0;
    }
    
    public List<TBPaddockDetail> getTBPaddockHisByPaddockId(long paddockId){
    	
    	List<TBPaddockDetail> result = new ArrayList<TBPaddockDetail>();    	
    	
        
        return result;
    }
}

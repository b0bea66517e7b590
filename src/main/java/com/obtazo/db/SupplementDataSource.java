/*
 * Gives access to supplement records as TBSupplement objects. Each method opens a DataControl for
 * one call and closes it again, and open() and close() here are no-ops. Numeric ids and values are
 * turned into decimal strings before they reach DataControl.
 */
package com.obtazo.db;

import android.content.Context;
import android.database.SQLException;

import com.obtazo.tb.TBSupplement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SupplementDataSource {
	// Database fields
	private DataControl dataObject;

	
	public SupplementDataSource(Context context) {
		if (dataObject == null) {
            dataObject = new DataControl(context);
        }
	}

	public void open() throws SQLException {
	}

	public void close() {
	}

	/**
	 * @return all supplements in the database
	 */
	public List<TBSupplement> getAllSupplements(){
		List<TBSupplement> supplementList = new ArrayList<TBSupplement>();
				
		dataObject.open();
		List<HashMap<String, String>> result = dataObject.getAllSupplements();
		dataObject.close();
		
		for(HashMap<String, String> node : result){
			TBSupplement supplementItem = new TBSupplement(node);
			supplementList.add(supplementItem);
		}
		
		return supplementList;
	}
	
	public TBSupplement getSupplementById( long supplementId ){
		dataObject.open();
		// The long id is passed as its decimal string, and the returned map goes straight to the
		// TBSupplement constructor.
		HashMap<String, String> result = dataObject.getSupplementBySupplementId(""+supplementId);
		dataObject.close();
		
		return new TBSupplement(result);
	}
	
	public TBSupplement getSupplementByLinkedId( String linkedId ){
		dataObject.open();
		HashMap<String, String> result = dataObject.getSupplementByLinkedId(linkedId);
		dataObject.close();
		
		return new TBSupplement(result);
	}

	public long createSupplement(String name) {
		dataObject.open();
		// Returns the value DataControl reports for the new offline supplement row.
		long newRow = dataObject.createOfflineSupplement(name);
		dataObject.close();
		
		return newRow;
	}
	
	public void deleteSupplement(long supplementId) {
		dataObject.open();
		dataObject.removeSupplementBySupplementIdInOffline(""+supplementId);
		dataObject.close();
	}

	public long updateSupplementName(TBSupplement data) {
		dataObject.open();
        // Only the name is sent, keyed by the supplement id as a string.
        long updateRows = dataObject.updateSupplementNameInOffline(""+ data.getSupplementId(), data.getName() );
        dataObject.close();
	
		return updateRows;
	}	
	
	public long updateSupplement(TBSupplement data) {
		dataObject.open();
        // Numeric fields and the deleted flag are stringified with "" + value, so a double price
        // of 1.5 is sent as "1.5"; the API id, name and linked id are passed unchanged.
        long updateRows = dataObject.updateSupplementInOffline("" + data.getSupplementId(), data.getSupplementApiId(), 
        		data.getName(), ""+ data.getValue(), ""+ data.getPrice(), ""+ data.getAmount(), ""+ data.getDryMatter(), data.getLinkedId(), ""+ data.getDeleted());
        dataObject.close();
        
		return updateRows;
	}	

}

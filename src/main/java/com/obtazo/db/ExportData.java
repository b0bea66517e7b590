/*
 * Builds one CSV text from the app's stored records in four sections: current mob details, mob
 * score history, paddock details and supplements. exportCSV walks each data source in turn and
 * turns every record into one row with a create...CSV helper. Only at the end does it join each
 * section's rows after that section's header line. Each mob row also needs the linked paddock's
 * name, a feed-on-offer figure and a supplement intake text, so the private helpers query the
 * paddock and supplement sources again for every mob.
 */
package com.obtazo.db;

import android.content.Context;
import android.util.Log;

import com.obtazo.tb.TBMob;
import com.obtazo.tb.TBMobDetail;
import com.obtazo.tb.TBMobHistory;
import com.obtazo.tb.TBPaddock;
import com.obtazo.tb.TBPaddockDetail;
import com.obtazo.tb.TBSupplement;
import com.obtazo.util.UtilitiesHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ExportData 
{
	// Control obj
	private DataControl dataObject;
	
	
	private Context currentContext;
	
	/**
	 * Keeps the context so that exportCSV and the lookup helpers can open their own data sources
	 * on every call.
	 */
	public ExportData(Context context)
	{
		if(dataObject == null)
		{
			dataObject = new DataControl(context);
		}
		currentContext = context;
	}
	
	/**
	 * Collects the rows of each section in a separate string first, so the sections come out in a
	 * fixed order no matter which source is read first. An exception for one mob or paddock is
	 * logged and skips the rest of that record. Rows already appended for it stay, and the loop
	 * moves on to the next record.
	 */
	public String exportCSV()
	{
		String exportCSV = "";
		
		//====================  Mob Data  ==========================
		String mobDataCSV = "";
		String mobHistoryDataCSV = "";
		
		MobDataSource mobDataSource = new MobDataSource(currentContext);
		MobDetailDataSource mobDetailDataSource = new MobDetailDataSource(currentContext);
		
		// Get all Mob data
		List<TBMob> mobList = mobDataSource.getAllMobs();
		for (TBMob mobData : mobList)
		{
			try
			{
				// The detail lookup is given the id as decimal text, while the history lookup
				// below is passed the numeric id itself.
				String mobId = String.format("%d", mobData.getId());
				String mobName = mobData.getName();
				
				// Export current Mob detail
				TBMobDetail mobDetailData = mobDetailDataSource.getMobDetailByMobId(mobId);		
				// One row per mob, built from its current detail record. Its history rows go to
				// the separate history section.
				String mobDetailCSV = createMobDetailCSV(mobDetailData, mobName);
				mobDataCSV += mobDetailCSV;
				
				// Export current Mob history
				List<TBMobHistory> mobHistoryList = mobDetailDataSource.getMobHistoryDataListByMobId(mobData.getId());
				for (TBMobHistory mobHistoryData : mobHistoryList)
				{
					String mobHistoryCSV = createMobHistoryCSV(mobHistoryData, mobName);
					mobHistoryDataCSV += mobHistoryCSV;
				}
			}
			catch (Exception ex)
			{
				Log.d("", "export mob csv error: " + ex.getMessage());
			}
		}
		
		//========================  Paddock Data  ======================
		
		String paddockDetailDataCSV = "";
		PaddockDataSource paddockDataSource = new PaddockDataSource(currentContext);		
		
		// get all Paddock data
		List<TBPaddock> paddockList = paddockDataSource.getAllPaddocks();
		for (TBPaddock paddockData : paddockList)
		{
			try
			{
				// The detail lookup is passed the paddock id as text, so a paddock with several
				// detail records yields several rows, each carrying the paddock's name.
				String paddockId = String.format("%d", paddockData.getPaddockId());
				String paddockName = paddockData.getName();
				
				// Export current Paddock Detail
				List<TBPaddockDetail> paddockDetailList = paddockDataSource.getAllPaddockDetailsByPaddockId(paddockId);
				for (TBPaddockDetail paddockDetailData : paddockDetailList)
				{
					String paddockDetailCSV = createPaddockDetailCSV(paddockDetailData, paddockName);
					paddockDetailDataCSV += paddockDetailCSV;
				}
			}
			catch (Exception ex)
			{
				Log.d("", "export paddock csv error: " + ex.getMessage());
			}
		}
		
		///=======================  Supplement Data  ========================= 
		String supplementDataCSV = "";
		SupplementDataSource supplementDataSource = new SupplementDataSource(currentContext);		
		
		// get all Supplement data
		List<TBSupplement> supplementList = supplementDataSource.getAllSupplements();
		for (TBSupplement supplementData : supplementList)
		{
			// A failing supplement is dropped without a log entry. Its row is fully built before
			// it is appended, so no partial row is left behind.
			try
			{
				String supplementCSV = createSupplementCSV(supplementData);
				supplementDataCSV += supplementCSV;
			}
			catch (Exception ex)
			{
				
			}
			
		}		
		
		
		// Headers are added only here, so each one sits right above its own rows. An empty section
		// still gets its header line.
		exportCSV = getMobDataHeader();
		exportCSV += mobDataCSV;
		
		exportCSV += getMobHistoryHeader();
		exportCSV += mobHistoryDataCSV;
		
		exportCSV += getPaddockHeader();
		exportCSV += paddockDetailDataCSV;
		
		exportCSV += getSupplementHeader();
		exportCSV += supplementDataCSV;
		
		return exportCSV;
	}
	
	private String getSupplementHeader()
	{
		String supplementHeaderCSV = "Supplement Name, Amount, Price, Dry Matter(%), ME Value,\n";
		return supplementHeaderCSV;
	}
	
	/**
	 * %f prints six decimals, so an amount of 2.5 becomes "2.500000". The %% adds a literal
	 * percent sign, so a dry matter of 85 becomes "85.000000%".
	 */
	private String createSupplementCSV(TBSupplement supplementData)
	{
		String supplementName = supplementData.getName();
		String amount = String.format("%f", supplementData.getAmount());
		String price = String.format("%f", supplementData.getPrice());	
		String dryMatter = String.format("%f%%", supplementData.getDryMatter());
		String meValue = String.format("%f", supplementData.getValue());
		
		
		String csvString = supplementName + "," + amount + "," + price + "," + dryMatter  + "," + meValue + ",";
		csvString += "\n";
		return csvString;
	}
	
	private String getPaddockHeader()
	{
		String paddockHeaderCSV = "Paddock Name, Date, Budget type, Place, Quality, Green value, Digest, Dry value,\n";
		return paddockHeaderCSV;
	}
	
	/**
	 * Budget type and place are upper-cased. If either is null, toUpperCase throws, and the
	 * caller's catch logs the error and skips the paddock's remaining details. The green column
	 * holds a prefix worked out from quality, budget type and place. The digest column holds its
	 * own prefix followed by the raw digest in brackets, so a prefix P with digest 70 gives
	 * "P(70)".
	 */
	private String createPaddockDetailCSV(TBPaddockDetail paddockDetailData, String paddockName)
	{
		String createdDateText = UtilitiesHelper.convertAppDateFormatInToDDMMYYYY(paddockDetailData.getDate());
		
		String budgetType = paddockDetailData.getBudgetType();
		String place = paddockDetailData.getPlace();
		String quality = paddockDetailData.getQuality();
		String greenValue = String.format("%f", paddockDetailData.getGreen());
		String digest = paddockDetailData.getDigest();
		String dryValue = String.format("%f", paddockDetailData.getDry());		
	
		
		String greenPrefix = UtilitiesHelper.getGreenPrefix(quality, budgetType, place);
		String digestPrefix = UtilitiesHelper.getDryPrefix(digest, budgetType, place);
		digestPrefix += "(" + digest + ")";
		
		String csvString = paddockName + "," + createdDateText + "," + budgetType.toUpperCase() + "," + place.toUpperCase() + ",";
		csvString += greenPrefix + "," + greenValue + "," + digestPrefix + "," + dryValue + ",";
		
		csvString += "\n";
		return csvString;
	}
	
	private String getMobHistoryHeader()
	{
		String mobHistoryHeaderCSV = "Mob Name, Score Date, Condition Score, Feed On Offer, Supplement Intake,\n";
		return mobHistoryHeaderCSV;
	}
	
	/**
	 * The score date goes through the date-time converter, while the paddock and mob detail dates
	 * use the date-only converter.
	 */
	private String createMobHistoryCSV(TBMobHistory mobHistoryData, String mobName)
	{

		String scoreDateText = UtilitiesHelper.convertAppDateTimeFormatInToDDMMYYYY(mobHistoryData.getDate());
		
		String conditionScore = String.format("%f", mobHistoryData.getConditionScore());
		String feedOnOffer = String.format("%f", mobHistoryData.getFeedOnOffer());
		String supplementIntake = String.format("%f", mobHistoryData.getSupplementIntake());
		
		
		String csvString = mobName + "," +  scoreDateText  + "," + conditionScore + "," + feedOnOffer + "," + supplementIntake + ",";
		csvString += "\n";
		return csvString;
	}
	
	private String getMobDataHeader()
	{
		String mobDataHeaderCSV = "Mob Name, Joining Date, Weaning Date, Condition Score, Energy Requirement, Paddock Name, ME, Supplement Intake,\n";		
		return mobDataHeaderCSV;
	}
	
	/**
	 * The energy requirement is worked out for the moment the export runs, so the same data
	 * exported on different days can give different rows. It and the feed-on-offer text must be
	 * computed before the supplement intake, because that step parses both as floats.
	 */
	private String createMobDetailCSV(TBMobDetail mobDetailData, String mobName)
	{
		Calendar c = Calendar.getInstance();

		String csvString = "";
		String joiningDateText = UtilitiesHelper.convertAppDateFormatInToDDMMYYYY(mobDetailData.getLambDueDate());		
		String weaningDateText = UtilitiesHelper.convertAppDateFormatInToDDMMYYYY(mobDetailData.getWeaningDate());
		
		String conditionScore = String.format("%f", mobDetailData.getConditionScore());
		String energyRequirement = UtilitiesHelper.getEnergyRequirementByMobId(mobDetailData, c.getTime());
		String paddockName = getPaddockName(mobDetailData.getPaddockLinkedId());
		String feedOnOffer = getFeedOnOffer(mobDetailData);
		String supplementIntake = getSupplementInTakeDetail(mobDetailData, energyRequirement, feedOnOffer);				
		
		csvString += mobName + ",";
		csvString += joiningDateText + "," + weaningDateText + ",";
		csvString += conditionScore + ",";
		csvString += energyRequirement + ",";
		// This separator carries an extra space, so the feed-on-offer field starts with a space.
		csvString += paddockName + ", ";
		csvString += feedOnOffer + ",";
		csvString += supplementIntake + ",";
		
		csvString += "\n";
		return csvString;
	}
	
	/**
	 * Resolves the name in two steps: the linked id gives a paddock detail, and that detail's
	 * paddock id, parsed as an int, gives the paddock. The result is empty when no detail is found
	 * or the detail has no paddock id. A non-numeric paddock id throws NumberFormatException,
	 * which reaches exportCSV's per-mob catch.
	 */
	private String getPaddockName(String mPaddockLinkedId)
	{
		String paddockName = "";
		PaddockDataSource paddockDataSource = new PaddockDataSource(currentContext);
		TBPaddockDetail mPaddockDetailData = paddockDataSource.getPaddockDetailsByLinkedId(mPaddockLinkedId);
		if(mPaddockDetailData != null)
		{
			if(mPaddockDetailData.getPaddockId() != null)
			{
				String paddockId = mPaddockDetailData.getPaddockId();
				TBPaddock mPaddock = paddockDataSource.getPaddockDataById(Integer.parseInt(paddockId));
				paddockName = mPaddock.getName();
			}
		}		
		return paddockName;
	}
	
	
	// Get the current FeedOnOffer value
	private String getFeedOnOffer(TBMobDetail mobDetailData)
	{
		PaddockDataSource paddockDataSource = new PaddockDataSource(currentContext);
		TBPaddockDetail currentMobsTBPaddockDetailData = paddockDataSource.getPaddockDetailsByLinkedId(mobDetailData.getPaddockLinkedId());
		// With no linked detail, an empty list is passed on. Otherwise the list is fetched using
		// the linked detail's paddock id together with its date.
		List<TBPaddockDetail> mPaddockDetailList = currentMobsTBPaddockDetailData == null ? new ArrayList<TBPaddockDetail>() : paddockDataSource.getAllPaddockDetailsByPaddockId(currentMobsTBPaddockDetailData.getPaddockId(), currentMobsTBPaddockDetailData.getDate());
		
		
		String currentFeedOnOfferText = UtilitiesHelper.getFeedOnOfferValue(mobDetailData, mPaddockDetailList);		
		return currentFeedOnOfferText;
	}
	
	/**
	 * The intake needed is the shortfall of feed against the requirement, never below zero. With
	 * an energy requirement of 12.5 and feed on offer of 8 it is 4.5. With 6 and 8 it is 0. A text
	 * that does not parse as a float throws here.
	 */
	private String getSupplementInTakeDetail(TBMobDetail mobDetailData, String energyRequirement, String feedOnOffer)
	{
		float energyRequirementValue = Float.parseFloat(energyRequirement);
		float feedOnOfferValue = Float.parseFloat(feedOnOffer);
		
		float supplementInTakeValue = Math.max(energyRequirementValue - feedOnOfferValue, 0);
		

		// Get first Supplement    	   
		String supplement1String = "";
		SupplementDataSource supplementDataSource = new SupplementDataSource(currentContext);
		
		TBSupplement supplementDetailData = supplementDataSource.getSupplementByLinkedId(mobDetailData.getSupplementLinkedId1());            
		if(supplementDetailData != null && supplementDetailData.getName() != null)
			supplement1String = supplementDetailData.getName();
		
				
		// Get Second Supplement
		String supplement2String = "";
		supplementDetailData = supplementDataSource.getSupplementByLinkedId(mobDetailData.getSupplementLinkedId2());
		if(supplementDetailData != null && supplementDetailData.getName() != null)
			supplement2String = supplementDetailData.getName();
        
        // Get percent of two supplements
		
		float supplementAmountPer1 = mobDetailData.getSupplementAmountValue();
    	float supplementAmountPer2 = 1.0f - mobDetailData.getSupplementAmountValue();    	    	
    	List<TBSupplement> supplementList = supplementDataSource.getAllSupplements();
    	
    	float supplementDryAmount1 = supplementAmountPer1 * UtilitiesHelper.getSupplementAmountByLinkedId(mobDetailData.getSupplementLinkedId1(), supplementList, supplementInTakeValue);
    	float supplementDryAmount2 = supplementAmountPer2 * UtilitiesHelper.getSupplementAmountByLinkedId(mobDetailData.getSupplementLinkedId2(), supplementList, supplementInTakeValue);
    	
    	String supplementInTakeDetail = "";
    	
    	// When both linked ids are the same, the two parts are summed under the first name, so
    	// 1.40 and 0.60 print as "2.00 Kg". Otherwise, a supplement whose amount is exactly zero
    	// is left out of the text. If both amounts are zero, the first zero branch wins and prints
    	// the second name with 0.00. Amounts are printed with two decimals.
    	if(mobDetailData.getSupplementLinkedId1().equals(mobDetailData.getSupplementLinkedId2()))
    	{
    		float amount = supplementDryAmount1 + supplementDryAmount2;
    		 supplementInTakeDetail = String.format("%s %.2f Kg", supplement1String, amount);  		
    	}
    	else if (supplementDryAmount1 == 0) 
    	{
    		//Hide supplement1
    		supplementInTakeDetail = String.format("%s %.2f Kg", supplement2String, supplementDryAmount2); 
    		
    	}
    	else if( supplementDryAmount2 == 0)
    	{
    		//Hide supplement 2
    		supplementInTakeDetail = String.format("%s %.2f Kg", supplement1String, supplementDryAmount1);
    		
    	}
    	else
    	{
    		//Normal status show all
    		supplementInTakeDetail = String.format("%s %.2f Kg %s %.2f Kg", supplement1String, supplementDryAmount1, supplement2String, supplementDryAmount2);    		    		
    		
    	}
		
		
		return supplementInTakeDetail;
	}	
}

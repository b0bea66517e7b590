/*
 * Keeps the current team state in a lazily created singleton and mirrors each change into the
 * "LtemPref" SharedPreferences so it survives restarts. init must run first: it stores the
 * activity that getPreference needs and loads the team name, id, reference number, owner detail,
 * member list and join history back. Each static setter updates memory and commits its own key.
 * clearAllSaveData wipes everything except the join history, which only grows through
 * addHistoryReferenceNumber.
 */
package com.obtazo.account;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountControl {

	/**
	 * Preference keys; the values under ownerDetailKey, allMembersKey and joinHistoryKey are
	 * stored as JSON text.
	 */
	private static final String teamNameKey = "TeamName";
	private static final String referenceNumberKey = "ReferenceNumber";
	private static final String teamIdKey = "TeamId";
	private static final String ownerDetailKey = "OwnerDetail";
	private static final String allMembersKey = "AllMembers";
	private static final String joinHistoryKey = "JoinHistory";
	
	private static AccountControl instance = null;
	public Activity currentActivity;
	private String teamName = null;
	private String referenceNumber = null;
	private String teamId = null;
	JSONObject ownerDetail = null;
	JSONArray memberList;
	JSONArray joinHistory;
	
	/**
	 * Not synchronized; the first caller creates the instance.
	 */
	private static AccountControl getInstance()
	{
		if (instance == null)
		{
			instance = new AccountControl();
		}
		return instance;
	}
	
	/**
	 * Missing keys load as null, except joinHistory, which starts as an empty array. A JSON parse
	 * error stops the remaining loads, so later fields keep their previous values.
	 */
	public static void init(Activity activity)
	{
		getInstance().currentActivity = activity;
		
		SharedPreferences preferences = getPreference();
		
		getInstance().teamName = preferences.getString(teamNameKey, null);
		getInstance().teamId = preferences.getString(teamIdKey, null);
		getInstance().referenceNumber = preferences.getString(referenceNumberKey, null);
		
		try 
		{
			String ownerDetailJSONString = preferences.getString(ownerDetailKey, null);
			if (ownerDetailJSONString != null)
			{
				getInstance().ownerDetail = new JSONObject(ownerDetailJSONString);
			}
			
			String allMemberJSONString = preferences.getString(allMembersKey, null);
			if (allMemberJSONString != null)
			{
				getInstance().memberList = new JSONArray(allMemberJSONString);
			}
			
			String allHistoryReferenceNumber = preferences.getString(joinHistoryKey, null);
			if (allHistoryReferenceNumber != null)
			{
				getInstance().joinHistory = new JSONArray(allHistoryReferenceNumber);
			}
			else
			{
				getInstance().joinHistory = new JSONArray();
			}
		} 
		catch (Exception e) 
		{
		}
	}
	
	/**
	 * Needs the currentActivity that init sets.
	 */
	private static SharedPreferences getPreference()
	{
		return getInstance().currentActivity.getSharedPreferences("LtemPref", Context.MODE_PRIVATE);

	}
	
	/**
	 * A null or empty name changes memory but leaves the stored key as it was, so the next init
	 * restores the old value; the reference-number and team-id setters work the same way.
	 */
	public static void setCurrentTeamName(String name)
	{
		getInstance().teamName = name;
		if (getInstance().teamName != null && getInstance().teamName.length() != 0)
		{
			SharedPreferences.Editor editor = getPreference().edit();
			editor.putString(teamNameKey, getInstance().teamName);
			editor.commit();
		}
	}
	
	public static String getCurrentTeamName()
	{
		return getInstance().teamName;
	}
	
	public static void setCurrentReferenceNumber(String number)
	{
		getInstance().referenceNumber = number;
		if (getInstance().referenceNumber != null && getInstance().referenceNumber.length() != 0)
		{
			SharedPreferences.Editor editor = getPreference().edit();
			editor.putString(referenceNumberKey, getInstance().referenceNumber);
			editor.commit();
		}
	}
	
	public static String getCurrentReferenceNumber()
	{
		return getInstance().referenceNumber;
	}
	
	public static void setCurrentTeamId(String teamId)
	{
		getInstance().teamId = teamId;
		if (getInstance().teamId != null && getInstance().teamId.length() != 0)
		{
			SharedPreferences.Editor editor = getPreference().edit();
			editor.putString(teamIdKey, getInstance().teamId);
			editor.commit();
		}
	}
	
	public static String getCurrentTeamId()
	{
		return getInstance().teamId;
	}
	
	/**
	 * detail must be non-null. Its JSON text is never empty, since "{}" is the shortest form, so
	 * it is always stored.
	 */
	public static void setOwnerDetail(JSONObject detail)
	{
		getInstance().ownerDetail = detail;
		String ownerDetailJSON = detail.toString();
		if (ownerDetailJSON != null && ownerDetailJSON.length() != 0)
		{
			SharedPreferences.Editor editor = getPreference().edit();
			editor.putString(ownerDetailKey, ownerDetailJSON);
			editor.commit();
		}
	}
	
	public static JSONObject getOwnerDetail()
	{
		return getInstance().ownerDetail;
	}
	
	/**
	 * Appends without a duplicate check, and memberList must already exist from init or a clear.
	 * The whole array is rewritten on every add.
	 */
	public static void addMember(JSONObject detail)
	{
		getInstance().memberList.put(detail);
		
		String memberListJSON = getInstance().memberList.toString();
		if (memberListJSON != null && memberListJSON.length() != 0)
		{
			SharedPreferences.Editor editor = getPreference().edit();
			editor.putString(allMembersKey, memberListJSON);
			editor.commit();
		}
	}
	
	/**
	 * Rebuilds the list, skipping entries whose referenceNumber matches; entries without that
	 * field throw and are skipped too. For example, three members with one match leave two. The
	 * list is swapped only if its length changed, and it is saved either way.
	 */
	public static void removeMember(String referenceNumber)
	{
		JSONArray tempList = new JSONArray();
		for (int counter = 0; counter < getInstance().memberList.length(); counter++)
		{
			try 
			{
				JSONObject detail = getInstance().memberList.getJSONObject(counter);
				String currentReferenceNumber = detail.getString("referenceNumber");
				
				if (!currentReferenceNumber.equals(referenceNumber))
				{
					tempList.put(detail);
				}
			} 
			catch (Exception e)
			{
			}
		}
		
		if (getInstance().memberList.length() != tempList.length())
		{
			getInstance().memberList = tempList;
		}
		
		String memberListJSON = getInstance().memberList.toString();
		if (memberListJSON != null && memberListJSON.length() != 0)
		{
			SharedPreferences.Editor editor = getPreference().edit();
			editor.putString(allMembersKey, memberListJSON);
			editor.commit();
		}
	}
	
	/**
	 * Stores "[]", so the key holds an empty array instead of vanishing.
	 */
	public static void clearAllMembers()
	{
		getInstance().memberList = new JSONArray();
		
		String memberListJSON = getInstance().memberList.toString();
		if (memberListJSON != null && memberListJSON.length() != 0)
		{
			SharedPreferences.Editor editor = getPreference().edit();
			editor.putString(allMembersKey, memberListJSON);
			editor.commit();
		}
	}
	
	public static JSONArray getAllMembers()
	{
		return getInstance().memberList;
	}
	
	/**
	 * A reference number already present returns early, before anything is written. Otherwise the
	 * entry is appended, and the array is saved even after a logged error.
	 */
	public static void addHistoryReferenceNumber(String referenceNumber, String teamName)
	{
		try 
		{
			JSONObject detail = new JSONObject();
			detail.put("teamName", teamName);
			detail.put("referenceNumber", referenceNumber);
			
			// Skip reference numbers that are already in the history
			for (int counter = 0; counter < getInstance().joinHistory.length(); counter++)
			{
				JSONObject currentDetail = getInstance().joinHistory.getJSONObject(counter);
				String currentReferenceNumber = currentDetail.getString("referenceNumber");
				
				if (currentReferenceNumber.equals(referenceNumber))
				{
					return;
				}
			}
			
			getInstance().joinHistory.put(detail);
		} 
		catch (Exception e) 
		{
			Log.d("", "AccountControl.addHistoryReferenceNumber error. " + e.getMessage());
		}
		
		String historyListJSON = getInstance().joinHistory.toString();
		if (historyListJSON != null && historyListJSON.length() != 0)
		{
			SharedPreferences.Editor editor = getPreference().edit();
			editor.putString(joinHistoryKey, historyListJSON);
			editor.commit();
		}
	}
	
	public static JSONArray getAllJoinHistory()
	{
		return getInstance().joinHistory;
	}
	
	/**
	 * clearAllMembers writes "[]", and then that key is removed in the same commit as the others.
	 * The join history key is left in place.
	 */
	public static void clearAllSaveData()
	{
		clearAllMembers();
		
		SharedPreferences.Editor editor = getPreference().edit();
		
		editor.remove(allMembersKey);
		editor.remove(referenceNumberKey);
		editor.remove(teamIdKey);
		editor.remove(teamNameKey);
		editor.remove(ownerDetailKey);
		
		editor.commit();
		
		getInstance().teamId = null;
		getInstance().referenceNumber = null;
		getInstance().teamName = null;
		getInstance().ownerDetail = null;
		getInstance().memberList = new JSONArray();
	}
}

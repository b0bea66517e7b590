/*
 * Builds REST requests for a farm data server covering paddocks, paddock details, supplements,
 * mobs, mob details, mob histories, score histories, mob assignments, teams and members, and
 * returns each raw response body as a string. Every public method puts its path and query
 * parameters into a string, often serializes its arguments into a JSONObject body, and hands both
 * to requestToServer. requestToServer prefixes serverUrl, writes any body, and reads the reply.
 * Failures at any stage are logged and become a null return, so callers cannot tell a network
 * error from a bad request. Two calls derive a hex key with SHA1 and convertToHex before sending.
 */
package com.obtazo.db;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The only state is serverUrl, so calls do not depend on one another and need no order, apart from
 * any ids the server hands back that later calls pass in.
 */
public class CloudHelper {
    /**
     * Read from the "cloud.server" system property when the instance is created, falling back to
     * the default; setting the property later does not affect an existing instance.
     */
    String serverUrl = System.getProperty("cloud.server", "https://farm-sync.example");
    /**
     * Sends a POST with five string fields and returns the server's reply text, or null on any
     * failure; with org.json, putting a null value removes the key, so null arguments are left out
     * of the body.
     */
    public String createPaddock(String userToken, String paddockName, String postCode, String latitude, String longitude,
    		String timeStamp)
    {
    	String result = null;
    	
        try  { 
        	String api = "/api/paddock/?token=" + userToken;
            JSONObject parameters = new JSONObject();
            parameters.put("name", paddockName);
            parameters.put("postcode", postCode);
            parameters.put("latitude", latitude);
            parameters.put("longitude", longitude);
            parameters.put("timestamp", timeStamp);
           
            String jsonString = parameters.toString();
           
            // requestToServer returns null instead of throwing on network or HTTP errors, so
            // result may be null even though no exception reaches the catch below.
            result = requestToServer(api, "POST", "application/json", jsonString, "createPaddock");
        }    
        catch (Exception ex){ 
        	// Every exception is logged at debug level and swallowed, so the caller gets the same
        	// null it would get for a failed request.
        	Log.d("CloudHelper", ".createPaddock error. " + ex.getMessage());
        }    
        return result;
    }

    /**
     * Builds the same body as createPaddock and also uses POST; the only difference in the request
     * is the extra id query parameter naming the paddock.
     */
    public String updatePaddock(String userToken, String paddockId, String paddockName, String postCode, String latitude, String longitude,
    		String timeStamp)
    {
    	String result = null;
    	
        try  { 
        	String api = "/api/paddock/?token=" + userToken + "&id=" + paddockId;
            JSONObject parameters = new JSONObject();
            parameters.put("name", paddockName);
            parameters.put("postcode", postCode);
            parameters.put("latitude", latitude);
            parameters.put("longitude", longitude);
            parameters.put("timestamp", timeStamp);
           
            String jsonString = parameters.toString();
           
            result = requestToServer(api, "POST", "application/json", jsonString, "updatePaddock");
        }    
        catch (Exception ex){ 
        	Log.d("CloudHelper", ".updatePaddock error. " + ex.getMessage());
        }    
        return result;
    }

    /**
     * Sends no body, so requestToServer turns output off and issues a bare DELETE on the same path
     * that create and update use, selected by the id parameter.
     */
    public String deletePaddock(String userToken, String paddockId)
    {
    	String result = null;
        try 
        {	
        	String api = "/api/paddock/?token=" + userToken + "&id=" + paddockId;
            result = requestToServer(api, "DELETE", "application/json", null, "updatePaddock");
        }   
        
        catch (Exception ex){ 
        	Log.d("CloudHelper", ".deletePaddock error. " + ex.getMessage());
        }    
        return result;
    }

    /**
     * Same path as createPaddock but GET with no body; the reply string is returned without
     * parsing.
     */
    public String getAllPaddocks(String userToken)
    {
    	String result = null;
        try 
        {
            String api = "/api/paddock/?token=" + userToken;
            result = requestToServer(api, "GET", "application/json", null, "getPaddocks");
        }
        
        catch (Exception ex){ 
        	Log.d("CloudHelper", ".getAllPaddocks error. " + ex.getMessage());
        }    
        return result;
    }
    
    /**
     * Paddock id goes in the query string while the measurements go in the body; key spellings mix
     * styles ("green_average", "linkedId", and "createDate" for createdDate) and must match the
     * server exactly.
     */
    public String createPaddockDetail(String userToken, String paddockId,
			String greenAverage, String dryAverage, String quality, String digest,
			String linkedId, String createdDate, String budgetType,
			String place, String createdBy) {
    	
    		String api = "/api/paddock_detail/?token=" + userToken + "&paddock_id=" + paddockId;
    		String result = null;
    	  
	        try{
			        	  
			        JSONObject parameters = new JSONObject();
			        parameters.put("green_average", greenAverage);
			        parameters.put("dry_average", dryAverage);
			        parameters.put("quality", quality);
			        parameters.put("digest", digest);
			        parameters.put("linkedId", linkedId);
			        parameters.put("createDate", createdDate);
			        parameters.put("budgetType", budgetType);
			        parameters.put("place", place);
			        parameters.put("createdBy", createdBy);
			          
			        String jsonString = parameters.toString();
			          
			        result = requestToServer(api, "POST", "application/json", jsonString, "createPaddockDetail");
   		}    
	        
	        catch (Exception ex){ 
	           	Log.d("CloudHelper",".createPaddockDetail error. " + ex.getMessage());
	        }    
   		return result;
   }

    /**
     * Uses POST to a dedicated path instead of DELETE, and wraps the single linkedId in a
     * one-element array, e.g. linkedId "p7" gives the body {"paddockLinkedIds":["p7"]}.
     */
    public String deletePaddockDetail(String userToken, String linkedId)
    {
    	String api = "/api/delete_paddock_history_detail/?token=" + userToken;
    	String result = null;
    	  
        try{
		        	  
		        JSONObject parameters = new JSONObject();
		        
		        JSONArray linkedIdList = new JSONArray();
		        linkedIdList.put(linkedId);
		        
		        parameters.put("paddockLinkedIds", linkedIdList);
		          
		        String jsonString = parameters.toString();
		          
		        result = requestToServer(api, "POST", "application/json", jsonString, "deletePaddockDetail");
	   }    
        
        catch (Exception ex){ 
           	Log.d("CloudHelper", ".deletePaddockDetail error. " + ex.getMessage());
        }    
	   
	   return result;
   }
    
    /**
     * Lists the details of one paddock, picked by the paddock_id query parameter, the same
     * parameter name that createPaddockDetail uses.
     */
    public String getAllPaddockDetails(String userToken, String paddockApiId)
    {
    	String result = null;
        try 
        {	
        	String api = "/api/paddock_detail/?token=" + userToken + "&paddock_id=" + paddockApiId;
            result = requestToServer(api, "GET", "application/json", null, "getPaddockDetail");
        }    
        
        catch (Exception ex){ 
           	Log.d("CloudHelper", ".getAllPaddockDetails error. " + ex.getMessage());
        }    
        return result;
    }
    
    /**
     * mev is sent under the key "me_value" and linked_id under "linkedId"; all values stay
     * strings, so no numeric checking happens on the client.
     */
    public String createSupplement(String userToken, String name, String mev, String price, String amount,
    		String drymatter, String linked_id, String timestamp)
    {
    	String api = "/api/supplement/?token=" + userToken;
    	String result = null;
    	  
        try{
		        	  
		        JSONObject parameters = new JSONObject();
		        parameters.put("name", name);
		        parameters.put("me_value", mev);
		        parameters.put("price", price);
		        parameters.put("amount", amount);
		        parameters.put("drymatter", drymatter);
		        parameters.put("linkedId", linked_id);
		        parameters.put("timestamp", timestamp);
		          
		        String jsonString = parameters.toString();
		          
		        result = requestToServer(api, "POST", "application/json", jsonString, "createSupplement");
	   }    
        
        catch (Exception ex){ 
           	Log.d("CloudHelper", ".createSupplement error. " + ex.getMessage());
        }    
	   
	   return result;
   }
    
    /**
     * Same body as createSupplement, still a POST; the supplement to change is picked only by the
     * id query parameter.
     */
    public String updateSupplement(String userToken, String supplementApiId, String name, String mev, String price, String amount,
    		String drymatter, String linked_id, String timestamp)
    {
    	String api = "/api/supplement/?token=" + userToken + "&id=" + supplementApiId;
    	String result = null;
    	  
        try{
		        	  
		        JSONObject parameters = new JSONObject();
		        parameters.put("name", name);
		        parameters.put("me_value", mev);
		        parameters.put("price", price);
		        parameters.put("amount", amount);
		        parameters.put("drymatter", drymatter);
		        parameters.put("linkedId", linked_id);
		        parameters.put("timestamp", timestamp);
		          
		        String jsonString = parameters.toString();
		          
		        result = requestToServer(api, "POST", "application/json", jsonString, "updateSupplement");
	   }    
        
        catch (Exception ex){ 
           	Log.d("CloudHelper", ".updateSupplement error. " + ex.getMessage());
        }    
	   
	   return result;
   }

    /**
     * Bare DELETE with the supplement id in the query string and no body.
     */
    public String deleteSupplement(String userToken, String supplementId)
    {
    	String api = "/api/supplement/?token=" + userToken + "&id=" + supplementId;
    	String result = null;
        try 
        {
        	result = requestToServer(api, "DELETE", "application/json", null, "deleteSupplement");
        }    
        
        catch (Exception ex){ 
           	Log.d("CloudHelper", ".deleteSupplement error. " + ex.getMessage());
        }    
	   return result;
   }

    /**
     * GET on the supplement path; the token alone scopes the result.
     */
    public String getAllSupplements(String userToken)
    {
    	String result = null;
        try 
        {	
        	String api = "/api/supplement/?token=" + userToken;
            result = requestToServer(api, "GET", "application/json", null, "getSupplement");
        }    
        
        catch (Exception ex){ 
           	Log.d("CloudHelper", ".getAllSupplements error. " + ex.getMessage());
        }    
        return result;
    }
    
    /**
     * Smallest create body in the class: just "name" and "timestamp".
     */
    public String createMob(String userToken, String name, String timeStamp)
    {
    	String api = "/api/mob/?token=" + userToken;
    	String result = null;
    	  
        try{
		        	  
		        JSONObject parameters = new JSONObject();
		        parameters.put("name", name);
		        parameters.put("timestamp", timeStamp);
		        String jsonString = parameters.toString();
		          
		        result = requestToServer(api, "POST", "application/json", jsonString, "createMob");
	   }    
        
        catch (Exception ex){ 
           	Log.d("CloudHelper", ".createMob error. " + ex.getMessage());
        }    
	   
	   return result;
   }

    /**
     * Mirrors createMob with an extra id query parameter; the method stays POST.
     */
    public String updateMob(String userToken, String mobApiId, String name, String timeStamp)
    {
    	String api = "/api/mob/?token=" + userToken + "&id=" + mobApiId;
    	String result = null;
    	  
        try{
		        	  
		        JSONObject parameters = new JSONObject();
		        parameters.put("name", name);
		        parameters.put("timestamp", timeStamp);
		        String jsonString = parameters.toString();
		          
		        result = requestToServer(api, "POST", "application/json", jsonString, "updateMob");
	   }    
        
        catch (Exception ex){ 
           	Log.d("CloudHelper", ".updateMob error. " + ex.getMessage());
        }    
	   
	   return result;
   }
    
    /**
     * Bare DELETE keyed by the id query parameter.
     */
    public String deleteMob(String userToken, String mobId)
    {
    	String api = "/api/mob/?token=" + userToken + "&id=" + mobId;
    	String result = null;
        try 
        {
        	result = requestToServer(api, "DELETE", "application/json", null, "deleteMob");
        }    
        
        catch (Exception ex){ 
           	Log.d("CloudHelper", ".deleteMob error. " + ex.getMessage());
        }    
	   return result;
   }
    
    /**
     * Lists mobs for the token with a body-less GET.
     */
    public String getAllMobs(String userToken)
    {
    	String result = null;
        try 
        {	
        	String api = "/api/mob/?token=" + userToken;
            result = requestToServer(api, "GET", "application/json", null, "getMob");
        }    
        
        catch (Exception ex){ 
           	Log.d("CloudHelper", ".getAllMobs error. " + ex.getMessage());
        }   
        return result;
    }
    
    
    /**
     * Unlike most create calls, the mob id travels in the body ("mobId") rather than the query;
     * dayOfPregnancy is sent as "daysOfType" and joiningDate as "lambDueDate", giving sixteen keys
     * in all.
     */
    public String createMobDetail(String userToken, String mobApiId, 
			String dayOfPregnancy, String joiningDate, String weaningDate, 
			String averageWeight, String size, 
			String pregnancyCondition,  String feedQuality,
			String paddockLinkedId, String supplementLinkedId1, String supplementLinkedId2, String supplementQuantity, 
			String targetScoreCondition, String conditionScoreType, 
			String lastScoreUpdate, String timeStamp)
    {
    	String api = "/api/mob_detail/?token=" + userToken;
    	String result = null;
    	  
	    try{
		        	  
			    JSONObject parameters = new JSONObject();
			    parameters.put("mobId", mobApiId);
			    parameters.put("daysOfType", dayOfPregnancy);
			    parameters.put("weaningDate", weaningDate);
			    parameters.put("averageWeight", averageWeight);
			    parameters.put("size", size);
			    parameters.put("pregnancyCondition", pregnancyCondition);
			    parameters.put("lambDueDate", joiningDate);
			    parameters.put("feedQuality", feedQuality);
			    parameters.put("paddockLinkedId", paddockLinkedId);
			    parameters.put("supplementLinkedId1", supplementLinkedId1);
			    parameters.put("supplementLinkedId2", supplementLinkedId2);
			    parameters.put("supplementQuantity", supplementQuantity);
        		parameters.put("targetScoreCondition", targetScoreCondition);
        		parameters.put("conditionScoreType", conditionScoreType);
        		parameters.put("lastScoreUpdate", lastScoreUpdate);
			    parameters.put("timestamp", timeStamp);
			          
			    String jsonString = parameters.toString();
			          
			    result = requestToServer(api, "POST", "application/json", jsonString, "createMobDetail");
		    }    
        
		    catch (Exception ex){ 
		       	Log.d("CloudHelper", ".createMobDetail error. " + ex.getMessage());
		    }    
		       
   		return result;
    }

    /**
     * Sends the same path, method and body keys as createMobDetail, with mobId placed in the body;
     * for equal arguments the two requests are the same.
     */
    public String updateMobDetail(String userToken, String mobId, 
			String dayOfPregnancy, String joiningDate, String weaningDate,
			String averageWeight, String size, 
			String pregnancyCondition,  String feedQuality,
			String paddockLinkedId, String supplementLinkedId1, String supplementLinkedId2, String supplementQuantity, 
			String targetScoreCondition, String conditionScoreType, 
			String lastScoreUpdate, String timeStamp)
    {
    	String api = "/api/mob_detail/?token=" + userToken;
    	String result = null;
    	  
	    try{
		        	  
			    JSONObject parameters = new JSONObject();
			    parameters.put("mobId", mobId);
			    parameters.put("daysOfType", dayOfPregnancy);
			    parameters.put("weaningDate", weaningDate);
			    parameters.put("averageWeight", averageWeight);
			    parameters.put("size", size);
			    parameters.put("pregnancyCondition", pregnancyCondition);
			    parameters.put("lambDueDate", joiningDate);
			    parameters.put("feedQuality", feedQuality);
			    parameters.put("paddockLinkedId", paddockLinkedId);
			    parameters.put("supplementLinkedId1", supplementLinkedId1);
			    parameters.put("supplementLinkedId2", supplementLinkedId2);
			    parameters.put("supplementQuantity", supplementQuantity);
        		parameters.put("targetScoreCondition", targetScoreCondition);
        		parameters.put("conditionScoreType", conditionScoreType);
        		parameters.put("lastScoreUpdate", lastScoreUpdate);
			    parameters.put("timestamp", timeStamp);
			          
			    String jsonString = parameters.toString();
			          
			    result = requestToServer(api, "POST", "application/json", jsonString, "updateMobDetail");
		    }    
        
		    catch (Exception ex){ 
		       	Log.d("CloudHelper", ".updateMobDetail error. " + ex.getMessage());
		    }    
		       
   		return result;
    }
    
    /**
     * The mob filter here is spelled "mobId", while the history and score endpoints use "mobid"
     * and "mob_id"; each spelling belongs to its own endpoint and must be kept.
     */
    public String getAllMobDetails(String userToken, String mobId)
    {
    	String result = null;
        try 
        {	
        	String api = "/api/mob_detail/?token=" + userToken + "&mobId=" + mobId;
            result = requestToServer(api, "GET", "application/json", null, "getMobDetail");
        }    
        
        catch (Exception ex){ 
           	Log.d("CloudHelper", ".getAllMobDetails error. " + ex.getMessage());
        }    
        return result;
    }

    
    /**
     * Mob id goes in the query as "mobid" and the four readings plus timestamp go in the body with
     * snake_case keys.
     */
    public String createMobHistory(String userToken, String mobId, 
			String conditionScore, String supplementInTake, String feedOnOffer, String createdDate, 
			String timeStamp)
    {
    	String api = "/api/mob_history/?token=" + userToken + "&mobid=" + mobId;
    	String result = null;
    	  
	    try{
		        	  
			    JSONObject parameters = new JSONObject();
			    
			    parameters.put("condition_score", conditionScore);
			    parameters.put("supplement_intake", supplementInTake);
			    parameters.put("feed_on_offer", feedOnOffer);
			    parameters.put("created_date", createdDate);
			    
			    parameters.put("timestamp", timeStamp);
			          
			    String jsonString = parameters.toString();
			          
			    result = requestToServer(api, "POST", "application/json", jsonString, "createMobHistoryScore");
		    }    
        
		    catch (Exception ex){ 
		       	Log.d("CloudHelper", ".createMobHistory error. " + ex.getMessage());
		    }    
		       
    	return result;
    }

    /**
     * Deletes one history record by its own id, not by mob id.
     */
    public String deleteMobHistory(String userToken, String mobHistoryId)
    {
    	String api = "/api/mob_history/?token=" + userToken + "&id=" + mobHistoryId;
    	String result = null;
        try 
        {	
        	result = requestToServer(api, "DELETE", "application/json", null, "deleteMobHistory");
        }    
        
        catch (Exception ex){ 
           	Log.d("CloudHelper", ".deleteMobHistory error. " + ex.getMessage());
        }    
	   return result;
   
    }
    
    /**
     * Uses the same query shape as createMobHistory, so a history is created and listed with the
     * same mobid parameter.
     */
    public String getAllMobHistories(String userToken, String mobId)
    {
    	String result = null;
        try 
        {	
        	String api = "/api/mob_history/?token=" + userToken + "&mobid=" + mobId;
            result = requestToServer(api, "GET", "application/json", null, "getMobHistory");
        }    
        
        catch (Exception ex){ 
           	Log.d("CloudHelper", ".getAllMobHistories error. " + ex.getMessage());
        }    
        return result;
    }
    
    /**
     * The mob history id goes in the body as "mob_history_id" and the scores as a JSON array; a
     * null scoreList throws in the for-each and ends as a logged null result.
     */
    public String createMobHistoryScore(String userToken, String mobHistoryApiId, String[] scoreList, 
    		String timeStamp)
    {
    	String api = "/api/score_history/?token=" + userToken;
    	String result = null;
    	  
        try{
		        	  
		        JSONArray scoreListObject = new JSONArray();
		        // Copies elements in array order, so the server receives the scores in the
		        // caller's order; an empty array sends "scores":[].
		        for (String node : scoreList) {
		        	scoreListObject.put(node);
                }

		        JSONObject parameters = new JSONObject();
		        parameters.put("mob_history_id", mobHistoryApiId);
		        parameters.put("scores", scoreListObject);
		        parameters.put("timestamp", timeStamp);
		          
		        String jsonString = parameters.toString();
		          
		        result = requestToServer(api, "POST", "application/json", jsonString, "createMobHistoryScore");
	   }    
        
        catch (Exception ex){ 
           	Log.d("CloudHelper", ".createMobHistoryScore error. " + ex.getMessage());
        }    
	   
	   return result;
   }

   /**
    * Filters by mob id ("mob_id"), not by history id, so the reply covers every score history of
    * that mob.
    */
   public String getAllMobHistoryScores(String userToken, String mobApiId)
   {
   	String result = null;
       try 
       {	
       	String api = "/api/score_history/?token=" + userToken + "&mob_id=" + mobApiId;
           result = requestToServer(api, "GET", "application/json", null, "getMobHistoryScore");
       }    
       
       catch (Exception ex){ 
          	Log.d("CloudHelper", ".getAllMobHistoryScores error. " + ex.getMessage());
       }    
       return result;
   }

   /**
    * The body holds only the "dataAssigns" array, built from assignList in order; for example
    * {"a","b"} gives {"dataAssigns":["a","b"]}.
    */
   public String createMobAssign(String userToken, String mobHistoryId, String[] assignList)
   {
	   	String api = "/api/mob_assign/?token=" + userToken;
	   	String result = null;
	   	  
	       try{
			        	  
			       JSONArray assignListObject = new JSONArray();
			       for (String node : assignList) {
			       	assignListObject.put(node);
	               }

			       JSONObject parameters = new JSONObject();
			       parameters.put("dataAssigns", assignListObject);

			       String jsonString = parameters.toString();
			        
			       result = requestToServer(api, "POST", "application/json", jsonString, "createMobAssigns");
		   }    
	       
	       catch (Exception ex){ 
	          	Log.d("CloudHelper", ".createMobAssign error. " + ex.getMessage());
	       }    
		   
		   return result;
   }   

   /**
    * Works without a user token: the key query parameter is the SHA-1 hex of a fixed string
    * constant followed by the reference number, which is also sent as is.
    */
   public String checkMemberReferenceNumber(String referenceNumber) {
   	String result = null;
      try 
      {
      	// Any exception from SHA1 lands in the catch below, so a hashing failure also yields null.
      	String sha_1 = SHA1("SHARED_SECRET_PLACEHOLDER" + referenceNumber);
      	String api = "/api/checkReferenceNumber/?key=" + sha_1 + "&referenceNumber=" + referenceNumber;
      	result = requestToServer(api, "GET", "application/json", null, "checkReferenceNumber");
      }  
      catch (Exception ex){ 
      	Log.d("CloudHelper", ".checkMemberReferenceNumber error. " + ex.getMessage());
      }    
      return result;
  }
   
    /**
     * Posts teamId and referenceNumber with no token in the URL; the caller must read whatever the
     * server returns out of the reply string.
     */
    public String getMemberToken(String teamId, String referenceNumber) {
    	String result = null;
    	
    	try{
	    	JSONObject parameters = new JSONObject();
	        parameters.put("teamId", teamId);
	        parameters.put("referenceNumber", referenceNumber);
	        String jsonString = parameters.toString();
	    	
	        String api = "/api/getToken/";
	        result = requestToServer(api, "POST", "application/json", jsonString, "getMemberToken");
    	}
    	
    	catch (Exception ex){ 
          	Log.d("CloudHelper", ".getMemberToken error. " + ex.getMessage());
          }  
		return result;
    	
    }

  /**
   * Body-less GET on the member path, scoped by the token.
   */
  public String getAllMembers(String userToken) {
  	String result = null;
      try 
      {
      	String api = "/api/getMember/?token=" + userToken;
      	result = requestToServer(api, "GET", "application/json", null, "getAllMembers");
      }  
      
      catch (Exception ex){ 
         	Log.d("CloudHelper", ".getAllMembers error. " + ex.getMessage());
      }    
      return result;
  }
  
  /**
   * Posts to the team path with no token; the three keys are snake_case and carry the team name,
   * contact email and owner name.
   */
  public String createTeam(String teamName, String email, String ownerName) {
  	String result = null;
  	
  	try{
      	JSONObject parameters = new JSONObject();
          parameters.put("team_name", teamName);
          parameters.put("team_email", email);
          parameters.put("member_name", ownerName);
          String jsonString = parameters.toString();
      	
          String api = "/api/team/";
          result = requestToServer(api, "POST", "application/json", jsonString, "createTeam");
  	}
  	
  	catch (Exception ex){ 
        	Log.d("CloudHelper", ".createTeam error. " + ex.getMessage());
        }  
		return result;
  	
  }

  /**
   * The key is hashed from the raw email, while the email in the query is URL-encoded as UTF-8,
   * e.g. "a+b@x" is sent as "a%2Bb%40x" but hashed as "a+b@x".
   */
  public String forgotTeam(String email) {
  	String result = null;
      try 
      {
      	String key = SHA1("SHARED_SECRET_PLACEHOLDER" + email);
      	// URLEncoder.encode with "UTF-8" declares UnsupportedEncodingException, which the generic
      	// catch below absorbs.
      	String api = "/api/forgot_team/?key=" + key + "&email=" + URLEncoder.encode(email, "UTF-8");
      	result = requestToServer(api, "GET", "application/json", null, "forgotTeam");
      }  
      catch (Exception ex){ 
      	Log.d("CloudHelper", ".forgot team error. " + ex.getMessage());
      }    
      return result;
  }
  
  /**
   * Token in the query, team id and names in the body; the array key is "TeamMembers" with a
   * capital T, and names keep the caller's order.
   */
  public String createMembers(String userToken, String teamId, String[] nameList)
  {
  	String result = null;
  	
  	try{
      	JSONArray nameListObject = new JSONArray();
          for (String node : nameList) {
          	nameListObject.put(node);
          }

          JSONObject parameters = new JSONObject();
          parameters.put("teamId", teamId);
          parameters.put("TeamMembers", nameListObject);
          String jsonString = parameters.toString();
      	
          String api = "/api/member/?token=" + userToken;
          result = requestToServer(api, "POST", "application/json", jsonString, "createMembers");
  	}
  	
  	catch (Exception ex){ 
        	Log.d("CloudHelper", ".createMembers error. " + ex.getMessage());
        }  
		return result;
  	
  }
  
  /**
   * All three identifiers go in the query string and no body is sent, so this is a plain DELETE.
   */
  public String deleteMember(String userToken, String teamId, String referenceNumber)
  {
  	String result = null;
      try 
      {
      	String api = "/api/member/?token=" + userToken + "&teamId=" + teamId + "&referenceNumber=" + referenceNumber;
      	result = requestToServer(api, "DELETE", "application/json", null, "deleteMember");
      }  
      catch (Exception ex){ 
      	Log.d("CloudHelper", ".deleteMember error. " + ex.getMessage());
      }    
      return result;
  }

  
    /**
     * Performs every network call in the class: it opens the connection, sets method and content
     * type, writes the body only when one is given, forces the exchange, then reads the whole
     * reply as UTF-8 text and returns it, or null if any step fails.
     */
    String requestToServer(String api, String method, String contentType, String body, String apiIdentifier)
    {
    	String result = null;
    	BufferedInputStream stream;

    	try{
	    	String urlString = serverUrl + api;
	       
	    	URL url = new URL(urlString);
	        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
	        urlConnection.setRequestMethod(method);
	        urlConnection.setRequestProperty("Content-Type", contentType);    
	        
	        // Only POST callers pass a body; GET and DELETE callers pass null and take the else
	        // branch.
	        if (body != null)
	        {
		        urlConnection.setDoOutput(true);
		        // Writing to getOutputStream commits the request headers, so method and
		        // Content-Type must be set before this line, as they are above.
		        DataOutputStream dStream = new DataOutputStream(urlConnection.getOutputStream());
		        dStream.write(body.getBytes("UTF-8"));
		        dStream.flush();
	            // The output stream is closed before any response access, which finishes the
	            // request body.
	            dStream.close();
	            
	        }
	        else
	        {
		        urlConnection.setDoOutput(false);
	        }
	        
	        // The status code is discarded; for statuses of 400 and up, HttpURLConnection makes
	        // getInputStream throw an IOException, which the catch below handles.
	        urlConnection.getResponseCode();
	        stream= new BufferedInputStream(urlConnection.getInputStream()); 
	    }  
    	catch (Exception e) {
    		// on connection failure or an error status there is no result
    		Log.d("", "requestToServer error. " + e.getMessage());
    		return null;
    	}
      
        
        try {
			// Decodes the reply as UTF-8 whatever charset the server declares; on a read failure
			// result stays null and is returned after logging.
			result = IOUtils.toString(stream, "UTF-8");
			stream.close();
		} catch (IOException e) {
			Log.d("", "requestToServer error. " + e.getMessage());
		} 
        
        return result;
    }
    
    /**
     * Hashes text as ISO-8859-1 bytes, where characters outside that set become '?', and returns
     * the 20-byte digest as exactly 40 lowercase hex characters; both declared exceptions reach
     * callers, who catch them generically.
     */
    public static String SHA1(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException  {

        MessageDigest md; 
        md = MessageDigest.getInstance("SHA-1");

        byte[] textBytes = text.getBytes("iso-8859-1");

        // Feeds the full byte range in one update, so the digest covers the whole string.
        md.update(textBytes, 0, textBytes.length);
        byte[] sha1hash = md.digest();

        return convertToHex(sha1hash);
  	}


    // lowercase hex, high nibble first
    private static String convertToHex(byte[] data) 
       {
       // Grows by two characters per input byte, so a SHA-1 digest yields 40 characters.
       StringBuilder buf = new StringBuilder();
       for (byte b : data) {
        // The byte is promoted to a sign-extended int before shifting, so the mask is needed; for
        // b = (byte) 0xA7 the shift gives 0x0FFFFFFA, and masking leaves 10.
        int halfbyte = (b >>> 4) & 0x0F;
        // Counts passes: the condition sees 0 and then 1, so the body runs exactly twice per byte,
        // high nibble then low.
        int two_halfs = 0;
        do {
               // Values 0 to 9 map to '0' to '9' and 10 to 15 map to 'a' to 'f'; 10 becomes 'a',
               // so 0xA7 starts with "a".
               buf.append((0 <= halfbyte) && (halfbyte <= 9) ? (char) ('0' + halfbyte) : (char) ('a' + (halfbyte - 10)));
         // Loads the low nibble for the second pass; for 0xA7 this is 7, completing "a7".
         halfbyte = b & 0x0F;
              } while (two_halfs++ < 1);
       }
       
       // An empty input array returns an empty string.
       return buf.toString();
      }
}

/*
 * Supplement record with name, value, price, amount and dry matter, built empty, from explicit
 * values or from a string map; toString returns the name, so string conversion shows the name.
 */
package com.obtazo.tb;

import java.util.HashMap;

public class TBSupplement {
	private long supplementId;
	private float value;
	private String name;
	private float price;
	private float amount;
	private float dryMatter;	
	private String supplementApiId;
	private int sync;
	private int deleted;
	private String linkedId;
	private String localTimeStamp;
		
	public TBSupplement(){		
	}
	
	/**
	 * Leaves supplementApiId, sync, deleted, linkedId and localTimeStamp at their defaults; only
	 * the map constructor fills those.
	 */
	public TBSupplement(long id, String name, float value, float price, float amount, float dryMatter){
		this.supplementId = id;
		this.value = value;
		this.name = name;
		this.price = price;
		this.amount = amount;
		this.dryMatter = dryMatter;
	}
	
	/**
	 * A null map leaves defaults; otherwise missing or malformed numbers throw out of the
	 * constructor, and supplementId must fit the int range because it goes through
	 * Integer.parseInt.
	 */
	public TBSupplement(HashMap<String, String> detail) {
		if (detail != null) {
			supplementId = Integer.parseInt(detail.get("supplementId"));
			// The api id is read from the "supplementAppId" key.
			supplementApiId = detail.get("supplementAppId");
			value = Float.parseFloat(detail.get("value"));
			name= detail.get("name");
			price = Float.parseFloat(detail.get("price"));
			amount = Float.parseFloat(detail.get("amount"));
			dryMatter = Float.parseFloat(detail.get("dryMatter"));
			sync = Integer.parseInt(detail.get("sync"));
			deleted = Integer.parseInt(detail.get("deleted"));
			linkedId = detail.get("linkedId");
			localTimeStamp = detail.get("localTimeStamp");
		}
	}
	
	public String getSupplementApiId(){
		return supplementApiId;
	}

	public long getSupplementId() {
		return supplementId;
	}
	
	public void setSupplementId(long supplementId){
		this.supplementId = supplementId;		
	}	

	public String getName() {
		return name;
	}
	
	public void setName(String name){
		this.name = name;		
	}

	public float getValue() {
		return value;
	}
	
	public void setValue (float value){
		this.value = value;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price){
		this.price = price;		
	}

	public float getAmount() {
		return amount;
	}
	
	public void setAmount (float amount){
		this.amount = amount;		
	}

	public float getDryMatter() {
		return dryMatter;
	}

	public void setDryMatter(float dryMatter){
		this.dryMatter = dryMatter;		
	}

	public String getLinkedId() {
		return linkedId;
	}

	public int getSync() {
		return sync;
	}

	public int getDeleted() {
		return deleted;
	}

	public String getLocalTimeStamp() {
		return localTimeStamp;
	}

	/**
	 * Returns null when no name has been set.
	 */
	@Override
	public String toString() {
		return name;
	}
	
}

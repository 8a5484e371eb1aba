/*
 * Plain holder for one user's read and write rights on a dictionary item, keyed by user ID,
 * dictionary ID and item key. Objects start with IDs of 0, an empty key and -1 in both flags until
 * the setters run.
 */
package com.vellelia.erp.right;

public class DictRightsData {
	private Long userID = 0L; 
	private Long dictID = 0L; 
	private String itemKey = ""; 
	private int hasRead = -1; 
	private int hasWrite = -1; 
	
	public Long getUserID() {
		return userID;
	}
	public void setUserID(Long userID) {
		this.userID = userID;
	}
	public Long getDictID() {
		return dictID;
	}
	public void setDictID(Long dictID) {
		this.dictID = dictID;
	}
	public String getItemKey() {
		return itemKey;
	}
	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}
	public int getHasRead() {
		return hasRead;
	}
	public void setHasRead(int hasRead) {
		this.hasRead = hasRead;
	}
	public int getHasWrite() {
		return hasWrite;
	}
	public void setHasWrite(int hasWrite) {
		this.hasWrite = hasWrite;
	}
	
	
}

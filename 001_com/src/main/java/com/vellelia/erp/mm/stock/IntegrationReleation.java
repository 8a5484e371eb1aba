/*
 * Carries the attributes of one stock record between classes of the same package: special stock,
 * stock type, batch, valuation type, several indicators and update flags, and a source ID. Text
 * fields start as "_" and numeric flags as 0, so a value that is never set still has a defined
 * entry. Most accessors and the constructor are package-private, so only code in this package can
 * create and fill an instance; the consumption indicator getter and the storage-location-necessary
 * accessors are public.
 */
package com.vellelia.erp.mm.stock;

public class IntegrationReleation {

	/**
	 * Package-private, so instances can only be created inside this package.
	 */
	IntegrationReleation(){
		
	}
	
	private String specialIdentity = "_";
	private int stockType = 0;
	private int deletionIndicator = 0;
	private String batchCode = "_";
	private String valuationType = "_";
	private String consumptionIndicator = "_";
	private int storageLocationNecessary = 0;
	private int isQuantityUpdate = 0;
	private int isPriceUpdate = 0;
	private String receiptIndicator = "_";
	private String movementIndicator = "_";
	/**
	 * There is no setter, so this stays 0 for every instance.
	 */
	private Long valueStringID = 0L;
	
	/**
	 * Unlike the other fields this has no default and stays null until setSourceID is called.
	 */
	private Long sourceID;
	
	
	String getSpecialIdentity() {
		return specialIdentity;
	}
	void setSpecialIdentity(String specialIdentity) {
		this.specialIdentity = specialIdentity;
	}
	int getStockType() {
		return stockType;
	}
	void setStockType(int stockType) {
		this.stockType = stockType;
	}
	int getDeletionIndicator() {
		return deletionIndicator;
	}
	void setDeletionIndicator(int deletionIndicator) {
		this.deletionIndicator = deletionIndicator;
	}
	String getBatchCode() {
		return batchCode;
	}
	void setBatchCode(String batchCode) {
		this.batchCode = batchCode;
	}
	String getValuationType() {
		return valuationType;
	}
	void setValuationType(String valuationType) {
		this.valuationType = valuationType;
	}
	public String getConsumptionIndicator() {
		return consumptionIndicator;
	}
	void setConsumptionIndicator(String consumptionIndicator) {
		this.consumptionIndicator = consumptionIndicator;
	}
	Long getSourceID() {
		return sourceID;
	}
	void setSourceID(Long sourceID) {
		this.sourceID = sourceID;
	}
	public int getStorageLocationNecessary() {
		return storageLocationNecessary;
	}
	public void setStorageLocationNecessary(int storageLocationNecessary) {
		this.storageLocationNecessary = storageLocationNecessary;
	}
	int getIsQuantityUpdate() {
		return isQuantityUpdate;
	}
	void setIsQuantityUpdate(int isQuantityUpdate) {
		this.isQuantityUpdate = isQuantityUpdate;
	}
	int getIsPriceUpdate() {
		return isPriceUpdate;
	}
	void setIsPriceUpdate(int isPriceUpdate) {
		this.isPriceUpdate = isPriceUpdate;
	}
	String getReceiptIndicator() {
		return receiptIndicator;
	}
	void setReceiptIndicator(String receiptIndicator) {
		this.receiptIndicator = receiptIndicator;
	}
	String getMovementIndicator() {
		return movementIndicator;
	}
	void setMovementIndicator(String movementIndicator) {
		this.movementIndicator = movementIndicator;
	}
	Long getValueStringID() {
		return valueStringID;
	}
	
	
	
}

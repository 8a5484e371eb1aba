/*
 * Carries one validated WMS physical-inventory posting. The full constructor checks warehouse,
 * plant, material, storage location, special stock, quantity, batch and source bill IDs in order
 * and throws on the first failure. It copies the arguments into the fields only after every check
 * passes. Unlike the allocation posting it takes no transaction type, and the quantity only has to
 * be non-zero. Getters expose the values, and toString lists them for messages.
 */
package com.vellelia.erp.wmsintegration;

import com.vellelia.yes.common.util.StringUtil;

import java.math.BigDecimal;

public class WMSIntegration4PhysicalInventory {
	Long wareHouseNumber = 0L;
	Long plantID = 0L;
	Long companyCodeID = 0L;
	Long materialID = 0L;
	Long storageLocationID = 0L;
	/**
	 * Stays -1 only when the no-argument constructor is used.
	 */
	int stockType = -1;
	String specialIdentity = "";
	Long identityID = 0L;
	Long postingDate = 0L;
	BigDecimal value = BigDecimal.ZERO;
	Long valuationTypeID = 0L;
	String batchCode;	
	Long srcLRPBillID = 0L;	
	Long srcLRPDtlID = 0L;
	
	public WMSIntegration4PhysicalInventory(){
		
	}
	
	/**
	 * Each Long argument compared with <=0 is unboxed, so a null one fails with a
	 * NullPointerException before its message is built.
	 */
	public WMSIntegration4PhysicalInventory(
			Long wareHouseNumber, Long plantID, Long materialID,
			Long storageLocationID, int stockType, String specialIdentity,
			Long identityID, String batchCode, Long postingDate, BigDecimal value,
			Long srcLRPBillID, Long srcLRPDtlID) throws Throwable {

		if(wareHouseNumber<=0) {
			throw new Exception("WMS集成传入的仓库号不能为空！");
		}		
		if(plantID<=0) {
			throw new Exception("WMS集成传入的工厂不能为空！");
		}	
		if(materialID<=0) {
			throw new Exception("WMS集成传入的物料不能为空！");
		}			
		if(storageLocationID<=0) {
			throw new Exception("WMS集成传入的存储地点不能为空！");
		}	
		if(StringUtil.isBlankOrNull(specialIdentity)) {
			throw new Exception("WMS集成传入的特殊库存不能为空！");
		}			
		if(StringUtil.isBlankOrNull(stockType)) {
			throw new Exception("WMS集成传入的库存不能为空！");
		}	
		// Only zero is rejected, so negatives pass: -3 and 5 are accepted, while 0 throws.
		// compareTo ignores scale, so 0.00 is rejected as well.
		if(value.compareTo(BigDecimal.ZERO)==0) {
			throw new Exception("WMS集成传入的数量不能为空！");
		}		
		if(StringUtil.isBlankOrNull(batchCode)) {
			throw new Exception("WMS集成传入的批次错误不能为空！");
		}		
		if(srcLRPBillID<=0||srcLRPDtlID<=0) {
			throw new Exception("WMS集成传入的源单据号码不能为空！");
		}			

				// postingDate and identityID are stored as given, with no check on either.
				this.wareHouseNumber = wareHouseNumber;
				this.plantID = plantID;
				this.materialID = materialID;
				this.storageLocationID = storageLocationID;
				this.stockType = stockType;
				this.specialIdentity = specialIdentity;
				this.identityID = identityID;
				this.batchCode = batchCode;
				this.postingDate = postingDate;
				this.value = value;
				this.srcLRPBillID = srcLRPBillID;			
				this.srcLRPDtlID = srcLRPDtlID;
				

	}
	public Long getPlantID() {
		return plantID;
	}
	public Long getCompanyCodeID() {
		return companyCodeID;
	}
	public Long getMaterialID() {
		return materialID;
	}
	public Long getStorageLocationID() {
		return storageLocationID;
	}
	public int getStockType() {
		return stockType;
	}
	public String getSpecialIdentity() {
		return specialIdentity;
	}
	public Long getIdentityID() {
		return identityID;
	}
	public Long getPostingDate() {
		return postingDate;
	}
	public BigDecimal getValue() {
		return value;
	}
	public Long getValuationTypeID() {
		return valuationTypeID;
	}
	public Long getWareHouseNumber() {
		return wareHouseNumber;
	}
	public String getBatchCode() {
		return batchCode;
	}
	public Long getSrcLRPBillID() {
		return srcLRPBillID;
	}
	public Long getSrcLRPDtlID() {
		return srcLRPDtlID;
	}
	@Override
	public String toString() {
		// companyCodeID and valuationTypeID appear with their field defaults, since neither
		// constructor assigns them.
		return "wareHouseNumber="+wareHouseNumber+" plantID="+plantID+" companyCodeID="+companyCodeID+" materialID="+materialID+" storageLocationID="+storageLocationID+" stockType="+stockType
				+" specialIdentity="+specialIdentity+" identityID="+identityID+" postingDate="+postingDate+" value="+value+" valuationTypeID="+valuationTypeID+" batchCode="+batchCode+" srcLRPBillID="+srcLRPBillID+" SrcLRPBillDtlID="+srcLRPDtlID;
	
	}
	
	
}

/*
 * Carries one validated WMS allocation posting. The full-argument constructor checks the
 * identifiers, quantity, batch, source bill and posting date, and stores the arguments only when
 * every check passes, so an instance built that way holds positive IDs and a positive quantity.
 * The no-argument constructor runs no checks and leaves the field defaults below. Getters expose
 * the values, and toString renders them as key=value pairs for messages.
 */
package com.vellelia.erp.wmsintegration;

import com.vellelia.yes.common.util.StringUtil;

import java.math.BigDecimal;

public class WMSIntegration4Allocate {
	Long transTypeID = 0L;
	Long wareHouseNumber = 0L;
	Long plantID = 0L;
	Long materialID = 0L;
	Long storageLocationID = 0L;
	/**
	 * Stays -1 only when the no-argument constructor is used; the full constructor overwrites it
	 * with the passed value.
	 */
	int stockType = -1;
	String specialIdentity = "";
	Long identityID = 0L;
	Long valuationTypeID = 0L;
	String batchCode;
	Long postingDate = 0L;
	BigDecimal value = BigDecimal.ZERO;	
	Long srcLRPBillID = 0L;	
	Long srcLRPDtlID = 0L;
	
	public WMSIntegration4Allocate(){
		
	}
	
	/**
	 * Checks run in the order written and the first failing one throws, so arguments with both a
	 * zero plant and a zero material report the plant. The Long parameters compared with <=0 are
	 * unboxed, so a null one ends in a NullPointerException instead of the message.
	 */
	public WMSIntegration4Allocate(Long transTypeID,
			Long wareHouseNumber, Long plantID, Long materialID,
			Long storageLocationID, int stockType, String specialIdentity,
			Long identityID, String batchCode, Long postingDate, BigDecimal value,
			Long srcLRPBillID, Long srcLRPDtlID) throws Throwable {
		if(transTypeID<=0) {
			throw new Exception("WMS集成传入的事务类型不能为空！");
		}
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
		// Zero and negatives are both rejected: 0 and -5 compare <=0 and throw, while 0.001
		// passes.
		if(value.compareTo(BigDecimal.ZERO)<=0) {
			throw new Exception("WMS集成传入的数量必须大于0！");
		}		
		if(StringUtil.isBlankOrNull(batchCode)) {
			throw new Exception("WMS集成传入的批次错误不能为空！");
		}	
		// Both the source bill ID and the source detail ID must be positive; either one at 0 gives
		// the same message.
		if(srcLRPBillID<=0||srcLRPDtlID<=0) {
			throw new Exception("WMS集成传入的源单据号码不能为空！");
		}	
		if(postingDate<=0) {
			throw new Exception("WMS集成传入的过账日期错误！");
		}
				// Fields are assigned only after all checks, so a constructor that throws hands no
				// half-filled object to the caller.
				this.transTypeID = transTypeID;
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
	public Long getTransTypeID() {
		return transTypeID;
	}
	@Override
	public String toString() {
		// valuationTypeID is printed with its default 0, since neither constructor assigns it.
		return "transTypeID="+transTypeID+ " wareHouseNumber="+wareHouseNumber+" plantID="+plantID+" materialID="+materialID+" storageLocationID="+storageLocationID+" stockType="+stockType
				+" specialIdentity="+specialIdentity+" identityID="+identityID+" postingDate="+postingDate+" value="+value+" valuationTypeID="+valuationTypeID+" batchCode="+batchCode+" srcLRPBillID="+srcLRPBillID+" SrcLRPBillDtlID="+srcLRPDtlID;
	
	}
	
	
}

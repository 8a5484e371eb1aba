/*
 * Holds the inputs of one batch code split: movement type, plant, material, storage location and
 * point, posting date, the order quantity with its unit and base quantity, a numerator and
 * denominator pair, batch code, special identity and its value, bill detail, procedure, a
 * DataTable and an outbound sequence. Each field is assigned only in the constructor and read only
 * through its getter, so nothing can be changed after construction.
 */
package com.vellelia.erp.mm.batchcode;

import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;

public class BatchCodeSplitPara{
	private Long moveTypeID;
	private Long plantID;
	private Long materialID;
	private Long storageLocationID;
	private Long storagePointID;
	private Long postingDate;
	private BigDecimal orderQuantity;
	private Long orderUnitID;
	private BigDecimal orderBaseQuantity;
	/**
	 * These are primitive ints, so unlike the Long and BigDecimal fields they can never be null; a
	 * zero passes through unchecked.
	 */
	private int baseNumerator;
	private int baseDenominator;
	private String batchCode;
	private String specialIdentity;
	private Long specialIdentityValue;
	private Long billDtlID;
	private Long procedureID;
	/**
	 * The table is stored by reference, not copied, so rows added by the caller or by a reader of
	 * this object are visible to both.
	 */
	private DataTable rst;
	private int batchOutboundSequence;
	
	/**
	 * All eighteen arguments are positional and many share the type Long, so swapped IDs still
	 * compile; callers must follow the declared order exactly.
	 */
	public BatchCodeSplitPara(Long moveTypeID, Long plantID, Long materialID, Long storageLocationID, Long storagePointID, Long postingDate, BigDecimal orderQuantity,
			Long orderUnitID, BigDecimal orderBaseQuantity, int baseNumerator, int baseDenominator, String batchCode, String specialIdentity, Long specialIdentityValue,
			Long billDtlID, Long procedureID, DataTable rst, int batchOutboundSequence) {
		super();
		this.moveTypeID = moveTypeID;
		this.plantID = plantID;
		this.materialID = materialID;
		this.storageLocationID = storageLocationID;
		this.storagePointID = storagePointID;
		this.postingDate = postingDate;
		this.orderQuantity = orderQuantity;
		this.orderUnitID = orderUnitID;
		this.orderBaseQuantity = orderBaseQuantity;
		this.baseNumerator = baseNumerator;
		this.baseDenominator = baseDenominator;
		this.batchCode = batchCode;
		this.specialIdentity = specialIdentity;
		this.specialIdentityValue = specialIdentityValue;
		this.billDtlID = billDtlID;
		this.procedureID = procedureID;
		this.rst = rst;
		this.batchOutboundSequence = batchOutboundSequence;
	}
	
	public Long getMoveTypeID() {
		return this.moveTypeID;
	}
	
	public Long getPlantID() {
		return this.plantID;
	}
	
	public Long getMaterialID() {
		return this.materialID;
	}
	
	public Long getStorageLocationID() {
		return this.storageLocationID;
	}
	
	public Long getStoragePointID() {
		return this.storagePointID;
	}
	
	public Long getPostingDate() {
		return this.postingDate;
	}
	
	public BigDecimal getOrderQuantity() {
		return this.orderQuantity;
	}
	
	public Long getOrderUnitID() {
		return this.orderUnitID;
	}
	
	public BigDecimal getOrderBaseQuantity() {
		return this.orderBaseQuantity;
	}
	
	public int getBaseNumerator() {
		return this.baseNumerator;
	}
	
	public int getBaseDenominator() {
		return this.baseDenominator;
	}
	
	public String getBatchCode() {
		return this.batchCode;
	}
	
	public String getSpecialIdentity() {
		return this.specialIdentity;
	}
	
	public Long getSpecialIdentityValue() {
		return this.specialIdentityValue;
	}
	
	public Long getBillDtlID() {
		return this.billDtlID;
	}
	
	public Long getProcedureID() {
		return this.procedureID;
	}
	
	public DataTable getRst() {
		return this.rst;
	}
	
	public int getBatchOutboundSequence() {
		return this.batchOutboundSequence;
	}
}

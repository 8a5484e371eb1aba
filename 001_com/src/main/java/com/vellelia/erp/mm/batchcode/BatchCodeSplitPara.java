/*
 * Carries the inputs of one batch code split as a single value handed between callers. The
 * constructor assigns all eighteen fields and each field has a matching getter; there are no
 * setters and no checks on the values.
 */
package com.vellelia.erp.mm.batchcode;

import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;

public class BatchCodeSplitPara {
	
	private static final long serialVersionUID = 1L;
	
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
	 * The numerator and denominator are kept exactly as given; nothing here checks that the
	 * denominator is non-zero.
	 */
	private int baseNumerator;
	private int baseDenominator;
	private String batchCode;
	private String specialIdentity; 
	private Long specialIdentityValue;
	private Long billDtlID;
	private Long procedureID;
	/**
	 * The DataTable reference is stored and returned as is, so changes made through getRst are
	 * seen by every holder of this object.
	 */
	private DataTable rst;
	private int batchOutboundSequence;

	/**
	 * Only assigns fields, so null is accepted for every object argument; callers must still
	 * handle the declared Throwable.
	 */
	public BatchCodeSplitPara(Long moveTypeID, Long plantID, Long materialID, Long storageLocationID,
			Long storagePointID, Long postingDate, BigDecimal orderQuantity, Long orderUnitID,
			BigDecimal orderBaseQuantity, int baseNumerator, int baseDenominator, String batchCode,
			String specialIdentity, Long specialIdentityValue, Long billDtlID, Long procedureID, DataTable rst,
			int batchOutboundSequence) throws Throwable {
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
		return moveTypeID;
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

	public Long getStoragePointID() {
		return storagePointID;
	}

	public Long getPostingDate() {
		return postingDate;
	}

	public BigDecimal getOrderQuantity() {
		return orderQuantity;
	}

	public Long getOrderUnitID() {
		return orderUnitID;
	}

	public BigDecimal getOrderBaseQuantity() {
		return orderBaseQuantity;
	}

	public int getBaseNumerator() {
		return baseNumerator;
	}

	public int getBaseDenominator() {
		return baseDenominator;
	}

	public String getBatchCode() {
		return batchCode;
	}

	public String getSpecialIdentity() {
		return specialIdentity;
	}

	public Long getSpecialIdentityValue() {
		return specialIdentityValue;
	}

	public Long getBillDtlID() {
		return billDtlID;
	}
	
	public Long getProcedureID() {
		return procedureID;
	}
	
	public DataTable getRst() {
		return rst;
	}
	
	public int getBatchOutboundSequence() {
		return batchOutboundSequence;
	}
}

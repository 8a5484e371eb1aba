/*
 * Immutable key for one material valuation record: material, valuation area, valuation type,
 * valuation stock code, and the sale order detail or WBS element the stock belongs to. Every
 * constructor ends in the six-argument one. That constructor keeps only the object ID matching the
 * stock code and zeroes the other, so keys for the same record produce the same toKey string.
 */
package com.vellelia.erp.basis.integration.material;

import com.vellelia.erp.basis.integration.IIntegrationConst;

public class MaterialFIKey implements IIntegrationConst {
	public final Long materialID;
	private final Long valuationAreaID;
	private final Long valuationTypeID;
	private final String valuationStock;
	private final Long wbsElementID;
	private final Long saleOrderBillDTLID;

	/**
	 * Filled lazily by toKey; this is safe to cache because all fields it reads are final.
	 */
	private String cachedKey;

	public MaterialFIKey(Long materialID, Long valuationAreaID, Long valuationTypeID) throws Throwable {
		this(materialID, valuationAreaID, valuationTypeID, "_", 0L, 0L);
	}

	/**
	 * The single stockObjectID goes to the sale order slot for E, to the WBS slot for Q, and
	 * nowhere for any other code; valuationStock must be non-null because equalsIgnoreCase is
	 * called on it.
	 */
	public MaterialFIKey(Long materialID, Long valuationAreaID, Long valuationTypeID, String valuationStock,
			Long stockObjectID) throws Throwable {
		this(materialID, valuationAreaID, valuationTypeID, valuationStock,
				valuationStock.equalsIgnoreCase("E") ? stockObjectID : 0L,
				valuationStock.equalsIgnoreCase("Q") ? stockObjectID : 0L);
	}

	public MaterialFIKey(Long materialID, Long valuationAreaID, Long valuationTypeID, String valuationStock,
			Long saleOrderBillDTLID, Long wbsElementID) throws Throwable {
		this.materialID = materialID;
		this.valuationAreaID = valuationAreaID;
		this.valuationTypeID = valuationTypeID;

		this.valuationStock = valuationStock;
		// E requires a positive sale order detail and Q a positive WBS element, otherwise
		// construction throws. Any other code, including '_', sets both IDs to 0 whatever was
		// passed.
		if (valuationStock.equalsIgnoreCase("E")) {
			if (saleOrderBillDTLID <= 0) {
				throw new Exception("评估库存为E时,销售订单不允许为空");
			}

			this.saleOrderBillDTLID = saleOrderBillDTLID;
			this.wbsElementID = 0L;
		} else if (valuationStock.equalsIgnoreCase("Q")) {
			if (wbsElementID <= 0) {
				throw new Exception("评估库存为Q时,项目不允许为空");
			}
			this.wbsElementID = wbsElementID;
			this.saleOrderBillDTLID = 0L;
		} else {
			this.saleOrderBillDTLID = 0L;
			this.wbsElementID = 0L;
		}
	}

	public Long getMaterialID() {
		return materialID;
	}

	public Long getValuationAreaID() {
		return valuationAreaID;
	}

	public Long getValuationTypeID() {
		return valuationTypeID;
	}

	public String getValuationStock() {
		return valuationStock;
	}

	public Long getPS_WBSElementID() {
		return wbsElementID;
	}

	public Long getSaleOrderBillDTLID() {
		return saleOrderBillDTLID;
	}

	/**
	 * Joins the fields in this order: material, area, type, stock code, WBS, sale order detail.
	 * For example, 5, 7, 0 and '_' with no object IDs give 5_7_0___0_0.
	 */
	public String toKey() {
		if (this.cachedKey == null) {
			this.cachedKey = new StringBuilder(128).append(materialID).append("_")
					.append(valuationAreaID).append("_").append(valuationTypeID)
					.append("_").append(valuationStock)
					.append("_").append(wbsElementID)
					.append("_").append(saleOrderBillDTLID).toString();
		}
		return this.cachedKey;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder(100);
		builder.append("物料").append(" = ").append(this.materialID).append(";");
		builder.append("评估范围").append(" = ").append(this.valuationAreaID).append(";");
		builder.append("评估类型").append(" = ").append(this.valuationTypeID).append(";");
		builder.append("评估库存").append(" = ").append(this.valuationStock).append(";");
		builder.append("项目").append(" = ").append(this.wbsElementID).append(";");
		builder.append("销售订单明细").append(" = ").append(this.saleOrderBillDTLID).append(";");
		return builder.toString();
	}
}

/*
 * Identifies one valued stock of a material by material, valuation area, valuation type, special
 * stock indicator and the sales order item or WBS element that stock belongs to. The constructors
 * keep only the object ID that matches the indicator, E for a sales order item and Q for a WBS
 * element, and reject E or Q without it. toKey joins all six parts into one cached string key.
 */
package com.vellelia.erp.basis.integration.material;

import com.vellelia.erp.basis.integration.constant.IIntegrationConst;
import com.vellelia.yes.erp.message.MessageFacade;

/**
 * 物料FI主键
 * 
 */
public class MaterialFIKey implements IIntegrationConst {

	public final Long materialID; // 物料：
	private final Long valuationAreaID; // 评估范围：
	private final Long valuationTypeID; // 评估类型：
	private final String valuationStock;// 评估库存：
	private final Long wbsElementID;	// 项目
	private final Long saleOrderBillDTLID;// 销售订单明细

	/**
	 * Built on the first toKey call and reused; it can be cached because every part it joins is
	 * final.
	 */
	private String key;

	public MaterialFIKey(Long materialID, Long valuationAreaID, Long valuationTypeID) throws Throwable {
		this(materialID, valuationAreaID, valuationTypeID, "_", 0L,0L);
	}

	/**
	 * StockCostObject is routed by indicator: to the sales order item for E, to the WBS element
	 * for Q, and dropped otherwise.
	 */
	public MaterialFIKey(Long materialID, Long valuationAreaID, Long valuationTypeID, String valuationStock,
			Long StockCostObject) throws Throwable {
		this(materialID, valuationAreaID, valuationTypeID, valuationStock,
				valuationStock.equalsIgnoreCase("E") ? StockCostObject : 0,
				valuationStock.equalsIgnoreCase("Q") ? StockCostObject : 0);

	}

	public MaterialFIKey(Long materialID, Long valuationAreaID, Long valuationTypeID, String valuationStock,
			Long saleOrderBillDTLID,Long wbsElementID) throws Throwable {
		this.materialID = materialID;
		this.valuationAreaID = valuationAreaID;
		this.valuationTypeID = valuationTypeID;
		this.valuationStock = valuationStock;
		boolean e = valuationStock.equalsIgnoreCase("E");
		boolean q =  valuationStock.equalsIgnoreCase("Q");
		
		// An ID that doesn't fit the indicator, or isn't positive, is stored as 0, so a key for
		// stock type _ always ends in _0_0.
		this.saleOrderBillDTLID = (saleOrderBillDTLID > 0) && e ? saleOrderBillDTLID : 0;
		this.wbsElementID = (wbsElementID > 0) && q ? wbsElementID : 0;

		// E or Q without a positive object ID raises an error naming the indicator.
		if (this.saleOrderBillDTLID <= 0 && e) {
			MessageFacade.throwException("MATERIALFIKEY000", new Object[] { "E" });

		}
		if (this.wbsElementID <= 0 && q) {
			MessageFacade.throwException("MATERIALFIKEY001", new Object[] { "Q" });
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
	 * E.g. material 1001, area 2, type 0, stock _ gives 1001_2_0___0_0; the WBS element comes
	 * before the sales order item.
	 */
	public String toKey() {
		if (key == null) {
			key = new StringBuilder(128).append(materialID).append("_").append(valuationAreaID).append("_")
					.append(valuationTypeID).append("_").append(valuationStock).append("_")
					.append(wbsElementID).append("_")
					.append(saleOrderBillDTLID).toString();
		}
		return key;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(100);
		sb.append("物料").append(" = ").append(materialID).append(";");
		sb.append("评估范围").append(" = ").append(valuationAreaID).append(";");
		sb.append("评估类型").append(" = ").append(valuationTypeID).append(";");
		sb.append("评估库存").append(" = ").append(valuationStock).append(";");
		sb.append("项目").append(" = ").append(wbsElementID).append(";");
		sb.append("销售订单明细").append(" = ").append(saleOrderBillDTLID).append(";");

		return sb.toString();
	}
}

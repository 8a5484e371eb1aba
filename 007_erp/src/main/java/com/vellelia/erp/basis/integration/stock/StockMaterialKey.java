/*
 * Equality key that groups stock calculations. Constructors clamp non-positive IDs to 0 and keep
 * the sales order line only for "E" stock and the WBS element only for "Q" stock. IDs that do not
 * apply therefore do not split cache entries. After clamping, "E" and "Q" keys must still carry
 * their ID, or construction reports an error. The group-only constructor zeroes every material
 * field and uses an empty stock type.
 */
package com.vellelia.erp.basis.integration.stock;

import com.vellelia.yes.erp.message.MessageFacade;

/**
 * 库存计算键
 */
public class StockMaterialKey {

	private final Long materialGroupID;// 物料组ID
	private final Long materialID;// 物料ID
	private final Long valuationAreaID;// 估价范围
	private final Long valuationTypeID;// 估价类型
	private final String valuationStock;// 库存类型
	private final Long wbsElementID;// 项目工作分解结构
	private final Long saleOrderDtlOID;// 销售订单行ID

	public StockMaterialKey(Long materialGroupID) throws Throwable {
		// The empty stock type matches neither "E" nor "Q", so the line and WBS checks are skipped
		// for group keys.
		this(0L, 0L, 0L, "", 0L, 0L, materialGroupID);
	}

	/**
	 * Note the argument order: the sales order line comes before the WBS element, unlike the
	 * fields.
	 */
	public StockMaterialKey(Long materialID, Long valuationAreaID, Long valuationTypeID, String valuationStock, Long saleOrderDtlOID, Long wbsElementID) throws Throwable {
		this(materialID, valuationAreaID, valuationTypeID, valuationStock, saleOrderDtlOID, wbsElementID, 0L);
	}

	private StockMaterialKey(Long materialID, Long valuationAreaID, Long valuationTypeID, String valuationStock, Long saleOrderDtlOID, Long wbsElementID, Long materialGroupID) throws Throwable {
		// A null ID argument fails on unboxing here; only positive values are kept and the rest
		// become 0.
		this.materialID = (materialID > 0L) ? materialID : 0L;
		this.valuationAreaID = (valuationAreaID > 0L) ? valuationAreaID : 0L;
		this.valuationTypeID = (valuationTypeID > 0L) ? valuationTypeID : 0L;
		this.valuationStock = valuationStock;
		
		// valuationStock must not be null; "E" and "Q" are matched ignoring case.
		boolean isStockTypeE = valuationStock.equalsIgnoreCase("E");
		boolean isStockTypeQ = valuationStock.equalsIgnoreCase("Q");
		
		this.saleOrderDtlOID = (saleOrderDtlOID > 0L && isStockTypeE) ? saleOrderDtlOID : 0L;
		this.wbsElementID = (wbsElementID > 0L && isStockTypeQ) ? wbsElementID : 0L;
		this.materialGroupID = (materialGroupID > 0L) ? materialGroupID : 0L;
		
		if (this.saleOrderDtlOID <= 0L && isStockTypeE) {
			MessageFacade.throwException("STOCKMATERIALKEY000", new Object[]{"E"});
		}
		if (this.wbsElementID <= 0L && isStockTypeQ) {
			MessageFacade.throwException("STOCKMATERIALKEY001", new Object[]{"Q"});
		}
	}

	@Override
	public int hashCode() {
		// Each field is given a different multiplier of 31, and every field used in equals is
		// hashed, so equal keys get equal hashes.
		return materialID.hashCode() * 31 * 6 + materialGroupID.hashCode() * 31 * 5 + valuationAreaID.hashCode() * 31 * 4 + valuationTypeID.hashCode() * 31 * 3 + valuationStock.hashCode() * 31 * 2 + saleOrderDtlOID.hashCode() * 31 + wbsElementID.hashCode();
	}

	@Override
	public boolean equals(Object object) {
		if (object instanceof StockMaterialKey) {
			StockMaterialKey another = (StockMaterialKey) object;
			if (!materialID.equals(another.materialID)) {
				return false;
			}
			else if (!materialGroupID.equals(another.materialGroupID)) {
				return false;
			}
			else if (!valuationAreaID.equals(another.valuationAreaID)) {
				return false;
			}
			else if (!valuationTypeID.equals(another.valuationTypeID)) {
				return false;
			}
			else if (!this.valuationStock.equals(another.valuationStock)) {
				return false;
			}
			else if (!this.saleOrderDtlOID.equals(another.saleOrderDtlOID)) {
				return false;
			}
			else if (!this.wbsElementID.equals(another.wbsElementID)) {
				return false;
			}
			return true;
		}
		return false;
	}

	public Long getMaterialGroupID() {
		return materialGroupID;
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

	public Long getWBSElementID() {
		return wbsElementID;
	}
	
	public Long getSaleOrderDtlOID() {
		return saleOrderDtlOID;
	}
}

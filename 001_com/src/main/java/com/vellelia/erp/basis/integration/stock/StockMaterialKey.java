/*
 * Identifies one valuation record for stock lookups: either a material in a valuation area and
 * type with its special stock indicator, or a whole material group. The private constructor
 * normalises the IDs, and equals and hashCode both use all seven fields, so keys built from the
 * same values match as map keys.
 */
package com.vellelia.erp.basis.integration.stock;

/**
 * 物料在某估价区域的某库存类型的价格信息实体信息
 */

public class StockMaterialKey {

	private final Long materialGroupID;
	private final Long materialID;
	private final Long valuationAreaID;
	private final Long valuationTypeID;

	private final String valuationStock;

	private final Long wbsElementID;
	private final Long saleOrderDtlOID;

	public StockMaterialKey(Long _materialID, Long _valuationAreaID,
			Long _ValuationTypeID, String _valuationStock, Long _saleOrderDtlOID,
			Long _wbsElementID) throws Throwable {
		this(_materialID, _valuationAreaID, _ValuationTypeID, _valuationStock, _saleOrderDtlOID, _wbsElementID, 0L);
	}

	/**
	 * Group key: every material field is 0 and the stock indicator is an empty string, so only the
	 * group ID tells such keys apart.
	 */
	public StockMaterialKey(Long _materialGroupID) throws Throwable {
		this(0L, 0L, 0L, "", 0L, 0L, _materialGroupID);
	}

	/**
	 * All ID arguments and _valuationStock must be non-null, since the IDs are unboxed and methods
	 * are called on the indicator.
	 */
	private StockMaterialKey(Long _materialID, Long _valuationAreaID,
			Long _ValuationTypeID, String _valuationStock, Long _saleOrderDtlOID,
			Long _wbsElementID, Long _materialGroupID) throws Throwable {
		// Non-positive IDs collapse to 0, so passing -5 or 0 yields equal keys.
		this.materialID = _materialID > 0 ? _materialID : 0;
		this.valuationAreaID = _valuationAreaID > 0 ? _valuationAreaID : 0;
		this.valuationTypeID = _ValuationTypeID > 0 ? _ValuationTypeID : 0;
		this.valuationStock = _valuationStock;

		boolean isE = _valuationStock.equalsIgnoreCase("E");
		boolean isQ = _valuationStock.equalsIgnoreCase("Q");

		this.saleOrderDtlOID = _saleOrderDtlOID > 0  && isE ? _saleOrderDtlOID : 0;
		this.wbsElementID = _wbsElementID > 0 && isQ? _wbsElementID : 0;
		this.materialGroupID = _materialGroupID > 0? _materialGroupID : 0L;

		// E without a sales-order line, or Q without a WBS element, is rejected with an exception.
		if (this.saleOrderDtlOID <= 0 && isE) {
			throw new Exception("评估库存为E时,销售订单不允许为空");
		}
		if (this.wbsElementID <= 0 && isQ) {
			throw new Exception("评估库存为Q时,项目不允许为空");
		}
	}

	@Override
	public int hashCode() {
		int code = this.materialID.hashCode() * 31 * 6;
		code += this.materialGroupID.hashCode() * 31 * 5;
		code += this.valuationAreaID.hashCode() * 31 * 4;
		code += this.valuationTypeID.hashCode() * 31 * 3;
		code += this.valuationStock.hashCode() * 31 * 2;
		code += this.saleOrderDtlOID.hashCode() * 31 * 1;
		code += this.wbsElementID.hashCode();
		return code;
	}

	@Override
	public boolean equals(Object o) {
		// valuationStock is compared case-sensitively here, although the E and Q checks ignore
		// case, so e and E give distinct keys.
		if (o instanceof StockMaterialKey) {
			StockMaterialKey key = (StockMaterialKey) o;
			return this.materialID.equals(key.materialID) && this.materialGroupID.equals(key.materialGroupID)
					&& this.valuationAreaID.equals(key.valuationAreaID)
					&& this.valuationTypeID.equals(key.valuationTypeID)
					&& this.valuationStock.equals(key.valuationStock)
					&& this.saleOrderDtlOID.equals(key.saleOrderDtlOID) && this.wbsElementID.equals(key.wbsElementID);
		}
		return false;
	}

	public Long getMaterialGroupID() {
		return this.materialGroupID;
	}
	
	public Long getMaterialID() {
		return this.materialID;
	}

	public Long getValuationAreaID() {
		return this.valuationAreaID;
	}

	public Long getValuationTypeID() {
		return this.valuationTypeID;
	}

	public String getValuationStock() {
		return this.valuationStock;
	}

	public Long getWBSElementID() {
		return this.wbsElementID;
	}

	public Long getSaleOrderDtlOID() {
		return this.saleOrderDtlOID;
	}
}

/*
 * Supplies material information for a material group and sales organisation instead of a single
 * material. It has no key and no stored record, and update does nothing. Every price, quantity,
 * value and ID it reports is zero, its price types are fixed to "V", and its price determination
 * is 3.
 */
package com.vellelia.erp.basis.integration.material;

import com.vellelia.erp.entity.util.EntityContextAction;

import java.math.BigDecimal;

public class Materialinfo_Group extends AbsMaterialinfo{
	public Materialinfo_Group(EntityContextAction action, Long materialGroupID, Long salesOrgID) throws Throwable {
		// With no MaterialFIKey, the sales organisation goes into the third argument of the
		// four-argument parent constructor, and the group ID is kept in the inherited
		// materialGroupID field.
		super(action, null,salesOrgID,0L);
		this.materialGroupID = materialGroupID;
	}
	
	@Override
	public void update(MaterialValue v) throws Throwable {
		
	}

	@Override
	public Long getProfitCenterID() throws Throwable {
		return 0L;
	}

	@Override
	public Long getBusinessAreaID() throws Throwable {
		return 0L;
	}

	@Override
	public Long getMaterialID() {
		return 0L;
	}

	@Override
	public String getPriceType() throws Throwable {
		return "V";
	}

	@Override
	public Long getValuationClassID() throws Throwable {
		return 0L;
	}

	@Override
	public BigDecimal getStandardPrice() throws Throwable {
		return BigDecimal.ZERO;
	}

	@Override
	public BigDecimal getMovingPrice() throws Throwable {
		return BigDecimal.ZERO;
	}

	@Override
	public BigDecimal getFullMonthPrice() throws Throwable {
		return BigDecimal.ZERO;
	}

	@Override
	public BigDecimal getStockQuantity() throws Throwable {
		return BigDecimal.ZERO;
	}

	@Override
	public BigDecimal getStockQuantity_R() throws Throwable {
		return BigDecimal.ZERO;
	}

	@Override
	public BigDecimal getStockValue() throws Throwable {
		return BigDecimal.ZERO;
	}

	@Override
	public BigDecimal getMovingValue() throws Throwable {
		return BigDecimal.ZERO;
	}

	@Override
	public String getPrePriceType() throws Throwable {
		return "V";
	}

	@Override
	public BigDecimal getPrePrice() throws Throwable {
		return BigDecimal.ZERO;
	}

	@Override
	public BigDecimal getStockValue_Pre() throws Throwable {
		return BigDecimal.ZERO;
	}
	
	@Override
	public BigDecimal getStockQuantity_Pre() throws Throwable {
		return BigDecimal.ZERO;
	}

	@Override
	protected BigDecimal getStockQuantity_BF() throws Throwable {
		return BigDecimal.ZERO;
	}

	@Override
	protected BigDecimal getStockQuantity_Last_BF() throws Throwable {
		return BigDecimal.ZERO;
	}

	@Override
	public BigDecimal getPriceQuantity() throws Throwable {
		return BigDecimal.ZERO;
	}

	@Override
	public BigDecimal getPrePriceQuantity() throws Throwable {
		return BigDecimal.ZERO;
	}
	
	@Override
	public BigDecimal getStandardPriceByColumnKey() throws Throwable {
		return BigDecimal.ZERO;
	}
	
	@Override
	public BigDecimal getMovingPriceByColumnKey() throws Throwable {
		return BigDecimal.ZERO;
	}

	/**
	 * 价格确定方式，固定返回3
	 */
	@Override
	public int getPriceDetermination() throws Throwable {
		return 3;
	}
}

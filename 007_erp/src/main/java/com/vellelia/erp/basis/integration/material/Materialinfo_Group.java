/*
 * Represents a material group inside a valuation area rather than one material. It keeps only the
 * group ID and the context. update ignores postings, every ID and figure getter returns zero, and
 * both price types are "V".
 */
package com.vellelia.erp.basis.integration.material;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.math.BigDecimal;

/**
 * 使用物料组+评估范围
 *
 */
public class Materialinfo_Group extends AbsMaterialinfo {
	/**
	 * No key is passed, so nothing here can load a material record; materialGroupID is set after
	 * the super call.
	 */
	public Materialinfo_Group(RichDocumentContext _context, Long _materialGroupID, Long _valuationAreaID) {
		super(_context, null, _valuationAreaID, 0L);
		this.materialGroupID = _materialGroupID;
	}

	/**
	 * Postings are ignored, so nothing is saved for a group.
	 */
	@Override
	public void update(MaterialValue value) {
	}

	@Override
	public Long getProfitCenterID() {
		// Returns 0, not null, so callers can compare without a null check.
		return 0L;
	}

	@Override
	public Long getBusinessAreaID() {
		return 0L;
	}

	@Override
	public Long getMaterialID() {
		return 0L;
	}

	@Override
	public String getPriceType() {
		// Both current and previous price type are "V" even though all prices are zero.
		return "V";
	}

	@Override
	public Long getValuationClassID() {
		return 0L;
	}

	@Override
	public BigDecimal getStandardPrice() {
		return BigDecimal.ZERO;
	}

	@Override
	public BigDecimal getMovingPrice() {
		return BigDecimal.ZERO;
	}

	@Override
	public BigDecimal getFullMonthPrice() {
		return BigDecimal.ZERO;
	}

	@Override
	public BigDecimal getStockQuantity() {
		return BigDecimal.ZERO;
	}

	@Override
	public BigDecimal getStockQuantity_R() {
		return BigDecimal.ZERO;
	}

	@Override
	public BigDecimal getStockValue() {
		return BigDecimal.ZERO;
	}

	@Override
	public BigDecimal getMovingValue() {
		return BigDecimal.ZERO;
	}

	@Override
	public String getPrePriceType() {
		return "V";
	}

	@Override
	public BigDecimal getPrePrice() {
		return BigDecimal.ZERO;
	}

	@Override
	public BigDecimal getStockValue_Pre() {
		return BigDecimal.ZERO;
	}

	@Override
	public BigDecimal getStockQuantity_Pre() {
		return BigDecimal.ZERO;
	}

	@Override
	protected BigDecimal getStockQuantity_BF() {
		return BigDecimal.ZERO;
	}

	@Override
	protected BigDecimal getStockQuantity_Last_BF() {
		return BigDecimal.ZERO;
	}

	@Override
	public BigDecimal getPriceQuantity() {
		return BigDecimal.ZERO;
	}

	@Override
	public BigDecimal getPrePriceQuantity() {
		return BigDecimal.ZERO;
	}
	
	@Override
	public BigDecimal getStandardPriceByColumnKey() {
		return BigDecimal.ZERO;
	}

	@Override
	public BigDecimal getMovingPriceByColumnKey() {
		return BigDecimal.ZERO;
	}
	
	@Override
	public int getPriceDetermination() {
		// Returns 3, the same fixed value as the sales-order valuation class.
		return 3;
	}
}

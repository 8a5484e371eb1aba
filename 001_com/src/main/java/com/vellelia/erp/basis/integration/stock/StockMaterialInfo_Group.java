/*
 * Material-group variant: it reads no valuation table and returns a StockMaterial from its
 * no-argument constructor, whatever the key holds.
 */
package com.vellelia.erp.basis.integration.stock;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * 成批处理物料信息
 */
public class StockMaterialInfo_Group extends AbsStockMaterialInfo {

	public StockMaterialInfo_Group(RichDocumentContext _context, StockMaterialKey _key) throws Throwable {
		super(_context, _key);
	}

	@Override
	protected StockMaterial getStockMaterial() throws Throwable {
		return new StockMaterial();
	}
}

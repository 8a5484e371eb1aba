/*
 * Info for keys that carry only a material group; it returns an empty StockMaterial and reads
 * nothing from the database.
 */
package com.vellelia.erp.basis.integration.stock;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * 物料组，没有物料时使用
 */
public class StockMaterialInfo_Group extends AbsStockMaterialInfo {

	public StockMaterialInfo_Group(RichDocumentContext context, StockMaterialKey key) throws Throwable {
		super(context, key);
	}

	@Override
	protected StockMaterial getStockMaterial() {
		return new StockMaterial();
	}
}

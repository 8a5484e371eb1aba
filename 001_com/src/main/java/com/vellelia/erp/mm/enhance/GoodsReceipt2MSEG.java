/*
 * Enhancement hook built from a rich-document context, a material document and a goods-receipt
 * detail entity. Its exec casts the material document's bill entity to MM_MSEG and the detail's
 * bill entity to MM_GoodsReceipt. It then reads whether XAuto equals 1 and returns null.
 */
package com.vellelia.erp.mm.enhance;

import com.vellelia.erp.basis.enhance.IEnhance;
import com.vellelia.erp.billentity.EMM_GoodsReceiptDtl;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.MM_GoodsReceipt;
import com.vellelia.erp.billentity.MM_MSEG;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

public class GoodsReceipt2MSEG implements IEnhance {
	
	private RichDocumentContext context;
	
	private EMM_MaterialDocument materialDocument;
	
	private EMM_GoodsReceiptDtl goodsReceiptDtl;
	
	public GoodsReceipt2MSEG(RichDocumentContext context,EMM_MaterialDocument materialDocument,EMM_GoodsReceiptDtl goodsReceiptDtl) {
		this.context = context;
		this.materialDocument = materialDocument;
		this.goodsReceiptDtl = goodsReceiptDtl;
	}

	@Override
	public Object exec() throws Throwable {
		final MM_MSEG mseg = (MM_MSEG)materialDocument.getBillEntity();
		final MM_GoodsReceipt goodsReceipt = (MM_GoodsReceipt) goodsReceiptDtl.getBillEntity();
		// Only an XAuto value of exactly 1 counts as automatic; 0 or any other value gives false.
		boolean isAuto = (materialDocument.getXAuto() == 1)? true : false;
		
		return null;
	}

}

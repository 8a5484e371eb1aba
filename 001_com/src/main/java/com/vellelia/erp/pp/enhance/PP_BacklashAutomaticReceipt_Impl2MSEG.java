/*
 * Implements IEnhance around a RichDocumentContext kept from construction, and exec returns null.
 * exec_BOM2MSEGMaterialSpecifications accepts an EMM_MaterialDocument and an
 * EPP_BacklashAutomaticReceipt and returns with the material document and the receipt line exactly
 * as they were passed in.
 */
package com.vellelia.erp.pp.enhance;

import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EPP_BacklashAutomaticReceipt;
import com.vellelia.erp.basis.enhance.IEnhance;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * 逆冲自动收货增强示例<br>
 * 自动收货--逆冲自动收货--物料过账
 */
public class PP_BacklashAutomaticReceipt_Impl2MSEG implements IEnhance {

	 

	//TODO:需要自行补充增强实现

	public PP_BacklashAutomaticReceipt_Impl2MSEG(RichDocumentContext context){
		this.context = context;
	}
	private RichDocumentContext context;

	public void exec_BOM2MSEGMaterialSpecifications(
     	 EMM_MaterialDocument mM_MaterialDocument,
     	 EPP_BacklashAutomaticReceipt ePP_BacklashAutomaticReceipt) throws Throwable {
	}		

	@Override
	public Object exec() throws Throwable {
		return null;
	}

}

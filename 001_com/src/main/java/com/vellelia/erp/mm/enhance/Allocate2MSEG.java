/*
 * Enhancement hook built from a rich-document context, a material document and an allocation
 * detail entity. Its exec casts the material document's bill entity to MM_MSEG and the detail's
 * bill entity to MM_Allocate. It then reads whether XAuto equals 1 and returns null.
 */
package com.vellelia.erp.mm.enhance;

import com.vellelia.erp.basis.enhance.IEnhance;
import com.vellelia.erp.billentity.EMM_AllocateDtl;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.MM_Allocate;
import com.vellelia.erp.billentity.MM_MSEG;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

public class Allocate2MSEG implements IEnhance {
	
	private RichDocumentContext context;
	
	private EMM_MaterialDocument materialDocument;
	
	private EMM_AllocateDtl allocateDtl;
	
	public Allocate2MSEG(RichDocumentContext context,EMM_MaterialDocument materialDocument,EMM_AllocateDtl allocateDtl) {
		this.context = context;
		this.materialDocument = materialDocument;
		this.allocateDtl = allocateDtl;
	}

	@Override
	public Object exec() throws Throwable {
		final MM_MSEG mseg = (MM_MSEG)materialDocument.getBillEntity();
		// The cast throws ClassCastException at run time if the entity is not an MM_Allocate.
		final MM_Allocate allocate = (MM_Allocate) allocateDtl.getBillEntity();
		// Only an XAuto value of exactly 1 counts as automatic; 0 or any other value gives false.
		boolean isAuto = (materialDocument.getXAuto() == 1)? true : false;
		
		return null;
	}

}

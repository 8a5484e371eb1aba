/*
 * Generates general ledger vouchers from source documents. Every entry point ends in the
 * two-argument genVoucher. That method maps the source form to a source key through IDLookup,
 * takes the generator for that key from GLVchClassFactory, and returns the generator's result. The
 * work is wrapped in performance tracking and debug logging. genVoucherRepeat first turns a
 * document number into a document OID for one of four supported forms.
 */
package com.vellelia.erp.basis.integration.function;

import com.vellelia.erp.basis.integration.voucher.glvch.factory.GLVchClassFactory;
import com.vellelia.erp.billentity.EMM_MaterialDocumentHead;
import com.vellelia.erp.billentity.MM_ChangeMaterialPrice;
import com.vellelia.erp.billentity.MM_IncomingInvoice;
import com.vellelia.erp.billentity.SD_SaleBilling;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.function.PublishToERPFamily;
import com.vellelia.erp.performance.Performance;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.meta.form.MetaForm;

public class MakeGLVoucher extends EntityContextAction {
	
	public MakeGLVoucher(RichDocumentContext context) {
		super(context);
	}

	/**
	 * 生成总账凭证
	 */
	@PublishToERPFamily
	public String genVoucher() throws Throwable {
		
		// The context's current document is the source, giving both its OID and its form key.
		RichDocument document = this.getMidContext().getRichDocument();
		
		Long oid = document.getOID();
		String sourceFormKey = document.getMetaForm().getKey();
		
		return genVoucher(sourceFormKey, oid);
		
	}
	
	@PublishToERPFamily
	public String genVoucher(String sourceFormKey,Long sourceOID) throws Throwable {
		LogSvr.getInstance().debug("进入生成总账凭证");
		Object[] fault_ai = new Object[]{"genVoucher","/",sourceFormKey};
		// The ID from startAction is passed to endActive together with the same argument array;
		// endActive runs only when generation returns normally.
		int actionID = Performance.startAction(fault_ai);
		
		MetaForm metaForm = this.getMidContext().getMetaFactory().getMetaForm(sourceFormKey);
		String sourceKey = IDLookup.getSourceKey(metaForm);
		String result = GLVchClassFactory.getGLVchClass(this.getMidContext(), sourceKey).genVoucher(sourceFormKey, sourceOID);
		
		Performance.endActive(actionID, fault_ai);
		LogSvr.getInstance().debug("结束生成总账凭证");
		return result;
	}
	
	/**
	 * 不按照移动类型进行生成总账凭证，按凭证生成
	 * @throws Throwable 
	 */
	public String genVoucherRepeat(String sourceFormKey,String documentNumber) throws Throwable {
		
		String formKey = sourceFormKey;
		// The first character of documentNumber is dropped before the lookup, so the number must
		// not be empty. Example: "X1000" looks up "1000".
		String billNo  = documentNumber.substring(1);
		Long oid = null;
		// Form keys are compared ignoring case, and each branch loads the head by number with
		// loadNotNull. Any other form key raises MAKEGLVOUCHER000.
		if(formKey.equalsIgnoreCase("MM_MSEG")) {
			EMM_MaterialDocumentHead materialDocument = EMM_MaterialDocumentHead.loader(this.getMidContext()).DocumentNumber(billNo).loadNotNull();
			oid = materialDocument.getOID();
		}else if(formKey.equalsIgnoreCase("MM_IncomingInvoice")) {
			MM_IncomingInvoice mm_IncomingInvoice = MM_IncomingInvoice.loader(this.getMidContext()).DocumentNumber(billNo).loadNotNull();
			oid = mm_IncomingInvoice.getOID();
		}else if(formKey.equalsIgnoreCase("SD_SaleBilling")) {
			SD_SaleBilling sd_SaleBilling = SD_SaleBilling.loader(this.getMidContext()).DocumentNumber(billNo).loadNotNull();
			oid = sd_SaleBilling.getOID();
		}else if(formKey.equalsIgnoreCase("MM_ChangeMaterialPrice")) {
			MM_ChangeMaterialPrice mm_ChangePrice = MM_ChangeMaterialPrice.loader(this.getMidContext()).DocumentNumber(billNo).loadNotNull();
			oid = mm_ChangePrice.getOID();
		}else {
			MessageFacade.throwException("MAKEGLVOUCHER000");
		}
		
		String result = genVoucher(sourceFormKey,oid);
		
		return result;
	}

}

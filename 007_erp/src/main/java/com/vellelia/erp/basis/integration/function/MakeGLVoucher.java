/*
 * Generates a general ledger voucher from a business document and returns the voucher's OID as a
 * string. The parameterless entry reads the form key and OID of the current rich document. The
 * two-argument entry picks a generator class through GLVchClassFactory by the form's source key
 * and times the call with Performance. genVoucherRepeat turns a document number of one of four
 * bill types into an OID and feeds it into the same path.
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

	@PublishToERPFamily
	public String genVoucher() throws Throwable {
		// 从当前文档生成凭证
		RichDocument doc = this.getMidContext().getRichDocument();
		Long oid = doc.getOID();
		String formKey = doc.getMetaForm().getKey();
		return this.genVoucher(formKey, oid);
	}

	@PublishToERPFamily
	public String genVoucher(String formKey, Long oid) throws Throwable {
		LogSvr.getInstance().debug("进入生成总账凭证");
		Object[] params = new Object[]{"genVoucher", "/", formKey};
		// The returned action id ties this start to endActive below, and both calls take the same
		// params array, so the two must stay matched.
		int aid = Performance.startAction(params);
		MetaForm form = this.getMidContext().getMetaFactory().getMetaForm(formKey);

		// 生成总账凭证
	    String gvdoOID = GLVchClassFactory.getGLVchClass(this.getMidContext(), IDLookup.getSourceKey(form)).genVoucher(formKey, oid);
	    Performance.endActive(aid, params);

	    LogSvr.getInstance().debug("结束生成总账凭证");

		return gvdoOID;
	}

	public String genVoucherRepeat(String billType, String documentNumber) throws Throwable {
		// 从业务单据生成凭证
		String lbillType = billType;
		// The first character of the document number is dropped before lookup, so 'X1000' is
		// searched as '1000'.
		String lvoucherNO = documentNumber.substring(1);
		Long lvouchreOID = null;
		// Bill types are compared ignoring case. Each branch loads the document by number with
		// loadNotNull and keeps only its OID.
		if (lbillType.equalsIgnoreCase("MM_MSEG")) {
			EMM_MaterialDocumentHead materialDocumentHead = EMM_MaterialDocumentHead.loader(this.getMidContext()).DocumentNumber(lvoucherNO).loadNotNull();
			lvouchreOID = materialDocumentHead.getOID();
		} else if (lbillType.equalsIgnoreCase("MM_IncomingInvoice")) {
			MM_IncomingInvoice incomingInvoice = MM_IncomingInvoice.loader(this.getMidContext()).DocumentNumber(lvoucherNO).loadNotNull();
			lvouchreOID = incomingInvoice.getOID();
		} else if (lbillType.equalsIgnoreCase("SD_SaleBilling")) {
			SD_SaleBilling saleBilling = SD_SaleBilling.loader(this.getMidContext()).DocumentNumber(lvoucherNO).loadNotNull();
			lvouchreOID = saleBilling.getOID();
		} else if (lbillType.equalsIgnoreCase("MM_ChangeMaterialPrice")) {
			MM_ChangeMaterialPrice changeMaterialPrice = MM_ChangeMaterialPrice.loader(this.getMidContext()).DocumentNumber(lvoucherNO).loadNotNull();
			lvouchreOID = changeMaterialPrice.getOID();
		} else {
			// Any other bill type raises message MAKEGLVOUCHER000.
			MessageFacade.throwException("MAKEGLVOUCHER000");
		}

		// The bill type string itself is passed as the form key, so it must also name a form in
		// the metadata.
		return this.genVoucher(lbillType, lvouchreOID);
	}

}

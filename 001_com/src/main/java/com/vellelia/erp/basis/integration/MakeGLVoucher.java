/*
 * Routes general-ledger voucher generation for a business document to a handler chosen by the
 * document's source key, and returns the key produced by that handler's genVoucher. The
 * no-argument and int overloads take the key and ID from the rich document in the current context.
 * The generalVoucherReverse variants pass 9 as the reverse flag. Handlers are found first by
 * hard-coded keys (some built by reflection from a class name), then through transaction-type
 * configuration, and finally through a class name stored on a bill value record. An unmatched key
 * raises an exception.
 */
package com.vellelia.erp.basis.integration;

import com.vellelia.erp.basis.integration.ap.GLVchDownPayment;
import com.vellelia.erp.basis.integration.ap.GLVchPayment;
import com.vellelia.erp.billentity.ChangeMaterialPrice;
import com.vellelia.erp.billentity.EGS_BillValueString;
import com.vellelia.erp.billentity.EGS_T169W;
import com.vellelia.erp.billentity.EMM_MaterialDocumentHead;
import com.vellelia.erp.billentity.MM_IncomingInvoice;
import com.vellelia.erp.billentity.SD_SalesInvoice;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.performance.Performance;
import com.vellelia.erp.util.RttiUtil;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.config.ERPMetaFormUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.List;

public class MakeGLVoucher extends EntityContextAction {

    public MakeGLVoucher(RichDocumentContext _context) {
		super(_context);
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public String genVoucher() throws Throwable {
		return genVoucher(0);
	}
	
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public String genVoucher(int reverse) throws Throwable {
		// The source key comes from the form's metadata rather than from the caller, so this works
		// for whatever document is open in the context.
		RichDocument doc = this.getMidContext().getRichDocument();
		String docKey = ERPMetaFormUtil.getSourceKey(doc.getMetaForm());
		Long ID = doc.getID();
		return genVoucher(docKey, ID, reverse);
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public String genVoucher(String docKey, Long ID) throws Throwable {
		return genVoucher(docKey, ID, 0); // 默认为正向，只有在冲销的时候，其他地方手动改为冲销
	}

	public void generalVoucherReverse() throws Throwable {
		genVoucher(9);
	}

	public String generalVoucherReverse(String docKey, Long ID) throws Throwable {
		return genVoucher(docKey, ID, 9);
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public String genVoucher(String docKey, Long ID, int reverse) throws Throwable {

		LogSvr.getInstance().debug("进入生成总账凭证");

		int handle = Performance.startAction(new Object[] { "genVoucher", "/", docKey });
		GLVchAbstract entity = null;
		
		// Keys are compared case-insensitively and in this order. A key that is both hard-coded
		// here and configured in EGS_T169W uses the hard-coded handler.
		if (docKey.equalsIgnoreCase("MM_MSEG") || docKey.equalsIgnoreCase("MM_GoodsReceipt")) {
			entity = instantiateIntegration("com.vellelia.erp.basis.integration.GLVchFmMMMSEG");
		}
		 else if (docKey.equalsIgnoreCase("SD_SalesInvoice")) {
			entity = new SaleInvoiceIntegration(getMidContext());
		} else if (docKey.equalsIgnoreCase("MM_IncomingInvoice")) {
			entity = new StockInvoiceIntegration(getMidContext());
		} else if (docKey.equalsIgnoreCase("ChangeMaterialPrice")) {
			entity = new ChangeMaterialPriceIntegration(getMidContext());
		} else if (docKey.equalsIgnoreCase("FI_CashJournal")) {
			entity = instantiateIntegration("com.vellelia.erp.fi.integration.GLVchFmCashJournal");
		} else if (docKey.equalsIgnoreCase("CO_SettleVoucher")) {
			entity = new GLVchFmCOSettle(getMidContext());
		} else if (docKey.equalsIgnoreCase("MM_Settle_K")) {
			entity = new GLVchMM_Settle_K(getMidContext());
		}else if (docKey.equalsIgnoreCase("AP_DownPayment")) {
			entity = new GLVchDownPayment(this.getMidContext());
		}else if (docKey.equalsIgnoreCase("AP_EmployeeAdvancePayment")) {
			entity = new GLVchPayment(this.getMidContext());
		}else if (this.isTransTypeConfigured(docKey)) {
			entity = new com.vellelia.erp.basis.integration.GLVchGeneral(getMidContext());
		}else {
			// As the last resort, the record whose Code equals the upper-cased key supplies a
			// fully qualified handler class name. If there is no record, or the name is blank or
			// cannot be instantiated, entity stays null.
			EGS_BillValueString obill = EGS_BillValueString.loader(this.getMidContext())
					.Code(docKey.toUpperCase())
					.load();
			if(obill != null) {
				entity = instantiateIntegration(obill.getMoveControlMethod());
			} 
		}

		if (entity != null) {
			String key = entity.genVoucher(docKey, ID);

			Performance.endActive(handle);

			return key;
		}
		// Reached whenever no handler resolved, including when reflective creation failed and was
		// only logged.
		throw new Exception("未实现的生成方案," + docKey);
	}

	/**
	 * Builds a handler through its constructor that takes a RichDocumentContext, using this
	 * class's class loader. Any failure is logged and turned into null, as is an object that is
	 * not a GLVchAbstract, so callers only have to check for null.
	 */
	private GLVchAbstract instantiateIntegration(String className) {
		if(StringUtil.isBlankOrNull(className)) {
			return null;
		}
		// Trimmed so that class names stored with surrounding whitespace still resolve.
		String clsName = className.trim();
		Class<?>[] types = new Class<?>[1];
		types[0] = RichDocumentContext.class;
		Object[] args = new Object[1];
		args[0] = this.getMidContext();
		Object obj = null;
		try {
			obj = RttiUtil.instance(clsName, types, args, this.getClass().getClassLoader());
		}catch(Throwable e) {
			LogSvr.getInstance().error(e.getMessage(), e);
		}
		if(obj != null && obj instanceof GLVchAbstract) {
			return (GLVchAbstract) obj;
		}
		return null;
	}
	
	/**
	 * Returns true when at least one EGS_T169W row has the upper-cased code as TransType and a
	 * MoveControl greater than zero. An empty list or null counts as not configured.
	 */
	private boolean isTransTypeConfigured(String code)throws Throwable {
		List<EGS_T169W> tos = EGS_T169W.loader(this.getMidContext())
				.TransType(code.toUpperCase())
				.MoveControl(">", 0L)
				.loadList();
		if(tos != null && tos.size() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Finds the document's ID from its number and then generates a forward voucher. It supports
	 * only four keys and throws for any others, even keys that genVoucher itself can handle.
	 */
	public String genVoucher1(String docKey, String DocumentNumber) throws Throwable {

		int IDindex = 1;

		Long DocID = 0L;

		// Drops the first character, so "X4500001" is looked up as "4500001". An empty number
		// makes substring throw.
		DocumentNumber = DocumentNumber.substring(IDindex);

		if (docKey.equalsIgnoreCase("MM_MSEG")) {

			DocID = EMM_MaterialDocumentHead.loader(this.getMidContext()).DocumentNumber(DocumentNumber).load()
					.getOID();
		} else if (docKey.equalsIgnoreCase("MM_IncomingInvoice")) {

			DocID = MM_IncomingInvoice.loader(this.getMidContext()).DocumentNumber(DocumentNumber).loadNotNull().getOID();

		} else if (docKey.equalsIgnoreCase("SD_SalesInvoice")) {

			DocID = SD_SalesInvoice.loader(this.getMidContext()).DocumentNumber(DocumentNumber).loadNotNull().getOID();
		} else if (docKey.equalsIgnoreCase("ChangeMaterialPrice")) {

			DocID = ChangeMaterialPrice.loader(this.getMidContext()).DocumentNumber(DocumentNumber).loadNotNull().getID();
		} else {
			throw new Exception("末处理");
		}

		return genVoucher(docKey, DocID);

	}
}

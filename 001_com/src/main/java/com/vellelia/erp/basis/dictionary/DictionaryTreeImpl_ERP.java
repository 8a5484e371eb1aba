/*
 * Places business locks on a saved dictionary document, one lock for each lock definition
 * registered under the form key. Locking is skipped for IDs of zero or below, for operation states
 * other than 1 and 2, and when no definition exists. The lock holder combines the client ID and
 * the document OID, and the detail text shows Code and Name.
 */
package com.vellelia.erp.basis.dictionary;

import com.vellelia.erp.billentity.EGS_LockDefine;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.lock.BusinessLockFormula;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.List;

/**
 * 单据锁处理
 */
public class DictionaryTreeImpl_ERP extends EntityContextAction {

	public DictionaryTreeImpl_ERP(RichDocumentContext _context) {
		super(_context);
	}
	
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void addDicLock() throws Throwable {
		RichDocument doc = this.getDocument();
		Long docOID = doc.getID();
		// An ID of zero or below gets no lock.
		if (docOID <= 0) return;
		//仅操作状态为2或1时进行锁操作
		int opState = ((RichDocumentContext)this.getMidContext().getDefaultContext()).getRichDocument().getForm_OperationState();
		// The operation state comes from the default context's rich document, not from the
		// document read above.
		if(opState !=2 && opState !=1) return;

		//增加锁
		String formKey = doc.getMetaForm().getKey();
		List<EGS_LockDefine> lockDefines = EGS_LockDefine.loader(_context).LockBillKey(formKey).loadList();
		if(lockDefines==null || lockDefines.size()==0) return;
		
		String detail = TypeConvertor.toString(doc.getHeadFieldValue("Code")) + " " + TypeConvertor.toString(doc.getHeadFieldValue("Name"));
		for(EGS_LockDefine lockDefine: lockDefines) {
			String lockKey = lockDefine.getCode();
			// The holder string is client ID and OID joined by a comma, for example "c1,1001".
			// Every definition gets a separate addLock call with mode "W".
			new BusinessLockFormula(this._context).addLock(
				formKey,
				lockKey,
				TypeConvertor.toString(this._context.getClientID())+","+TypeConvertor.toString(docOID),
				detail,
				"W"
			);
		}
	}
}

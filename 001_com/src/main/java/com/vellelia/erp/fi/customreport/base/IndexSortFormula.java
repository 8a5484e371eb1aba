/*
 * Adds rows to the current index-sort document, one for each index of node type 0 that lies within
 * the chosen index's left/right bounds.
 */
package com.vellelia.erp.fi.customreport.base;

import com.vellelia.erp.billentity.EFI_ZBIndex;
import com.vellelia.erp.billentity.EFI_ZBIndexSortDetail;
import com.vellelia.erp.billentity.FI_ZBIndexSort;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.List;

public class IndexSortFormula extends EntityContextAction {

	public IndexSortFormula(RichDocumentContext context) {
		super(context);		
	}
	
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void InsertIndex(Long zbIndexID) throws Throwable {
		if(zbIndexID <= 0L){
			throw new Exception("指标为空！");
		}
		EFI_ZBIndex index = EFI_ZBIndex.loader(this.getMidContext()).OID(zbIndexID).load();
		List<EFI_ZBIndex> lstIndex = EFI_ZBIndex.loader(this.getMidContext()).TLeft(">=", index.getTLeft()).TRight("<=", index.getTRight()).NodeType(0).loadList();
		if(lstIndex != null && lstIndex.size() > 0){
			FI_ZBIndexSort document = FI_ZBIndexSort.parseDocument(this.getDocument());
			List<EFI_ZBIndexSortDetail> lstDetail = document.efi_zBIndexSortDetails();
			for(EFI_ZBIndex eachIndex : lstIndex){
				EFI_ZBIndexSortDetail detail = document.newEFI_ZBIndexSortDetail();
				detail.setZBIndexID(eachIndex.getOID());
				lstDetail.add(detail);
			}
		}
		
	}
}

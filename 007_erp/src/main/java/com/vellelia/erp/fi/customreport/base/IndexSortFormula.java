/*
 * Fills the current sort document with one detail row for each leaf indicator under a chosen
 * indicator node. The node is loaded by OID, and its TLeft and TRight bounds select the leaves
 * with NodeType 0. Each new row is appended to the document's detail list.
 */
package com.vellelia.erp.fi.customreport.base;

import com.vellelia.erp.billentity.EFI_ZBIndex;
import com.vellelia.erp.billentity.EFI_ZBIndexSortDetail;
import com.vellelia.erp.billentity.FI_ZBIndexSort;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.List;

public class IndexSortFormula extends EntityContextAction{

	public IndexSortFormula(RichDocumentContext context) {
		super(context);
	}
	
	public void InsertIndex(Long OID) throws Throwable {

		// A non-positive OID raises message CUSTOMREPORTFORMULA003 before any load.
		if (OID <= 0) {
			MessageFacade.throwException("CUSTOMREPORTFORMULA003");
		}
	EFI_ZBIndex zbIndex = EFI_ZBIndex.loader(getMidContext()).OID(OID).load();
	// 取该节点范围内的所有明细指标
	List<EFI_ZBIndex> indexList = EFI_ZBIndex.loader(getMidContext()).TLeft(">=",zbIndex.getTLeft()).TRight("<=",zbIndex.getTRight()).NodeType(0).loadList();
		if (indexList != null && indexList.size() > 0) {
			FI_ZBIndexSort indexSort = FI_ZBIndexSort.parseDocument(this.getDocument());
			List<EFI_ZBIndexSortDetail> indexSortDetail = indexSort.efi_zBIndexSortDetails();
			for(EFI_ZBIndex zbindex:indexList){
				// Each row is created by the document with only ZBIndexID set; existing rows are
				// not compared, so repeated calls add rows again.
				EFI_ZBIndexSortDetail sortDetail = indexSort.newEFI_ZBIndexSortDetail();
				sortDetail.setZBIndexID(zbindex.getOID());
				indexSortDetail.add(sortDetail);
			}
		}
	}
}

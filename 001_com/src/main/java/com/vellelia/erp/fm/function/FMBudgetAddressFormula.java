/*
 * Save checks for budget address and posting address documents, run only while the document is
 * new. Each first rejects a header that repeats an existing FM area and fiscal year together with
 * either the budget category and structure or the posting ledger. It then deletes detail rows that
 * repeat an earlier fund center and commitment item pair. Existing documents pass through both
 * checks unchanged.
 */
package com.vellelia.erp.fm.function;

import com.vellelia.erp.billentity.EFM_BudgetAddressDtl;
import com.vellelia.erp.billentity.EFM_PostingAddressDtl;
import com.vellelia.erp.billentity.FM_BudgetAddress;
import com.vellelia.erp.billentity.FM_PostingAddress;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FMBudgetAddressFormula extends EntityContextAction {
	public FMBudgetAddressFormula(RichDocumentContext _context) {
		super(_context);
	}
	
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void checkBudgetRepeat() throws Throwable {
		if (getDocument().isNew()) {
			FM_BudgetAddress fmBudgetAddress = FM_BudgetAddress.parseDocument(getDocument());
			// Looks for a saved header with the same FM area, fiscal year, budget category and
			// budget structure; any match means this combination is already configured.
			FM_BudgetAddress fmBudgetAddress2 = FM_BudgetAddress.loader(getMidContext()).FMAreaID(fmBudgetAddress.getFMAreaID()).FiscalYear(fmBudgetAddress.getFiscalYear()).BudgetCategory(fmBudgetAddress.getBudgetCategory()).BudgetStructure(fmBudgetAddress.getBudgetStructure()).load();
			if (null != fmBudgetAddress2) {
				// The message shows the structure by its dictionary Name rather than its ID.
				throw new Exception("该财务管理范围已在会计年度"+fmBudgetAddress.getFiscalYear()+"和预算类别："+fmBudgetAddress.getBudgetCategory()+"及预算结构："+MidContextTool.getDicValue(getMidContext(), "FM_BudgetStructure", fmBudgetAddress.getBudgetStructure(), "Name")+"下存在数据。");
			}
			
			//删除重复行
			List<EFM_BudgetAddressDtl> efmBudgetAddressDtlList = fmBudgetAddress.efm_budgetAddressDtls();
			// A row whose fund center and commitment item repeat those of an earlier row is deleted;
			// the first of them stays.
			Set<String> fundCenterCommitItems = new HashSet<>();
			for(EFM_BudgetAddressDtl efmBudgetAddressDtl : efmBudgetAddressDtlList) {
				// The key joins both IDs with an underscore, so fund center 12 and commitment item
				// 7 give 12_7; add returns false for a key already seen.
				if(!fundCenterCommitItems.add(efmBudgetAddressDtl.getFundCenterID() + "_" + efmBudgetAddressDtl.getCommitItemID())) {
					fmBudgetAddress.deleteEFM_BudgetAddressDtl(efmBudgetAddressDtl);
				}
			}
		}
		
	}
	
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void checkPostingRepeat() throws Throwable {
		if (getDocument().isNew()) {
			FM_PostingAddress fmPostingAddress = FM_PostingAddress.parseDocument(getDocument());
			// Posting addresses must be unique per FM area, fiscal year and posting ledger.
			FM_PostingAddress fmPostingAddress2 = FM_PostingAddress.loader(getMidContext()).FMAreaID(fmPostingAddress.getFMAreaID()).FiscalYear(fmPostingAddress.getFiscalYear()).PostingLedger(fmPostingAddress.getPostingLedger()).load();
			if (null != fmPostingAddress2) {
				throw new Exception("该财务管理范围已在会计年度"+fmPostingAddress.getFiscalYear()+"和过账分类账:"+fmPostingAddress.getPostingLedger()+"下存在数据。");
			}
			
			//删除重复行
			List<EFM_PostingAddressDtl> efmPostingAddressDtlList = fmPostingAddress.efm_postingAddressDtls();
			Set<String> fundCenterCommitItems = new HashSet<>();
			for(EFM_PostingAddressDtl efmPostingAddressDtl : efmPostingAddressDtlList) {
				// This uses the same fund center and commitment item key as the budget check, so
				// the first row of each pair is the one kept.
				if(!fundCenterCommitItems.add(efmPostingAddressDtl.getFundCenterID() + "_" + efmPostingAddressDtl.getCommitItemID())) {
					fmPostingAddress.deleteEFM_PostingAddressDtl(efmPostingAddressDtl);
				}
			}
			// Flags the posting detail table as changed once the duplicate rows have been deleted.
			getDocument().addDirtyTableFlag("EFM_PostingAddressDtl");
		}
	}
}

/*
 * Rejects a commitment item whose alternative hierarchy rows repeat a variant. The rows are
 * collapsed into a set ordered by variant ID, and the check fails when the set is smaller than the
 * list. Variant IDs 5, 3, 5 give the set {3, 5}, size 2 against 3 rows, so the save is refused.
 */
package com.vellelia.erp.fm.function;

import com.vellelia.erp.billentity.EFM_CommitVariant;
import com.vellelia.erp.billentity.FM_CommitmentItem;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class FMCommitItemFormula extends EntityContextAction {
	
	public FMCommitItemFormula(RichDocumentContext _context) {
		super(_context);
	}
	
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void checkRepeat() throws Throwable {
		FM_CommitmentItem fmCommitmentItem = FM_CommitmentItem.parseDocument(getDocument());
		List<EFM_CommitVariant> efmCommitVariantList = fmCommitmentItem.efm_commitVariants();
		// A null list is skipped, and an empty list passes because both sizes are 0.
		if(efmCommitVariantList != null) {
			int size = distinctVariants(efmCommitVariantList).size();
			if (size != efmCommitVariantList.size()) {
				throw new Exception("可选层次结构中存在重复变式数据！");
			}
		}
	}
	
	/**
	 * Returns one row per variant ID in ascending ID order; for equal IDs the TreeSet keeps the
	 * first row and ignores the later ones.
	 */
	private List<EFM_CommitVariant> distinctVariants(List<EFM_CommitVariant> efmCommitVariantListInit) {
		// 创建一个非重复的并排序的集合
		Set sortSet = new TreeSet<EFM_CommitVariant>(new Comparator<EFM_CommitVariant>() {

			@Override
			public int compare(EFM_CommitVariant o1, EFM_CommitVariant o2) {
				return compareByVariantID(o1, o2);
			}

			public int compareByVariantID(EFM_CommitVariant o1, EFM_CommitVariant o2) {
				int n = 0;
				try {
					n = o1.getVariantID().compareTo(o2.getVariantID());
				} catch (Throwable e) {
					e.printStackTrace();
				}
				return n;
			}
		});

		sortSet.addAll(efmCommitVariantListInit);
		// 将非重复的集合数据重新转换为List类型

		return new ArrayList<EFM_CommitVariant>(sortSet);
	}
}

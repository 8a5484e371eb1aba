/*
 * Caches one AllocationStrItemFormula per allocation structure and controlling area pair, loading
 * it on first request and reusing it afterwards.
 */
package com.vellelia.erp.co.formula;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AllocationStrItemUtil {
	
	private Map<String, AllocationStrItemFormula> allocationFormulaTable = new ConcurrentHashMap<String, AllocationStrItemFormula>();

	public AllocationStrItemFormula getAllocationStrItemFormula(RichDocumentContext _context, Long allocationSOID, Long controllingAreaId) throws Throwable{
		// The lock is on the class object, so calls on every instance wait while one builds its
		// formula, and the check-then-put below cannot race.
		synchronized( AllocationStrItemUtil.class )
		{
			AllocationStrItemFormula allocationStrItemFormula = null;
			// The key joins both IDs with a hyphen, for example 1001 and 5 giving "1001-5".
			String ctrlAreaAllocationSOID = allocationSOID + "-" + controllingAreaId;
			if (allocationFormulaTable.containsKey(ctrlAreaAllocationSOID)) {
				allocationStrItemFormula = allocationFormulaTable.get(ctrlAreaAllocationSOID);
			} else {
				allocationStrItemFormula = new AllocationStrItemFormula(_context, allocationSOID, controllingAreaId);
				allocationFormulaTable.put(ctrlAreaAllocationSOID, allocationStrItemFormula);
			}
			return allocationStrItemFormula;
		}
	}
}

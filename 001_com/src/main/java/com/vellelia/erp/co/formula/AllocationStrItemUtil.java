/*
 * Caches one AllocationStrItemFormula per allocation structure and controlling area pair, so each
 * pair's data is loaded only once per instance of this class.
 */
package com.vellelia.erp.co.formula;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AllocationStrItemUtil{
	private Map<String, AllocationStrItemFormula> formulaCache = new ConcurrentHashMap<String, AllocationStrItemFormula>();
	
	public AllocationStrItemUtil() throws Throwable {
	}
	
	public AllocationStrItemFormula getAllocationStrItemFormula(RichDocumentContext _context, Long AllocStruID, Long ControllingAreaID) throws Throwable {
		AllocationStrItemFormula formula = null;
		// The lock is the class object, so lookups from every instance wait on each other,
		// including while a new formula loads.
		synchronized(AllocationStrItemUtil.class){
			// The key joins the two IDs with a dash; structure 12 in area 3 gives "12-3".
			String key = new StringBuilder().append(AllocStruID).append("-").append(ControllingAreaID).toString();
			if(this.formulaCache.containsKey(key)){
				formula = this.formulaCache.get(key);
			}else{
				formula = new AllocationStrItemFormula(_context, AllocStruID, ControllingAreaID);
				this.formulaCache.put(key, formula);
			}
		}
		return formula;
	}
}

/*
 * Resolves cost elements to the items of one allocation structure within one controlling area, and
 * from an item to its settlement element details or its assessment cost element. The constructor
 * loads everything up front. That covers the items, their source details keyed by item ID, the
 * settlement details per item, and a map from each cost element of a source cost element group to
 * its item. Lookups first consult that map. Otherwise they scan items whose source detail has no
 * group and match the cost element's use code against the detail's code range, caching any hit. A
 * result of 0 means no item matched.
 */
package com.vellelia.erp.co.formula;

import com.vellelia.erp.billentity.ECO_Al_StrItem_SettleEleDtl;
import com.vellelia.erp.billentity.ECO_Al_StrItem_SourceDtl;
import com.vellelia.erp.billentity.ECO_AllocationStrItem;
import com.vellelia.erp.billentity.ECO_AllocationStructure;
import com.vellelia.erp.billentity.ECO_CostElement;
import com.vellelia.erp.billentity.ECO_CostElementGroupDtl;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AllocationStrItemFormula {
	
	private Long allocStruID = 0L;
	private Long controllingAreaID = 0L;
	
	/**
	 * Keeps the load order of the items; the range scan follows it, so the first item whose range
	 * matches wins.
	 */
	private ArrayList<Long> strItemOIDs = new ArrayList<Long>();
	/**
	 * Keyed by item OID (the detail's SOID); a later detail with the same SOID replaces an earlier
	 * one.
	 */
	private Map<Long, ECO_Al_StrItem_SourceDtl> sourceDtlBySOID = new ConcurrentHashMap<Long, ECO_Al_StrItem_SourceDtl>();
	/**
	 * Only items with at least one settlement detail in this controlling area get an entry.
	 */
	private Map<Long, List<ECO_Al_StrItem_SettleEleDtl>> settleEleDtlsByStrItemID = new ConcurrentHashMap<Long, List<ECO_Al_StrItem_SettleEleDtl>>();
	/**
	 * Filled at load time from cost element groups and later from range matches; a cost element
	 * found in several groups keeps the item loaded last.
	 */
	private Map<Long, Long> strItemIDByCostElementID = new ConcurrentHashMap<Long, Long>();
	
	public AllocationStrItemFormula(RichDocumentContext _context, Long AllocStruID, Long ControllingAreaID) throws Throwable {
		this.allocStruID = AllocStruID;
		this.controllingAreaID = ControllingAreaID;
		this.loadStrItems(_context);
	}
	
	private void loadStrItems(RichDocumentContext _context) throws Throwable {
		List<ECO_AllocationStrItem> strItemList = ECO_AllocationStrItem.loader(_context).AllocationStruID(allocStruID).loadList();
		if (strItemList == null || strItemList.size() == 0) {
			String code = ECO_AllocationStructure.load(_context, this.allocStruID).getCode();
			// An empty structure is rejected with an Error, not an Exception, naming the structure
			// code.
			throw new Error("请为分配结构" + code + "设置项目");
		}
		
		Long strItemOID;
		for (ECO_AllocationStrItem strItem : strItemList) {  
			strItemOID = strItem.getOID(); 
			strItemOIDs.add(strItemOID);
		}
		Long[] strItemOIDArray = strItemOIDs.toArray(new Long[strItemOIDs.size()]);		
		// One query fetches the source details of all items at once, limited to this controlling
		// area.
		List<ECO_Al_StrItem_SourceDtl> sourceList = ECO_Al_StrItem_SourceDtl.loader(_context).SOID(strItemOIDArray).ControllingAreaID(this.controllingAreaID).loadList();
		if (sourceList != null && sourceList.size() > 0) {
			Long SOID;
			List<ECO_CostElementGroupDtl> costEleGrpList;
			for (ECO_Al_StrItem_SourceDtl sourceDtl : sourceList) { 
				SOID = sourceDtl.getSOID();
				sourceDtlBySOID.put(SOID, sourceDtl);
				// A group ID above 0 marks a group-based source; such items are skipped by the
				// code range scan.
				if (sourceDtl.getSourceCostEleGroupID() > 0) {
					costEleGrpList = ECO_CostElementGroupDtl.loader(_context).SOID(sourceDtl.getSourceCostEleGroupID()).loadList();
					if (costEleGrpList != null && costEleGrpList.size() > 0) {
						for (ECO_CostElementGroupDtl eleGrpDtl : costEleGrpList) {
							strItemIDByCostElementID.put(eleGrpDtl.getCostElementID(), SOID);
						}
					}
				}
			}
		}
		if (strItemOIDs.size() > 0) {
			List<ECO_Al_StrItem_SettleEleDtl> settleEleDtlList;
			for (Long strItemID : strItemOIDs) {
				// Settlement details are queried once per item, filtered by this controlling area.
				settleEleDtlList = ECO_Al_StrItem_SettleEleDtl.loader(_context).SOID(strItemID).SettleControllingAreaID(this.controllingAreaID).loadList();
				if (settleEleDtlList != null && settleEleDtlList.size() > 0) {
					this.settleEleDtlsByStrItemID.put(strItemID, settleEleDtlList);
				}
			}

		}
	}
	
	/**
	 * Returns the item ID for a cost element, or 0 when none matches. The code range test uses
	 * String.compareTo, so it is lexicographic, not numeric. For example, a range from "400000" to
	 * "499999" also matches the code "4100", because "4100" sorts between the two ends.
	 */
	public Long getAllocStrItemIDByCostElementID(RichDocumentContext _context, Long CostElementID) throws Throwable {
		ECO_Al_StrItem_SourceDtl sourceDtl;
		Long allocStrItemID = 0L;
		if (strItemIDByCostElementID.containsKey(CostElementID)) {
			allocStrItemID = strItemIDByCostElementID.get(CostElementID);
			return allocStrItemID;
		} else {
			String costElementCode = ECO_CostElement.load(_context, CostElementID).getUseCode();
			String costElementCodeFrom;
			String costElementCodeTo;
			for (int i = 0; i < strItemOIDs.size(); i ++) {
				allocStrItemID = strItemOIDs.get(i);
				sourceDtl = sourceDtlBySOID.get(allocStrItemID);
				if (sourceDtl != null && sourceDtl.getSourceCostEleGroupID() <= 0) {
					costElementCodeFrom = sourceDtl.getSourceCostElementCodeFrom();
					costElementCodeTo = sourceDtl.getSourceCostElementCodeTo();
					// A blank end of the range takes the other end's value, so a detail with only
					// one end filled matches just that single code.
					if (StringUtil.isBlankOrNull(costElementCodeTo)) {
						costElementCodeTo = costElementCodeFrom;
					}
					if (StringUtil.isBlankOrNull(costElementCodeFrom)) {
						costElementCodeFrom = costElementCodeTo; 
					}

					if (costElementCode.compareTo(costElementCodeFrom) >= 0 && costElementCode.compareTo(costElementCodeTo) <= 0) {
						// Hits are cached, so later lookups of this cost element skip the database
						// load and the scan.
						strItemIDByCostElementID.put(CostElementID, allocStrItemID);
						return allocStrItemID;
					}
				}
			}
		}

		// Misses are not cached, so each repeated miss loads the cost element and rescans all
		// items again.
		allocStrItemID = 0L;
		return allocStrItemID;
	}
	
	/**
	 * Resolves the item first and then returns its first settlement detail whose category equals
	 * RecCategory, ignoring case. It returns null when no item matches or no detail has that
	 * category.
	 */
	public ECO_Al_StrItem_SettleEleDtl getAllocSettleEleDtl(RichDocumentContext _context, Long CostElementID, String RecCategory) throws Throwable {
		Long strItemID = getAllocStrItemIDByCostElementID(_context, CostElementID);
		List<ECO_Al_StrItem_SettleEleDtl> settleEleDtlList = this.settleEleDtlsByStrItemID.get(strItemID);
		if (settleEleDtlList != null && settleEleDtlList.size() > 0) {
			for (ECO_Al_StrItem_SettleEleDtl settleEleDtl : settleEleDtlList) {
				if (settleEleDtl.getRecCatagory().equalsIgnoreCase(RecCategory)) {
					return settleEleDtl;
				}
			}
		}
		return null;
	}
	
	/**
	 * Same category search as getAllocSettleEleDtl, for callers that already know the item ID.
	 */
	public ECO_Al_StrItem_SettleEleDtl getAllocSettleEleDtlByStrItemID(Long strItemID, String RecCategory) throws Throwable {
		List<ECO_Al_StrItem_SettleEleDtl> settleEleDtlList = this.settleEleDtlsByStrItemID.get(strItemID);
		if (settleEleDtlList != null && settleEleDtlList.size() > 0) {
			for (ECO_Al_StrItem_SettleEleDtl settleEleDtl : settleEleDtlList) {
				if (settleEleDtl.getRecCatagory().equalsIgnoreCase(RecCategory)) {
					return settleEleDtl;
				}
			}
		}
		return null;
	}
	
	public Long getAssessCostElementID(RichDocumentContext _context, Long SCCostElementID) throws Throwable {
		Long AssCostElementID = 0L;
		Long allocStrItemID = getAllocStrItemIDByCostElementID(_context, SCCostElementID);
		if (allocStrItemID > 0) {
			// A resolved item always comes from a loaded source detail, so this lookup finds an
			// entry.
			AssCostElementID = this.sourceDtlBySOID.get(allocStrItemID).getAssCostElementID();
		}
		return AssCostElementID;
	}
	
}
